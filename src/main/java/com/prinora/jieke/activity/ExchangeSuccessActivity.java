/*
 * Shows a fixed result screen after a conversion: it hides one layout block, sets the title and
 * message text in code, and makes the finish button open MyGoldActivity and then close this
 * screen.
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

public class ExchangeSuccessActivity extends BaseActivity{

	private TextView success_tv;
	LinearLayout lv;
	private TextView wc_tv,textView1;
	@Override
	protected void initData() {
		// Below API 19 the root view is pulled up by the status bar height through negative top
		// padding, so the layout starts at the top of the screen.
		if (VersionUtils.getPhoneSDK()<19){
			findViewById(R.id.main).setPadding(0,- UIUtils.getStatusBarHeight(this),0,0);
		}
		title_color();

		wc_tv = (TextView) findViewById(R.id.wc_tv);
		lv = (LinearLayout) findViewById(R.id.imageView1);
		lv.setVisibility(View.GONE);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("转换结果");
		success_tv = (TextView) findViewById(R.id.success_tv);
		success_tv.setText("已转换成功");
		wc_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ExchangeSuccessActivity.this, MyGoldActivity.class);
				startActivity(i);
				// Finishing here keeps this result screen out of the back stack behind
				// MyGoldActivity.
				finish();
			}
		});
	}
	@Override
	protected void initTitle() {
		
	}
	public void back(View v) {
		finish();
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_shengqing_success;
	}

}
