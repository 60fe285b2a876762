/*
 * Security-centre screen that shows whether the user has bound a phone and a bank card and how far
 * identity verification has got, and opens the matching screen for each row. initData wires the
 * four rows to onClick and creates the Volley queue. onResume queries the server and stores
 * isphone, iscard and status. onClick reads those three fields to choose between a binding or
 * verification screen and a screen that shows the saved details. Until the first reply arrives all
 * three fields hold 0, so a tap leads to the binding or verification screens.
 */
package com.prinora.jieke.activity;

import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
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
 * 安全中心：手机、银行卡、身份证和支付密码
 */
public class AnQuanActivity extends BaseActivity implements View.OnClickListener {
    private final String ip = "http://203.0.113.10:8092/index.php/App/Test";
    /**
     * Labels indexed by the server's authenticationstatus value, 0 to 3: not verified, under
     * review, verified and rejected. onClick sends 0 and 3 to the verification form and 1 and 2 to
     * the details view.
     */
    private final String[] auth = {"未认证", "审核中", "已认证", "未通过"};
    private RequestQueue queue;
    /**
     * Values from the last status reply. For isphone and iscard only 1 counts as bound, and any
     * other value shows and acts as unbound.
     */
    private int isphone, iscard, status;

    public void back(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_anquan;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK() < 19) {
            // Below API 19 the root view gets a negative top padding equal to the status-bar
            // height, which pulls the content up by that amount.
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        // onResume adds its request to this queue, so the queue must already exist when the screen
        // first resumes.
        queue = Volley.newRequestQueue(this);
        findViewById(R.id.ll_aq_phone).setOnClickListener(this);
        findViewById(R.id.ll_aq_card).setOnClickListener(this);
        findViewById(R.id.ll_aq_uuid).setOnClickListener(this);
        findViewById(R.id.ll_aq_pwd).setOnClickListener(this);
    }

    // 每次回到本页都重新查询认证状态
    @Override
    protected void onResume() {
        super.onResume();
        String url = ip + "/querySecurityAuthenticationStatus?channelCode=0001&userId=" + SPUtils.getString(this, "userid") + "&sign=";
        // The sign is the MD5 of MySubString.str applied to the whole URL up to and including
        // "sign=", and it is then appended as that parameter's value. Any change to an earlier
        // part of the URL changes the sign.
        url = url + Md5Utils.MD5(MySubString.str(url));
        queue.add(new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject json = response.getJSONObject("user");
                    isphone = json.getInt("isphone");
                    iscard = json.getInt("iscard");
                    status = json.getInt("authenticationstatus");
                    ((TextView) findViewById(R.id.tv_aq_phone)).setText(isphone == 1 ? "已绑定" : "未绑定");
                    ((TextView) findViewById(R.id.tv_aq_card)).setText(iscard == 1 ? "已绑定" : "未绑定");
                    ((TextView) findViewById(R.id.tv_aq_uuid)).setText(auth[status]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null));
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the screen closes.
        queue.stop();
        super.onDestroy();
    }

    // 未绑定/未认证的项进入绑定页，其余查看已绑定的信息
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_aq_phone:
                UIUtils.startActivity(this, isphone == 1 ? PhoneActivity.class : ShouJiBangDingActivity.class);
                break;
            case R.id.ll_aq_card:
                UIUtils.startActivity(this, iscard == 1 ? YinhangActivity.class : YinhangBangdingAcitivity.class);
                break;
            case R.id.ll_aq_uuid:
                UIUtils.startActivity(this, status == 0 || status == 3 ? ShenFenActivity.class : ShenFenZhengActivity.class);
                break;
            case R.id.ll_aq_pwd:
                UIUtils.startActivity(this, PasswordActivity.class);
                break;
        }
    }
}
