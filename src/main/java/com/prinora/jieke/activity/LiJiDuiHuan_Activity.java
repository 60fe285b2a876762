/*
 * Drives the screen for redeeming a product for 介币, either by post or by on-site pickup. initData
 * reads the intent extras and static fields on DetailsActivity, chooses the delivery mode from
 * ispost and isscene, then calls date(), which fetches the user's delivery address through signed
 * Volley requests. Meanwhile a worker thread fetches the pickup address and posts it to
 * addressHandler. The quantity buttons rewrite the total text. The submit button forwards the
 * order to Make_order_Activity only when addressState is 1, and a picked address returns through
 * onActivityResult, which queries it again.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Addresss;
import com.prinora.jieke.bean.Model_dizhi;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiJiDuiHuan_Activity extends BaseActivity implements
		View.OnClickListener {

	int ispost;// 1.邮局 0.不邮局
	int isscene;// 1.现场 0.不现场
	RadioButton bhyf;
	RadioButton quan;
	RadioGroup tuikuanleixing;
	String userId;
	/**
	 * Delivery mode: 0 is postal and 1 is on-site. It decides whether the total shows postage or
	 * "0" and is forwarded to the order screen. It stays 0 when neither branch in initData sets
	 * it.
	 */
	int biaozhun;
	ImageView img_back;
	TextView txt_jiage;
	/**
	 * Quantity. initData overwrites it from txt_shuliang's initial text, and the minus button
	 * keeps it at 1 or more.
	 */
	int i = 1;
	/**
	 * Unit price in 介币, copied from DetailsActivity.jiage in initData after the mode branches have
	 * already used it.
	 */
	int jiage;
	int zongjia;
	String postage;
	ImageView imageView4;
	ImageView imageView5;
	TextView textview7;
	TextView txt_shuliang;
	TextView textview8;
	TextView textView9;
	TextView tv_Total;
	TextView textView19;
	ImageView img_jia;
	ImageView img_jian;
	Button button1;
	ImageView select_iv;
	LinearLayout r_youju;
	LinearLayout r_address;
	RelativeLayout r_xianchang;
	int youju, xianchang;
	/**
	 * Created lazily in date() and stopped in onDestroy so no further responses are delivered.
	 */
	private RequestQueue queue;
	TextView txt_shijian;
	TextView txt_didian;
	TextView txt_dianhua;
	TextView shouhuoren_tv;
	TextView shouhuophone_tv;
	TextView shouhuoadress;
	/**
	 * Copies the two static flags from DetailsActivity into fields.
	 */
	public void huoqucanshu() {
		youju = DetailsActivity.youju;
		xianchang = DetailsActivity.xianchang;
	}

	TextView tv_postage;
	// 传值
	String imgUrl = null;
	int productId;
	private String shop_describe;
	private String shop_name;
	private String dbname;

	/**
	 * Binds every view this class touches, so initData calls it before any setText. It also starts
	 * the pickup-address thread. Because addressHandler runs on the main looper, that result is
	 * handled only after initData returns.
	 */
	public void huoqukongjian() {
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_jiage = (TextView) findViewById(R.id.txt_jiage);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		textview7 = (TextView) findViewById(R.id.textView7);
		txt_shuliang = (TextView) findViewById(R.id.txt_shuliang);
		tv_Total = (TextView) findViewById(R.id.tv_Total);
		textView19 = (TextView) findViewById(R.id.textView19);
		img_jia = (ImageView) findViewById(R.id.img_jia);
		img_jian = (ImageView) findViewById(R.id.img_jian);
		select_iv = (ImageView) findViewById(R.id.select_iv);
		r_youju = (LinearLayout) findViewById(R.id.r_youju);
		r_address = (LinearLayout) findViewById(R.id.r_address);
		r_xianchang = (RelativeLayout) findViewById(R.id.r_xianchang);
		txt_shijian = (TextView) findViewById(R.id.txt_shijian);
		txt_didian = (TextView) findViewById(R.id.txt_didian);
		txt_dianhua = (TextView) findViewById(R.id.txt_dianhua);
		shouhuoren_tv = (TextView) findViewById(R.id.shouhuoren_tv);
		shouhuophone_tv = (TextView) findViewById(R.id.shouhuophone_tv);
		shouhuoadress = (TextView) findViewById(R.id.shouhuoadress);
		button1 = (Button) findViewById(R.id.button1);
		tv_postage = (TextView) findViewById(R.id.tv_postage);
		textView9 = (TextView) findViewById(R.id.textView9);
		quan = (RadioButton) findViewById(R.id.quan);
		bhyf = (RadioButton) findViewById(R.id.bhyf);
		tuikuanleixing = (RadioGroup) findViewById(R.id.tuikuanleixing);
		img_back.setOnClickListener(this);
		select_iv.setOnClickListener(this);
		// 加载现场兑换详细地址
		new Thread(addressFetchTask).start();
	}

	/**
	 * The plus button has no upper bound. The total is jiage * i plus either postage or "0": for
	 * example, with jiage 50 and on-site mode, going from 2 to 3 shows "150介币+0元".
	 */
	public void dianji() {
		img_jia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				i++;
				txt_shuliang.setText("" + i);
				zongjia = jiage * i;
				tv_Total.setText(zongjia + "介币"+"+"+(biaozhun == 1 ? "0" : postage)+"元");
				textView19.setText(i + "个");
			}
		});
		img_jian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// At 1 the count stays 1, the text is redrawn, and a toast says at least one is
				// required.
				if (i > 1) {
					i--;
					txt_shuliang.setText("" + i);
					tv_Total.setText((jiage * i) + "介币"+"+"+(biaozhun == 1 ? "0" : postage)+"元");
					textView19.setText(i + "个");
				} else {
					i = 1;
					txt_shuliang.setText("" + i);
					tv_Total.setText((jiage * i) + "介币"+"+"+(biaozhun == 1 ? "0" : postage)+"元");
					textView19.setText(i + "个");
					Toast.makeText(LiJiDuiHuan_Activity.this, "最少买一个", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * A value of 0 means no address is known yet, so date() asks for the user's full list; a
	 * nonzero value asks for that one address. addressState is 0 until a reply arrives, 1 when an
	 * address is shown, and 2 when the server answers 3005.
	 */
	int addressId = 0;
	int addressState = 0;

	/**
	 * 获取地址
	 */
	private void date() {
		// The queue is reused across calls, since date() runs again on restart and after address
		// selection.
		if (queue == null) {
			queue = Volley.newRequestQueue(this);
		}
		if (addressId!=0) {
			String url = "http://203.0.113.10:8092/index.php/App/Test/queryUserDeliveryAddressDetail?channelCode=0001"
					+ "&userId=" + userId
					+ "&addressId=" + addressId + "&sign=";
			// The signature is the MD5 of MySubString.str(url), appended after "sign=". Any change
			// to the query parameters changes what gets signed.
			String str = MySubString.str(url);
			String Md5 = Md5Utils.MD5(str);
			final String path = url + Md5;
			Logger.d(path);
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path,
					null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Logger.d(response.toString());
							try {
								int code = response.getInt("code");
								// Code 1 fills the address views and shows r_youju, and 3005 shows
								// the add-address row instead. Any other code, a parse exception,
								// or a network error leaves the views and addressState as they
								// were.
								if (code == 1) {
									JSONObject json = (JSONObject) response
											.get("address");
									addressState = 1;
									r_youju.setVisibility(View.VISIBLE);
									r_address.setVisibility(View.GONE);
									shouhuoren_tv.setText(json
											.getString("consignee"));
									shouhuophone_tv.setText(json
											.getString("mobile"));
									// The id returned by the server replaces the requested one, so
									// later selections pass it to AdressSelectActivity.
									addressId = json.getInt("id");
									shouhuoadress
											.setText(json.getString("area")
													+ json.getString("streetaddress"));
									Logger.d(json.getString("area")
											+ json.getString("streetaddress"));
								} else if (code == 3005) {
									addressState = 2;
									r_youju.setVisibility(View.GONE);
									r_address.setVisibility(View.VISIBLE);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("TAG", error.getMessage(), error);
						}
					});
			queue.add(jsonObjectRequest);

		} else if (addressId==0) {
			// This query reads the user id from SPUtils again instead of using the userId field.
			String url = "http://203.0.113.10:8092/index.php/App/Test/queryUserDeliveryAddress?channelCode=0001"
					+ "&userId="
					+ SPUtils.getString(LiJiDuiHuan_Activity.this, "userid")
					+ "&sign=";
			String str = MySubString.str(url);
			String sign = Md5Utils.MD5(str);
			String path = url + sign;
			Logger.d("wo"+path);
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path,
					null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Logger.d(response.toString());
							Log.d("TAG", response.toString());
							try {
								int code = response.getInt("code");
								if (code == 1) {
									addressState = 1;
									r_youju.setVisibility(View.VISIBLE);
									r_address.setVisibility(View.GONE);

									Addresss address;
									JSONArray addresses = response
											.getJSONArray("addresss");
									// A single address is shown whether or not it is the default.
									// With several, each entry whose isdefault is 1 writes the
									// views, so the last such entry wins. If none is flagged, the
									// views keep their earlier text while addressState is still 1.
									if (addresses.length() == 1) {
										JSONObject json = addresses
												.getJSONObject(0);
										shouhuoren_tv.setText(json
												.getString("consignee"));
										shouhuophone_tv.setText(json
												.getString("mobile"));
										addressId = json.getInt("id");
										shouhuoadress.setText(json
												.getString("area")
												+ json.getString("streetaddress"));
									} else {
										for (int i = 0; i < addresses.length(); i++) {
											JSONObject json = addresses
													.getJSONObject(i);
											address = new Addresss();
											address.setId(json.getInt("id"));
											address.setArea(json
													.getString("area"));
											address.setConsignee(json
													.getString("consignee"));
											address.setMobile(json
													.getString("mobile"));
											address.setStreetaddress(json
													.getString("streetaddress"));
											address.setIsdefault(json
													.getInt("isdefault"));
											if (json.getInt("isdefault") == 1) {
												shouhuoren_tv.setText(json
														.getString("consignee"));
												shouhuophone_tv.setText(json
														.getString("mobile"));
												addressId = json.getInt("id");
												shouhuoadress
														.setText(json.getString("area")
																+ json.getString("streetaddress"));
												Logger.d(json
														.getString("area")
														+ json.getString("streetaddress"));
											}
										}
									}
								} else if (code == 3005) {
									addressState = 2;
									r_youju.setVisibility(View.GONE);
									r_address.setVisibility(View.VISIBLE);
									// The click handler for r_address is attached only in this
									// list branch; onClick then opens AddAddressActivity.
									r_address.setOnClickListener(LiJiDuiHuan_Activity.this);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("TAG", error.getMessage(), error);
						}
					});
			queue.add(jsonObjectRequest);
		}

	}

	/**
	 * Returning to this screen, for example after adding an address, queries again with the
	 * current addressId.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		date();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 获取现场兑换详细地址
	 */
	Runnable addressFetchTask = new Runnable() {
		@Override
		public void run() {
			String path = "http://203.0.113.10:8092/index.php/App/Test/querySceneExchangeAddressDetail?channelCode=0001&id="
					+ DetailsActivity.sid + "&sign=";
			String url = path + Md5Utils.MD5(MySubString.str(path));
			String ss = InternetUtil.inter(url);
			Message msg = addressHandler.obtainMessage();
			msg.obj = ss;
			addressHandler.sendMessage(msg);
		}
	};

	/**
	 * Set in onDestroy, so a message delivered after destruction does not touch views.
	 */
	private boolean destroyed;

	@SuppressLint("HandlerLeak")
	Handler addressHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}
			Gson gson = new Gson();
			// Returns early when the parse yields null; otherwise the detail fields fill the
			// pickup time, place and phone.
			Model_dizhi m = gson.fromJson(msg.obj.toString(), Model_dizhi.class);
			if (m == null) return;
			Logger.d((msg.obj.toString()));
			System.out.println("看看這輸出："+m.detail.getName());
			txt_didian.setText(m.getDetail().getExchangeaddress());
			txt_dianhua.setText(m.getDetail().getPhone());
			txt_shijian.setText(m.getDetail().getExchangedate());
		}
	};
	@Override
	protected void onDestroy() {
		destroyed = true;
		// Pending messages are dropped before the queue stops, so neither path runs its callback
		// after this point.
		addressHandler.removeCallbacksAndMessages(null);
		if (queue != null) {
			queue.stop();
		}
		super.onDestroy();
	}
	@Override
	protected void initData() {
		// Below SDK 19 the root layout is shifted up by the status bar height.
		if(VersionUtils.getPhoneSDK() < 19){
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();
		huoqukongjian();
		Intent it = getIntent();
		imgUrl = it.getStringExtra("imgUrl");
		postage = it.getStringExtra("postage");
		productId = it.getIntExtra("productId", 0);
		shop_describe=it.getStringExtra("shop_describe");
		shop_name=it.getStringExtra("names");
		dbname=it.getStringExtra("dbname");
		ispost=it.getIntExtra("ispost", 0);
		isscene=it.getIntExtra("isscene",0);
		Logger.d("邮局"+ispost+"现场"+isscene);
		// Post only forces postal mode, scene only forces on-site mode, and both leave the choice
		// to the radio group. In that case biaozhun stays 0 and the layout's initial visibility
		// applies until the user checks a button. Any other pair sets up no mode.
		if (ispost==1&&isscene==0) {
			quan.setButtonDrawable(R.drawable.selected_cz);
			bhyf.setButtonDrawable(R.drawable.unchecked_zf);
			r_youju.setVisibility(View.VISIBLE);
			r_xianchang.setVisibility(View.GONE);
			tv_postage.setText(postage+"元");
			tv_Total.setText(jiage * i+"介币"+"+"+postage+"元");
			biaozhun=0;
		}
		else if (ispost==0&&isscene==1) {
			quan.setButtonDrawable(R.drawable.unchecked_zf);
			bhyf.setButtonDrawable(R.drawable.selected_cz);
			textView9.setVisibility(View.GONE);
			tv_postage.setVisibility(View.GONE);
			tv_Total.setText(jiage * i+"介币"+"+"+"0元");
			r_youju.setVisibility(View.GONE);
			r_xianchang.setVisibility(View.VISIBLE);
			biaozhun=1;
		}
		else if (ispost==1&&isscene==1) {
			// Each check redraws the visibility, postage and total for the chosen mode, and sets
			// biaozhun to match.
			tuikuanleixing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup arg0, int arg1) {
							if (arg1 == quan.getId()) {
								quan.setButtonDrawable(R.drawable.selected_cz);
								bhyf.setButtonDrawable(R.drawable.unchecked_zf);
								r_youju.setVisibility(View.VISIBLE);
								r_xianchang.setVisibility(View.GONE);
								textView9.setVisibility(View.VISIBLE);
								tv_postage.setVisibility(View.VISIBLE);
								tv_postage.setText(postage+"元");
								tv_Total.setText(jiage * i+"介币"+"+"+postage+"元");
								biaozhun = 0;
							} else if (arg1 == bhyf.getId()) {
								Logger.d("还"+txt_shijian.getText().toString());
								quan.setButtonDrawable(R.drawable.unchecked_zf);
								bhyf.setButtonDrawable(R.drawable.selected_cz);
								textView9.setVisibility(View.GONE);
								tv_postage.setVisibility(View.GONE);
								tv_Total.setText(jiage * i+"介币"+"+"+"0元");
								r_youju.setVisibility(View.GONE);
								r_xianchang.setVisibility(View.VISIBLE);
								biaozhun = 1;
							}
						}
					});
		}
		UIUtils.setStatusBarColor(this);
		huoqucanshu();
		userId = SPUtils.getString(LiJiDuiHuan_Activity.this, "userid");
		Logger.d("我"+addressId);
		// jiage is still 0 when the branches above build the total, so the total is rebuilt
		// further down once the real price is known.
		jiage = DetailsActivity.jiage;
		// Runs after userId is read, because the single-address request puts it in its URL.
		date();
		Logger.d("+++==");
		tv_postage.setText(postage+"元");
		txt_jiage.setText(jiage + "介币/个");
		tv_Total.setText((jiage) + "介币"+"+"+(biaozhun == 1 ? "0" : postage)+"元");
		String shu = txt_shuliang.getText().toString();
		// Throws NumberFormatException if the layout's initial quantity text is not an integer.
		i = Integer.parseInt(shu);

		dianji();
		// With addressState 0, while the address reply is still pending, a tap does nothing.
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 提交订单
				 */
				if (addressState == 1) {
					Intent ii = new Intent(LiJiDuiHuan_Activity.this,
							Make_order_Activity.class);
					ii.putExtra("consignee", shouhuoren_tv.getText().toString());
					ii.putExtra("mobile", shouhuophone_tv.getText().toString());
					ii.putExtra("address", shouhuoadress.getText().toString());
					ii.putExtra("jiage", jiage);
					ii.putExtra("biaozhun", biaozhun);
					ii.putExtra("i", i);
					// zongjia excludes postage; the postage string and biaozhun travel separately.
					ii.putExtra("zongjia", jiage*i);
					// 传值
					ii.putExtra("imgUrl", imgUrl);
					ii.putExtra("productId", productId);
					ii.putExtra("postage", postage);
					ii.putExtra("names", shop_name);
					ii.putExtra("shop_describe", shop_describe);
					ii.putExtra("dbname", dbname);
					startActivity(ii);
					// Finishing the screen means going back from the order screen skips this one.
					finish();
				} else if (addressState == 2) {
					Toast.makeText(LiJiDuiHuan_Activity.this, "请选择收货地址", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
	}

	@Override
	protected void initTitle() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.lijiduihuan;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.select_iv:
			// Passes the current addressId so the picker knows it, and uses request code 1.
			Intent i = new Intent(this, AdressSelectActivity.class);
			i.putExtra("addressId", addressId);
			startActivityForResult(i, 1);
			break;
		case R.id.r_address:
			Intent e = new Intent(this, AddAddressActivity.class);
			startActivity(e);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned intent is accepted without checking requestCode or resultCode. A missing
		// "addressid" extra gives 0, which makes date() query the whole list again.
		if (data != null) {
			addressId = data.getIntExtra("addressid", 0);
			date();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
