/*
 * Verifies the user's phone number before the password step. Tapping the send control makes a
 * four-digit code on the device, posts it with the number to the sendValidateCode endpoint and
 * starts a 60-second countdown on that control. The countdown is a runnable that re-posts itself
 * on the WeakHandler and sends what-2 messages, and the handler redraws the control from them. The
 * save button compares the typed code with num and the typed number with phonenum, and only when
 * both match does it open PasswordSetActivity and finish.
 */
package com.prinora.jieke.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.prinora.jieke.utils.WeakHandler;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.SecureRandom;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {

	Button sj_save;
	EditText etShoujihao,etYanzhengma;
	TextView tvFasongYanzheng;
	String userId;
	/**
	 * Seconds left in the resend countdown. The countdown runnable decrements it, and the send
	 * error callback zeroes it to stop the countdown.
	 */
	int everyTime = 60;
	/**
	 * Holds the last code from randNum and stays null until the send control is tapped, so the
	 * save check rejects every code until then.
	 */
	private String num = null;
	WeakHandler handler = new WeakHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// arg1 carries the seconds left. At 0 the countdown has ended or the send failed,
				// so the control becomes tappable again; otherwise it shows the count and stays
				// disabled.
				if (0 == msg.arg1) {
					tvFasongYanzheng.setClickable(true);
					tvFasongYanzheng
							.setBackgroundResource(R.drawable.verification_1);
					tvFasongYanzheng.setText("获取验证码");
				} else {
					tvFasongYanzheng.setText("重新发送（" + msg.arg1 + "s）");
					tvFasongYanzheng.setClickable(false);
					tvFasongYanzheng
							.setBackgroundResource(R.drawable.verification_2);
				}
				break;
			}
			return true;
		}
	});
	private String phonenum;
	
	/**
	 * 软键盘监听事件
	 */
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// Enter hides the soft keyboard and consumes the key; every other key goes on to the
			// field.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if(imm.isActive()){
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0 );
				 }
				return true;
			} else {
			return false;
			}
		}
	};
	@Override
	protected void initData() {
		// Below API 19 the layout is shifted up by the status bar height through negative top
		// padding.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();
		userId = SPUtils.getString(this, "userid");
		
		sj_save = (Button) findViewById(R.id.sj_save);
		etShoujihao = (EditText) findViewById(R.id.et_shoujihao);
		etYanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
		tvFasongYanzheng = (TextView) findViewById(R.id.tv_fasong_yanzheng);
		tvFasongYanzheng.setOnClickListener(this);
		sj_save.setOnClickListener(this);
		//软件盘完成键监听事件
		etShoujihao.setOnKeyListener(onKeyListener);
		etYanzhengma.setOnKeyListener(onKeyListener);
	}

/**
 * 随机码方法
 */
public String randNum(){
	int max=10000;
	int min=1000;
	Random random=new SecureRandom();
	// nextInt(9000) gives 0 to 8999, so adding 1000 always yields a four-digit code from 1000 to
	// 9999; for example, a draw of 4321 becomes 5321.
	int s=random.nextInt(max-min)+min;
	return s+"";
}
	@Override
	protected void initTitle() {
		
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_password;
	}

	public void back(View v) {
		finish();
	}
	public void loginPost(String phone,String rnum) {
		// The signature is the MD5 of MySubString.str applied to this query-string form, which
		// ends with an empty sign value; the posted body sends the same parameters in the same
		// order.
		String str = "http://203.0.113.10:8092/index.php/App/Test/sendValidateCode?channelCode=0001&source=1&mobile="+phone+"&validateCode="+rnum+"&templateId=0&sign=";
		final String sign = Md5Utils.MD5(MySubString.str(str));
		String url = "http://203.0.113.10:8092/index.php/App/Test/sendValidateCode";
		OkHttpUtils.post().url(url)
				.addParams("channelCode", "0001")
				.addParams("source", "1")
				.addParams("mobile", phone)// 发送给谁
				.addParams("validateCode", rnum)
				.addParams("templateId", "0")
				.addParams("sign", sign)
				.build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						Logger.d(e.toString());
						// Zeroing everyTime stops the self-reposting countdown on its next run,
						// and the arg1 0 message re-enables the send control at once.
						everyTime = 0;
						Message msg = new Message();
						msg.what = 2;
						msg.arg1 = 0;
						handler.sendMessage(msg);
						Toast.makeText(PasswordActivity.this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(String response, int id) {

						// The response is only logged, so it changes neither the countdown nor the
						// stored code.
						try {
							JSONObject jo = new JSONObject(response.toString());
							Logger.d(response.toString()+jo.getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						} 
						Logger.d(response.toString());
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_fasong_yanzheng://发送验证码点击事件
			// A new code is made on every tap, even when the number checks below reject it, so num
			// always holds the latest generated code.
			num = randNum();
			phonenum = etShoujihao.getText().toString();
			if(phonenum==null||phonenum.equals("")){
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only numbers shorter than 11 characters are rejected here.
			if(phonenum.length()<11||phonenum.equals("")||phonenum==null){
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The first tick runs on the new thread. Each tick that still has seconds left
			// re-posts the runnable on the handler after 1000 ms, so later ticks run on the main
			// thread, decrementing everyTime and sending the new count. The unconditional break
			// means the while body runs once per tick.
			everyTime = 60;
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						if (everyTime > 0) {
							--everyTime;
							handler.postDelayed(this, 1000);
							Message msg = new Message();
							msg.arg1 = everyTime;
							msg.what = 2;
							handler.sendMessage(msg);
						}
						break;
					}
				}
			}).start();
			// The request starts after the countdown is launched, so the countdown shows even if
			// the send later fails.
			loginPost(phonenum,num);
			break;
		case R.id.sj_save:
            if (TextUtils.isEmpty(etShoujihao.getText())) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(etYanzhengma.getText())) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only the last code sent from this screen is accepted.
			if (!etYanzhengma.getText().toString().equals(num)) {
				Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
				return;
		     }
			// The number must still equal the one the code was sent to, so a code cannot be reused
			// after the number field is edited.
			if (!phonenum.equals(etShoujihao.getText().toString())) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent i=new Intent(this,PasswordSetActivity.class);
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}
}
