/*
 * Changes the user's password. btn checks that the new password has at least six characters and
 * that the old one typed matches the password stored in SPUtils. It then POSTs both, passed
 * through Md5Utils.MD5Pwd, with a sign, using xUtils HttpUtils. On code "001", succeed shows a
 * centred popup, dims the window and sets m to 1. From then on, the back key reopens the popup
 * instead of leaving, and the popup's button opens LoginActivity.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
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
 * 修改密码界面
 */
@SuppressLint("ShowToast")
public class ChangepwdActivity extends BaseActivity {
    private EditText ed_pwd, ed_newpwd;
    private Button btnpwd;
    private PopupWindow mPopWindow;

    SharedPreferences mPreferences;
    String userid;
    String us = null;

    /**
     * m is 0 until succeed sets it to 1, and nothing resets it.
     */
    int m = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (VersionUtils.getPhoneSDK() <19){
            findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
        }
        // The user id is read once here and reused by every request.
        userid = SPUtils.getString(ChangepwdActivity.this, "userid");
        title_color();
        ed_pwd = (EditText) findViewById(R.id.ed_pwd);
        ed_newpwd = (EditText) findViewById(R.id.ed_newpwd);
        mPreferences = getSharedPreferences("welcome", MODE_PRIVATE);
        btnpwd = (Button) findViewById(R.id.btnpwd);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {

    }

    public void back(View v) {
        finish();
    }

    public void btn(View v) {
        String password = SPUtils.getString(ChangepwdActivity.this, "password");
        String pwd = ed_pwd.getText().toString();
        final String newpwd = ed_newpwd.getText().toString();
        // The length check runs first, so a 6-character password is accepted and a 5-character one
        // is rejected before anything else.
        if (newpwd.length() < 6) {
            Toast.makeText(this, "密码必须大于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        // The old password is compared locally as plain text, against the value SPUtils holds
        // under "password".
        if (password.equals(pwd)) {
            // path is built only to compute the sign. The same values are then sent as POST body
            // parameters, not in the query.
            String path = "http://203.0.113.10:8092/index.php/App/Test/updateUserPwd?channelCode=0001&userId=" + userid + "&password="
                    + Md5Utils.MD5Pwd(pwd) + "&newPassword="
                    + Md5Utils.MD5Pwd(newpwd) + "&sign=";
            String sign = Md5Utils.MD5(MySubString.str(path));
            HttpUtils http = new HttpUtils();
            String url = "http://203.0.113.10:8092/index.php/App/Test/updateUserPwd";
            RequestParams params = new RequestParams();
            params.addBodyParameter("channelCode", "0001");
            params.addBodyParameter("userId", userid);
            params.addBodyParameter("password", Md5Utils.MD5Pwd(pwd));
            params.addBodyParameter("newPassword", Md5Utils.MD5Pwd(newpwd));
            params.addBodyParameter("sign", sign);
            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject jo = new JSONObject(responseInfo.result);
                        System.out.println(jo);
                        String code = jo.getString("code");
                        System.out.println("msg" + code);
                        // Only "001" counts as success. Any other code, or a body that is not
                        // JSON, shows the same failure toast.
                        if (code.equals("001")) {
                            succeed();
                        } else {
                            Toast.makeText(getApplicationContext(), "修改失败请重新操作", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "修改失败请重新操作", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Toast.makeText(getApplicationContext(), "失败" + e.fillInStackTrace(), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(this, "原始密码输入错误请重新输入", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onBackPressed() {
        // After a successful change, each back press calls succeed again and builds a new popup.
        if (m == 1) {
            succeed();
        } else
            super.onBackPressed();
    }

    private void succeed() {
        m = 1;
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.pwd_tishi, null);
        // The last argument makes the popup focusable, so it takes key and touch input while
        // shown.
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Button btn = (Button) contentView.findViewById(R.id.btn);

        mPopWindow.setContentView(contentView);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is dimmed to 0.5 before showing; the dismiss listener restores it to 1.
        backgroundAlpha(0.5f);
        mPopWindow.showAtLocation(btnpwd, Gravity.CENTER, 0, 0);
        mPopWindow.setFocusable(true);
        // A transparent background is set after showAtLocation.
        ColorDrawable dw = new ColorDrawable(0x0000);
        mPopWindow.setBackgroundDrawable(dw);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity and dismisses the popup, but does not finish this activity.
                Intent intent = new Intent(ChangepwdActivity.this, LoginActivity.class);
                startActivity(intent);
                mPopWindow.dismiss();
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_changepwd;
    }
}
