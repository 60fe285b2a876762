/*
 * Password reset screen where the user enters a phone number, requests a four-digit code, then
 * types the code and a new password. The code is made on the device and posted with the number to
 * sendValidateCode, while Trunnable and Thandler run a 60-second countdown that locks the request
 * button. A reset is sent only when the typed code and number match the last request. The
 * userResetPwd reply passes through runnable to handler, which returns the number and password to
 * the caller with RESULT_OK on success.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_ZhuCe;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.orhanobut.logger.Logger;

import java.security.SecureRandom;

public class WangJiMiMa_Activity extends BaseActivity implements View.OnClickListener {
    
	EditText shoujihao,yanzhengma,shurumima;
	Button btn_huoqu;
	//网络操作的常量
	private final String HOST="http://203.0.113.10:8092/index.php/App/Test/";
	private final String SUCCESSFUL_NUM="001";
	Button btn_chongzhi;
	//设置随机数的范围
	private final int maxx=10000,minn=1000;
	private String yzNum=null;//获取的验证码
	private String yzPhone=null;//验证码对应的手机号
	
	/**
	 * Trunnable lowers this count, and onClick sets it back to 60 on each accepted code request.
	 */
	int everyTime=60;//验证码的间隔时间
	String us=null;//重置密码接口返回的数据
	/**
	 * 按钮倒计时的线程使用
	 */
	Runnable Trunnable=new Runnable() {
		@Override
		public void run() {
			// Each run lowers the count by one and posts itself again one second later, so the
			// chain stops once the count reaches zero.
			if (everyTime>0) {
				everyTime--;
				Thandler.postDelayed(Trunnable, 1000);
			}
			// A message goes out on every run, including the last one at zero, so the button is
			// always restored at the end.
			Message msg=Thandler.obtainMessage();
			msg.arg1=everyTime;
			Thandler.sendMessage(msg);
			
		}
		
	};
	@SuppressLint("HandlerLeak")
	Handler Thandler=new Handler(){
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// Zero makes the button clickable again with its first label; any other count, such as
			// 59, shows 重新发送（59s） and blocks clicks.
			if (msg.arg1==0) {
				btn_huoqu.setClickable(true);
				btn_huoqu.setBackgroundResource(R.drawable.verification_1);
				btn_huoqu.setText("获取验证码");
			}else {
				btn_huoqu.setText("重新发送（"+msg.arg1+"s）");
				btn_huoqu.setClickable(false);
				btn_huoqu.setBackgroundResource(R.drawable.verification_2);
			}
		};
	};
	/**
	 * 控件初始化
	 */
	public void intiView(){
		shoujihao=(EditText) findViewById(R.id.shoujihao);
		yanzhengma=(EditText) findViewById(R.id.yanzhengma);
		shurumima=(EditText) findViewById(R.id.shurumima);
		btn_huoqu=(Button) findViewById(R.id.btn_huoqu);
		btn_chongzhi=(Button) findViewById(R.id.btn_chongzhi);
		btn_huoqu.setOnClickListener(this);
		btn_chongzhi.setOnClickListener(this);
	}
	
	@Override
    public int getLayoutId() {
        return R.layout.wangjimima;
    }
    @Override
    protected void initTitle() {
    }
	/**
	 * 发送验证码的数据请求
	 * @param phone 手机号
	 * @param rnum  验证码
	 */
	public void loginPost(String phone,String rnum ){
		//拼接字符串包括签名
		String sss="http://203.0.113.10:8092/index.php/App/Test/sendValidateCode?channelCode=0001&source=1&mobile="+phone+"&validateCode="+rnum+"&templateId=0&sign=";
		String sign=MySubString.str(sss);
		String signddd=Md5Utils.MD5(sign);
		HttpUtils http=new HttpUtils();
		String url=HOST+"sendValidateCode";
		RequestParams params = new RequestParams();
		params.addBodyParameter("channelCode", "0001");
		params.addBodyParameter("source", "1");
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("validateCode", rnum);
		params.addBodyParameter("templateId", "0");
		params.addBodyParameter("sign", signddd);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
		Toast.makeText(getApplicationContext(), "访问失败"+error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 设置随机数
	 * @return 4位随机数
	 */
	public String randNum(){
		SecureRandom random=new SecureRandom();
		// maxx-minn is 9000, so nextInt returns 0 to 8999, and adding 1000 gives 1000 to 9999.
		int s=random.nextInt(maxx-minn)+minn;
		return s+"";
	}
	/**
	 * 重置密码的网络访问处理  
	 */
	public void  updatepwd(String phone,String pwd){
		// Built like the string in loginPost, but with the password already passed through MD5Pwd,
		// so the sign covers the value that is actually posted.
		String sss="http://203.0.113.10:8092/index.php/App/Test/"+"userResetPwd?channelCode=0001&userName="+phone+"&password="+Md5Utils.MD5Pwd(pwd)+"&sign=";
		String sign=MySubString.str(sss);
		String signddd=Md5Utils.MD5(sign);
		HttpUtils http=new HttpUtils();
		String url=HOST+"userResetPwd";
		RequestParams params = new RequestParams();
		params.addBodyParameter("channelCode", "0001");
		params.addBodyParameter("userName", phone);
		params.addBodyParameter("password", Md5Utils.MD5Pwd(pwd));
		params.addBodyParameter("sign", signddd);
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply is stored in us and sent to handler through runnable on a new thread;
				// handler does the parsing and closes the screen.
				us=responseInfo.result;//获取成功
				new Thread(runnable).start();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getApplicationContext(), "访问失败"+error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
			}
		});
	} 
	/**
	 * 处理重置密码的代码
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			Gson gson=new Gson();
			Model_ZhuCe mp=null;
			try {
				// A body that cannot be parsed leaves mp null, which leads to the failure toast.
				mp=gson.fromJson(String.valueOf(msg.obj), Model_ZhuCe.class);
			} catch (JsonSyntaxException e) {
				mp=null;
			}
			//判断返回信息  001  表示成功修改
			String arra=mp==null?null:mp.getCode();
			if (SUCCESSFUL_NUM.equals(arra)) {
				Intent intent=new Intent();
				// The caller gets the phone number and the password as typed, under the keys user
				// and pwd.
				intent.putExtra("user", shoujihao.getText().toString());
				intent.putExtra("pwd",shurumima.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}else {
				Toast.makeText(WangJiMiMa_Activity.this, "重置密码失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		};
	};
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			// Reads us when it runs, so it must only run after onSuccess has stored the reply.
			Message msg=handler.obtainMessage();//不要重复创建
			msg.obj=us;
			handler.sendMessage(msg);
		}
		
	};
	
	public void onClick(View v) {
		String phonenum=shoujihao.getText().toString();
		switch (v.getId()) {
		case R.id.btn_huoqu://获取验证码
			//获取4位随机数
			yzNum=randNum();//重复按使用的数变了
			// Accepts only numbers of exactly 11 characters; a new code has already been drawn
			// above even when this check fails.
			if(phonenum.length()>=11&&phonenum.length()<=11&&!phonenum.equals("")&&phonenum!=null){
				//倒计时重新开始
				everyTime=60;
				yzPhone=phonenum;
				// The countdown starts before the request is sent, so the button locks whether or
				// not the send succeeds.
				new Thread(Trunnable).start();
				loginPost(phonenum, yzNum);//发送访问
			}else {
				Toast.makeText(WangJiMiMa_Activity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_chongzhi:
			Logger.d("验证");
			String pwd=shurumima.getText().toString();
			// The password needs at least 6 characters before the code is checked.
			if (pwd!=null&&pwd!=""&&pwd.length()>=6) {
				// Both the code and the number must match the last request, so changing the number
				// after asking for a code fails. Before any request, yzNum is null and never
				// matches the input.
				if (!yanzhengma.getText().toString().equals(yzNum)||!phonenum.equals(yzPhone)) {
					Toast.makeText(WangJiMiMa_Activity.this, "验证码错误，请重新输入！", Toast.LENGTH_SHORT).show();
				}else {
					updatepwd(phonenum, pwd);
				}
			}else {
				Toast.makeText(WangJiMiMa_Activity.this, "请输入大于6位字符的密码", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	public void back(View v){
		finish();
	}
	@Override
	protected void initData() {
		title_color();
		intiView();
	}
}
