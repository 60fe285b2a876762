/*
 * Shows a shipment success screen whose finish button opens ShangpuOrderActivity and closes this
 * one.
 */
package com.prinora.jieke.activity;

import android.view.View;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class FahuoSuccessActivity extends BaseActivity{
	
	TextView wancheng_tv;
	@Override
	protected void initData() {
		// Below API 19 the root view is pulled up by the status bar height through negative top
		// padding.
		if (VersionUtils.getPhoneSDK()<19){
			findViewById(R.id.main).setPadding(0,- UIUtils.getStatusBarHeight(this),0,0);
		}
		title_color();
		wancheng_tv = (TextView) findViewById(R.id.wancheng_tv);
		wancheng_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIUtils.startActivity(FahuoSuccessActivity.this, ShangpuOrderActivity.class);
				// Finishing here keeps this success screen out of the back stack behind the order
				// screen.
				finish();
			}
		});
		
	}

	@Override
	protected void initTitle() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_fahuo_success;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
