/*
 * Last step of the address picker: lists the zones of the chosen city and hands the finished
 * address back to the screen that started the picker. It reads the province, the city name and the
 * city sort number saved by the two earlier steps from SPUtils, and queries zones by that sort
 * number. On a tap it joins the three levels with getaddress, posts the result as an Addres event
 * and returns to a screen chosen by the adressid value the caller stored.
 */
package com.prinora.jieke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.CommonAdapter;
import com.prinora.jieke.common.ViewHolder;
import com.prinora.jieke.dao.AssetsDatabaseManager;
import com.prinora.jieke.event.Addres;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddAddressActivity2_3 extends Activity{
    private TextView tv_address_provinces;
    private TextView tv_address_city;
    private ListView lv_add_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address2_3);
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(AddAddressActivity2_3.this), 0, 0);
        }
        findView();
        initData();

    }

    private void findView() {
        tv_address_provinces = (TextView) findViewById(R.id.tv_address_provinces);
        tv_address_city = (TextView) findViewById(R.id.tv_address_city);
        lv_add_address = (ListView) findViewById(R.id.lv_add_address);
        //后退按钮
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private String province;
    private String city;
    private String zone;

    private void initData() {
        //透明状态栏
        UIUtils.setStatusBarColor(AddAddressActivity2_3.this);
        province = SPUtils.getString(AddAddressActivity2_3.this, "province");
        city = SPUtils.getString(AddAddressActivity2_3.this, "cities");
        int citysort = SPUtils.getInt(AddAddressActivity2_3.this, "citysort");
        SPUtils.getString(AddAddressActivity2_3.this, "cities");
        tv_address_provinces.setText(province);
        tv_address_city.setText(city);

        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        final List<String> zonesName = mg.findZoneForCityID(citysort);
        // A city with no zones still gets one row, the city name itself, so the picker can always
        // finish. getaddress then drops the repeated name, so province "P" and city "C" give
        // "P,C".
        if (zonesName.size() == 0) {
            zonesName.add(city);
        }
        lv_add_address.setAdapter(new CommonAdapter<String>(this, zonesName, R.layout.address_item) {
            @Override
            public void convert(ViewHolder helper, String item) {
                helper.setText(R.id.tv_address_sel, item);
            }
        });
        lv_add_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selects the return screen: "1" ShenqingshangjiaActivity, "2" AddAddressActivity,
                // "3" ShangjiaWsActivity, "4" HudongtwoActivity, "5" ChangeAddressActivity, "6"
                // ZhanshiAdtwoActivity. Any other value leaves the tap without effect.
                String adressid = SPUtils.getString(AddAddressActivity2_3.this, "adressid");
                if (adressid.equals("1")) {
                    TextView tv = (TextView) view.findViewById(R.id.tv_address_sel);
                    // zone has to be set before getaddress runs, because getaddress reads the
                    // province, city and zone fields.
                    zone = (String) tv.getText();
                    StringBuffer address = getaddress();
                    // With EventBus's default posting-thread delivery, the subscriber on the
                    // return screen updates its text before back navigates to it.
                    EventBus.getDefault().post(new Addres(address));
                    back(ShenqingshangjiaActivity.class);
                } else if (adressid.equals("2")) {
                    TextView tv = (TextView) view.findViewById(R.id.tv_address_sel);
                    zone = (String) tv.getText();
                    StringBuffer address = getaddress();
                    EventBus.getDefault().post(new Addres(address));
                    back(AddAddressActivity.class);
                } else if (adressid.equals("3")) {
                    TextView tv = (TextView) view.findViewById(R.id.tv_address_sel);
                    zone = (String) tv.getText();
                    StringBuffer address = getaddress();
                    EventBus.getDefault().post(new Addres(address));
                    back(ShangjiaWsActivity.class);
                } else if (adressid.equals("5")) {
                    TextView tv = (TextView) view.findViewById(R.id.tv_address_sel);
                    zone = (String) tv.getText();
                    StringBuffer address = getaddress();
                    EventBus.getDefault().post(new Addres(address));
                    back(ChangeAddressActivity.class);
                } else if (adressid.equals("4") || adressid.equals("6")) {
                    TextView tv = (TextView) view.findViewById(R.id.tv_address_sel);
                    zone = (String) tv.getText();
                    StringBuffer address = getaddress();
                    EventBus.getDefault().post(new Addres(address));
                    back(adressid.equals("4") ? HudongtwoActivity.class : ZhanshiAdtwoActivity.class);
                }
            }
        });
    }

    // Back to the screen that opened the picker, closing the picker's screens, not to a new copy of it
    private void back(Class<?> cls) {
        // If cls is not already in the task's back stack, the clear-top flag finds nothing to
        // clear and a new instance is started.
        startActivity(new Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    // Joins province, city and zone with commas, skipping parts that repeat the previous level
    private StringBuffer getaddress() {
        // Worked cases: P,C,Z gives "P,C,Z"; P,P,Z gives "P,Z"; P,C,C gives "P,C"; P,P,P gives
        // "P". P,C,P gives "P,C,P" because only a repeat of the level just before is skipped.
        StringBuffer address = new StringBuffer(province);
        // This test fails only when all three names are equal, which leaves just the province.
        if (!province.equals(city) || !province.equals(zone)) {
            if (province.equals(city) && !province.equals(zone)) {
                address = address.append("," + zone);
            } else {
                address.append("," + city);
                if (!city.equals(zone)) {
                    address = address.append("," + zone);
                }
            }
        }
        return address;
    }
}
