/*
 * Hosts a full-screen AppConnect offer wall and has no layout of its own; the activity finishes as
 * soon as the wall is closed. The optional "userId" extra decides which showOffers overload runs.
 * onResume asks the SDK for the current points with this activity as the listener, and onDestroy
 * closes the SDK instance.
 */
package com.prinora.jieke.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.waps.AppConnect;
import cn.waps.AppListener;
import cn.waps.UpdatePointsListener;

import com.prinora.jieke.utils.UIUtils;

public class ThethirdpartyActivity extends Activity implements UpdatePointsListener {
	// 万普广告墙
	private final String APP_ID = "YOUR_WAPS_APP_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIUtils.setStatusBarColor(this);
		// Null when the launching intent carries no "userId" extra; the wall is then shown without
		// one.
		String userId = getIntent().getStringExtra("userId");
		// 初始化APPID 和 市场的渠道ID
		AppConnect.getInstance(APP_ID, "waps", this);
		// 设置广告墙关闭时触发的事件
		AppConnect.getInstance(this).setOffersCloseListener(new AppListener() {
			@Override
			public void onOffersClose() {
				// 全屏墙被关闭后可在此处理UI
				finish();
			}
		});
		/**
		 * 全屏积分广告墙
		 */
		if (userId == null) {
			AppConnect.getInstance(this).showOffers(this);
		} else {
			//指定userID
			AppConnect.getInstance(this).showOffers(this, userId);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void getUpdatePoints(String arg0, int arg1) {
		
	}

	@Override
	public void getUpdatePointsFailed(String arg0) {
		
	}
	
	@Override
	protected void onResume() {
		// 更新虚拟货币数量
		AppConnect.getInstance(this).getPoints(this);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		AppConnect.getInstance(this).close();
		super.onDestroy();
	}
}
