/*
 * Lets the user pick a province and then a city from lists supplied by GetAddressUtil, stores the
 * choice in the static fields province and city, then opens ShopsActivity with extra "p" set to 2
 * and closes itself. One ListView and one adapter serve both steps: addressList is swapped from
 * provinces to cities, and isCityChoose records which level is showing. A province whose city list
 * has exactly one entry skips the city step entirely.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.ui.ListViewForScrollView;
import com.prinora.jieke.utils.GetAddressUtil;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.List;

public class GetAddressInfoActivity extends BaseActivity{

    TextView text;
    TextView diwei;
    LinearLayout diwei_ll;
    LinearLayout ad_ll;
    List<String> addressList = null;
    boolean isCityChoose = false;//用来判断当前显示的是否为城市列表
    /**
     * Static, so the chosen province and city outlive this activity after it finishes.
     */
    public static String province = null;//省
    static String city = null;//城市
    private int p;
    public void back(View v){
        finish();
    }
    @Override
    public int getLayoutId(){
        return R.layout.activity_address_info;
    }
    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        final GetAddressUtil location = new GetAddressUtil(this);
        addressList = location.getProvinceList();
        ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.listview);
        final ProvinceAdapter adapter = new ProvinceAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is read against the province list before addressList is replaced by
                // that province's cities.
                if (!isCityChoose) {

                    province = addressList.get(position);
                    addressList = location.getCityList(addressList.get(position));
                    // A single-city province skips the second list. city starts as the province
                    // name and takes the lone entry only if that entry differs. A list holding
                    // only the province's own name therefore leaves city equal to province.
                    if (addressList.size() == 1) {
                        city = province;
                        if (!addressList.get(0).equals(province)) {
                            city = addressList.get(0);
                        }

                        p =2;
                        Intent intent = new Intent(GetAddressInfoActivity.this, ShopsActivity.class);
                        intent.putExtra("p",p);
                        startActivity(intent);
                        finish();

                    } else {
                        // The same adapter redraws from the new addressList, and isCityChoose
                        // sends the next tap to the city branch. An empty city list also ends up
                        // here and shows an empty list in city mode.
                        adapter.notifyDataSetChanged();
                        isCityChoose = true;
                    }


                } else {

                    city = addressList.get(position);

                    p =2;
                    Intent intent = new Intent(GetAddressInfoActivity.this, ShopsActivity.class);
                    intent.putExtra("p",p);
                    startActivity(intent);
                    finish();
                }


            }
        });


    }
    /**
     * Reads addressList directly, so it shows whichever level is current.
     */
    class ProvinceAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Object getItem(int position) {
            return addressList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Each row's tag holds the row view itself, so getTag returns the recycled view. The
            // shared text field is reassigned on every bind.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_addressinfo, null);
                convertView = view;
                convertView.setTag(view);
            }else{
                view =(View)convertView.getTag();
            }
            text = (TextView) view.findViewById(R.id.item_address_city);
            text.setText(addressList.get(position));



            return convertView;
        }
    }


}
