/*
 * Shows a goods-return screen where the user confirms a delivery address and submits a return
 * request for an order. initData reads the price, postage, order id and merchant id from the
 * launching intent, then calls date() to load an address over Volley. date() loads either the
 * default address or, once addressId is set, one address by id. Tapping select_iv opens
 * AdressSelectActivity, and onActivityResult stores the chosen id and calls date() again. Tapping
 * th_success makes success() post the displayed consignee, phone and address with xUtils, then
 * open ShangpuOrderActivity.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Addresss;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuihuoActivity extends BaseActivity implements View.OnClickListener{
	private GoogleApiClient client;

	TextView pricepost;
	ImageView select_iv;
	TextView th_ren,th_phone,th_address;
	Button th_success;
	String ren,phone,address;
	String id;//订单id
	private RequestQueue queue;
	/**
	 * Zero means no address is chosen yet; date() uses it to choose between the default-address
	 * lookup and the single-address lookup.
	 */
	int addressId = 0;
	private String merchantId;
	String userId;
	@Override
	protected void initData() {
		// Below API 19 the root view is shifted up by the status bar height through a negative top
		// padding.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();
		userId=SPUtils.getString(this, "userid");
		Intent i=getIntent();
		int price=i.getIntExtra("price", 0);
		int postage=i.getIntExtra("postage", 0);
		id=i.getStringExtra("id");
		merchantId=i.getStringExtra("merchantId");
		select_iv=(ImageView) findViewById(R.id.select_iv);
		th_ren=(TextView) findViewById(R.id.th_ren);
		th_phone=(TextView) findViewById(R.id.th_phone);
		th_address=(TextView) findViewById(R.id.th_address);
		pricepost=(TextView) findViewById(R.id.price);
		th_success=(Button) findViewById(R.id.th_success);
		select_iv.setOnClickListener(this);
		th_success.setOnClickListener(this);
		date();
		// With price 30 and postage 0 the label reads "30介币". With postage 5 it reads "30介币5元".
		if (postage==0) {
			pricepost.setText(price+"介币");
		} else {
			pricepost.setText(price+"介币"+postage+"元");
		}
	}

	@Override
	protected void initTitle() {
		
	}

	private void date() {
		// The queue is created once and reused by every later date() call; onDestroy stops it.
		if (queue == null) {
			queue = Volley.newRequestQueue(this);
		}
		// A nonzero id fetches that one address's detail. Zero fetches the whole list and shows
		// the entry flagged as default.
		if (addressId!=0) {
			String url = "http://203.0.113.10:8092/index.php/App/Test/queryUserDeliveryAddressDetail?channelCode=0001&userId="+userId+"&addressId="+addressId+"&sign=";
			// The sign is built from the full query, which ends in an empty sign parameter. That
			// query goes through MySubString.str and Md5Utils.MD5, and the hash is appended as the
			// sign value. Any parameter added after this point would not be covered by the hash.
			String sign=Md5Utils.MD5(MySubString.str(url));
			String path=url+sign;
			Logger.d(path);
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path,null,
	                new Response.Listener<JSONObject>() {
	            public void onResponse(JSONObject response) {
	                    Logger.d(response.toString());
	                    try {
							JSONObject json=(JSONObject) response.get("address");
							th_ren.setText(json.getString("consignee"));
							th_phone.setText(json.getString("mobile"));
							// The id is taken from the response rather than kept from the request.
							addressId=json.getInt("id");
							th_address.setText(json.getString("area")+json.getString("streetaddress"));
							Logger.d(json.getString("area")+json.getString("streetaddress"));
						} catch (Exception e) {
							e.printStackTrace();
						}
	            }
	        }, new Response.ErrorListener() {
	            public void onErrorResponse(VolleyError error) {
	                    	Log.e("TAG", error.getMessage(), error);
	            }
	        });
	        queue.add(jsonObjectRequest);
		}else if(addressId==0){
			
			String url = "http://203.0.113.10:8092/index.php/App/Test/queryUserDeliveryAddress?channelCode=0001&userId="+SPUtils.getString(this, "userid")+"&sign=";
			String sign=Md5Utils.MD5(MySubString.str(url));
			String path=url+sign;
			Logger.d("wo"+path);
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path,null,
	                new Response.Listener<JSONObject>() {
	            public void onResponse(JSONObject response) {
	            	Logger.d(response.toString());
	            	Log.d("TAG", response.toString());
	            	JSONArray jsonArray = null;
					try {
						// If the response has no "addresss" array, the handler returns and the
						// address views stay as they were.
						jsonArray = ((JSONArray) response.get("addresss"));
						Logger.d("11111"+jsonArray.length());
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					} 
	            	// Each entry has its own try block, so a malformed entry is skipped without
	            	// stopping the loop. Only entries with isdefault equal to 1 fill the views. If
	            	// several are flagged, the last one wins, and if none is flagged the fields
	            	// stay empty.
	            	for(int i=0;i<jsonArray.length();i++){
		            	try {
		            	JSONObject json=jsonArray.getJSONObject(i);
		            	Addresss addres=new Addresss();
		                addres.setId(json.getInt("id"));
						addres.setArea(json.getString("area"));
						addres.setConsignee(json.getString("consignee"));
						addres.setMobile(json.getString("mobile"));
						addres.setStreetaddress(json.getString("streetaddress"));
						addres.setIsdefault(json.getInt("isdefault"));
		            	if (json.getInt("isdefault")==1) {
							th_ren.setText(json.getString("consignee"));
							th_phone.setText(json.getString("mobile"));
							addressId=json.getInt("id");
							th_address.setText(json.getString("area")+json.getString("streetaddress"));
							Logger.d(json.getString("area")+json.getString("streetaddress"));
						}
			            	Logger.d("默认默认");
			            	Logger.d(json.getString("area"));
		            	} catch (Exception e) {
		            		e.printStackTrace();
		            		}
					}
	            	
	            
	            }
	        }, new Response.ErrorListener() {
	            public void onErrorResponse(VolleyError error) {
	            	Log.e("TAG", error.getMessage(), error);
	            }
	        });
	        queue.add(jsonObjectRequest);
		}
		
		
	}
	/**
	 * Closes the screen without submitting anything.
	 */
	public void back(View v) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers when the screen is destroyed.
		if (queue != null) {
			queue.stop();
		}
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_tuihuo;
	}

	/**
	 * Sends whatever text the three views show. If no address has loaded, empty strings are sent.
	 */
	public void success(){
		ren=th_ren.getText().toString();
		phone=th_phone.getText().toString();
		address=th_address.getText().toString();
		// The consignee, mobile and address values go through Uri.encode, so spaces or '&' in them
		// cannot break the query string.
		String url = "http://203.0.113.10:8092/index.php/App/Test/disposeUserApplyReturnPostoffice?channelCode=0001&merchantId="+merchantId+
				"&orderId="+id+"&disposeType=0&consignee="+Uri.encode(ren)+
				"&mobile="+Uri.encode(phone)+
				"&postAddress="+Uri.encode(address)
				+"&sign=";
		String sign=Md5Utils.MD5(MySubString.str(url));
		String path=url+sign;
		Logger.d(path);
		HttpUtils http =new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, path,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						JSONObject jo;
						Logger.d(response.result);
						try {
							jo = new JSONObject(response.result);
							String code = jo.getString("code");
							String msg=jo.getString("msg");
							Logger.d("code"+code+msg);
							// Any code other than "001" shows the server's msg and leaves the user
							// on this screen to retry. On "001" the order screen opens and this
							// one finishes.
							if (!code.equals("001")) {
								Toast.makeText(TuihuoActivity.this, msg, Toast.LENGTH_SHORT).show();
								return;
							}
							Intent i1 = new Intent(TuihuoActivity.this,ShangpuOrderActivity.class);
							startActivity(i1);
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e("TAG", msg, error);
						Toast.makeText(TuihuoActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
					}
				});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.select_iv:
			Intent i=new Intent(this,AdressSelectActivity.class);
			i.putExtra("addressId", addressId);
			// Request code 1 is matched in onActivityResult. The current addressId is passed along
			// so the picker knows the current choice.
			startActivityForResult(i, 1);
			break;
		case R.id.th_success:
			success();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and a non-null intent are checked; resultCode is ignored. If the
		// "addressid" extra is missing it reads as 0, so date() falls back to reloading the
		// default address.
		if (requestCode == 1 && data != null) {
			addressId=data.getIntExtra("addressid", 0);
			date();
			Logger.d("sssss"+addressId);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
