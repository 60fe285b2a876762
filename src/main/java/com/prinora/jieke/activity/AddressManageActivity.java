/*
 * Shows the user's saved delivery addresses, fetched from the server with Volley. initData builds
 * a signed query URL, parses the reply with Gson into AddressInfo and either shows the no-address
 * message or binds the list. Tapping a row opens ChangeAddressActivity with that address's id, and
 * the add button opens AddAddressActivity. onRestart reruns initData, so the list is fetched again
 * whenever the screen returns to the front, and the shared request queue is stopped in onDestroy.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.AddressInfo;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.common.CommonAdapter;
import com.prinora.jieke.common.ViewHolder;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class AddressManageActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_address;
    private TextView tv_no_address;
    /**
     * Created lazily on the first load and reused by every reload triggered from onRestart.
     */
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API level 19, a negative top padding equal to the status bar height pulls the root
        // view up.
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(AddressManageActivity.this), 0, 0);
        }
        findView();
    }

    private void findView() {
        tv_no_address = (TextView) findViewById(R.id.tv_no_address);
        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.bt_address).setOnClickListener(this);
        lv_address = (ListView) findViewById(R.id.lv_address);
    }

    @Override
    protected void initData() {
        //透明状态栏
        UIUtils.setStatusBarColor(AddressManageActivity.this);

        // userId comes from SPUtils. sign is left empty so the MD5 of the MySubString.str form of
        // the URL can be appended as its value.
        String url = "http://203.0.113.10:8092/index.php/App/Test/queryUserDeliveryAddress?channelCode=0001&userId=" + SPUtils.getString(AddressManageActivity.this, "userid") + "&sign=";
        String sign = Md5Utils.MD5(MySubString.str(url));
        url = url + sign;
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(AddressManageActivity.this);
        }
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        AddressInfo fromJson = gson.fromJson(response, AddressInfo.class);
                        List<AddressInfo.Addresss> address = fromJson.getAddress();
                        // When the parsed reply has no address list, the empty message replaces
                        // the list view.
                        if (address == null) {
                            tv_no_address.setVisibility(View.VISIBLE);
                            lv_address.setVisibility(View.GONE);
                        } else {
                            tv_no_address.setVisibility(View.GONE);
                            lv_address.setVisibility(View.VISIBLE);
                            // A new adapter is set on every load, so a reload replaces the rows
                            // rather than appending to them.
                            lv_address.setAdapter(new CommonAdapter<AddressInfo.Addresss>(AddressManageActivity.this, address, R.layout.address_manage_item) {

                                @Override
                                public void convert(ViewHolder helper, AddressInfo.Addresss item) {
                                    helper.setText(R.id.tv_address_name, item.getConsignee());
                                    helper.setText(R.id.tv_address_phone, item.getMobile());
                                    helper.setText(R.id.tv_address, item.getArea());
                                    helper.setText(R.id.tv_detailed_address, item.getStreetaddress());
                                    // The row's id view carries the server id so the click handler
                                    // can read it back from whichever row was tapped.
                                    helper.setText(R.id.tv_address_id, item.getId());
                                    // Only "1" shows the default marker; any other value leaves
                                    // the label empty.
                                    helper.setText(R.id.tv_address_city_default, item.getisdefault().equals("1") ? "[默认]" : "");
                                }
                            });
                            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    final TextView tv_address_id = (TextView) view.findViewById(R.id.tv_address_id);
                                    Intent intent = new Intent(AddressManageActivity.this, ChangeAddressActivity.class);
                                    Logger.d("" + tv_address_id.getText());
                                    // The id travels under the extra key address_id as the
                                    // CharSequence taken from the TextView.
                                    intent.putExtra("address_id", tv_address_id.getText());
                                    startActivity(intent);

                                }
                            });
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(AddressManageActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(stringRequest);
    }

    @Override
    protected void onRestart() {
        // Reloading here picks up addresses added or changed on the screens this one opens, once
        // the user comes back.
        super.onRestart();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen destroyed before any load created the queue.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_manage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.bt_address:
                UIUtils.startActivity(AddressManageActivity.this, AddAddressActivity.class);
                break;
        }
    }
    @Override
    protected void initTitle() {

    }

}
