/*
 * Collects a courier company and a tracking number for an order and submits them to the server as
 * a shipment notice. The merchant and order ids come from the launching intent. The same fields go
 * both in the URL query, URL-encoded, and in the POST body, together with a sign value. A "001"
 * code moves on to FahuoSuccessActivity and closes this screen; any other code shows the server's
 * msg text.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.View;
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
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FahuoActivity1 extends BaseActivity{
	Button btnfh;
	EditText ed_expressEnterprise,ed_expressNumber;
	String enterprice, number;
	private String merchantId ;
	private String sid;
	@Override
	protected void initData() {
		if (VersionUtils.getPhoneSDK()<19){
			findViewById(R.id.main).setPadding(0,- UIUtils.getStatusBarHeight(this),0,0);
		}
		title_color();
		Intent i = getIntent();
		// If the intent lacks these extras they stay null, and string concatenation and enc both
		// turn them into the text "null".
		merchantId = i.getStringExtra("merchantId");
		sid = i.getStringExtra("orderid");
		
		ed_expressEnterprise = (EditText) findViewById(R.id.ed_expressEnterprise);//快递公司
		ed_expressNumber = (EditText) findViewById(R.id.ed_expressNumber);//快递单号
		btnfh = (Button) findViewById(R.id.btnfh);
		btnfh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				date();
			}
		});
		
		
		
	}
	private void date() {	
		enterprice = ed_expressEnterprise.getText().toString();
		number = ed_expressNumber.getText().toString();	
		
		// Only empty text is rejected, so input made of spaces passes and is sent as it is.
		if(enterprice.equals("")){
			Toast.makeText(this, "请输入发货的快递公司", Toast.LENGTH_LONG).show();
		}else if(number.equals("")){
			Toast.makeText(this, "请输入发货的快递单号", Toast.LENGTH_LONG).show();
		}else{
			String path = "http://203.0.113.10:8092/index.php/App/Test/merchantDelivery?channelCode=0001"
					+ "&merchantId="+merchantId+"&orderId="+sid+"&expressEnterprise="+enterprice+"&expressNumber="+number+"&sign=" ;
			// The sign is taken over the raw, unencoded values, while the URL sent below carries
			// the encoded ones; for example, a company name with a space is hashed with the space
			// but sent as "+".
			String sign = Md5Utils.MD5(MySubString.str(path));
			Logger.d(path + sign);
			HttpUtils http = new HttpUtils();
			String url = "http://203.0.113.10:8092/index.php/App/Test/merchantDelivery?channelCode=0001"
					+ "&merchantId="+enc(merchantId)+"&orderId="+enc(sid)+"&expressEnterprise="+enc(enterprice)+"&expressNumber="+enc(number)+"&sign=" + sign;
			RequestParams params = new RequestParams();
			params.addBodyParameter("channelCode", "0001");
			params.addBodyParameter("merchantId", merchantId);
			params.addBodyParameter("orderId", sid);
			params.addBodyParameter("expressEnterprise", enterprice);
			params.addBodyParameter("expressNumber", number);
			params.addBodyParameter("sign", sign);
			http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {


				@Override
				public void onSuccess(ResponseInfo<String> response) {
					try {
						JSONObject jo = new JSONObject(response.result);
						System.out.println(jo);
						String code = jo.getString("code");
						System.out.println("msg" + code);
						// The code is compared as text, so a numeric 1 in the JSON reads as "1"
						// and does not match "001".
						if (code.equals("001")) {
							UIUtils.startActivity(FahuoActivity1.this, FahuoSuccessActivity.class);
							finish();
						} else{
							Toast.makeText(FahuoActivity1.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Transport failures show a toast containing the exception text.
					Toast.makeText(getApplicationContext(), "失败"+error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		
		
	}
	@Override
	protected void initTitle() {
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_fahuo1;
	}
	public void back(View v) {
		finish();
	}
	/**
	 * URL-encodes a value as UTF-8, first turning null into "null"; if the charset is unsupported,
	 * the raw text is returned.
	 */
	private static String enc(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(s);
		}
	}
}
