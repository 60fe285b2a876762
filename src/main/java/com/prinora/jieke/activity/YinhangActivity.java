/*
 * Shows the bank card bound to the stored user id. initData sets the title and label, then
 * renzheng sends a signed Volley GET and writes a masked card number into hao. The queue created
 * there is stopped in onDestroy.
 */
package com.prinora.jieke.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import org.json.JSONObject;

/**
 * 银行卡认证
 *
 */
public class YinhangActivity extends BaseActivity{
	private RequestQueue queue;
	TextView names;
	TextView hao;
	TextView title;

	@Override
	protected void initData() {
		// Below API 19 the root view is pulled up by the status-bar height using a negative top
		// padding.
		if(VersionUtils.getPhoneSDK()<19){
			findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
		}
		title_color();
		title=(TextView) findViewById(R.id.title);
		title.setText("银行卡认证");

		names=(TextView) findViewById(R.id.name);
		hao=(TextView) findViewById(R.id.hao);

		names.setText("卡号:");
		renzheng();
	}


	public void back(View v){
		finish();
	}
	private void renzheng() {
		String path="http://203.0.113.10:8092/index.php/App/Test/querySetBindCard?channelCode=0001&userId="+SPUtils.getString(this,"userid")+"&sign=";
		// The sign is the MD5 of MySubString.str applied to the URL up to and including "&sign=",
		// and is then appended to that same URL.
		String sign= Md5Utils.MD5(MySubString.str(path));

		String url=path+sign;
		queue = Volley.newRequestQueue(this);
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,

				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							// A missing "user" object or "cardno" key throws JSONException into
							// the catch below, leaving hao unchanged.
							JSONObject json=response.getJSONObject("user");
							if(!TextUtils.isEmpty(json.getString("cardno"))){
								// Only numbers longer than 11 characters are shown; shorter or
								// empty ones leave hao unchanged.
								if(json.getString("cardno").length()>11){
									//卡号中间部分用*遮盖
									StringBuilder sb=new StringBuilder();
									for(int i=0;i<json.getString("cardno").length();i++){
										char ch=json.getString("cardno").charAt(i);
										// Keeps indices below 6 and above length-5, that is, the
										// first six and last four characters: a 16-digit number
										// shows 6 digits, 6 asterisks, then 4 digits.
										if(i<6||i>json.getString("cardno").length()-5){
											sb.append(ch);
										}else{
											sb.append('*');
										}

									}
									hao.setText(sb.toString());
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		queue.add(jsonObjectRequest);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (queue != null) {
			queue.stop();
		}
	}

	@Override
	protected void initTitle() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_phone;
	}
}
