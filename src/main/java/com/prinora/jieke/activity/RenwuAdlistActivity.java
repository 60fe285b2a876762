/*
 * Supplies BaseActivity with the custom ad task list layout, shifts the root view up on devices
 * below API 19 and applies title_color; back(View) only finishes the screen.
 */
package com.prinora.jieke.activity;

import android.view.View;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

/**
 * 自定义广告任务列表
 */
public class RenwuAdlistActivity extends BaseActivity {
	
	@Override
	protected void initData() {

			//小于安卓4.4的版本号时需要处理
			if (VersionUtils.getPhoneSDK() < 19) {
				findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
			}
			title_color();


	}

	@Override
	protected void initTitle() {
		
	}
		//返回
		public void back(View v){
			finish();
		}

	@Override
	public int getLayoutId() {
		return R.layout.activity_hudong_adlist;
	}

}
