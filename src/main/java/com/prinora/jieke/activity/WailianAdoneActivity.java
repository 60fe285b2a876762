/*
 * Screen on the activity_hudong_ad layout whose next button opens HudongtwoActivity with a heading
 * passed under the key title. It applies the same status bar shift below API 19 and calls
 * title_color before wiring the button.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class WailianAdoneActivity extends BaseActivity implements View.OnClickListener{
	TextView next;
	@Override
	public int getLayoutId() {
		return R.layout.activity_hudong_ad;
	}

	@Override
	protected void initTitle() {
		
	}

	@Override
	protected void initData() {
		// The negative top padding equals the status bar height and is applied only below API 19.
		if (VersionUtils.getPhoneSDK() < 19) {
		    findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();
		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(this);
	}
	public void back(View v){
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the next button is handled; clicks from other views do nothing.
		switch(v.getId()){
		case R.id.next:
			Intent i = new Intent(this,HudongtwoActivity.class);
			// The heading string goes under the key title, so the receiving screen must read that
			// same key.
			i.putExtra("title", "外链广告发布");
			startActivity(i);
			break;
		}
	}

}
