/*
 * Lets the user pick a start time and an end time from two radio groups of nine buttons each. The
 * checked button's label is copied into bigentime or jiesutime as the choice changes. Save joins
 * the two into the public static xtime and opens DuihuanSetActivity with extra "s" set to 2, then
 * finishes. Because xtime is static, the value outlives this activity instead of travelling in the
 * Intent.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class XtimeActivity extends BaseActivity {

	RadioButton time1, time2, time3, time4, time5, time6, time7, time8, time9;
	RadioButton jtime1, jtime2, jtime3, jtime4, jtime5, jtime6, jtime7, jtime8,
			jtime9;
	RadioGroup begin_time, jiesu_time;
	TextView save;
	/**
	 * Label of the checked start button. It stays empty until one is checked.
	 */
	String bigentime = "";
	String jiesutime = "";

	public static String xtime="";//起止时间，格式为 开始-结束
	
	public static String stime="";
	
	/**
	 * Static and public, so its value is shared across instances and can be read from other
	 * classes.
	 */
	public static int s = 2;

	@Override
	protected void initData() {

		// Below API 19 the root view is pulled up by the status bar height.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
		}
		title_color();

		save = (TextView) findViewById(R.id.save);
		jiesu_time = (RadioGroup) findViewById(R.id.jiesu_time);
		begin_time = (RadioGroup) findViewById(R.id.begin_time);
		time1 = (RadioButton) findViewById(R.id.time1);
		time2 = (RadioButton) findViewById(R.id.time2);
		time3 = (RadioButton) findViewById(R.id.time3);
		time4 = (RadioButton) findViewById(R.id.time4);
		time5 = (RadioButton) findViewById(R.id.time5);
		time6 = (RadioButton) findViewById(R.id.time6);
		time7 = (RadioButton) findViewById(R.id.time7);
		time8 = (RadioButton) findViewById(R.id.time8);
		time9 = (RadioButton) findViewById(R.id.time9);
		jtime1 = (RadioButton) findViewById(R.id.jtime1);
		jtime2 = (RadioButton) findViewById(R.id.jtime2);
		jtime3 = (RadioButton) findViewById(R.id.jtime3);
		jtime4 = (RadioButton) findViewById(R.id.jtime4);
		jtime5 = (RadioButton) findViewById(R.id.jtime5);
		jtime6 = (RadioButton) findViewById(R.id.jtime6);
		jtime7 = (RadioButton) findViewById(R.id.jtime7);
		jtime8 = (RadioButton) findViewById(R.id.jtime8);
		jtime9 = (RadioButton) findViewById(R.id.jtime9);

		begin_time
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Matches the checked id against each start button in turn. An id that
						// matches none leaves bigentime unchanged.
						if (checkedId == time1.getId()) {
							bigentime = time1.getText().toString();

						} else if (checkedId == time2.getId()) {
							bigentime = time2.getText().toString();
						} else if (checkedId == time3.getId()) {
							bigentime = time3.getText().toString();
						} else if (checkedId == time4.getId()) {
							bigentime = time4.getText().toString();
						} else if (checkedId == time5.getId()) {
							bigentime = time5.getText().toString();
						} else if (checkedId == time6.getId()) {
							bigentime = time6.getText().toString();
						} else if (checkedId == time7.getId()) {
							bigentime = time7.getText().toString();
						} else if (checkedId == time8.getId()) {
							bigentime = time8.getText().toString();
						} else if (checkedId == time9.getId()) {
							bigentime = time9.getText().toString();
						}
					}
				});

		jiesu_time
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Same matching for the end group. The last button checked in each group
						// wins.
						if (checkedId == jtime1.getId()) {
							jiesutime = jtime1.getText().toString();
						} else if (checkedId == jtime2.getId()) {
							jiesutime = jtime2.getText().toString();
						} else if (checkedId == jtime3.getId()) {
							jiesutime = jtime3.getText().toString();
						} else if (checkedId == jtime4.getId()) {
							jiesutime = jtime4.getText().toString();
						} else if (checkedId == jtime5.getId()) {
							jiesutime = jtime5.getText().toString();
						} else if (checkedId == jtime6.getId()) {
							jiesutime = jtime6.getText().toString();
						} else if (checkedId == jtime7.getId()) {
							jiesutime = jtime7.getText().toString();
						} else if (checkedId == jtime8.getId()) {
							jiesutime = jtime8.getText().toString();
						} else if (checkedId == jtime9.getId()) {
							jiesutime = jtime9.getText().toString();
						}
					}
				});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An unchosen side stays empty. Picking only a start labelled "8:00" stores
				// "8:00-", and picking neither stores "-".
				xtime = bigentime + "-" + jiesutime;
				Intent i = new Intent(XtimeActivity.this,
						DuihuanSetActivity.class);
				// The extra is always 2 from this screen, matching the default of the static s
				// field.
				i.putExtra("s", 2);
				startActivity(i);
				finish();
			}
		});

	}

	public void back(View v) {
		// Leaves without touching xtime, so any earlier saved range stays as it was.
		finish();
	}


	@Override
	protected void initTitle() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_xtime;
	}


}
