/*
 * Collects a new delivery address and uploads it to the server. The area text is not typed.
 * Tapping the area row stores adressid "2" in SPUtils and opens the province picker, whose last
 * step posts an Addres event that onEvent writes into the area field. Saving checks that all five
 * text fields are filled, then sends them as a signed GET request and closes the screen when the
 * reply carries code "001". EventBus registration in initData is paired with unregistration in
 * onDestroy.
 */
package com.prinora.jieke.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.event.Addres;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_save_address;
    private EditText et_consignee;
    private EditText et_detailed_address;
    private EditText et_phone;
    private EditText et_zip_code;
    private ImageView iv_add_address;
    private RadioButton rb_address_y;
    private TextView tv_add_address;

    /**
     * AddAddressActivity2_3 reads this marker back to choose which screen to return to, and "2"
     * routes back here.
     */
    private String adressid = "2";

    @Override
    protected void initData() {

        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(AddAddressActivity.this), 0, 0);
        }
        title_color();
        // Registers for Addres events. The registration must be undone in onDestroy so the bus
        // does not keep a reference to a finished activity.
        EventBus.getDefault().register(this);
        //透明状态栏
        UIUtils.setStatusBarColor(AddAddressActivity.this);
        findView();
    }

    private void findView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        iv_add_address = (ImageView) findViewById(R.id.iv_add_address);
        tv_add_address = (TextView) findViewById(R.id.tv_add_address);
        bt_save_address = (Button) findViewById(R.id.bt_save_address);
        //详细地址
        et_detailed_address = (EditText) findViewById(R.id.et_detailed_address);
        et_consignee = (EditText) findViewById(R.id.et_consignee);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_zip_code = (EditText) findViewById(R.id.et_zip_code);

        rb_address_y = (RadioButton) findViewById(R.id.rb_address_y);
        // Hides the delete row and its background, since this screen only creates addresses.
        findViewById(R.id.ll_address_del).setVisibility(View.GONE);
        findViewById(R.id.view_background).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.textView1)).setText("新增地址");

        tv_add_address.setOnClickListener(this);
        iv_add_address.setOnClickListener(this);
        bt_save_address.setOnClickListener(this);

    }

    /**
     * EventBus calls this with the joined province, city and zone. With default posting-thread
     * delivery, it runs inside the picker's post call, before the picker navigates back here.
     */
    @Subscribe
    public void onEvent(Addres addr) {
        tv_add_address.setText(addr.getAddress());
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
                SPUtils.put(this, "adressid", adressid);
                UIUtils.startActivity(AddAddressActivity.this, AddAddressActivity2.class);
                break;
            case R.id.bt_save_address:
                // Any empty field shows a toast and breaks out before uploadAddress. The empty
                // branch lets a complete form fall through to the upload.
                if (!TextUtils.isEmpty(tv_add_address.getText()) && !TextUtils.isEmpty(et_detailed_address.getText())
                        && !TextUtils.isEmpty(et_consignee.getText()) && !TextUtils.isEmpty(et_phone.getText())
                        && !TextUtils.isEmpty(et_zip_code.getText())) {
                } else {
                    Toast.makeText(this, "请填写完整的联系人信息", Toast.LENGTH_SHORT).show();
                    break;
                }
                uploadAddress();
                break;
        }
    }

    private void uploadAddress() {
        boolean isChecked = rb_address_y.isChecked();
        // Maps the default-address radio button to the isDefault query value: 1 when checked, 0
        // otherwise.
        int IsDefault = 0;
        if (isChecked) {
            IsDefault = 1;
        } else {
            IsDefault = 0;
        }
        // Each user-entered value is percent-encoded with Uri.encode. The URL ends with an empty
        // sign= so the signature built on the next line can be appended directly as its value.
        String url = "http://203.0.113.10:8092/index.php/App/Test/userAddDeliveryAddress?channelCode=0001&userId=" + SPUtils.getString(AddAddressActivity.this, "userid") + "&area=" + Uri.encode(tv_add_address.getText().toString()) + "&streetAddress=" + Uri.encode(et_detailed_address.getText().toString()) + "&consignee=" + Uri.encode(et_consignee.getText().toString()) + "&mobile=" + Uri.encode(et_phone.getText().toString()) + "&zipCode=" + Uri.encode(et_zip_code.getText().toString()) + "&isDefault=" + IsDefault + "&sign=";
        // The signature is the MD5 of the URL as transformed by MySubString.str.
        String sign = Md5Utils.MD5(MySubString.str(url));
        url = url + sign;
        Logger.d(url);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(AddAddressActivity.this, "保存地址失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Success is detected by a plain substring match on "code":"001" rather
                        // than by parsing JSON. Any other reply keeps the form open and shows an
                        // error toast.
                        if (response.toString().contains("\"code\":\"001\"")) {
                            AddAddressActivity.this.finish();
                        } else {
                            Toast.makeText(AddAddressActivity.this, "保存地址失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void initTitle() {

    }
}
