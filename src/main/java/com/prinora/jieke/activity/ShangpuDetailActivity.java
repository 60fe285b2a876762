/*
 * Shows the detail of one merchant exchange order and, for on-site exchanges, where and when to
 * collect it. initData reads the order id, status, exchange type and product id from the launching
 * Intent, binds the views and shows either the postal or the on-site section. It then starts two
 * independent loads. data() fetches the order with Volley and fills the views in its main-thread
 * callback. addressLoader fetches the exchange address on a plain worker thread and posts the raw
 * body to addressHandler, which parses it with Gson and fills the address views. Both loads build
 * their URLs from fields that initData must assign before starting them. onClick switches between
 * two tabs by toggling the express panel, and onDestroy stops the Volley queue.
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

/**
 * Implements View.OnClickListener so the two tab buttons can share the single onClick switch at
 * the end of the class.
 */
public class ShangpuDetailActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void initData() {
        // Below API 19, a negative top padding equal to the status bar height pulls the root
        // layout up under the status bar.
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        Intent i = getIntent();
        orderid = i.getStringExtra("pid");
        zhuangtai = i.getStringExtra("state");
        merchantId = SPUtils.getString(this, "0");
        // Defaults to 0 when the extra is absent, so an Intent without it gets the postal layout
        // and postal status labels.
        exchangeType = i.getIntExtra("exchangeType",0);
        productId = i.getStringExtra("productId");
        Logger.d("exchangeType"+exchangeType);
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
        type = (ImageView) findViewById(R.id.type);
        num = (TextView) findViewById(R.id.num);
        consignee_tv = (TextView) findViewById(R.id.consignee_tv);
        mobile_tv = (TextView) findViewById(R.id.mobile_tv);
        expressnumber = (TextView) findViewById(R.id.expressnumber);
        expressenterprise = (TextView) findViewById(R.id.expressenterprise);
        express = (LinearLayout) findViewById(R.id.express);
        r_xianchang = (LinearLayout) findViewById(R.id.r_xianchang);
        exchangeaddress = (TextView) findViewById(R.id.exchangeaddress);
        phone = (TextView) findViewById(R.id.phone);
        post = (LinearLayout) findViewById(R.id.post);
        data = (TextView) findViewById(R.id.data);
        wuliu_ll = (LinearLayout) findViewById(R.id.wuliu_ll);
        postaddress_tv = (TextView) findViewById(R.id.postaddress_tv);
        dingdan_btn.setOnClickListener(this);
        wuliu_btn.setOnClickListener(this);
        // Only 0 and 1 are handled; any other value leaves both sections as the layout declares
        // them, and no type icon is set later.
        if (this.exchangeType == 0) {
            r_xianchang.setVisibility(View.GONE);
            post.setVisibility(View.VISIBLE);
        } else if (exchangeType == 1){
            r_xianchang.setVisibility(View.VISIBLE);
            post.setVisibility(View.GONE);
            wuliu_ll.setVisibility(View.GONE);
        }
        // Both loads run concurrently and may finish in either order, because each one writes a
        // disjoint set of views.
        data();
        new Thread(addressLoader).start();
    }

    String zhuangtai;


    @Override
    protected void initTitle() {

    }

    /**
     * Shared base URL for both requests; each endpoint name and its query string are appended to
     * it.
     */
    private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";

    public void data() {
        // The URL ends with "sign=" on purpose, so the signature computed below can be appended
        // directly after it.
        String po = HOST + "queryMerchantExchangeOrderDetail?channelCode=0001&merchantId="
                + merchantId + "&orderId="
                + orderid + "&sign=";
        String
                ss = po + Md5Utils.MD5(MySubString.str(po));
        Logger.d(ss);
        // A new queue is created on each call and kept in the field so onDestroy can stop it.
        queue = Volley.newRequestQueue(this);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss , null,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            String code = response.getString("code");
                            // Only code "001" fills the views; any other code shows the server's
                            // msg as a toast and leaves the views as laid out.
                            if ("001".equals(code)) {
                                JSONObject json = response.getJSONObject("order");
                                order_name.setText(json.getString("username"));
                                // Postal orders (type 0) and on-site orders (type 1) label the
                                // same orderstatus values differently. Status 3 has a label only
                                // for postal orders, and values outside the listed ones leave the
                                // status text unchanged.
                                if (exchangeType == 0) {
                                    if (json.getInt("orderstatus") == 0) {
                                        order_state.setText("待付款");
                                    } else if (json.getInt("orderstatus") == 1) {
                                        order_state.setText("待发货");
                                    } else if (json.getInt("orderstatus") == 2) {
                                        order_state.setText("待收货");
                                    } else if (json.getInt("orderstatus") == 3) {
                                        order_state.setText("退货中");
                                    } else if (json.getInt("orderstatus") == 4) {
                                        order_state.setText("交易结束");
                                    }
                                } else if (exchangeType == 1){
                                    if (json.getInt("orderstatus") == 0) {
                                        order_state.setText("待付款");
                                    } else if (json.getInt("orderstatus") == 1) {
                                        order_state.setText("待兑换");
                                    } else if (json.getInt("orderstatus") == 2) {
                                        order_state.setText("已兑换");
                                    } else if (json.getInt("orderstatus") == 4) {
                                        order_state.setText("交易结束");
                                    }
                                }

                                name.setText(json.getString("productname"));
                                order_orderId.setText(json.getString("orderno"));
                                // The all-zero deliverytime marks an order that has not shipped
                                // yet: it shows express_tv; any other value reveals the express
                                // panel instead.
                                if (json.getString("deliverytime").equals("0000-00-00 00:00:00")) {
                                    express_tv.setVisibility(View.VISIBLE);
                                } else {
                                    express.setVisibility(View.VISIBLE);
                                }
                                // Suffixes the price with the currency label, e.g. "100" is shown
                                // as "100介币".
                                payPrice_tv.setText(json.getString("exchangeprice") + "介币");
                                ordertime_tv.setText("下单时间：" + json.getString("ordertime"));
                                if (exchangeType == 0) {
                                    type.setImageResource(R.drawable.post_dd);
                                } else if (exchangeType == 1) {
                                    type.setImageResource(R.drawable.spot_dd);
                                }

                                // The quantity is prefixed with "X", so an exchangenum of 2 shows
                                // as "X2".
                                num.setText("X" + json.getInt("exchangenum"));
                                consignee_tv.setText(json.getString("consignee"));
                                mobile_tv.setText(json.getString("mobile"));
                                postaddress_tv.setText(json.getString("postaddress"));
                                // Image loading failures are swallowed so the express fields below
                                // are still filled.
                                try {
                                    Glide.with(ShangpuDetailActivity.this).load(json.getString("productsmallimage")).into(smallimage_iv);
                                }catch (Exception e){
                                }
                                expressenterprise.setText("快递公司：" + json.getString("expressenterprise"));
                                expressnumber.setText("快递单号：" + json.getString("expressnumber"));

                            } else{
                                Toast.makeText(ShangpuDetailActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse errors are only logged; the screen keeps its layout
                // placeholders.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        queue.add(jsonObjectRequest);
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // queue is null if data() never ran; stopping it halts the queue's dispatchers before the
        // activity is torn down.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * This "0" default is replaced by the "pid" extra in initData before any request is built.
     */
    String orderid = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    TextView ordertime_tv;

    LinearLayout wuliu_ll;
    private RequestQueue queue;
    LinearLayout r_xianchang;
    Button dingdan_btn, wuliu_btn;
    TextView order_name, name, express_tv, order_state, order_orderId, payPrice_tv, num, consignee_tv, mobile_tv, expressnumber, expressenterprise;
    TextView exchangeaddress, phone, data;
    ImageView smallimage_iv, type;
    LinearLayout express, post;
    String merchantId;
    int exchangeType;
    TextView postaddress_tv;
    String productId = "0";
    /**
     * Runs off the main thread because InternetUtil.inter performs the request synchronously. The
     * response text goes back to the UI thread through addressHandler, since views may only be
     * touched there.
     */
    Runnable addressLoader = new Runnable() {
        @Override
        public void run() {
            // The request is keyed by productId rather than by the order id, and it is signed the
            // same way data() signs its URL.
            String path = HOST + "querySceneExchangeAddressDetail?channelCode=0001&id=" + productId + "&sign=";
            String ss = path + Md5Utils.MD5(MySubString.str(path));
            Logger.d(ss);
            String str = InternetUtil.inter(ss);
                // obtainMessage takes a Message from the handler's pool and targets
                // addressHandler, so sendMessage delivers it to handleMessage.
                Message msg = addressHandler.obtainMessage();
                msg.obj = str;
                addressHandler.sendMessage(msg);
        }
    };
    @SuppressLint("HandlerLeak")
    Handler addressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Gson addres = new Gson();
            Model_dizhi m = addres.fromJson(msg.obj.toString(), Model_dizhi.class);
            // A null parse result ends handling silently, with no toast.
            if (m == null) return;
            // The same "001" success convention as the order request applies here. On success, the
            // address, phone and date come from the nested detail object.
            if ("001".equals(m.getCode())) {
                System.out.println("看看這輸出：" + msg.obj.toString()+m.getMsg());
                exchangeaddress.setText(m.getDetail().getExchangeaddress());
                phone.setText(m.getDetail().getPhone());
                data.setText(m.getDetail().getExchangedate());
            } else {
                Toast.makeText(ShangpuDetailActivity.this, m.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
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
