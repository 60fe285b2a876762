/*
 * Reuses the activity_shengqing_success layout as a withdrawal-result screen by hiding its
 * imageView1 container and replacing the title and message text. The completion view leads to
 * MyGoldActivity and finishes this screen, while back() simply finishes it.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class TigoldSuccessActivity extends BaseActivity {
	private TextView wc_tv, textView1, success_tv;
	LinearLayout lv;

	@Override
	protected void initData() {
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();
		
		wc_tv = (TextView) findViewById(R.id.wc_tv);
		lv = (LinearLayout) findViewById(R.id.imageView1);
		lv.setVisibility(View.GONE);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("提现结果");
		success_tv = (TextView) findViewById(R.id.success_tv);
		success_tv.setText("稍后存入绑定的银行卡,请注意查收");
		wc_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing after starting MyGoldActivity removes this result screen from the back
				// stack, so pressing back from MyGoldActivity does not show it again.
				Intent i=new Intent(TigoldSuccessActivity.this,MyGoldActivity.class);
				startActivity(i);
				TigoldSuccessActivity.this.finish();
			}
		});

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_shengqing_success;
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	protected void initTitle() {
		
	}

}
