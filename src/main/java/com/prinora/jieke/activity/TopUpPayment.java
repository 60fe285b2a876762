/*
 * Top-up payment screen. It shows the amount and order number from the launching intent. When the
 * WeChat button is tapped, it writes the preference flag that marks the payment as a top-up and
 * sends a pay request carrying the order number. PayActivity writes a different value under the
 * same key for order payments.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 充值支付：用微信支付充值订单
 */
public class TopUpPayment extends BaseActivity {
    String orderNo;

    public void back(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_top_up_payment;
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
        orderNo = intent.getStringExtra("orderNo");
        // top_upType 1 为介币充值，0 为金币充值
        ((TextView) findViewById(R.id.tv_top_up_amount)).setText((intent.getIntExtra("top_upType", 1) == 1 ? "介币充值：" : "金币充值：") + intent.getStringExtra("gold"));
        ((TextView) findViewById(R.id.tv_top_up_order)).setText("订单号：" + orderNo);
        findViewById(R.id.btn_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WXPayEntryActivity 按 "0" = "2" 当作充值处理
                SPUtils.put(TopUpPayment.this, "0", "2");
                PayReq req = new PayReq();
                req.extData = orderNo;
                // On false only the message is shown, and the flag written above stays set.
                if (!WXAPIFactory.createWXAPI(TopUpPayment.this, "").sendReq(req)) {
                    Toast.makeText(TopUpPayment.this, "支付未完成", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
