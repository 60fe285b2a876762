/*
 * Converts jiebi coins into cash. The user types a number of ten-thousands of coins, the screen
 * shows the cash equivalent at 100 coins per yuan, and the confirm button posts the coin amount to
 * a signed exchange endpoint. The text watcher keeps coinAmount in step with the field, so the
 * click handler only reads that field. On a "001" response the screen opens
 * ExchangeSuccessActivity and finishes; any other code toasts the server's message.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;

import org.json.JSONObject;

public class ExchangeJiebiActivity extends BaseActivity {

	EditText jiebi_et;
	TextView xianjin_tv;
	TextView gold_tv;
	Button ok_btn;
	/**
	 * Coins to exchange: always a whole multiple of 10000 between 0 and 2147480000, and 0 for
	 * empty, negative, non-numeric or too-large input.
	 */
	int coinAmount;
	@Override
	protected void initData() {
		
		if(VersionUtils.getPhoneSDK()<19){
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
			}
		
		title_color();
		
		jiebi_et = (EditText) findViewById(R.id.jiebi_et);
		xianjin_tv = (TextView) findViewById(R.id.xianjin_tv);
		gold_tv = (TextView) findViewById(R.id.gold_tv);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		
		Intent intent=getIntent();
		// Balance from the "cash" extra, 0 when the extra is absent.
		int cash=intent.getIntExtra("cash", 0);
		// Above 10000 the balance is shown in units of 万 to two decimals. For example, 12345
		// becomes 1.2345 and rounds half-up to "1.23万介币", while exactly 10000 still shows
		// "10000介币".
		if(cash > 10000){
		float f = (float)cash/10000;
		float f1 = new BigDecimal((float) f).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();   

		 gold_tv.setText(f1+"万介币");
	}else{
		gold_tv.setText(cash+"介币");
	}
		jiebi_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field rather than s; empty text counts as 0.
				String a = jiebi_et.getText().toString();
				if("".equals(a)){
					a = "0";
				}
				//*10000 转换一个万
				long n;
				// Parsing as a long lets values beyond int range be caught below; input that is
				// too long even for a long, or is not a number, becomes -1.
				try {
					n = Long.parseLong(a);
				} catch (NumberFormatException e) {
					n = -1;
				}
				// Values above Integer.MAX_VALUE / 10000 = 214748 or below zero become 0, so the
				// int product cannot overflow. For example, 3 gives 30000 coins and the label
				// shows 300元.
				coinAmount = (n < 0 || n > Integer.MAX_VALUE / 10000) ? 0 : (int) n * 10000;
				Logger.d(coinAmount+"");
				//100介币换1元
				xianjin_tv.setText(coinAmount/100+"元");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		//确认兑换
		ok_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Because coinAmount is a multiple of 10000, this rejects only 0, which also
				// covers empty, invalid and out-of-range input.
				if(coinAmount < 10000){
					Toast.makeText(ExchangeJiebiActivity.this, "最少转换1万介币", Toast.LENGTH_SHORT).show();
				}else if(coinAmount > 10000 || coinAmount ==10000){
					// num carries the coin count, not the typed number, e.g. 30000 for input 3.
					String url = "http://203.0.113.1:8092/index.php/App/Test/userJkExchangeCash?channelCode=0001&userId=" + SPUtils.getString(ExchangeJiebiActivity.this, "userid") + "&num=" + coinAmount
							+ "&sign=";
					String sign = Md5Utils.MD5(MySubString.str(url));
					String path = url + sign;
					Logger.d(path);
					// One queue is created lazily and reused, and each tap queues a new request.
					if (queue == null) {
						queue = Volley.newRequestQueue(ExchangeJiebiActivity.this);
					}
					JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
							path, null, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									Logger.d(response.toString());
									Log.d("TAG", response.toString());
									try {
										String code = response.getString("code");
										if("001".equals(code)){
										Intent i = new Intent(ExchangeJiebiActivity.this, ExchangeSuccessActivity.class);
										startActivity(i);
										finish();
										}else{
											Toast.makeText(ExchangeJiebiActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
										}
									} catch (Exception e) {
										// Parse failures are only logged; no toast is shown.
										e.printStackTrace();
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Log.e("TAG", error.getMessage(), error);
									Toast.makeText(ExchangeJiebiActivity.this, "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
								}
							});
					queue.add(jsonObjectRequest);
				}
			}
		});
			
		
	}
	
	public void back(View v) {
		this.finish();
	}
	private RequestQueue queue;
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
		return R.layout.activity_exchange_jiebi;
	}

}
