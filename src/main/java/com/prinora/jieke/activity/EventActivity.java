/*
 * Shows the event screen and titles it from the "n" extra: "1" gives "我的活动", "2" gives "活动", and
 * any other value or a missing extra keeps the layout's text.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

//点击活动 显示的内容
public class EventActivity extends BaseActivity {
	String eventType;
	TextView huodong_tv;
	@Override
	protected void initData() {
			// Below API 19 the main layout is shifted up by the status bar height.
			if(VersionUtils.getPhoneSDK()<19){
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();
		Intent intent = getIntent();
		eventType=intent.getStringExtra("n");
		
		huodong_tv = (TextView) findViewById(R.id.huodong_tv);
		if ("1".equals(eventType)) {
			huodong_tv.setText("我的活动");
		}else if ("2".equals(eventType)) {
			huodong_tv.setText("活动");
		}
		
		
		
	}
	@Override
	protected void initTitle() {
		
	}
	public void back(View v) {
		this.finish();
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_event;
	}
	
}
