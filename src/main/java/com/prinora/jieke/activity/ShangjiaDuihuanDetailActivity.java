/*
 * Lets a merchant view one exchange order and redeem it with the code the customer supplies.
 * initData reads the order id, product id, exchange type and order number from the Intent and
 * reads merchantId through SPUtils. It then starts two independent loads: data() fetches the order
 * detail through Volley, and a plain thread fetches the exchange address and hands the result to
 * addressHandler. Pressing save_sj calls duihuan(), which posts the entered code with xUtils.
 * Every request URL is signed the same way, and each response treats code "001" as success.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_dizhi;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

//商家对换详细信息
public class ShangjiaDuihuanDetailActivity extends BaseActivity implements
		View.OnClickListener {

	// 接口地址
	private final String HOST = "http://203.0.113.1:8092/index.php/App/Test/";
	TextView order_name;
	TextView order_state;
	TextView order_orderId;
	TextView name;
	TextView payPrice_tv;
	TextView ordertime_tv;

	TextView data;
	TextView express_tv;
	ImageView smallimage_iv;
	TextView duihuanma;
	Button dingdan_btn, wuliu_btn, save_sj;
	TextView exchangeaddress; // 地址

	LinearLayout r_xianchang;
	EditText duihuanma_ed; // 兑换码
	TextView phone;
	/**
	 * Replaced in initData by getStringExtra, which yields null when the extra is absent; that
	 * null is then concatenated into the URLs as the text "null".
	 */
	String orderid = "0";// 订单id
	String productId = "0"; // 商品id
	String yonghuexchangecode = "";
	/**
	 * 0 shows the mail icon and 1 shows the on-site icon in data(); any other value leaves the
	 * type image as laid out.
	 */
	int exchangeType;
	LinearLayout express, post_iv;
	String orderon="";
	// 类型
	ImageView type;
	TextView num;

	String merchantId="";
	@Override
	public int getLayoutId() {
		return R.layout.activity_duihuan_detail;
	}

	@Override
	protected void initData() {
		// Below SDK 19 the root view gets a negative top padding equal to the status bar height,
		// which shifts the content up by that amount.
		if (VersionUtils.getPhoneSDK() < 19 ){
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		title_color();
		Intent i = getIntent();
		orderid = i.getStringExtra("pid"); // 取到订单号
		productId = i.getStringExtra("productId"); // 取到商品id
		exchangeType = i.getIntExtra("exchangeType", 0);
		orderon=i.getStringExtra("orderon");
		Logger.d("exchangeType" + exchangeType);
		title_color();
		// Must be set before data() runs, because both the detail URL and the redeem URL embed
		// merchantId.
		merchantId=SPUtils.getString(this, "0");
		duihuanma = (TextView) findViewById(R.id.duihuanma); // 对换码
		duihuanma_ed = (EditText) findViewById(R.id.duihuanma_ed);
		// The screen always takes the code as input: the read-only code text is hidden and the
		// edit field is shown.
		duihuanma.setVisibility(View.GONE);
		duihuanma_ed.setVisibility(View.VISIBLE);
		order_name = (TextView) findViewById(R.id.order_name);// 订单来源
		name = (TextView) findViewById(R.id.name); // 订单的标题名称

		save_sj = (Button) findViewById(R.id.save_sj);/* 对换 */
		save_sj.setOnClickListener(this);

		express_tv = (TextView) findViewById(R.id.express_tv);// 默认地址设置
		order_state = (TextView) findViewById(R.id.order_state);// 商品的状态

		order_orderId = (TextView) findViewById(R.id.order_orderId); // 订单号

		smallimage_iv = (ImageView) findViewById(R.id.smallimage_iv); // 中间item里面第一个图片

		payPrice_tv = (TextView) findViewById(R.id.payPrice_tv); // 支付的金额介币价值
		ordertime_tv = (TextView) findViewById(R.id.ordertime_tv);// 下单时间
		exchangeaddress = (TextView) findViewById(R.id.exchangeaddress);
		r_xianchang = (LinearLayout) findViewById(R.id.r_xianchang);
		phone = (TextView) findViewById(R.id.phone);
		data = (TextView) findViewById(R.id.data);
		type = (ImageView) findViewById(R.id.type);
		num = (TextView) findViewById(R.id.num);
		duihuanma_ed.setOnKeyListener(onKeyListener);
		// The two loads run in parallel and may finish in either order, which is harmless because
		// each fills different views.
		data(); // 查询商户订单详情
		new Thread(addressRunnable).start();
	}

	/**
	 * Runs on its own thread and does no view work. It signs the address-detail URL, fetches it
	 * with InternetUtil.inter, and passes the result string in a Message to addressHandler.
	 */
	Runnable addressRunnable = new Runnable()
	{
		public void run() {
			String path = HOST + "querySceneExchangeAddressDetail?channelCode=0001&id="+productId+"&sign=";
			String sign = Md5Utils.MD5(MySubString.str(path));
			String address = path + sign;
			String result = InternetUtil.inter(address); 
			Message message = addressHandler.obtainMessage();
			message.obj = result;
			addressHandler.sendMessage(message);
		}
	};
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and handleMessage can update views.
	 */
	@SuppressLint("HandlerLeak")
	Handler addressHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			Gson gson = new Gson();
			// Gson returns null for an empty string, and the following check then returns without
			// touching any view.
			Model_dizhi model = gson.fromJson(msg.obj.toString(),
					Model_dizhi.class);
			if (model == null) return;
			// "001" fills address, phone and exchange date from the detail; any other code shows
			// the server's msg as a toast.
			if ("001".equals(model.getCode())) {
				System.out.println("看看這輸出："+msg.obj.toString()+model.getMsg());
				exchangeaddress.setText(model.getDetail().getExchangeaddress()); // 兑换地址
				phone.setText(model.getDetail().getPhone()); // 兑换电话
				data.setText(model.getDetail().getExchangedate()); // 兑换时间
		
			} else {
				Toast.makeText(ShangjiaDuihuanDetailActivity.this, model.getMsg(),Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void initTitle() {
		

	
	}

	/**
	 * Builds and signs the order-detail URL, then sends it as a Volley GET on a new queue stored
	 * in the queue field. On "001" it fills the order views, fixes the state text to 待兑换 and shows
	 * the count as "X" plus exchangenum, so 2 becomes "X2". Any other code shows the server's msg.
	 */
	public void data() {
		String orderAllurl = HOST
				+ "queryMerchantExchangeOrderDetail?channelCode=0001&merchantId="
				+ merchantId + "&orderId="
				+ orderid + "&sign=";

		String sign = Md5Utils.MD5(MySubString.str(orderAllurl));

		orderAllurl = orderAllurl + sign;
		Logger.d(orderAllurl);
		queue = Volley.newRequestQueue(this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(orderAllurl,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							String ma = response.getString("code");
							if ("001".equals(ma)) {
								JSONObject json = response
										.getJSONObject("order");
								order_state.setText("待兑换"); // 设置状态
								name.setText(json.getString("productname")); // 订单的标题名称
								order_name.setText(json.getString("enterprisename")); // 公司名称
								order_orderId.setText(json.getString("orderno")); // 订单号
								payPrice_tv.setText(json
										.getString("exchangeprice")+"介币");
								ordertime_tv.setText("下单时间："
										+ json.getString("ordertime"));

								// 添加类型

								if (exchangeType == 0) {
									// 邮寄
									type.setImageResource(R.drawable.post_dd);

								} else if (exchangeType == 1) {
									// 现场
									type.setImageResource(R.drawable.spot_dd);

								}
								num.setText("X" + json.getInt("exchangenum"));
								// Glide errors are swallowed here, so a bad image value cannot
								// undo the views already filled above.
								try {
									Glide.with(ShangjiaDuihuanDetailActivity.this).load(json.getString("productsmallimage")).into(smallimage_iv);
								} catch (Exception e) {
								}

							} else {
								Toast.makeText(ShangjiaDuihuanDetailActivity.this,
										response.getString("msg"), Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});

		// 加入到队列当中
		queue.add(jsonObjectRequest);
	}

	/**
	 * Null until data() assigns it, which is why onDestroy checks before stopping it.
	 */
	private RequestQueue queue;

	@Override
	protected void onDestroy() {
		if (queue != null) {
			queue.stop();
		}
		super.onDestroy();
	}

	/**
	 * An empty code only shows a prompt and sends nothing. Otherwise merchantId, orderId and the
	 * code go in the signed query string of a POST. On "001" it opens ShangpuOrderActivity and
	 * finishes this screen, so going back skips the redeemed order. The msg 无此订单信息！ is turned into
	 * a re-entry prompt, and any other code shows msg unchanged.
	 */
	public void duihuan() {
		String exchangeCode = duihuanma_ed.getText().toString();
		Logger.d("兑换码"+yonghuexchangecode);
		if ("".equals(exchangeCode)) {
			Toast.makeText(ShangjiaDuihuanDetailActivity.this, "请输入客户提供的兑换码", Toast.LENGTH_SHORT).show();
		} else {
			String path = HOST + "merchantSceneExchange?channelCode=0001&merchantId="+merchantId+"&orderId="+orderid+"&exchangeCode="+exchangeCode+"&sign=";
			String sign = Md5Utils.MD5(MySubString.str(path));
			String url = path + sign;
			Logger.d(url+"地址");
			HttpUtils http = new HttpUtils();
			
				http.send(HttpRequest.HttpMethod.POST,url, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						Toast.makeText(ShangjiaDuihuanDetailActivity.this, "兑换失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> s) {
						Logger.d(s.result+"44444");
						JSONObject jsonObject;
						try {
							// A body that is not JSON, or that lacks code or msg, throws
							// JSONException; the catch only prints it, so the user sees nothing.
							jsonObject = new JSONObject(s.result);
							String code = jsonObject.getString("code");
							String msg = jsonObject.getString("msg");
							Logger.d("是什么"+msg);
							if ("001".equals(code)) {
								Intent intent=new Intent(ShangjiaDuihuanDetailActivity.this,ShangpuOrderActivity.class);
								startActivity(intent);
								finish();
							} else if(msg.equals("无此订单信息！")){
								Toast.makeText(ShangjiaDuihuanDetailActivity.this, "兑换码不正确请重新输入", Toast.LENGTH_SHORT).show();
							}
							else {
								Toast.makeText(ShangjiaDuihuanDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				});
			
		}
	}

	/**
	 * Only finishes the activity; its single View parameter matches the signature Android expects
	 * for an XML onClick handler.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// save_sj is the only view given this listener in initData, so any other id falls to the
		// empty default.
		switch (v.getId()) {
		case R.id.save_sj:
			duihuan();

			break;

		default:
			break;
		}
	}

	// 输入键盘的操作监听事件

	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		// Enter hides the soft keyboard and returns true for both key down and key up, consuming
		// the key. Every other key returns false and keeps its default handling.
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean retValue = false;
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// 收起键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				retValue = true;
			}
			return retValue;
		}
	};
}
