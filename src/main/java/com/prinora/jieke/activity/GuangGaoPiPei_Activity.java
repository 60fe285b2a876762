/*
 * Shows the profile data that ad matching uses: sex, income, profession, education and star sign.
 * Each time the screen resumes it fetches the user's profile and writes sex directly. For each of
 * the four coded fields it calls name(), which fetches that field's option list and replaces the
 * numeric id with its display name. The button opens the profile-completion screen, and the resume
 * after returning refreshes every row.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告匹配：广告按用户的个人资料匹配，这里显示所用的资料
 */
public class GuangGaoPiPei_Activity extends BaseActivity {
    private final String ip = "http://203.0.113.10:8092/index.php/App/Test";
    // 资料字段、名称列表接口、列表键
    private final String[][] fields = {{"earning", "queryEarningInfor", "earnings"}, {"profession", "queryProfessionInfor", "professions"},
            {"educational", "queryEducationalfor", "educationals"}, {"constellation", "queryConstellationfor", "constellations"}};
    /**
     * Must keep the same order and length as fields, because onResume indexes both arrays with the
     * same i.
     */
    private final int[] views = {R.id.tv_pp_earning, R.id.tv_pp_profession, R.id.tv_pp_educational, R.id.tv_pp_constellation};
    private RequestQueue queue;

    public void back(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guanggaopipei;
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
        queue = Volley.newRequestQueue(this);
        findViewById(R.id.btn_wanshan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.startActivity(GuangGaoPiPei_Activity.this, WsgrxxActivity.class);
            }
        });
    }

    // 完善资料回来后重新读取
    @Override
    protected void onResume() {
        super.onResume();
        String h = "channelCode=0001&userId=" + SPUtils.getString(this, "userid");
        // Unlike in name(), the sign here is the MD5 of the query string alone, not of
        // MySubString.str applied to the URL.
        queue.add(new JsonObjectRequest(ip + "/queryUserPersonalInfor?" + h + "&sign=" + Md5Utils.MD5(h), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject user = response.getJSONObject("user");
                    ((TextView) findViewById(R.id.tv_pp_sex)).setText(user.getInt("sex") == 0 ? "男" : "女");
                    for (int i = 0; i < fields.length; i++) {
                        // If a field is missing, getInt throws, the catch ends the loop, and the
                        // rows after it keep their earlier text.
                        name(fields[i][1], fields[i][2], user.getInt(fields[i][0]), (TextView) findViewById(views[i]));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            queue.stop();
        }
    }

    // 按 id 从名称列表取名称，第 0 项是"请选择"
    private void name(String action, final String key, final int id, final TextView tv) {
        // The row shows "not filled in" until a match is found, and keeps it if the list lacks the
        // id or the request fails.
        tv.setText("未填写");
        String url = ip + "/" + action + "?channelCode=0001&area=0571&sign=";
        queue.add(new JsonObjectRequest(url + Md5Utils.MD5(MySubString.str(url)), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray list = response.optJSONArray(key);
                // The loop starts at 1 to skip the placeholder at index 0, so an id equal to that
                // entry's id still shows "not filled in". For example, id 3 in a list whose entry
                // at index 2 has id 3 shows that entry's name.
                for (int i = 1; list != null && i < list.length(); i++) {
                    if (list.optJSONObject(i).optInt("id") == id) {
                        tv.setText(list.optJSONObject(i).optString("name"));
                    }
                }
            }
        }, null));
    }
}
