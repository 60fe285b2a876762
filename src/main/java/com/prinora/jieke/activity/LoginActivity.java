/*
 * Login screen. It checks both inputs and posts the phone number, hashed password and device id to
 * userLogin. On a success code it saves the session to preferences and opens the main screen. The
 * register and forgot-password links are started for result, and onActivityResult copies the
 * returned phone number and password into the fields so the user only has to tap login. The saved
 * "userid" is the value that the security, ad-matching and payment screens read back from SPUtils
 * to build their requests.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
    EditText et_phone, et_pwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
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
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_zhuce).setOnClickListener(this);
        findViewById(R.id.tv_wangji).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_zhuce:
                startActivityForResult(new Intent(this, UserZhuCeActivity.class), 1);
                break;
            case R.id.tv_wangji:
                startActivityForResult(new Intent(this, WangJiMiMa_Activity.class), 1);
                break;
        }
    }

    // 注册或找回密码成功后带回手机号和密码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Runs whenever resultCode is RESULT_OK; the request code is not checked, so both
            // child screens return through here.
            et_phone.setText(data.getStringExtra("user"));
            et_pwd.setText(data.getStringExtra("pwd"));
        }
    }

    private void login() {
        // The phone number is trimmed but the password is not, so any spaces in the password are
        // kept.
        final String userName = et_phone.getText().toString().trim();
        final String pwd = et_pwd.getText().toString();
        if (userName.equals("") || pwd.equals("")) {
            Toast.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
        // Only the MD5Pwd form of the password goes to the server; the typed text itself is what
        // gets saved under "password" after a successful login.
        String password = Md5Utils.MD5Pwd(pwd);
        // path is never sent. It is built only so that the sign covers the same parameters, in the
        // same order, as the POST body.
        String path = HOST + "userLogin?channelCode=0001&auto=0&deviceId=" + deviceId + "&userName=" + userName + "&password=" + password + "&sign=";
        RequestParams params = new RequestParams();
        params.addBodyParameter("channelCode", "0001");
        params.addBodyParameter("auto", "0");
        params.addBodyParameter("deviceId", deviceId);
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("password", password);
        params.addBodyParameter("sign", Md5Utils.MD5(MySubString.str(path)));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, HOST + "userLogin", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    JSONObject user = json.optJSONObject("user");
                    // Any code other than "001", or a reply without a user object, shows the
                    // server's msg and keeps the user on this screen.
                    if (!json.getString("code").equals("001") || user == null) {
                        Toast.makeText(LoginActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SPUtils.put(LoginActivity.this, "userid", user.getString("id"));
                    SPUtils.put(LoginActivity.this, "user_name", userName);
                    SPUtils.put(LoginActivity.this, "password", pwd);
                    SPUtils.put(LoginActivity.this, "ismerchant", user.optString("ismerchant", "0"));
                    // Both first-entry flags are set to true on every successful login.
                    SPUtils.put(LoginActivity.this, "is_frist_enter", true);
                    SPUtils.put(LoginActivity.this, "is_frist_landing", true);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.putExtra("userId", user.getString("id"));
                    startActivity(intent);
                    // Finishing here removes the login screen, so pressing back on the main screen
                    // does not return to it.
                    finish();
                } catch (JSONException e) {
                    // A reply that is not JSON, or one without "code" or a user id, only logs the
                    // stack trace and shows no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
