/*
 * Opens the Youmi offers wall for the user id passed in the intent and finishes itself when the
 * wall's activity is destroyed, so this activity sets no layout of its own.
 */
package com.prinora.jieke.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.prinora.jieke.utils.UIUtils;

import net.youmi.android.listener.Interface_ActivityListener;
import net.youmi.android.offers.OffersManager;

/**
 * 有米赚钱频道：打开有米积分墙，墙关闭后结束
 */
public class YouMiActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIUtils.setStatusBarColor(this);
		// The custom user id is set before the wall opens; a missing "userId" extra passes null.
		OffersManager.getInstance(this).setCustomUserId(getIntent().getStringExtra("userId"));
		OffersManager.getInstance(this).showOffersWall(new Interface_ActivityListener() {
			@Override
			public void onActivityDestroy(Context context) {
				finish();
			}
		});
	}
}
