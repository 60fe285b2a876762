/*
 * Screen that only shows the activity_hudong_adlist layout and closes through back. Devices below
 * API 19 get the root shifted up by the status bar height, and title_color is then called.
 */
package com.prinora.jieke.activity;

import android.view.View;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class WailianAdlistActivity extends BaseActivity{

	@Override
	public int getLayoutId() {
		return R.layout.activity_hudong_adlist;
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
		
	}
	public void back(View v){
		finish();
	}

}
