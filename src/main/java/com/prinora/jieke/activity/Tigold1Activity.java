/*
 * Collects a withdrawal amount typed by the user and passes it on to TigoldsActivity. Pressing
 * save rejects only an empty field, with a toast; any other text goes unparsed as the "price"
 * string extra. Enter in the amount field hides the soft keyboard instead of being handled by the
 * field.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

public class Tigold1Activity extends BaseActivity {
	Button sj_save;
	String userId;
	EditText et_price;

	@Override
	protected void initData() {
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();
		et_price = (EditText) findViewById(R.id.et_price);
		// onKeyListener is a field initializer, so it is already assigned when initData runs this
		// line.
		et_price.setOnKeyListener(onKeyListener);
		sj_save = (Button) findViewById(R.id.sj_save);
		sj_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String price = et_price.getText().toString();
				// Only the exact empty string is rejected. Whitespace-only or non-numeric input
				// passes and is forwarded as typed.
				if ("".equals(price)) {
					Toast.makeText(Tigold1Activity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
					Logger.d("11111111111");
				} else {
					Intent i = new Intent(Tigold1Activity.this, TigoldsActivity.class);
					Logger.d("22222222222222");
					i.putExtra("price", price);
					startActivity(i);
				}
			}
		});

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_tigold1;
	}

	// 自定义回车事件
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// There is no action check, so both the down and the up Enter events are consumed.
			// Returning true keeps the EditText from handling Enter itself.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager inputMethodManager = (InputMethodManager) Tigold1Activity.this
						.getSystemService(Tigold1Activity.this.INPUT_METHOD_SERVICE);
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(v
									.getApplicationWindowToken(),
							0);
				}
				return true;
			}
			return false;
		}
	};

	public void back(View v) {
		this.finish();
	}

	@Override
	protected void initTitle() {
		
	}

}
