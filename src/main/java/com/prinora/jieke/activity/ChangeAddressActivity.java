/*
 * Loads one saved delivery address from the server, shows it for editing, and saves or deletes it.
 * initData creates the Volley queue and calls getaddress, whose response fills the form and stores
 * isdefault and id for uploadAddress. Each request builds its query ending in "sign=", passes it
 * through MySubString.str and Md5Utils.MD5, and appends the result as the sign. The area text can
 * also be replaced by Addres events received on the main thread. onCreate registers for these
 * events and onDestroy unregisters and stops the queue.
 */
package com.prinora.jieke.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.event.Addres;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MyLogger;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改地址
 * <p/>
 * 收货地址
 */
public class ChangeAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_add_address;
    private EditText et_detailed_address;
    private EditText et_consignee;
    private EditText et_phone;
    private EditText et_zip_code;
    private Button bt_save_address;
    private ImageView iv_add_address;
    /**
     * There is one queue per activity. It is created in initData and stopped in onDestroy, so
     * requests still pending then are not delivered.
     */
    private RequestQueue mQueue;
    private EventBus eventBus;
    private RadioButton rb_address_y;
    private RadioButton rb_address_n;
    private View view_background;
    private LinearLayout ll_address_del;
    /**
     * Both values come from the loaded address. id stays 0 until getaddress succeeds, and
     * uploadAddress sends that field as the addressId.
     */
    private int isdefault, id;

    @Override
    protected void initTitle() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        eventBus = EventBus.getDefault();
        // This registration is paired with the unregister in onDestroy; without it, onEvent would
        // never receive Addres events.
        eventBus.register(this);
    }

    @Override
    protected void initData() {
        UIUtils.setStatusBarColor(this);
        mQueue = Volley.newRequestQueue(this);
        // The views must be looked up before getaddress, because its response callback writes
        // straight into them.
        findView();
        getaddress();
    }

    /**
     * 查找控件
     */
    private void findView() {

        findViewById(R.id.img_back).setOnClickListener(this);
        iv_add_address = (ImageView) findViewById(R.id.iv_add_address);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        bt_save_address = (Button) findViewById(R.id.bt_save_address);
        et_detailed_address = (EditText) findViewById(R.id.et_detailed_address);
        et_consignee = (EditText) findViewById(R.id.et_consignee);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_zip_code = (EditText) findViewById(R.id.et_zip_code);
        ll_address_del = (LinearLayout) findViewById(R.id.ll_address_del);

        rb_address_y = (RadioButton) findViewById(R.id.rb_address_y);
        rb_address_n = (RadioButton) findViewById(R.id.rb_address_n);
        view_background = findViewById(R.id.view_background);
        //设置删除布局可见
        ll_address_del.setVisibility(View.VISIBLE);
        ll_address_del.setOnClickListener(this);
        ((TextView) findViewById(R.id.textView1)).setText("修改地址");

        tv_add_address.setOnClickListener(this);
        iv_add_address.setOnClickListener(this);
        bt_save_address.setOnClickListener(this);
    }

    /**
     * 通过ID获取地址 赋值
     */
    private void getaddress() {
        // The addressId comes from the "address_id" intent extra, and the query values are not
        // URL-encoded.
        String url = "http://203.0.113.10:8092/index.php/App/Test/queryUserDeliveryAddressDetail?" +
                "channelCode=0001&" +
                "userId=" + SPUtils.getString(this, "userid") + "&" +
                "addressId=" + getIntent().getStringExtra("address_id") + "&" +
                "sign=";
        String s =  MySubString.str(url);
        String sign = Md5Utils.MD5(s);
        String urls = url + sign;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(urls, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // The response must hold an "address" object with every key read below. A
                    // missing key throws JSONException, which shows a toast and closes the screen.
                    JSONObject address = jsonObject.getJSONObject("address");
                    String consignee = address.getString("consignee");
                    String area = address.getString("area");
                    String zipcode = address.getString("zipcode");
                    String streetaddress = address.getString("streetaddress");
                    String mobile = address.getString("mobile");
                    isdefault = address.getInt("isdefault");
                    id = address.getInt("id");
                    et_consignee.setText(consignee);
                    et_phone.setText(mobile);
                    tv_add_address.setText(area);
                    et_detailed_address.setText(streetaddress);
                    et_zip_code.setText(zipcode);
                    // An isdefault of 1 checks the yes button and 0 checks the no button; any
                    // other value leaves both unchecked.
                    rb_address_y.setChecked(isdefault == 1);
                    rb_address_n.setChecked(isdefault == 0);
                    // view_background is hidden only after a fully successful fill.
                    view_background.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ChangeAddressActivity.this, "地址加载失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server error also closes the screen, since there is nothing to
                // edit.
                Toast.makeText(ChangeAddressActivity.this, "地址加载失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        mQueue.add(jsonObjectRequest);
    }

    /**
     * 接收地址事件并显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Addres event) {
        // The area chosen elsewhere replaces the area text; the other fields are kept.
        tv_add_address.setText(event.getAddress());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_add_address:
            case R.id.iv_add_address:
                // Stores the string "5" under the key "adressid" before opening
                // AddAddressActivity2.
                SPUtils.put(this, "adressid", "5");
                UIUtils.startActivity(this, AddAddressActivity2.class);
                break;
            case R.id.ll_address_del:
                // The delete request uses the "address_id" intent extra, not the id field loaded
                // from the server.
                String url = "http://203.0.113.10:8092/index.php/App/Test/deleteUserDeliveryAddress?" +
                        "channelCode=0001&" +
                        "userId=" + SPUtils.getString(this, "userid") + "&" +
                        "addressId=" + getIntent().getStringExtra("address_id") + "&" +
                        "sign=";
                String s = MySubString.str(url);
                String sign = Md5Utils.MD5(s);
                String urls = url + sign;
                MyLogger.tLog().d(urls);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(urls, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Only code "001" closes the screen. optString returns "" for a missing
                        // code, which falls into the failure toast.
                        if ("001".equals(jsonObject.optString("code")))
                            finish();
                        else
                            Toast.makeText(ChangeAddressActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Errors are only logged, and the screen stays open with no message to the
                        // user.
                        MyLogger.tLog().d(volleyError);
                    }
                });

                mQueue.add(jsonObjectRequest);
                break;
            case R.id.bt_save_address:
                // All five text fields must be non-empty; the radio buttons are not checked.
                if (!TextUtils.isEmpty(tv_add_address.getText()) &&
                        !TextUtils.isEmpty(et_detailed_address.getText()) &&
                        !TextUtils.isEmpty(et_consignee.getText()) &&
                        !TextUtils.isEmpty(et_phone.getText()) &&
                        !TextUtils.isEmpty(et_zip_code.getText())) {
                    //上传地址
                    uploadAddress();
                } else {
                    Toast.makeText(this, "请填写完整的收货信息", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 上传地址
     */
    private void uploadAddress() {
        // isDefault is 1 only when the yes button is checked, and 0 otherwise, including when
        // neither is checked.
        int isDefault = 0;
        if (rb_address_y.isChecked()) isDefault = 1;

        // This unencoded URL is used only to compute the sign. The request actually sent is built
        // separately below.
        String url = "http://203.0.113.10:8092/index.php/App/Test/updateUserDeliveryAddress?" +
                "channelCode=0001&" +
                "userId=" + SPUtils.getString(this, "userid") + "&" +
                "addressId=" + id + "&" +
                "area=" + tv_add_address.getText() + "&" +
                "streetAddress=" + et_detailed_address.getText() + "&" +
                "consignee=" + et_consignee.getText() + "&" +
                "mobile=" + et_phone.getText() + "&" +
                "zipCode=" + et_zip_code.getText() + "&" +
                "default=" + isDefault + "&" +
                "sign=";
        String s = MySubString.str(url);

        String sign = Md5Utils.MD5(s);
        // The sent URL has the same parameters in the same order, but with user values passed
        // through Uri.encode. For example, a street "A B" is signed as "A B" but sent as "A%20B".
        String urls = "http://203.0.113.10:8092/index.php/App/Test/updateUserDeliveryAddress?" +
                "channelCode=0001&" +
                "userId=" + Uri.encode(SPUtils.getString(this, "userid")) + "&" +
                "addressId=" + id + "&" +
                "area=" + Uri.encode(tv_add_address.getText().toString()) + "&" +
                "streetAddress=" + Uri.encode(et_detailed_address.getText().toString()) + "&" +
                "consignee=" + Uri.encode(et_consignee.getText().toString()) + "&" +
                "mobile=" + Uri.encode(et_phone.getText().toString()) + "&" +
                "zipCode=" + Uri.encode(et_zip_code.getText().toString()) + "&" +
                "default=" + isDefault + "&" +
                "sign=" + sign;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urls, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Success is detected by matching the substring "code":"001" in the raw body. Any
                // other body leaves the screen open with no message.
                if (s.contains("\"code\":\"001\""))
                    finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(ChangeAddressActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops onEvent from touching views of a destroyed activity.
        eventBus.unregister(this);
        mQueue.stop();
    }
}
