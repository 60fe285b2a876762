/*
 * Registers a user by phone number in two steps. First, a verification code is generated on the
 * device and posted with the number to the sendValidateCode endpoint. Once the user types that
 * code back and it matches locally, the registration request is posted. A Handler built in the
 * constructor drives both stages: Trunnable posts countdown messages (what 2) that disable the
 * code button for 60 seconds, and runnable forwards the registration response held in us as
 * message what 1. On server code "001" the phone number and password are returned to the caller
 * with RESULT_OK.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_ZhuCe;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.common.MyApplication;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;

import java.security.SecureRandom;
import java.util.Random;

public class UserZhuCeActivity extends BaseActivity implements View.OnClickListener {
	Button btn_huoqu, btn_zhuce;
	ImageView img_backlogin;
	EditText et_phonenum, et_phone_yan, et_pwd, et_tuijian;
	TextView tv_xieyi;
	/**
	 * Raw registration response body, written in zhuCePost's success callback and read by
	 * runnable.
	 */
	String us = null;
	/**
	 * City captured once, when the activity object is constructed; when it is null, the city
	 * parameter is left out of registration.
	 */
	String nowcity = MyApplication.nowCity;
	/**
	 * Referral code sent when the user leaves that field blank.
	 */
	final String defaultid = "24";
	Runnable runnable, Trunnable;
	/**
	 * Last locally generated verification code. It stays null until the code button is pressed,
	 * and while null the registration check rejects any input.
	 */
	String num = null;
	/**
	 * Countdown seconds left, reset to 60 on each code request and decremented by Trunnable.
	 */
	int everyTime = 60;
	@SuppressLint("HandlerLeak")
	Handler handler;

	private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
	private final int SELECT_ONE = 1;
	private final int SELECT_TWO = 2;
	private final int RAN_MAX_NUM = 10000;
	private final int RAN_MIN_NUM = 1000;
	
	public void insertView() {
	et_phonenum = (EditText) this.findViewById(R.id.et_phonenum);
	et_phone_yan = (EditText) this.findViewById(R.id.et_phone_yan);
	et_pwd = (EditText) this.findViewById(R.id.et_pwd);
	et_tuijian = (EditText) this.findViewById(R.id.et_tuijian);

	btn_huoqu = (Button) this.findViewById(R.id.btn_huoqu);
	btn_zhuce = (Button) this.findViewById(R.id.btn_zhuce);
	img_backlogin = (ImageView) this.findViewById(R.id.img_backlogin);
	tv_xieyi = (TextView) this.findViewById(R.id.tv_xieyi);

	et_phonenum.setFocusable(true);
	
	tv_xieyi.setOnClickListener(this);	
	btn_huoqu.setOnClickListener(this);
	btn_zhuce.setOnClickListener(this);
	img_backlogin.setOnClickListener(this);
	}

	public UserZhuCeActivity() {
		runnable = new Runnable() {
			public void run() {
				Message msg = handler.obtainMessage();
				msg.obj = us;
				msg.what = 1;
				handler.sendMessage(msg);

			}
		};

		// Created in the constructor, so it binds to the looper of the thread constructing the
		// activity, and handleMessage runs there even when messages come from the worker threads
		// started in onClick and zhuCePost.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				Gson gson = new Gson();
				switch (msg.what) {
				case 1:
					// Gson maps the body to Model_ZhuCe; any code other than "001" shows the
					// already-registered toast and keeps the screen open.
					Model_ZhuCe mp = gson
							.fromJson(msg.obj.toString(), Model_ZhuCe.class);
					if (mp.getCode().equals("001")) {
						Intent intent = new Intent();
						// Hands the entered phone number and plaintext password back to the caller
						// in the result intent.
						intent.putExtra("user", et_phonenum.getText().toString());
						intent.putExtra("pwd", et_pwd.getText().toString());
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Toast.makeText(UserZhuCeActivity.this, "该用户已注册",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					// arg1 0 ends the countdown and re-enables the button; otherwise, for example,
					// arg1 42 shows "重新发送（42s）" and keeps it disabled.
					if (msg.arg1 == 0) {
						btn_huoqu.setClickable(true);
						btn_huoqu
								.setBackgroundResource(R.drawable.verification_1);
						btn_huoqu.setText("获取验证码");
					} else {
						btn_huoqu.setText("重新发送（" + msg.arg1 + "s）");
						btn_huoqu.setClickable(false);
						btn_huoqu.setBackgroundResource(R.drawable.verification_2);
					}
					break;
				}
			}
		};
		Trunnable = new Runnable() {
			public void run() {
				// Trace: starting from 60, the first run sends 59 and schedules the next run a
				// second later on the handler's looper. The run that takes 1 to 0 still schedules
				// one more, which sends 0 again without rescheduling and restores the button.
				if (everyTime > 0) {
					everyTime--;
					handler.postDelayed(Trunnable, 1000);
				}
				Message msg = handler.obtainMessage();
				msg.arg1 = everyTime;
				msg.what = 2;
				handler.sendMessage(msg);
			}
		};

	}

	public void loginPost(String phone, String rnum) {
		// The sign is the MD5 of MySubString.str over this query-string form ending in "&sign=".
		// The request itself carries the same fields as POST body parameters, so the two must be
		// kept in step when a field changes.
		String path = "http://203.0.113.10:8092/index.php/App/Test/sendValidateCode?channelCode=0001&source=1&mobile="+phone+"&validateCode="+rnum+"&templateId=0&sign=";
		String sign=Md5Utils.MD5(MySubString.str(path));
		HttpUtils http = new HttpUtils();
		String url="http://203.0.113.10:8092/index.php/App/Test/sendValidateCode";
		RequestParams params=new RequestParams();
		params.addBodyParameter("channelCode", "0001");
		params.addBodyParameter("source", "1");
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("validateCode", rnum);
		params.addBodyParameter("templateId", "0");
		params.addBodyParameter("sign", sign);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					// Success is ignored; the countdown was already started by onClick.
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(),
								"访问失败" + error.fillInStackTrace(),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	public void zhuCePost(String phone, String pwd, String code) {
		
		// A null or empty referral code becomes "24".
		if (code == null || code.equals("")) {
			code = defaultid;
		}
		String path;
		// The city is added to both the signed path and the body only when it is non-null, so the
		// two carry the same fields.
		if (nowcity == null){
			path = "http://203.0.113.10:8092/index.php/App/Test/userRegister?channelCode=0001&userName="+phone+"&password="+Md5Utils.MD5Pwd(pwd)+"&phone="+phone+"&recommendedCode="+code+"&sign=";
		}else {
			path = "http://203.0.113.10:8092/index.php/App/Test/userRegister?channelCode=0001&userName="+phone+"&password="+Md5Utils.MD5Pwd(pwd)+"&phone="+phone+"&recommendedCode="+code+"&city="+nowcity+"&sign=";
		}
		String sign=Md5Utils.MD5(MySubString.str(path));
		HttpUtils http = new HttpUtils();
		String url="http://203.0.113.10:8092/index.php/App/Test/userRegister";
		RequestParams params=new RequestParams();
		params.addBodyParameter("channelCode", "0001");
		params.addBodyParameter("userName", phone);
		// The password is hashed with MD5Pwd both here and in the signed path.
		params.addBodyParameter("password", Md5Utils.MD5Pwd(pwd));
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("recommendedCode", code);
		if(nowcity != null){
			params.addBodyParameter("city",nowcity);
		}
		params.addBodyParameter("sign", sign);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Stores the body and starts a thread that only posts message 1 to the
						// handler; parsing and the result intent happen in handleMessage.
						us = responseInfo.result;
						new Thread(runnable).start();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(),
								"访问失败" + error.fillInStackTrace(),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	public String randNum() {
		Random random = new SecureRandom();
		// nextInt(9000) gives 0..8999, and adding 1000 gives 1000..9999, so the code always has
		// four digits.
		int s = random.nextInt(RAN_MAX_NUM - RAN_MIN_NUM) + RAN_MIN_NUM;
		return s + "";
	}


	@SuppressLint("ShowToast")
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_backlogin:
			finish();
			break;
		case R.id.btn_huoqu:
			// A new code is generated on every press, even when the phone check below fails,
			// replacing any code sent earlier.
			num = randNum();
			String phonenum = et_phonenum.getText().toString();
			if (phonenum == null || phonenum.equals("")) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
			} else if (phonenum.length() < 11 || phonenum.equals("")
					|| phonenum == null) {
				// Input shorter than 11 characters is rejected; longer input and non-digit
				// characters pass.
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				// The countdown is reset before the thread starts. Trunnable's first run executes
				// on the new thread, and later runs execute on the handler's looper.
				everyTime = 60;
				new Thread(Trunnable).start();
				loginPost(phonenum, this.num);
			}
			break;

		case R.id.tv_xieyi:
			Intent mIntent = new Intent(this, XieYiActivity.class);
			startActivity(mIntent);
			break;

		case R.id.btn_zhuce:
			String phone = et_phonenum.getText().toString();
			String pwd = et_pwd.getText().toString();
			if (phone == null && phone.equals("")) {

			} else if (phone.length() < 11 || phone.equals("") || phone == null) {
				// Empty phone input is rejected here by the length check.
				et_phonenum.setFocusable(true);
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else if (pwd == null || pwd.equals("")) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if (pwd.length() < 6) {
				// Passwords of 6 or more characters pass this check.
				et_pwd.setFocusable(true);
				Toast.makeText(this, "密码必须大于6位", Toast.LENGTH_SHORT).show();
			} else if (num == null || !num.equals(et_phone_yan.getText().toString())) {
				// The typed code must equal num exactly; if no code was requested yet, num is null
				// and registration stops here.
				et_phone_yan.setFocusable(true);
				Toast.makeText(this, "密验证码不正确", Toast.LENGTH_SHORT).show();
			} else {
				// The referral field may be blank, in which case zhuCePost substitutes the
				// default.
				String code = et_tuijian.getText().toString();
				zhuCePost(phone, pwd, code);
			}
			break;

		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_userzhuce;
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initData() {
		title_color();
		// Click listeners are attached only here, so no button responds before initData runs.
		insertView();
	}
}
