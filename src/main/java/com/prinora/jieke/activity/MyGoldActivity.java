/*
 * Shows the user's vault. initData binds the views, starts a thread for the core-cash query whose
 * reply messageHandler turns into the gold amount, and calls price, which queues a Volley request
 * for the combined coin total. That total, jiebi, decides whether the exchange row opens anything.
 * The withdraw button runs tijiao, which checks the authentication status before opening the
 * password screen or the withdrawal screen. Both Volley calls share one queue, which onDestroy
 * stops.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_MyYinKu;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 我的银库页面
 */
public class MyGoldActivity extends BaseActivity implements View.OnClickListener {
    TextView bill_tv;
    TextView gold_tv;
    TextView jiebi_tv;
    LinearLayout jiebi_ll;
    Button tixian;
    String userId;
    /**
     * Sum of the two usable amounts from price; it stays 0 until that response is parsed.
     */
    int jiebi;
    String cash;
    /**
     * Created in price, reused by tijiao and stopped in onDestroy.
     */
    private RequestQueue queue;

    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK() < 19) {//4.4以下手机统一样式
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        userId = SPUtils.getString(this, "userid");
        bill_tv = (TextView) findViewById(R.id.bill_tv);
        gold_tv = (TextView) findViewById(R.id.gold_tv);
        jiebi_tv = (TextView) findViewById(R.id.jiebi_tv);
        jiebi_ll = (LinearLayout) findViewById(R.id.jiebi_ll);
        tixian = (Button) findViewById(R.id.tixian);
        tixian.setOnClickListener(this);
        bill_tv.setOnClickListener(this);
        jiebi_ll.setOnClickListener(this);
        // The thread fetch and the Volley fetch run independently and fill different views
        // (gold_tv and jiebi_tv).
        new Thread(coreCashRunnable).start();
        // 介币
        price();

    }


    @Override
    protected void initTitle() {
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queue != null) {
            // Stops the queue's dispatcher threads, so requests still waiting in it are not
            // processed.
            queue.stop();
        }
    }

    public void chongzhi(View v) {
        startActivity(new Intent(this, Top_UpActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_gold;
    }

    public void price() {
        // The user id is read from SPUtils again rather than from the field; the sign is the MD5
        // of MySubString.str over the URL up to "sign=".
        String url = "http://203.0.113.10:8092/index.php/App/Test/queryMyCash?channelCode=0001&userId=" + SPUtils.getString(this, "userid") + "&sign=";
        String sign = Md5Utils.MD5(MySubString.str(url));
        String path = url + sign;

        queue = Volley.newRequestQueue(this);
        // With a null body this constructor sends a GET; Volley calls both listeners on the main
        // thread, so the views can be set directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject json = response.getJSONObject("cash");
                    Logger.d("区域代理" + json.getString("usableagent") + "销售收入" + json.getString("useablesales"));
                    // The keys are read exactly as spelled. If either is missing or not numeric,
                    // getInt throws, the assignment never happens and jiebi keeps its previous
                    // value.
                    jiebi = json.getInt("usableagent") + json.getInt("useablesales");
                    // Sums above 10000 are shown in units of ten thousand with two decimals,
                    // rounded half up: 123456 becomes 12.3456, then "12.35万介币". Exactly 10000
                    // stays "10000介币".
                    if (jiebi > 10000) {
                        float f = (float) jiebi / 10000;
                        float f1 = new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                        jiebi_tv.setText(f1 + "万介币");
                    } else {
                        jiebi_tv.setText(jiebi + "介币");
                    }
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

    // 假设 url 返回的是 json
    Runnable coreCashRunnable = new Runnable() {
        public void run() {
            String path = "http://203.0.113.10:8092/index.php/App/Test/queryMyCoreCash?channelCode=0001&userId=" + userId + "&sign=";
            String urls = path + Md5Utils.MD5(MySubString.str(path));
            String str = InternetUtil.inter(urls);
            // No what code is set, so it is 0; messageHandler ignores what and parses every
            // message the same way.
            Message msg = messageHandler.obtainMessage();
            msg.obj = str;
            messageHandler.sendMessage(msg);
        }
    };

    /**
     * 解析获取的介币和值币
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            // Any failure while parsing, such as a null obj, a null model or a missing cash
            // object, is caught and printed, and gold_tv keeps its old text.
            try {
                Gson gson = new Gson();
                Model_MyYinKu mp = gson.fromJson(msg.obj.toString(), Model_MyYinKu.class);
                cash = mp.getCash().getJkcoin();
                gold_tv.setText(mp.getCash().getGold() + "元");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ;
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.jiebi_ll:
                Logger.d(jiebi + "jiebi");
                // Only a nonzero sum opens the exchange screen, passed as the int extra "cash"; a
                // tap before price's response arrives does nothing.
                if (jiebi != 0) {
                    //流动介币不为0可以兑换值币
                    Intent intent = new Intent(this, ExchangeJiebiActivity.class);
                    intent.putExtra("cash", jiebi);
                    startActivity(intent);
                    break;
                }
                break;
            case R.id.bill_tv:
                //账单
                Intent b = new Intent(this, Zhangdan_Activity.class);
                startActivity(b);
                // Finishing after the launch takes this screen off the back stack.
                finish();
                break;
            case R.id.tixian:
                //提现
                tijiao();
                break;
        }
    }


    public void tijiao() {
        // Read once when tijiao runs and made final so the response listener can use it; a value
        // saved while the request is in flight is not seen.
        final String pwd = SPUtils.getString(this, "pass");
        String path = "http://203.0.113.10:8092/index.php/App/Test/querySecurityAuthenticationStatus?channelCode=0001&userId=" + SPUtils.getString(this, "userid") + "&sign=";
        String sign = Md5Utils.MD5(MySubString.str(path));
        String url = path + sign;

        // Reuses the queue that price created and builds one only if none exists yet.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.d(response.toString());
                try {
                    JSONObject json = response.getJSONObject("user");
                    int state = json.getInt("authenticationstatus");
                    // Only status 2 goes on. An empty stored "pass" value leads to
                    // PasswordActivity and any other value to Tigold1Activity, and in both cases
                    // this screen finishes. Any other status shows the bank-card toast.
                    if (state == 2) {
                        if ("".equals(pwd)) {
                            Intent i = new Intent(MyGoldActivity.this, PasswordActivity.class);
                            startActivity(i);
                            finish();
                        } else {
                            Intent i = new Intent(MyGoldActivity.this, Tigold1Activity.class);
                            startActivity(i);
                            finish();
                        }
                    } else {
                        Toast.makeText(MyGoldActivity.this, "请完善个人银行卡信息", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyGoldActivity.this, "数据异常，请稍后重试", Toast.LENGTH_LONG).show();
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
