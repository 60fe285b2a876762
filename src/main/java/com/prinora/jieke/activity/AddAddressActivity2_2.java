/*
 * Second step of the address picker: shows the cities of the province saved by
 * AddAddressActivity2. It finds that province's sort number by name in the assets database, loads
 * the cities for it and lists their names. Tapping a city saves its name under "cities" and its
 * sort number under "citysort" in SPUtils, then opens AddAddressActivity2_3, which reads both.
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
import com.prinora.jieke.db.CityInfo;
import com.prinora.jieke.db.ProvinceInfo;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity2_2 extends Activity {
    private TextView tv_address_provinces;
    private ListView lv_add_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address2_2);
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(AddAddressActivity2_2.this), 0, 0);
        }
        findView();
        initData();
    }

    private void findView() {
        tv_address_provinces = (TextView) findViewById(R.id.tv_address_provinces);

        lv_add_address = (ListView) findViewById(R.id.lv_add_address);

        //后退按钮
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //所选省名称
    private String province;

    private void initData() {
        // Read from SPUtils, so this screen depends on the previous step having stored a province
        // first.
        province = SPUtils.getString(AddAddressActivity2_2.this, "province");
        tv_address_provinces.setText(province);
        //透明状态栏
        UIUtils.setStatusBarColor(AddAddressActivity2_2.this);
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        List<ProvinceInfo> list = mg.findAllPro();
        // Stays 0 when no province name matches, and findCityForProID is then called with 0. If
        // several rows share a name, the last one wins because the loop does not break.
        int proSort = 0;
        for (ProvinceInfo provinceInfo : list) {
            if (provinceInfo.getProName().equals(province)) {
                proSort = provinceInfo.getProSort();
            }
        }
        // Declared final so the click listener below can search it for the picked city's sort
        // number.
        final List<CityInfo> citys = mg.findCityForProID(proSort);
        List<String> citysName = new ArrayList<>();
        for (CityInfo city : citys) {
            String name = city.getCityName();
            citysName.add(name);
        }
        lv_add_address.setAdapter(new CommonAdapter<String>(this, citysName, R.layout.address_item) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.tv_address_sel, item);
            }
        });
        lv_add_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = (TextView) view.findViewById(R.id.tv_address_sel);
                SPUtils.put(AddAddressActivity2_2.this, "cities", tv.getText());
                // Stays 0 when no city name equals the row's text. With duplicate names, the last
                // match is kept.
                int CitySort = 0;
                for (CityInfo city : citys) {
                    if (city.getCityName().equals(tv.getText())) {
                        CitySort = city.getCitySort();
                    }
                }
                // AddAddressActivity2_3 queries zones by this sort number, not by the city name.
                SPUtils.put(AddAddressActivity2_2.this, "citysort", CitySort);
                UIUtils.startActivity(AddAddressActivity2_2.this, AddAddressActivity2_3.class);
            }
        });
    }
}
