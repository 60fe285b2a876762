/*
 * Collects a new pay password and submits it. The save button calls tijiao, which posts the
 * channel code, the stored user id, the MD5Pwd hash of the password and a signature to the
 * userSetPayPwd endpoint using xUtils. A response whose code is "001" saves the same hash locally
 * under "pass" and opens PassSuccessActivity. Any other code, an unparseable body or a network
 * failure shows a toast and leaves the screen open.
 */
package com.prinora.jieke.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordSetActivity extends BaseActivity {

	Button sj_save;
	String userId;
	EditText et_mima;
	/**
	 * 软键盘监听事件
	 */
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// Enter hides the soft keyboard and is consumed; other keys reach the password field.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				return true;
			} else {
				return false;
			}
		}
	};
	
	@Override
	protected void initData() {
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();
		et_mima = (EditText) findViewById(R.id.et_mima);
		et_mima.setOnKeyListener(onKeyListener);
		
		// The user id read here is the value sent in tijiao's request body.
		userId = SPUtils.getString(this, "userid");
		sj_save = (Button) findViewById(R.id.sj_save);

		sj_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				tijiao();
			}
		});
	}

	@Override
	protected void initTitle() {
		
	}

	/**
	 * 提交支付密码
	 */
	
	public void tijiao() {
		final String pwd = et_mima.getText().toString();
		// The signature is the MD5 of MySubString.str applied to this query-string form, which
		// carries the already-hashed password and an empty sign value; the body below sends the
		// same values in the same order.
		String path = "http://203.0.113.10:8092/index.php/App/Test/userSetPayPwd?channelCode=0001&userId="+SPUtils.getString(this, "userid")+"&password="+Md5Utils.MD5Pwd(pwd)+"&sign=";
		String sign =Md5Utils.MD5(MySubString.str(path));
		HttpUtils http = new HttpUtils();
		
		final String url = "http://203.0.113.10:8092/index.php/App/Test/userSetPayPwd";
		RequestParams params = new RequestParams();
		params.addBodyParameter("channelCode", "0001");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("password", Md5Utils.MD5Pwd(pwd));
		params.addBodyParameter("sign", sign);
		
		// The response decides navigation, and only code "001" moves on.
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("我水电费" + responseInfo.result);
				// 解析json
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String code = jsonObject.getString("code");

					if ("001".equals(code)) {

						Intent i = new Intent(PasswordSetActivity.this,PassSuccessActivity.class);
						// The value stored locally is the same MD5Pwd hash that was sent, not the
						// typed password.
						SPUtils.put(PasswordSetActivity.this, "pass", Md5Utils.MD5Pwd(pwd));
						startActivity(i);
						finish();
					} else {

						Toast.makeText(PasswordSetActivity.this, "申请失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {

					e.printStackTrace();
					// A body that isn't JSON or has no code field ends here and shows the same
					// failure toast as a rejected request.
					Toast.makeText(PasswordSetActivity.this, "申请失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network-level failures show the error text appended to the toast.
				Toast.makeText(getApplicationContext(),"访问失败"+error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_password_set;
	}
}
