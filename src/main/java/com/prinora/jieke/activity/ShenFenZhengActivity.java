/*
 * Looks up the ID number bound to the stored user and shows it partly masked. It builds a GET URL,
 * appends an MD5 sign of that URL (after MySubString.str), and sends it as a Volley
 * JsonObjectRequest. The response's user.uuid is masked on the main thread into the hao TextView.
 * The request queue lives in a field so that onDestroy can stop it.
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

public class ShenFenZhengActivity extends BaseActivity {
    private RequestQueue queue;
    TextView title,hao,names;

    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK() < 19) {
            View view1 = findViewById(R.id.main);
            view1.setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        title=(TextView)findViewById(R.id.title);
        title.setText("身份认证");
        names=(TextView)findViewById(R.id.name);
        names.setText("身份证号:");

        hao=(TextView)findViewById(R.id.hao);
        Logger.d("weishenm");
        renzheng();
    }
    public void back(View v){
        finish();
    }
    @Override
    protected void initTitle() {

    }
    private void renzheng() {
        // The sign is computed over this URL, which already ends in "&sign=", and is then appended
        // to it, so the query keys and their order feed the sign.
        String url = "http://203.0.113.1:8092/index.php/App/Test/querySetBindUuid?channelCode=0001" + "&userId=" + SPUtils.getString(ShenFenZhengActivity.this,"userid") + "&sign=";
        String str = MySubString.str(url);
        String sign = Md5Utils.MD5(str);
        String ss = url + sign;
        queue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            JSONObject json = response.getJSONObject("user");

                            // Masking runs only when uuid is non-empty and at least 14 characters
                            // long; otherwise hao keeps its layout text.
                            if(!TextUtils.isEmpty(json.getString("uuid"))&&json.getString("uuid").length()>13){
                                StringBuilder s=new StringBuilder();
                                for (int i = 0; i < json.getString("uuid").length(); i++) {
                                    char ss = json.getString("uuid").charAt(i);

                                    // Indices 0–3 and 14 onward stay visible, while indices 4–13,
                                    // ten characters, become '*'. For example,
                                    // "123456789012345678" becomes "1234**********5678", and a
                                    // 15-character value keeps only its last character.
                                    if (i < 4) { //前4位和第14位之后显示原字符，中间用*遮挡
                                        s.append(ss);

                                    } else if (i > 13) {
                                        s.append(ss);

                                    } else {
                                        s.append('*');
                                    }
                                }
                              hao.setText(s.toString());
                            }
                            Logger.d(json.getString("uuid"));

                        } catch (Exception e) {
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
    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads when the screen closes; the null check
        // covers a destroy that comes before renzheng created it.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_phone;
    }
}
