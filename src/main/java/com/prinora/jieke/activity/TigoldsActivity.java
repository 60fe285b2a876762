/*
 * Lets the user confirm a withdrawal of the amount passed in the launching Intent's "price" extra
 * by entering a password, then posts it to a remote cash-withdrawal endpoint. initData wires the
 * views: the submit button disables itself and calls tijiao, and Enter in the password field hides
 * the soft keyboard. tijiao hashes the password with Md5Utils.MD5Pwd, derives a sign from a
 * query-string form of the fields, and sends the same fields as a POST body. A "001" code stores
 * the hashed password and opens the success screen; a different code, a parse error or a network
 * failure re-enables the button and shows a toast.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TigoldsActivity extends BaseActivity {

    /**
     * Amount to withdraw, taken from the "price" extra; getStringExtra returns null when the extra
     * is absent, and that value is sent unchanged.
     */
    String num = "";
    EditText et_mima;
    String userId;

    @Override
    protected void initData() {


        // 低版本系统上抵消状态栏高度
        if (VersionUtils.getPhoneSDK() < 19) {
            // A negative top padding equal to the status bar height pulls the layout up on devices
            // below API 19.
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);

        }

        title_color();

        num = getIntent().getStringExtra("price");

        et_mima = (EditText) findViewById(R.id.et_mima);
        et_mima.setOnKeyListener(onKeyListener);

        // Read once here for the POST body; tijiao reads the same key again when building the
        // signed string, so both carry one value.
        userId = SPUtils.getString(this, "userid");
        sj_save = (Button) findViewById(R.id.sj_save);
        sj_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling blocks repeat submits while the request is in flight; every callback
                // path that does not finish the activity enables it again.
                sj_save.setEnabled(false);
                tijiao();
            }
        });

    }

    @Override
    protected void initTitle() {


    }

    public void back(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tigold2;
    }
    Button sj_save;


    public void tijiao() {


        final String pwd = et_mima.getText().toString();
        // This string is never requested; it only feeds the signature, so its values and their
        // order must stay in step with the body parameters below, and it ends with an empty sign
        // field.
        String path = "http://203.0.113.10:8092/index.php/App/Test/userCashWithdraw?" +
                "channelCode=0001&userId=" + SPUtils.getString(TigoldsActivity.this, "userid") +
                "&num=" + num
                + "&password=" + Md5Utils.MD5Pwd(pwd)
                + "&sign=";


        String sign = Md5Utils.MD5(MySubString.str(path));
        Logger.d(sign+"4444");
        HttpUtils http = new HttpUtils();
        String url = "http://203.0.113.10:8092/index.php/App/Test/userCashWithdraw";
        RequestParams params = new RequestParams(); //设置请求参数
        params.addBodyParameter("channelCode", "0001");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("num", num);
        params.addBodyParameter("password", Md5Utils.MD5Pwd(pwd));
        params.addBodyParameter("sign", sign);

        http.send(HttpRequest.HttpMethod.POST,
                url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("我水电费"+responseInfo.result);
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);
                            String code = jo.getString("code");
                            if("001".equals(code)){
                                Intent intent = new Intent(TigoldsActivity.this, TigoldSuccessActivity.class);
                                // Stores the MD5Pwd hash, not the typed text, under the "pass" key
                                // before leaving.
                                SPUtils.put(TigoldsActivity.this,"pass",Md5Utils.MD5Pwd(pwd));
                                startActivity(intent);
                                finish();
                            }else {
                                sj_save.setEnabled(true);
                                Toast.makeText(TigoldsActivity.this,jo.getString("msg"),Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            sj_save.setEnabled(true);
                            Toast.makeText(TigoldsActivity.this, "访问失败", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        sj_save.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "访问失败" + error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 点击回车收键盘
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            boolean flag = false;
            // Matches Enter on both key-down and key-up; returning true consumes it, so the field
            // itself never receives the Enter.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {

                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                }

                flag = true;
            }

            return flag;
        }
    };

}
