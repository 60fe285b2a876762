/*
 * First step of the address picker: reads every province from the bundled assets database and
 * lists their names. Tapping a row saves that province's name in SPUtils under "province" and
 * opens AddAddressActivity2_2, which reads it back. The back button only finishes this screen.
 */
package com.prinora.jieke.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.CommonAdapter;
import com.prinora.jieke.common.ViewHolder;
import com.prinora.jieke.dao.AssetsDatabaseManager;
import com.prinora.jieke.db.ProvinceInfo;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity2 extends Activity implements View.OnClickListener {
    private ListView lv_add_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address2);
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(AddAddressActivity2.this), 0, 0);
        }
        findView();
        initData();
    }

    private void findView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        lv_add_address = (ListView) findViewById(R.id.lv_add_address);
    }

    /**
     * Holds the province rows in the order findAllPro returns them; only their names reach the
     * adapter.
     */
    private List<ProvinceInfo> list;

    private void initData() {
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        //透明状态栏
        UIUtils.setStatusBarColor(AddAddressActivity2.this);
        list = mg.findAllPro();
        List<String> provinces = new ArrayList<>();
        for (ProvinceInfo provinceInfo : list) {
            provinces.add(provinceInfo.getProName());
        }
        lv_add_address.setAdapter(new CommonAdapter<String>(this, provinces, R.layout.address_item) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.tv_address_sel, item);
            }
        });
        lv_add_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is read from the clicked row's TextView rather than from list by
                // position, so what is saved is exactly the text shown.
                TextView tv = (TextView) view.findViewById(R.id.tv_address_sel);
                // Stored under a key shared with the later picker steps, so a new pick overwrites
                // the previous one.
                SPUtils.put(AddAddressActivity2.this, "province", tv.getText());
                UIUtils.startActivity(AddAddressActivity2.this, AddAddressActivity2_2.class);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
