/*
 * Lets the user pick a start time and an end time from two radio groups of nine buttons each, and
 * on save publishes them as one "start-end" string. Each group's listener copies the checked
 * button's label into bigentime or jiesutime. The save handler then joins the two into the static
 * stime, opens DuihuanSetActivity with extra "s" set to 2, and finishes this screen. Because stime
 * is static, it outlives this activity, and other classes can read it without an intent.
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

public class StimeActivity extends BaseActivity {
	/**
	 * Static so the joined value survives finish(). It holds "" until save is pressed, and each
	 * save overwrites it.
	 */
	public static String stime = "";
	public static String xtime = "";

	RadioGroup begin_time, jiesu_time;
	RadioButton time1, time2, time3, time4, time5, time6, time7, time8, time9;
	RadioButton jtime1, jtime2, jtime3, jtime4, jtime5, jtime6, jtime7, jtime8,
			jtime9;
	/**
	 * Label of the checked start button. It stays "" until a start button is checked.
	 */
	String bigentime = "";
	String jiesutime = "";
	TextView save;

	@Override
	protected void initData() {
		// Below API 19 the root view is shifted up by the status bar height through a negative top
		// padding.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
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

		// Matching checkedId against each button's id maps the selection to that button's visible
		// label, so the stored value is whatever text the layout shows, not an index. An id that
		// matches none of the nine buttons leaves bigentime unchanged.
		begin_time
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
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

		// Same mapping as the start group, but it writes the checked end button's label into
		// jiesutime.
		jiesu_time
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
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
				// Parts that were never checked stay empty. If nothing was picked, stime is just
				// "-", and if only a start labelled A was picked, it is "A-".
				stime = bigentime + "-" + jiesutime;
				Intent i = new Intent(StimeActivity.this, DuihuanSetActivity.class);
				i.putExtra("s", 2);
				startActivity(i);
				// Finishing removes this screen from the back stack, so returning from
				// DuihuanSetActivity does not land here again.
				finish();
			}
		});
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_stime;
	}

	@Override
	protected void initTitle() {
		
	}
}
