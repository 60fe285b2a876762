/*
 * Shows the result screen after a payment. initData pads the root on older Android versions, binds
 * the text views, and replaces the result texts for exchange type 0. Tapping tv_over returns to
 * OrderActivity and closes this screen.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    public static PayResultActivity instance;
    TextView tv_over, tv_await, tv_result, tv_Identify_successful;

    int exchangeType;

    @Override
    protected void initData() {
        // Below API 19 the root is moved up by the status bar height through a negative top
        // padding.
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();

        // Must run before the exchangeType branch, because that branch writes to the views bound
        // here.
        intitView();
        // A missing extra yields 0, so the paid-order texts also appear when the caller passes no
        // type; any other value keeps the layout's own texts.
        exchangeType = getIntent().getIntExtra("exchangeType", 0);
        Logger.d(exchangeType + "");
        if (exchangeType == 0) {
            tv_result.setText("付款成功,耐心等待收货哦~");
            tv_await.setText("等待发货");
            tv_Identify_successful.setText("确认收货");
        }
    }

    public void intitView() {
        tv_over = (TextView) findViewById(R.id.tv_over);
        tv_await = (TextView) findViewById(R.id.tv_await);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_Identify_successful = (TextView) findViewById(R.id.tv_Identify_successful);

        tv_over.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_payforresults;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_over:

                Intent intent = new Intent(this, OrderActivity.class);
                // If OrderActivity is already in the task, CLEAR_TOP finishes the activities above
                // it, so going back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}
