/*
 * Income details screen: initData reads the stored user id and requests the first page of up to 20
 * records with cashType 1 through Volley. A reply is parsed with Gson into Model_ZhangDan. Code
 * 001 fills the ListView through Zhangdanshouru_Adapter, while any other code or any parse
 * exception shows the empty layout zwyj_rl. The queue is kept in a field so that onDestroy can
 * stop it.
 */
package com.prinora.jieke.activity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.Zhangdanshouru_Adapter;
import com.prinora.jieke.bean.Model_ZhangDan;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 收入明细
 */
public class ShouruActivity extends BaseActivity {
    /**
     * 数据请求路径,公共的路径
     */
    private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
    /**
     * Holds the records added on each success. A new adapter is built over this same list every
     * time, rather than the existing one being updated.
     */
    ArrayList<Model_ZhangDan.Details> list;
    /**
     * 无收支请求网络失败状态
     */
    private final String NONE_NUM = "3005";
    ListView list_detail;
    /**
     * 请求数据
     */
    private RequestQueue queue;
    RelativeLayout rl_top;//头布局
    Zhangdanshouru_Adapter listadapter;
    /**
     * 请求的指定的下表
     */
    int m = 1;
    String userId;
    RelativeLayout zwyj_rl;

    @Override
    public int getLayoutId() {
        // The layout activity_zhichu must contain list_detail and zwyj_rl, because initData looks
        // both up by id.
        return R.layout.activity_zhichu;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        // The user id must be read before indata builds the signed URL from it.
        userId = SPUtils.getString(this, "userid");
        zwyj_rl = (RelativeLayout) findViewById(R.id.zwyj_rl);
        // Created before indata runs, so that the success callback has a list to add to.
        list = new ArrayList<>();
        title_color();
        list_detail = (ListView) findViewById(R.id.list_detail);
        indata();//设置数据
    }


    private void indata() {
        m = 1;

        // Signed the same way as the other requests: the URL up to sign= goes through
        // MySubString.str and MD5, and the result is appended. The page index stays fixed at 1,
        // whatever the value of m.
        String path = "http://203.0.113.10:8092/index.php/App/Test/queryUserCashDetails?channelCode=0001&userId=" + userId + "&cashType=1&pageIndex=1&pageSize=20&sign=";//拼接
        String sign = Md5Utils.MD5(MySubString.str(path));//获得md5加密后的sign
       String ss = path +sign;
        System.out.println("ss"+ss);
        // A new queue is created on each call, and the field keeps the latest one so that
        // onDestroy stops it.
        queue = Volley.newRequestQueue(ShouruActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            Gson gson = new Gson();
                            // This local m hides the page-index field inside the callback.
                            Model_ZhangDan m = gson.fromJson(response.toString(), Model_ZhangDan.class);
                            String code = m.getCode();
                            Logger.d("为什么" + code);
                            // Gson leaves code null if the reply has no code field; the equals
                            // call then throws, and the catch block shows the empty layout.
                            if (code.equals("001")) {
                                zwyj_rl.setVisibility(View.GONE);
                                list_detail.setVisibility(View.VISIBLE);
                                list.addAll(m.getDetails());
                                listadapter = new Zhangdanshouru_Adapter(ShouruActivity.this, list);
                                list_detail.setAdapter(listadapter);
                            } else if (code.equals(NONE_NUM)) {
                                // 无收入记录时显示空页面
                                zwyj_rl.setVisibility(View.VISIBLE);
                                list_detail.setVisibility(View.GONE);
                            } else {
                                zwyj_rl.setVisibility(View.VISIBLE);
                                list_detail.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            zwyj_rl.setVisibility(View.VISIBLE);
                            list_detail.setVisibility(View.GONE);
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, so neither the list nor the empty layout changes
                // its visibility.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        queue.add(jsonObjectRequest);
    }


    @Override
    protected void onDestroy() {
        // queue is null only if indata never ran; stop halts the queue's dispatchers when the
        // screen is destroyed.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * The public signature with a single View parameter is the form that an XML onClick attribute
     * requires.
     */
    public void back(View v) {
        finish();
    }


}
