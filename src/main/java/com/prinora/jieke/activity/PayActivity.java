/*
 * Order payment screen. initData reads the order number, exchange type and postage from the intent
 * and fills in the summary, and the pay button first calls pay(), which posts payExchangeOrder to
 * spend the 介币. On success with postage above zero, pay() sets paid and hands over to weixin(), so
 * any later tap goes straight to the WeChat step. With no postage it opens PayResultActivity with
 * the exchange type and closes. paid is kept only in this activity instance.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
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
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付：先付介币，有邮费时再用微信支付邮费
 */
public class PayActivity extends BaseActivity {
    private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
    String orderNo;
    float postage;
    int exchangeType;
    boolean paid;// 介币已付，只差邮费

    public void back(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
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
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // 邮费可能是数字也可能是文本
        String p = extras == null || extras.get("postage") == null ? "" : extras.get("postage").toString();
        postage = p.equals("") ? 0 : Float.parseFloat(p);
        orderNo = intent.getStringExtra("OrderNo");
        String type = intent.getStringExtra("exchangeType");
        // exchangeType arrives as a String extra and is parsed here; a missing extra gives 0.
        exchangeType = type == null ? 0 : Integer.parseInt(type);
        ((TextView) findViewById(R.id.tv_pay_name)).setText(intent.getStringExtra("shop_name"));
        ((TextView) findViewById(R.id.tv_pay_money)).setText(intent.getIntExtra("money", 0) + "介币");
        ((TextView) findViewById(R.id.tv_pay_postage)).setText((p.equals("") ? "0" : p) + "元");
        // 可用介币只有确认订单页传来
        TextView balance = (TextView) findViewById(R.id.tv_pay_balance);
        if (intent.hasExtra("available_money")) balance.setText(intent.getIntExtra("available_money", 0) + "介币");
        else ((View) balance.getParent()).setVisibility(View.GONE);
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the 介币 are paid, taps go only to WeChat, so payExchangeOrder is not posted
                // again from this screen.
                if (paid) {
                    weixin();
                } else {
                    pay();
                }
            }
        });
    }

    private void pay() {
        String userId = SPUtils.getString(this, "userid");
        // As in login, path is used only to compute the sign over the same parameters as the body.
        String path = HOST + "payExchangeOrder?channelCode=0001&userId=" + userId + "&orderNo=" + orderNo + "&sign=";
        RequestParams params = new RequestParams();
        params.addBodyParameter("channelCode", "0001");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("orderNo", orderNo);
        params.addBodyParameter("sign", Md5Utils.MD5(MySubString.str(path)));
        new HttpUtils().send(HttpRequest.HttpMethod.POST, HOST + "payExchangeOrder", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    if (!json.getString("code").equals("001")) {
                        Toast.makeText(PayActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else if (postage > 0) {
                        paid = true;
                        weixin();
                    } else {
                        Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
                        intent.putExtra("exchangeType", exchangeType);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A reply without "code", or a failure reply without "msg", ends here with
                    // only a logged stack trace.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 邮费走微信支付，结果由 WXPayEntryActivity 按 "0" = "1" 当作订单支付处理
    private void weixin() {
        SPUtils.put(this, "0", "1");
        PayReq req = new PayReq();
        req.extData = orderNo;
        // sendReq returns false when the request cannot be handed to WeChat. Only that case shows
        // "payment not completed", and the flag written above stays set.
        if (!WXAPIFactory.createWXAPI(this, "").sendReq(req)) {
            Toast.makeText(this, "支付未完成", Toast.LENGTH_SHORT).show();
        }
    }
}
