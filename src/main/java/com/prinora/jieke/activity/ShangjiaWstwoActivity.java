/*
 * Edits the second page of a merchant's shop profile and submits the whole profile. Most values
 * are copied at construction from static fields of ShangjiaWsActivity and HomeFragment. initData
 * then fills the on-site exchange statics from intent extras, shows the contact fields, and calls
 * serve, which fetches the category's attributes and shows the names of the selected ones. Picking
 * attributes goes through ServerActivity and comes back in onActivityResult, which replaces
 * categoryattributeId, while the exchange row opens DuihuanSetActivity and closes this screen.
 * save checks the exchange flag, the description and the attribute ids, signs a query string with
 * MD5 and posts every field as body parameters.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Sores;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.fragment.HomeFragment;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangjiaWstwoActivity extends BaseActivity implements
		View.OnClickListener {

	LinearLayout server;

	Button save_sj;

	LinearLayout set;
	/**
	 * Copied once when the activity object is built, so later changes to the ShangjiaWsActivity
	 * statics are not seen by this instance.
	 */
	String name = ShangjiaWsActivity.nam;
	String moble = ShangjiaWsActivity.dianhua;
	String lianxiren = ShangjiaWsActivity.lianxiren;

	private List<Sores> sores = new ArrayList<Sores>();
	/**
	 * Static on-site exchange details: initData overwrites them from intent extras, save turns an
	 * empty phone or mobile into 无, and the set row passes all five on to DuihuanSetActivity.
	 */
	public static String phones = "";
	public static String tel = "";
	public static String times = "";
	public static String xingqi = "";
	public static String addresss = "";

	EditText sj_email;
	EditText sj_wangwang;
	EditText sj_weixin;
	EditText sj_qq;
	TextView server_tv;
	EditText jianjie_et;
	TextView isscene_tv;
	TextView next;
	String isscene;

	String paths;
	String jianjie = ShangjiaWsActivity.jianjie;
	String merchantId;
	String email = ShangjiaWsActivity.email;
	String weixin = ShangjiaWsActivity.weixin;
	String wangwang = ShangjiaWsActivity.wangwang;
	String qq = ShangjiaWsActivity.qq;
	/**
	 * Coordinates turned into strings at construction; save sends them as longitude and latitude.
	 */
	String jingdu = "" + HomeFragment.jingdu;
	String weidu = "" + HomeFragment.weidu;
	File temp = ShangjiaWsActivity.temp;
	private String ip = "http://203.0.113.10:8092/index.php/App/Test";
	/**
	 * When this equals 2, save attaches temp as the logoFile parameter.
	 */
	int pickMode = ShangjiaWsActivity.n;
	String city = ShangjiaWsActivity.citys;
	String adresss = ShangjiaWsActivity.adresss;
	String serverNames = "";

	/**
	 * Created in serve with Volley.newRequestQueue, which starts its own worker threads; onDestroy
	 * stops it.
	 */
	private RequestQueue queuet;
	String userid = "";

	String feature = ShangjiaWsActivity.ts;
	int categoryid = ShangjiaWsActivity.categoryid;

	String shu;

	String path;

	@Override
	public int getLayoutId() {

		return R.layout.activity_shangjia_wstwo;
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initData() {

		if (VersionUtils.getPhoneSDK() < 19) {

			findViewById(R.id.main).setPadding(0,
					-UIUtils.getStatusBarHeight(this), 0, 0);

		}

		title_color();

		Intent intent = getIntent();
		// Missing extras come back as null; an isscene of "0" later blocks save, while "1" or null
		// lets it go on.
		String mExtra = intent.getStringExtra("m");
		isscene = intent.getStringExtra("isscene");
		addresss = intent.getStringExtra("sceneExchangeAddress");
		xingqi = intent.getStringExtra("sceneExchangeDate");
		times = intent.getStringExtra("sceneExchangeTime");
		phones = intent.getStringExtra("sceneExchangePhone");
		tel = intent.getStringExtra("sceneExchangeMobile");

		Logger.d("m=" + mExtra + "isscene" + isscene);

		userid = SPUtils.getString(this, "userid");
		set = (LinearLayout) findViewById(R.id.set);

		server = (LinearLayout) findViewById(R.id.server);
		server_tv = (TextView) findViewById(R.id.server_tv);
		isscene_tv = (TextView) findViewById(R.id.isscene_tv);
		Logger.d(temp + "图片" + phones + tel + times + addresss);

		// Any other value, including null, leaves the label's layout text in place.
		if ("0".equals(isscene)) {
			isscene_tv.setText("未设置");
		} else if ("1".equals(isscene)) {
			isscene_tv.setText("已设置");
		}
		serve();

		server.setOnClickListener(this);

		jianjie_et = (EditText) findViewById(R.id.jianjie_et);

		sj_weixin = (EditText) findViewById(R.id.sj_weixin);

		sj_email = (EditText) findViewById(R.id.sj_email);

		sj_qq = (EditText) findViewById(R.id.sj_qq);
		sj_wangwang = (EditText) findViewById(R.id.sj_wangwang);

		sj_wangwang.setText(wangwang);
		sj_qq.setText(qq);
		sj_email.setText(email);
		sj_weixin.setText(weixin);
		jianjie_et.setText(jianjie);
		set.setOnClickListener(this);
		// The merchant id is read from preference key "0", the same key ShangpingActivity writes a
		// product id to before it opens DetailsActivity.
		merchantId = SPUtils.getString(this, "0");
		save_sj = (Button) findViewById(R.id.save_sj);
		save_sj.setOnClickListener(this);

	}

	/**
	 * 加载服务属性并显示已选的服务名称
	 * 
	 */

	private void serve() {
		queuet = Volley.newRequestQueue(this);
		// The request URL ends in "&sign=" followed by the MD5 of MySubString.str applied to
		// everything before it.
		String s = ip + "/queryCategoryAttribute?channelCode=0001&categoryId="
				+ categoryid + "&sign=";

		String r = Md5Utils.MD5(MySubString.str(s));

		String path = s + r;

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());

						JSONArray jsonArray = null;
						// categoryattributeId holds comma-separated ids; each returned attribute
						// whose id matches one is prepended as "name,", so ids 3,5 with attributes
						// listed 3 (A) then 5 (B) give "B,A,", and the substring below drops the
						// trailing comma to show "B,A".
						String[] leibie = categoryattributeId.split(",");
						try {
							jsonArray = (JSONArray) response
									.get("categoryAttributes");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						try {

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);

								for (int j = 0; j < leibie.length; j++) {
									if (json.getInt("id") == Integer
											.parseInt(leibie[j])) {
										Logger.d(json.getString("name")
												+ json.getInt("id")
												+ Integer.parseInt(leibie[j]));
										serverNames = json.getString("name")
												+ "," + serverNames;

										Logger.d(serverNames);
									}
								}

								// Every attribute is stored in sores, whether it matched or not.
								Sores sore = new Sores();

								sore.setName(json.getString("name"));

								sore.setId(json.getInt("id"));

								sores.add(sore);

							}
							server_tv.setText(serverNames.substring(0,
									serverNames.length() - 1));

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
		queuet.add(jsonObjectRequest);

	}

	// 保存信息
	public void save() {

		// Empty WeChat, QQ, Wangwang and email inputs are replaced by a 无 placeholder so each
		// parameter is sent non-empty; the description gets no placeholder because an empty one
		// stops the save.
		jianjie = jianjie_et.getText().toString();

		if ("".equals(phones)) {
			phones = "无";
		}
		if ("".equals(tel)) {
			tel = "无";
		}
		if ("".equals(sj_weixin.getText().toString())) {
			weixin = "无";
		} else {
			weixin = sj_weixin.getText().toString();
		}
		if ("".equals(sj_qq.getText().toString())) {
			qq = "无";
		} else {
			qq = sj_qq.getText().toString();
		}
		if ("".equals(sj_wangwang.getText().toString())) {
			wangwang = " 无";
		} else {
			wangwang = sj_wangwang.getText().toString();
		}
		if ("".equals(sj_email.getText().toString())) {
			email = "无";
		} else {
			email = sj_email.getText().toString();
		}
		// The checks run in order and only the first failing one shows a toast; nothing is sent
		// unless all three pass.
		if ("0".equals(isscene)) {
			Toast.makeText(ShangjiaWstwoActivity.this, "请先设置兑换信息", Toast.LENGTH_SHORT).show();
		}

		else if ("".equals(jianjie)) {
			Toast.makeText(ShangjiaWstwoActivity.this, "请简单介绍一下您的店铺信息", Toast.LENGTH_SHORT)
					.show();
		} else if ("".equals(categoryattributeId)) {
			Toast.makeText(ShangjiaWstwoActivity.this, "请选择店铺服务属性", Toast.LENGTH_SHORT).show();
		} else {

			Logger.d("categoryattributeId=" + categoryattributeId);
			// This GET-style string is only hashed: the sign is the MD5 of MySubString.str over
			// it, so the field order and literal text here decide the signature, while the request
			// itself goes to url as POST body parameters.
			path = "http://203.0.113.10:8092/index.php/App/Test//updateMyMerchantInfor?channelCode=0001&merchantId="
					+ merchantId
					+ "&enterpriseName="
					+ name
					+ "&categoryId="
					+ categoryid
					+ "&categoryAttributeId="
					+ categoryattributeId
					+ "&presideName="
					+ lianxiren
					+ "&mobile="
					+ moble
					+ "&longitude="
					+ jingdu
					+ "&latitude="
					+ weidu
					+ "&city="
					+ city
					+ "&address="
					+ adresss
					+ "&description="
					+ jianjie
					+ "&feature="
					+ feature
					+ "&weixin="
					+ weixin
					+ "&qq="
					+ qq
					+ "&wangwang="
					+ wangwang
					+ "&email="
					+ email
					+ "&sceneExchangePhone="
					+ phones
					+ "&sceneExchangeMobile="
					+ tel
					+ "&sceneExchangeDate="
					+ xingqi
					+ "&sceneExchangeTime="
					+ times
					+ "&sceneExchangeAddress=" + addresss + "&sign=";

			Logger.d("为什么" + path);

			String sign = Md5Utils.MD5(MySubString.str(path));

			Logger.d(path + sign);
			HttpUtils http = new HttpUtils();

			String url = "http://203.0.113.10:8092/index.php/App/Test/updateMyMerchantInfor";
			RequestParams params = new RequestParams();
			params.addBodyParameter("channelCode", "0001");
			params.addBodyParameter("merchantId", merchantId);
			params.addBodyParameter("enterpriseName", name);

			params.addBodyParameter("categoryId", "" + categoryid);
			params.addBodyParameter("categoryAttributeId", categoryattributeId);
			params.addBodyParameter("presideName", lianxiren);
			params.addBodyParameter("mobile", moble);
			params.addBodyParameter("longitude", jingdu);
			params.addBodyParameter("latitude", weidu);
			params.addBodyParameter("city", city);
			params.addBodyParameter("address", adresss);
			params.addBodyParameter("weixin", weixin);
			params.addBodyParameter("qq", qq);
			params.addBodyParameter("wangwang", wangwang);
			params.addBodyParameter("email", email);
			params.addBodyParameter("weixin", weixin);
			params.addBodyParameter("description", jianjie);
			Logger.d(phones + tel + xingqi + times + addresss);
			params.addBodyParameter("sceneExchangePhone", phones);
			params.addBodyParameter("sceneExchangeMobile", tel);
			params.addBodyParameter("sceneExchangeDate", xingqi);
			params.addBodyParameter("sceneExchangeTime", times);
			params.addBodyParameter("sceneExchangeAddress", addresss);
			params.addBodyParameter("feature", feature);

			// pickMode 2 is the only case that uploads the logo file.
			if (pickMode == 2) {
				params.addBodyParameter("logoFile", temp);
			}

			params.addBodyParameter("sign", sign);

			http.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							System.out.println("我水电费" + responseInfo.result);
							JSONObject jo;
							try {
								jo = new JSONObject(responseInfo.result);

								String code = jo.getString("code");

								// Code "001" counts as success: the user is sent to DianPuActivity
								// and this screen finishes; any other code shows the server's msg,
								// and a body that is not JSON or lacks code is only logged.
								if ("001".equals(code)) {

									Toast.makeText(ShangjiaWstwoActivity.this,
											"修改成功", Toast.LENGTH_LONG).show();
									UIUtils.startActivity(
											ShangjiaWstwoActivity.this,
											DianPuActivity.class);
									finish();
								} else {
									Toast.makeText(ShangjiaWstwoActivity.this,
											jo.getString("msg"), Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(getApplicationContext(),
									"访问失败" + error.fillInStackTrace(), Toast.LENGTH_SHORT)
									.show();

						}
					});
		}

	}

	public void back(View v) {

		finish();
	}

	@Override
	protected void onDestroy() {
		// queuet is null if serve never ran; stop halts the dispatcher threads that
		// Volley.newRequestQueue started.
		if (queuet != null) {
			queuet.stop();
		}
		super.onDestroy();
	}

	// 选择的服务名称
	String names = "";

	// 点击事件
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.set:
			// Starts the exchange settings screen with the five current exchange values and
			// finishes this one, so text typed into the fields here is not passed along.
			Intent intent = new Intent(this, DuihuanSetActivity.class);
			intent.putExtra("s", 1);
			intent.putExtra("sceneExchangeAddress", addresss);
			intent.putExtra("sceneExchangeDate", xingqi);
			intent.putExtra("sceneExchangeTime", times);
			intent.putExtra("sceneExchangePhone", phones);
			intent.putExtra("sceneExchangeMobile", tel);
			startActivity(intent);
			finish();
			break;
		case R.id.server:
			Intent intentt = new Intent(this, ServerActivity.class);
			intentt.putExtra("id", categoryid);
			// Request code 2 ties the result to onActivityResult.
			startActivityForResult(intentt, 2);

			break;
		case R.id.save_sj:

			save();
			break;

		default:
			break;
		}

	}

	String categoryattributeId = ShangjiaWsActivity.categoryattributeid;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not checked: any returned Intent under code 2 replaces the shown names and
		// categoryattributeId with its "server" and "sid" extras, which save then sends.
		if (requestCode == 2 && data != null) {
			names = data.getStringExtra("server");
			server_tv.setText(names);

			shu = server_tv.getText().toString();

			categoryattributeId = data.getStringExtra("sid");
			Logger.d(name + categoryattributeId);
		}

	}

}
