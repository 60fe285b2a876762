/*
 * Loads one merchant product's details over HTTP and lets the user edit its text fields before
 * moving on to the image step. initData binds the views and then calls data(), which sends a
 * Volley JSON request and, on success, fills the public static fields and the edit boxes. A text
 * watcher keeps the yuan label equal to the typed price followed by "00". The next button copies
 * the current inputs back into the same static fields, checks them in order and opens
 * ChangChanpingtwoActivity without extras, because that screen reads imageurl and smallImageUrl
 * from these statics.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Sores;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChangChanpingActivity extends BaseActivity {
	TextView next;
	EditText productname_fb, exchangeprice_fb, stocknum_fb, description_fb,
			tese_tv;
	public static String productId;
	private RequestQueue queue;
	String merchantId;
	TextView jiebi, yuan;

	public static String productname;
	public static String exchangeprice;
	public static String stocknum;
	public static String description;
	public static String marketPrice;
	public static int categoryid;
	public static String tese;
	public static String isPostoffice;
	public static String isScene;
	public static String sceneeEchangeAddress;
	public static String sceneExchangeDate;
	public static String sceneExchangeTime;
	public static String phone;
	public static String postage;
	public static String imageurl;
	public static String smallImageUrl;
	private List<Sores> sores = new ArrayList<Sores>();
	String path ;
	@Override
	protected void initData() {
		// Below SDK 19 the main view is pulled up by the status bar height.
		if (VersionUtils.getPhoneSDK() < 19) {
			View main = findViewById(R.id.main);
			main.setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();
		// productId must be set before data() runs, because the request URL is built from it.
		productId = getIntent().getStringExtra("productId");
		merchantId = SPUtils.getString(this, "0");
		next = (TextView) findViewById(R.id.next);
		tese_tv = (EditText) findViewById(R.id.tese);
		productname_fb = (EditText) findViewById(R.id.productname_fb);
		exchangeprice_fb = (EditText) findViewById(R.id.exchangeprice_fb);
		stocknum_fb = (EditText) findViewById(R.id.stocknum_fb);
		description_fb = (EditText) findViewById(R.id.description_fb);
		jiebi = (TextView) findViewById(R.id.jiebi);
		yuan = (TextView) findViewById(R.id.yuan);
		// data() is called only after every view is bound, since its response handler writes into
		// these views.
		data();

		exchangeprice_fb.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!TextUtils.isEmpty(exchangeprice_fb.getText().toString())) {
					// The label shows the typed price with two zeros appended, so "12" shows as
					// "1200". On empty input only the text is cleared and jiebi's visibility is
					// left as it is.
					yuan.setText(exchangeprice_fb.getText().toString() + "00");
					jiebi.setVisibility(View.VISIBLE);
				} else {
					yuan.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// marketPrice takes the raw typed price, while exchangeprice takes the derived
				// yuan text.
				productname = productname_fb.getText().toString();
				marketPrice = exchangeprice_fb.getText().toString();
				stocknum = stocknum_fb.getText().toString();
				description = description_fb.getText().toString();
				exchangeprice = yuan.getText().toString();
				tese = tese_tv.getText().toString();
				// The checks run in order, so only the first empty field gets a toast and nothing
				// is started.
				if ("".equals(productname)) {
					Toast.makeText( ChangChanpingActivity.this, "请输入产品名称", Toast.LENGTH_SHORT).show();
				}else if ("".equals(tese)) {
					Toast.makeText( ChangChanpingActivity.this, "请输入产品特色", Toast.LENGTH_SHORT).show();
				}else if ("".equals(exchangeprice)) {
					Toast.makeText( ChangChanpingActivity.this, "请输入产品价格", Toast.LENGTH_SHORT).show();
				}else if ("".equals(stocknum)) {
					Toast.makeText( ChangChanpingActivity.this, "请输入上架数量", Toast.LENGTH_SHORT).show();
				}else if ("".equals(description)) {
					Toast.makeText( ChangChanpingActivity.this, "请输入产品描述", Toast.LENGTH_SHORT).show();
				} else {
					// No extras are passed; the next screen depends on the static fields set above
					// and in data().
					Intent i = new Intent(ChangChanpingActivity.this,
							ChangChanpingtwoActivity.class);
					startActivity(i);
				}
			}
		});

	}

	public void back(View v) {
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_chanping;
	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void onDestroy() {
		if (queue != null) {
			// Stopping the queue here stops its dispatchers, so pending requests no longer deliver
			// results after the activity is destroyed.
			queue.stop();
		}
		super.onDestroy();
	}

	private void data() {
		// The query carries channelCode, merchantId and productId and ends in an empty sign=
		// parameter, which is filled by the next line.
		String path = "http://203.0.113.10:8092/index.php/App/Test/"
					+ "queryMerchantProductDetail?channelCode=0001" + "&merchantId="
							+ merchantId + "&productId=" + productId
					+ "&sign=";
		// The sign value is Md5Utils.MD5 of MySubString.str applied to the URL that already ends
		// in "&sign=", and it is appended straight after it.
		String ss = path + Md5Utils.MD5(MySubString.str(path));
		Logger.d(ss);
		queue = Volley.newRequestQueue(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							// Every key is read with getString, so a missing key throws at that
							// point. The catch below then leaves the statics read before it
							// updated and the rest unchanged.
							JSONObject json = response
									.getJSONObject("products");
							productname = json.getString("productname");
							exchangeprice = json.getString("exchangeprice");
							stocknum = json.getString("stocknum");
							description = json.getString("description");
							marketPrice = json.getString("marketprice");
							tese = json.getString("feature");
							isPostoffice = json.getString("ispostoffice");
							isScene = json.getString("isscene");
							sceneeEchangeAddress = json
									.getString("sceneeechangeaddress");
							sceneExchangeDate = json
									.getString("sceneexchangedate");
							sceneExchangeTime = json
									.getString("sceneexchangetime");
							phone = json.getString("phone");
							postage = json.getString("postage");
							smallImageUrl = json.getString("smallimageurl");
							imageurl = json.getString("imageurl");
							productname_fb.setText(productname);
							exchangeprice_fb.setText(marketPrice);
							tese_tv.setText(tese);
							stocknum_fb.setText(stocknum);
							description_fb.setText(description);
							yuan.setText(exchangeprice);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged; the form stays empty and can still be filled
						// by hand.
						Log.e("TAG", error.getMessage(), error);
					}
				});
		queue.add(jsonObjectRequest);

	}

}
