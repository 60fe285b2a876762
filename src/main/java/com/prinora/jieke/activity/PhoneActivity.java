/*
 * Shows the phone number bound to the stored user, with its middle digits masked. initData binds
 * the views, puts a label in hao and calls renzheng. renzheng signs a query URL that includes the
 * saved userid and sends it through a Volley queue, and the response replaces the label with the
 * masked number. onDestroy stops that queue.
 */
package com.prinora.jieke.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class PhoneActivity extends BaseActivity {
    TextView names, hao;
    private RequestQueue queue;

    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        names = (TextView) findViewById(R.id.name);
        hao = (TextView) findViewById(R.id.hao);
        hao.setText("手机号:");
        Logger.d("weishenm");
        renzheng();
    }

    @Override
    protected void onDestroy() {
        // queue is created only in renzheng, and this check covers the case where it was never
        // created.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone;
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void initTitle() {

    }


    private void renzheng() {
        String path = "http://203.0.113.10:8092/index.php/App/Test/querySetBindPhone?channelCode=0001&userId="
                + SPUtils.getString(this, "userid") + "&sign=";
        // The sign is the MD5 of MySubString.str over the URL up to "sign=", and it is appended to
        // the end of that URL.
        String ss = Md5Utils.MD5(MySubString.str(path));
        String s = path + ss;

        queue = Volley.newRequestQueue(this);
        // With a null request body this constructor makes Volley send a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(s, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                try {
                    JSONObject json = response.getJSONObject("user");
                    // An empty number, or one of 6 characters or fewer, is not shown, and hao
                    // keeps its label.
                    if (!TextUtils.isEmpty(json.getString("phone")) && json.getString("phone").length() > 6) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < json.getString("phone").length(); i++) {
                            final char c = json.getString("phone").charAt(i);
                            // Indices 3 to 6 become '*'; for example, 12345678901 turns into
                            // 123****8901.
                            if (i >= 3 && i <= 6) {
                                stringBuilder.append('*');
                            } else {
                                stringBuilder.append(c);
                            }
                        }
                        hao.setText(stringBuilder.toString());
                    }

                } catch (Exception e) {
                    // A missing user object or phone field ends up here, and the label stays
                    // unchanged.
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });
        queue.add(jsonObjectRequest);
    }
}
