/*
 * Shows the result of a WeChat payment. onCreate reads a stored pay type, adapts the screen to it
 * and passes the launching intent to the WeChat API, which reports back through onResp. onResp
 * posts a FinishTopUp event carrying success or failure, and closes the screen on failure. The pay
 * type, read once, also decides where the back row and back key lead: 1 to the order screen, 2 to
 * the top-up screen.
 */
package com.prinora.jieke.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinora.jieke.R;
import com.prinora.jieke.activity.OrderActivity;
import com.prinora.jieke.activity.Top_UpActivity;
import com.prinora.jieke.event.FinishTopUp;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Created in onCreate before any intent is handled; onNewIntent relies on it already existing.
	 */
	private IWXAPI api;
    LinearLayout ll_back;
    TextView wancheng;
    String payType;
    TextView tv_top_up_results;
    
    @Bind(R.id.common_tv_title)
    TextView commonTvTitle;
    @Bind(R.id.iv_top_up_results)
    ImageView ivTopUpResults;
    @Bind(R.id.tv_top_up_results)
    TextView tvTopUpResults;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        Logger.d("aa");
        ButterKnife.bind(this);


            UIUtils.setStatusBarColor(WXPayEntryActivity.this);

            // payType must be non-null for the equals calls here and in onClick and onKeyDown; a
            // value other than 1 or 2 leaves the layout unchanged and makes the back row and back
            // key do nothing.
            payType=SPUtils.getString(this,"0");
        wancheng= (TextView) findViewById(R.id.wancheng);
            ll_back= (LinearLayout) findViewById(R.id.ll_back);

        tv_top_up_results= (TextView) findViewById(R.id.tv_top_up_results);
        if (VersionUtils.getPhoneSDK()<19){
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }

        if(payType.equals("1")) {
            commonTvTitle.setText("");
            ll_back.setVisibility(View.GONE);
            tv_top_up_results.setText("");
            // For type 1 the finish button opens the order screen with FLAG_ACTIVITY_CLEAR_TOP, so
            // a running order screen is brought forward with the activities above it closed, and
            // finish ends this one either way.
            wancheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WXPayEntryActivity.this, OrderActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }else if(payType.equals("2")){
            wancheng.setVisibility(View.GONE);
            commonTvTitle.setText("");
        }



        api = WXAPIFactory.createWXAPI(this, "");
		api.handleIntent(getIntent(), this);
        tv_top_up_results= (TextView) findViewById(R.id.tv_top_up_results);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new payment callback rather than the
		// starting one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		// errCode 0 is the only success; any other code reports failure and closes the screen,
		// while success keeps it open to show the result.
		if(resp.errCode==0){
			EventBus.getDefault().post(new FinishTopUp(true));

		}else {
			EventBus.getDefault().post(new FinishTopUp(false));
			finish();
		}




	}
    @OnClick(R.id.ll_back)
    public void onClick() {
        if(payType.equals("1")){
            UIUtils.startActivity(WXPayEntryActivity.this, OrderActivity.class);

        }else if(payType.equals("2")){
            UIUtils.startActivity(WXPayEntryActivity.this, Top_UpActivity.class);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled, and returning true stops the system from closing
        // this activity itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {//监听返回键
            if(payType.equals("1")){
                UIUtils.startActivity(WXPayEntryActivity.this, OrderActivity.class);

            }else if(payType.equals("2")){
                UIUtils.startActivity(WXPayEntryActivity.this, Top_UpActivity.class);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
