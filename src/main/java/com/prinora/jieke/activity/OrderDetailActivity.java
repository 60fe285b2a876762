/*
 * Shows the details of one exchange order and, for on-site exchanges, where and when to collect
 * it. initData reads the order id, product id and exchangeType from the launching intent, binds
 * the views and shows either the postal panel or the on-site panel. It then starts two independent
 * loads. data() fetches the order through a Volley queue and fills the order fields in its
 * listener. addressRunnable fetches the on-site address on a plain thread and passes the raw
 * response text to addressHandler, which parses it with Gson on the main thread. The two buttons
 * switch between the order view and the express panel.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_dizhi;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /* 订单详情页面的控件 */
    Button dingdan_btn, wuliu_btn;
    TextView order_name, name;
    TextView express_tv;
    TextView order_state;
    TextView order_orderId;
    ImageView smallimage_iv;
    TextView payPrice_tv;
    TextView ordertime_tv;
    TextView exchangeaddress;
    LinearLayout r_xianchang,wuliu_ll;
    LinearLayout post_iv;
    TextView phone;
    TextView data;
    ImageView type;

    TextView num;

    TextView consignee_tv;
    TextView mobile_tv;
    TextView postaddress_tv;

    TextView expressnumber;
    TextView expressenterprise;
    //展开页面
    LinearLayout express;
    private RequestQueue queue;
    String orderid = "0";
    String productId = "0";
    /**
     * Holds the last orderstatus received from the server; 0 until the order response arrives.
     */
    int zhuangdui = 0;

    /**
     * 0 selects the postal layout and labels, 1 the on-site layout and labels; any other value
     * leaves the layout's default visibility and sets no status text.
     */
    int exchangeType;

    @Override
    protected void initData() {
        // Below SDK 19 the root view gets a negative top padding equal to the status bar height,
        // pulling the content up by that amount.
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        Intent i = getIntent();
        // getStringExtra returns null when the extra is absent, which replaces the "0" defaults,
        // and "null" then ends up in the request URLs.
        orderid = i.getStringExtra("pid");
        productId = i.getStringExtra("productId");

        exchangeType = i.getIntExtra("exchangeType", 0);
        Logger.d("exchangeType" + exchangeType);
        title_color();
        dingdan_btn = (Button) findViewById(R.id.dingdan_btn);

        wuliu_btn = (Button) findViewById(R.id.wuliu_btn);
        order_name = (TextView) findViewById(R.id.order_name);

        name = (TextView) findViewById(R.id.name);
        express_tv = (TextView) findViewById(R.id.express_tv);

        order_state = (TextView) findViewById(R.id.order_state);
        order_orderId = (TextView) findViewById(R.id.order_orderId);
        smallimage_iv = (ImageView) findViewById(R.id.smallimage_iv);
        payPrice_tv = (TextView) findViewById(R.id.payPrice_tv);
        ordertime_tv = (TextView) findViewById(R.id.ordertime_tv);
        exchangeaddress = (TextView) findViewById(R.id.exchangeaddress);
        r_xianchang = (LinearLayout) findViewById(R.id.r_xianchang);
        wuliu_ll = (LinearLayout) findViewById(R.id.wuliu_ll);
        post_iv = (LinearLayout) findViewById(R.id.post);
        phone = (TextView) findViewById(R.id.phone);
        data = (TextView) findViewById(R.id.data);
        type = (ImageView) findViewById(R.id.type);
        num = (TextView) findViewById(R.id.num);
        consignee_tv = (TextView) findViewById(R.id.consignee_tv);
        mobile_tv = (TextView) findViewById(R.id.mobile_tv);
        expressnumber = (TextView) findViewById(R.id.expressnumber);
        expressenterprise = (TextView) findViewById(R.id.expressenterprise);
        express = (LinearLayout) findViewById(R.id.express);
        postaddress_tv = (TextView) findViewById(R.id.postaddress_tv);
        dingdan_btn.setOnClickListener(this);
        wuliu_btn.setOnClickListener(this);
        if (exchangeType == 0) {
            post_iv.setVisibility(View.VISIBLE);
            r_xianchang.setVisibility(View.GONE);
        } else if (exchangeType == 1) {
            r_xianchang.setVisibility(View.VISIBLE);
            post_iv.setVisibility(View.GONE);
            wuliu_ll.setVisibility(View.GONE);
        }

        // Both requests start here. Their callbacks write to different views, so neither depends
        // on the order in which the other completes.
        data();
        new Thread(addressRunnable).start();
    }

    @Override
    protected void initTitle() {

    }

    public void data() {
        final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";

        // The sign parameter is left empty at this point because it is computed from this unsigned
        // URL.
        String po = HOST + "queryMyExchangeOrderDetail?channelCode=0001&userId="
                + SPUtils.getString(this, "userid") + "&orderId=" + orderid + "&sign=";

        // The request URL is the unsigned URL followed by Md5Utils.MD5 of MySubString.str applied
        // to it, so the trailing "&sign=" is followed directly by the hash.
        String ss = po + Md5Utils.MD5(MySubString.str(po));
        Logger.d(ss);
        // A new queue is created on each call and kept in the field so that onDestroy can stop it.
        queue = Volley.newRequestQueue(this);
        //获取json数据
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                try {
                    String code = response.getString("code");
                    System.out.println("是不发" + code == "001");

                    // Only the code "001" fills the views. Any other code shows the server's msg
                    // as a toast and leaves the views as they are.
                    if ("001".equals(code)) {
                        JSONObject json = response.getJSONObject("order");
                        order_name.setText(json.getString("enterprisename"));
                        name.setText(json.getString("productname"));
                        order_orderId.setText(json.getString("orderno"));
                        // When deliverytime equals this fixed string, the express_tv notice is
                        // shown; otherwise the express detail panel is opened. Either way, the tab
                        // buttons can hide or show the panel later.
                        if (json.getString("deliverytime").equals("0000-00-00 00:00:00")) {
                            express_tv.setVisibility(View.VISIBLE);
                        } else {
                            express.setVisibility(View.VISIBLE);
                        }
                        payPrice_tv.setText(json.getString("exchangeprice") + "介币");
                        ordertime_tv.setText("下单时间：" + json.getString("ordertime"));
                        // Status labels depend on exchangeType. In postal orders, statuses 0 to 4
                        // each get a label. In on-site orders, status 2 and values above 4 set no
                        // text, so the view keeps its layout text.
                        zhuangdui = json.getInt("orderstatus");
                        if (exchangeType == 0) {
                            if (zhuangdui == 0) {
                                order_state.setText("待付款");
                            } else if (zhuangdui == 1) {
                                order_state.setText("待发货");
                            } else if (zhuangdui == 2) {
                                order_state.setText("待收货");
                            } else if (zhuangdui == 3) {
                                order_state.setText("退货中");
                            } else if (zhuangdui == 4) {
                                order_state.setText("交易结束");
                            }
                            type.setImageResource(R.drawable.post_dd);
                        } else if (exchangeType == 1) {
                            type.setImageResource(R.drawable.spot_dd);
                            if (zhuangdui == 0) {
                                order_state.setText("待付款");
                            } else if (zhuangdui == 1) {
                                order_state.setText("待兑换");
                            } else if (zhuangdui == 3) {
                                order_state.setText("撤销兑换");
                            } else if (zhuangdui == 4) {
                                order_state.setText("交易结束");
                            }
                        }
                        // The quantity is shown with an X prefix; for example, exchangenum 3 is
                        // displayed as "X3".
                        num.setText("X" + json.getInt("exchangenum"));
                        consignee_tv.setText(json.getString("consignee"));//收件人
                        mobile_tv.setText(json.getString("mobile"));//收件人电话
                        postaddress_tv.setText(json.getString("postaddress"));//收件地址
                        // The image load has its own catch, so a missing productsmallimage key
                        // does not stop the express company and number below from being filled.
                        try {//加载图片
                            Glide.with(OrderDetailActivity.this).load(json.getString("productsmallimage"))
                                    .into(smallimage_iv);
                        } catch (Exception e) {

                        }

                        // A missing key anywhere above throws JSONException, which is caught
                        // below. Every field after the failing one then stays unfilled.
                        expressenterprise.setText("快递公司：" + json.getString("expressenterprise"));
                        expressnumber.setText("快递单号：" + json.getString("expressnumber"));
                    } else {
                        Toast.makeText(OrderDetailActivity.this, response.getString("msg")
                                , Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", error.getMessage(), error);

                    }
                });

        queue.add(jsonObjectRequest);

    }

    /**
     * Runs on the thread started in initData and hands the response text to addressHandler in a
     * Message, because views are only touched from the handler.
     */
    Runnable addressRunnable = new Runnable() {

        @Override
        public void run() {
            final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";

            // The address is looked up by productId, not orderId, and is signed the same way as
            // the order request.
            String po = HOST + "querySceneExchangeAddressDetail?channelCode=0001&id=" + productId
                    + "&sign=";
            String ss = po + Md5Utils.MD5(MySubString.str(po));
            String str = InternetUtil.inter(ss);

            Message msg = addressHandler.obtainMessage();
            msg.obj = str;
            addressHandler.sendMessage(msg);
        }
    };
    @SuppressLint("HandlerLeak")
    Handler addressHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            Gson gson = new Gson();
            Model_dizhi m = gson.fromJson(msg.obj.toString(), Model_dizhi.class);
            // Stops here when Gson produces no object, so the views keep their layout text.
            if (m == null) return;
            Logger.d(msg.obj.toString());
            // On code "001" only the address, phone and date are filled from the detail object.
            // Any other code shows the server's msg.
            if ("001".equals(m.getCode())) {
                System.out.println("看看這輸出：" + m.detail.getName());
                exchangeaddress.setText(m.getDetail().getExchangeaddress());
                phone.setText(m.getDetail().getPhone());
                data.setText(m.getDetail().getExchangedate());
            } else {
                Toast.makeText(OrderDetailActivity.this, m.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The queue is null only if data() never ran. stop() halts its dispatchers so that no
        // further requests are processed after the activity goes away.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onClick(View v) {
        // The order button highlights itself, resets the other button to white and hides the
        // express panel. The logistics button does the opposite and shows the panel.
        switch (v.getId()) {
            case R.id.dingdan_btn:
                dingdan_btn.setBackgroundResource(R.drawable.redbox_xq1);
                wuliu_btn.setBackgroundColor(Color.parseColor("#ffffff"));
                express.setVisibility(View.GONE);
                break;
            case R.id.wuliu_btn:
                wuliu_btn.setBackgroundResource(R.drawable.redbox_xq1);
                dingdan_btn.setBackgroundColor(Color.parseColor("#ffffff"));
                express.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

}
