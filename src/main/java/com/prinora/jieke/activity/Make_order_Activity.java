/*
 * Shows an order confirmation screen for a product exchange and submits the order. initData fills
 * the views from the intent's bundle and starts two worker threads: one fetches the exchange
 * address details and the other fetches the user's balances. Each thread hands its response string
 * to resultHandler, which runs on the main thread, fills the views, and sets available_money and
 * gold. On confirm, onClick compares need_money with available_money and posts the order by postal
 * or on-site exchange, chosen by exchangeType. A response code of "001" opens PayActivity with the
 * order number and the stored amounts, then closes this screen.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_SubmitExchangeProduct;
import com.prinora.jieke.bean.Model_dizhi;
import com.prinora.jieke.bean.Model_makeoder_jine;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.OkHttpClientManager;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Request;

public class Make_order_Activity extends BaseActivity implements View.OnClickListener {

    public static Make_order_Activity instance;
    /**
     * Base prefix shared by every request URL built in this class, both the GET URLs in the
     * runnables and the POST URLs.
     */
    public static String
            HOST = "http://203.0.113.10:8092/index.php/App/Test/";

    /**
     * The total cost from the bundle's "zongjia" and the balance parsed from the cash response.
     * available_money stays 0 until that response arrives, so any positive cost fails the check in
     * onClick until then.
     */
    private int need_money = 0;
    private int available_money = 0;
    /**
     * Balance text from the cash response, passed unchanged to PayActivity as "gold".
     */
    private String gold;
    TextView tv_shopname;
    TextView txt_shijian;
    TextView txt_dianhua;
    TextView txt_didian;
    TextView danjia;
    TextView shuliang;
    TextView zongjia;
    TextView zonge;
    TextView textView21;
    TextView textView22;
    TextView shouhadress_tv;
    TextView shouhmoblie_tv;
    TextView tv_shouhren;
    TextView  txt_shangpu_name;
    Button btn_ok;
    ImageView leibie;
    ImageView img_shop;
    TextView textView16;
    TextView tv_needpostage;
    String imgUrl =null;
    RelativeLayout r_youjidizhi;
    RelativeLayout r_xianchangdizhi;
    Gson gson;

    /**
     * String forms of the bundle values; onClick passes them as the order request parameters.
     */
    String productId;
    String exchangeType;
    String num;
    String postAddress;
    String consignee;
    String mobile;
    private String shop_describe;
    private String shop_name;
    private String dbname;
    private String postage;

    /**
     * Must run before any view is written. initData calls it before the bundle values are shown
     * and before the worker threads can post results to resultHandler.
     */
    public void insertView(){
        txt_shangpu_name=(TextView)findViewById(R.id.txt_shangpu_name);
        tv_shopname=(TextView)findViewById(R.id.tv_shopname);
        txt_shijian=(TextView)findViewById(R.id.txt_shijian);
        txt_dianhua=(TextView)findViewById(R.id.txt_dianhua);
        txt_didian=(TextView)findViewById(R.id.txt_didian);
        textView21=(TextView)findViewById(R.id.textView21);
        textView22=(TextView)findViewById(R.id.textView22);
        danjia=(TextView)findViewById(R.id.tv_price);
        shuliang=(TextView)findViewById(R.id.textView13);
        zongjia=(TextView)findViewById(R.id.textView17);
        zonge=(TextView)findViewById(R.id.tv_tall);
        shouhadress_tv=(TextView)findViewById(R.id.shouhadress_tv);
        shouhmoblie_tv=(TextView)findViewById(R.id.shouhmoblie_tv);
        tv_shouhren=(TextView)findViewById(R.id.tv_shouhren);
        leibie=(ImageView)findViewById(R.id.imageView2);
        img_shop=(ImageView)findViewById(R.id.img_shop);
        textView16=(TextView)findViewById(R.id.textView16);
        tv_needpostage=(TextView)findViewById(R.id.tv_needpostage);
        r_youjidizhi=(RelativeLayout)findViewById(R.id.r_youjidizhi);
        r_xianchangdizhi=(RelativeLayout)findViewById(R.id.r_xianchangdizhi);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Read before cashRunnable starts, because that runnable puts userId into its URL.
        userId = SPUtils.getString(this,"userid");
        Intent intent=getIntent();
        imgUrl=intent.getStringExtra("imgUrl");
        insertView();
        // Any exception from the image load is caught and ignored, which leaves the product image
        // empty.
        try{
            Glide
                    .with(this)
                    .load(imgUrl)
                    .into(img_shop);
        }catch (Exception e){


        }

        // Below SDK 19, a negative top padding equal to the status bar height pulls the layout up
        // by that height.
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }

        title_color();

        // The two requests run at the same time and can finish in either order; resultHandler
        // tells them apart by msg.what.
        new Thread(cashRunnable).start();
        new Thread(addressRunnable).start();

        Bundle bundle = getIntent().getExtras();
        shop_describe = bundle.getString("shop_describe");
        shop_name = bundle.getString("names");
        // Integer extras become strings by concatenation, for example productId 42 becomes "42".
        productId = bundle.getInt("productId") + "";
        dbname = bundle.getString("dbname");
        // biaozhun 0 selects the postal layout with postage; any other value selects the on-site
        // layout. exchangeType keeps it as a string, which onClick compares with "0" and "1", so a
        // value outside those two passes the balance check and sends nothing.
        int biaozhun = bundle.getInt("biaozhun");
        exchangeType = biaozhun + "";
        num = bundle.getInt("i") + "";
        postage = bundle.getString("postage");
        postAddress = bundle.getString("address");
        consignee = bundle.getString("consignee");
        mobile = bundle.getString("mobile");
        tv_shouhren.setText(consignee);
        shouhmoblie_tv.setText(mobile);
        shouhadress_tv.setText(postAddress);
        danjia.setText(bundle.getInt("jiage")+"介币");
        shuliang.setText("X"+bundle.getInt("i"));
        zongjia.setText(bundle.getInt("zongjia")+"介币");
        need_money = bundle.getInt("zongjia");
        tv_shopname.setText(shop_name);
        txt_shangpu_name.setText(dbname);
        if (biaozhun == 0) {
            // Postal exchange shows the coin total plus the postage string, for example
            // "300介币+10元".
            zonge.setText(bundle.getInt("zongjia") + "介币+" + postage + "元");
            tv_needpostage.setText(postage + "元");
            r_youjidizhi.setVisibility(View.VISIBLE);
            r_xianchangdizhi.setVisibility(View.GONE);
            leibie.setBackgroundResource(R.drawable.post_office);
        }else{
            zonge.setText(bundle.getInt("zongjia")+"介币");
            textView16.setVisibility(View.GONE);
            tv_needpostage.setVisibility(View.GONE);
            r_youjidizhi.setVisibility(View.GONE);
            r_xianchangdizhi.setVisibility(View.VISIBLE);
            leibie.setBackgroundResource(R.drawable.scene);
        }
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_makeoder;
    }



    String userId;

    Runnable addressRunnable = new Runnable() {
        @Override
        public void run() {
            // The signature is Md5Utils.MD5 of MySubString.str applied to the URL up to and
            // including "sign=", and it is appended as that parameter's value. The id comes from
            // DetailsActivity.sid.
            String path = HOST + "querySceneExchangeAddressDetail?" + "channelCode=0001&id=" + DetailsActivity.sid + "&sign=";
            String ss = path + Md5Utils.MD5(MySubString.str(path));
            // Blocking network call, which is why it runs on a worker thread; the handler skips a
            // null result for this message.
            String str = InternetUtil.inter(ss);
            Message msg = resultHandler.obtainMessage();
            msg.obj = str;
            // what 1 sends the result to the address branch of handleMessage.
            msg.what = 1;
            resultHandler.sendMessage(msg);
        }
    };


    Runnable cashRunnable = new Runnable() {
        @Override
        public void run() {
            String pat = HOST + "queryMyCoreCash?" + "channelCode=0001&userId=" + userId +"&sign=";
            String ss = pat + Md5Utils.MD5(MySubString.str(pat));
            String str = InternetUtil.inter(ss);
            Message msg = resultHandler.obtainMessage();
            System.out.println("这是输出的金币路线:"+ss);
            msg.obj = str;
            // what 2 sends the result to the balance branch of handleMessage.
            msg.what = 2;
            resultHandler.sendMessage(msg);
        }
    };


    @SuppressLint("HandlerLeak")
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            gson = new Gson();
            switch (msg.what) {
                case 1:
                    if (msg.obj == null) {
                        break;
                    }
                    Model_dizhi m = gson.fromJson(msg.obj.toString(), Model_dizhi.class);
                    // A missing body or detail leaves the three address fields as they are.
                    if (m == null || m.getDetail() == null) {
                        break;
                    }

                    txt_didian.setText(m.getDetail().getExchangeaddress());
                    txt_dianhua.setText(m.getDetail().getPhone());
                    txt_shijian.setText(m.getDetail().getExchangedate());
                    break;
                case 2:
                    Model_makeoder_jine mm = gson.fromJson(msg.obj.toString(), Model_makeoder_jine.class);
                    if (mm == null || mm.getCash() == null) {
                        break;
                    }
                    System.out.println("产看支付的金额:"+mm.getCash().getJkcoin()+mm.getCash().getGold());
                    textView21.setText(mm.getCash().getJkcoin()+"介币");
                    // This is the value that the balance check in onClick compares need_money
                    // with.
                    available_money = Integer.parseInt(mm.getCash().getJkcoin());
                    gold = mm.getCash().getGold();
                    textView22.setText(mm.getCash().getGold()+"元");
                    break;
            }
        }
    };

    /**
     * The full query string is built only to compute the signature. The request itself is a POST
     * to the bare endpoint with the same fields sent as form parameters, plus the signature. A
     * failure re-enables the confirm button so the user can retry.
     */
    public void orderPost(final String userid, String pId, final String Type, String number, String Address, String signee, String mb) {
        String path = HOST + "submitExchangeProduct?"

                + "channelCode=0001&userId=" + userid + "&productId=" +
                pId + "&exchangeType=" + Type + "&number="
                + number + "&postAddress=" + Address + "&consignee="
                + signee + "&mobile=" + mb + "&sign=";
        String sign = Md5Utils.MD5(MySubString.str(path));
        String url = HOST + "submitExchangeProduct";
        System.out.println("提交订单：" + path + sign);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                btn_ok.setEnabled(true);
                Toast.makeText(Make_order_Activity.this, "提交订单失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                Model_SubmitExchangeProduct msp = gson.fromJson(response, Model_SubmitExchangeProduct.class);
                // On success the button stays disabled because this activity finishes right after
                // starting PayActivity.
                if (msp.getCode().equals("001")) {
                    Intent intent = new Intent(Make_order_Activity.this, PayActivity.class);
                    intent.putExtra("postage", msp.getPostage());
                    intent.putExtra("money", need_money);
                    intent.putExtra("available_money", available_money);
                    intent.putExtra("exchangeType",exchangeType);
                    intent.putExtra("OrderNo",msp.getOrderNo());
                    intent.putExtra("shop_name",shop_name);
                    intent.putExtra("shop_describe",shop_describe);
                    intent.putExtra("gold",gold);
                    Logger.d("邮费"+msp.getPostage()+"订单号"+msp.getOrderNo());
                    startActivity(intent);
                    finish();
                } else {
                    btn_ok.setEnabled(true);
                    Toast.makeText(Make_order_Activity.this, "提交订单失败！", Toast.LENGTH_LONG).show();
                }

            }
        }, new OkHttpClientManager.Param("channelCode", "0001")
                , new OkHttpClientManager.Param("userId", userid)
                , new OkHttpClientManager.Param("productId", pId),
                new OkHttpClientManager.Param("exchangeType", exchangeType)
                , new OkHttpClientManager.Param("number", number),
                new OkHttpClientManager.Param("postAddress", Address),
                new OkHttpClientManager.Param("consignee", signee),
                new OkHttpClientManager.Param("mobile", mb),
                new OkHttpClientManager.Param("sign", sign));
    }

    /**
     * Same flow as orderPost for on-site exchange, with no address, consignee or mobile in either
     * the signature string or the form.
     */
    public void xianchangorderPost(final String userid, String pId, final String Type, String number) {
        String path = HOST + "submitExchangeProduct?"

                + "channelCode=0001&userId=" + userid + "&productId=" +
                pId + "&exchangeType=" + Type + "&number="
                + number + "&sign=";
        String sign = Md5Utils.MD5(MySubString.str(path));
        String url = HOST + "submitExchangeProduct";
        System.out.println("提交订单：" + path + sign);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                btn_ok.setEnabled(true);
                Toast.makeText(Make_order_Activity.this, "提交订单失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                Model_SubmitExchangeProduct msp = gson.fromJson(response, Model_SubmitExchangeProduct.class);
                if (msp.getCode().equals("001")) {
                    Intent intent = new Intent(Make_order_Activity.this, PayActivity.class);
                    intent.putExtra("postage", msp.getPostage());
                    intent.putExtra("money", need_money);
                    intent.putExtra("available_money", available_money);
                    intent.putExtra("exchangeType",exchangeType);
                    intent.putExtra("OrderNo",msp.getOrderNo());
                    intent.putExtra("shop_name",shop_name);
                    intent.putExtra("shop_describe",shop_describe);
                    intent.putExtra("gold",gold);
                    Logger.d("邮费"+msp.getPostage()+"订单号"+msp.getOrderNo());
                    startActivity(intent);
                    finish();

                } else {
                    btn_ok.setEnabled(true);
                    Toast.makeText(Make_order_Activity.this, "提交订单失败！", Toast.LENGTH_LONG).show();

                }
            }
        }, new OkHttpClientManager.Param("channelCode", "0001")
                , new OkHttpClientManager.Param("userId", userid)
                , new OkHttpClientManager.Param("productId", pId),
                new OkHttpClientManager.Param("exchangeType", exchangeType)
                , new OkHttpClientManager.Param("number", number),
                new OkHttpClientManager.Param("sign", sign));
    }
    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Example: a total of 300 against a balance of 250 shows the insufficient-balance
                // toast and sends nothing.
                if(need_money > available_money){
                    Toast.makeText(Make_order_Activity.this, "您的介币不足", Toast.LENGTH_SHORT).show();
                }
                else {
                    if ("0".equals(exchangeType)) {
                        // The button is disabled before the asynchronous request to block repeat
                        // submissions; only the error and failure-code paths enable it again.
                        btn_ok.setEnabled(false);
                        orderPost(userId, productId, exchangeType, num, postAddress, consignee, mobile);
                    } else if ("1".equals(exchangeType)) {
                        btn_ok.setEnabled(false);
                        xianchangorderPost(userId, productId, exchangeType, num);
                    }
                }
                break;

        }
    }
}
