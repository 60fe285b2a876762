/*
 * Fills a read-only screen from the static sceneExchange fields of Chanping3Activity: mobile,
 * phone, date, address and a time range. The time string is split on a comma into start and end.
 */
package com.prinora.jieke.activity;

import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class XianzhangSetActivity extends BaseActivity {
	TextView dh_tel, dh_phone, riqi, stime, xtime, adress;

	@Override
	protected void initData() {

		// Below API 19 the root view is pulled up by the status bar height.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
		}
		title_color();

		dh_tel = (TextView) findViewById(R.id.dh_tel);
		dh_phone = (TextView) findViewById(R.id.dh_phone);
		riqi = (TextView) findViewById(R.id.riqi);
		stime = (TextView) findViewById(R.id.stime);
		xtime = (TextView) findViewById(R.id.xtime);
		adress = (TextView) findViewById(R.id.adress);

		dh_tel.setText(Chanping3Activity.sceneExchangeMobile);

		dh_phone.setText(Chanping3Activity.sceneExchangePhone);

		riqi.setText(Chanping3Activity.sceneExchangeDate);

		adress.setText(Chanping3Activity.sceneExchangeAddress);

		// "9:00,18:00" splits into two parts, filling stime and xtime. "9:00" fills only stime.
		// Three or more parts leave both views as they are.
		String[] times = Chanping3Activity.sceneExchangeTime.split(",");
		if (times.length == 1) {
			stime.setText(times[0]);
		} else if (times.length == 2) {
			stime.setText(times[0]);
			xtime.setText(times[1]);
		}

	}

	@Override
	protected void initTitle() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_xianzhang_set;
	}

}
