/*
 * Shows one exchange order's details by starting two independent requests when the screen
 * initializes: a Volley JSON request for the order itself and a background thread that fetches the
 * pickup address for the product. The order request fills the product, price, time and
 * exchange-code views directly in its listener. The address thread hands its raw response string
 * to a Handler, which parses it with Gson and fills the address, phone and date views. Both URLs
 * end with a sign computed as the MD5 of MySubString.str applied to the unsigned URL. The Volley
 * queue is stopped in onDestroy.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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

public class DuihuanDetailActivity extends BaseActivity {

	Button wuliu_btn;
	Button dingdan_btn;  //查看订单
	LinearLayout post_iv;
	TextView order_name;
	TextView name;
	ImageView smallimage_iv;
	TextView payPrice_tv;
	TextView ordertime_tv;
	TextView order_state;
	TextView order_orderId;
	TextView duihuanma;
	EditText duihuanma_ed;
	Button save_sj;
	TextView express_tv;
	LinearLayout express;
	TextView exchangeaddress;
	TextView phone;
	TextView data;
	LinearLayout r_xianchang;
	
	private final String HOST = "http://203.0.113.1:8092/index.php/App/Test/";
	/**
	 * Overwritten by the "pid" extra in initData before data() puts it into the order URL.
	 */
	String orderid = "0";
	/**
	 * 0 selects the post icon and 1 the on-site icon in the order response handler; any other
	 * value leaves the layout's image.
	 */
	int exchangeType;
	String orderon;
	ImageView type;
	
	/**
	 * Product id from the intent, read by addressRequestTask, so it must be set before that task's
	 * thread starts.
	 */
	String productId="0";
	TextView num;
   @Override
   protected void initData() {	   
	   // Below API 19 the main layout is shifted up by the status bar height through a negative
	   // top padding.
	   if(VersionUtils.getPhoneSDK()<19){
		findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
	   }
	   title_color();
	   // The extras are read first because data() and the address thread both build their URLs
	   // from orderid and productId.
	   Intent i = getIntent();
	   orderid = i.getStringExtra("pid");
	   productId=i.getStringExtra("productId");
	   exchangeType = i.getIntExtra("exchangeType", 0);
	   orderon = i.getStringExtra("orderon");
	   Logger.d("exchangeType" + exchangeType);
	   title_color();
				
		duihuanma = (TextView) findViewById(R.id.duihuanma);
		duihuanma_ed = (EditText) findViewById(R.id.duihuanma_ed);
		// The exchange code is shown read-only here: the text view is visible while the edit field
		// and the save button are hidden.
		duihuanma.setVisibility(View.VISIBLE);
		duihuanma_ed.setVisibility(View.GONE);
				
		order_name = (TextView) findViewById(R.id.order_name);
		name = (TextView) findViewById(R.id.name);
		save_sj = (Button) findViewById(R.id.save_sj);
		save_sj.setVisibility(View.GONE);
				
		express_tv = (TextView) findViewById(R.id.express_tv);
		order_state = (TextView) findViewById(R.id.order_state);
		order_orderId = (TextView) findViewById(R.id.order_orderId); //订单号
		smallimage_iv = (ImageView) findViewById(R.id.smallimage_iv);
		payPrice_tv = (TextView) findViewById(R.id.payPrice_tv);
		ordertime_tv = (TextView) findViewById(R.id.ordertime_tv); //下单时间
		
		exchangeaddress = (TextView) findViewById(R.id.exchangeaddress);
		r_xianchang = (LinearLayout) findViewById(R.id.r_xianchang);
		phone = (TextView) findViewById(R.id.phone);
		data = (TextView) findViewById(R.id.data);
		type = (ImageView) findViewById(R.id.type);
		num = (TextView) findViewById(R.id.num);
		// The order request goes out before the address thread starts, but the two responses can
		// arrive in either order; they touch disjoint views.
		data();
		
		
		// Runs addressRequestTask off the main thread; its result comes back through
		// messageHandler.
		Thread largeImageThread = new Thread(addressRequestTask);
		largeImageThread.start();
				
		
		
   }
	@Override
	protected void initTitle() {
		
	}
	private RequestQueue queue;
	   /**
	    * Builds the signed order-detail URL from the stored user id and orderid, creates a request
	    * queue and queues a JSON GET; Volley calls the listeners on the main thread, so views are
	    * set directly.
	    */
	   public void data(){
		   String po="http://203.0.113.1:8092/index.php/App/Test/queryMyExchangeOrderDetail?channelCode=0001&userId="
						+ SPUtils.getString(this, "userid")+"&orderId="+orderid+"&sign=";
				// The sign goes after the empty "sign=" parameter and is the MD5 of
				// MySubString.str of the URL up to that point.
				String ss=po+Md5Utils.MD5(MySubString.str(po));
				Logger.d(ss);
				queue = Volley.newRequestQueue(this);
				JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss, null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								Log.d("TAG", response.toString());
								try {
									String code = (String) response.getString("code");
									// Only code "001" counts as success; any other code toasts the
									// server's msg.
									if("001".equals(code)){
										JSONObject json = (JSONObject) response.getJSONObject("order");
										// The status text is fixed here, not taken from the
										// response.
										order_state.setText("待兑换");
										name.setText(json.getString("productname"));
										order_name.setText(json.getString("enterprisename"));
										order_orderId.setText(json.getString("orderno"));
										payPrice_tv.setText(json.getString("exchangeprice")+"介币");
										ordertime_tv.setText("下单时间："+json.getString("ordertime"));
										duihuanma.setText(json.getString("exchangecode"));
										
										if(exchangeType == 0){
											type.setImageResource(R.drawable.post_dd);
										}else if(exchangeType == 1){
											type.setImageResource(R.drawable.spot_dd);
										}
										// exchangenum is read as an int and prefixed with X, e.g.
										// 2 shows "X2".
										num.setText("X"+json.getInt("exchangenum"));
										
										
										// A failure while loading the image is swallowed, so it
										// never reaches the outer catch and its parse-failure
										// toast.
										try {
											Glide.with(DuihuanDetailActivity.this).load(json.getString("productsmallimage")).into(smallimage_iv );
										} catch (Exception e){
										}
									
								}else{
									Toast.makeText(DuihuanDetailActivity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// A missing field throws partway through, so views set before it
								// keep their new values and the rest stay as laid out.
								e.printStackTrace();
								Toast.makeText(DuihuanDetailActivity.this, "订单数据解析失败", Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("TAG", error.getMessage(), error);
							Toast.makeText(DuihuanDetailActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
		queue.add(jsonObjectRequest);
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_duihuan_detail;
	}
	
	public void back(View v) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// queue is null if data() never ran; stop() halts its dispatcher threads once the screen
		// is gone.
		if (queue != null) {
			queue.stop();
		}
		super.onDestroy();
	}
	/**
	 * 查询兑换地址
	 */
	Runnable addressRequestTask = new Runnable(){
		// Runs on the worker thread. InternetUtil.inter returns the response as a string, which is
		// posted to messageHandler rather than applied here, because views may only be touched on
		// the main thread.
		public void run() {
		String path="http://203.0.113.1:8092/index.php/App/Test/querySceneExchangeAddressDetail?channelCode=0001&id="+productId+"&sign=";
		String bb=path+Md5Utils.MD5(MySubString.str(path));
					//调用自己封装的UTI类
			String jsonStr= InternetUtil.inter(bb);
			// obtainMessage takes a pooled Message already targeted at messageHandler.
			Message msg = messageHandler.obtainMessage();
			msg.obj=jsonStr;
			messageHandler.sendMessage(msg);
		}
	};
	@SuppressLint("HandlerLeak")
	Handler messageHandler=new Handler(){
		public void handleMessage(Message msg){
			Gson gson=new Gson();
			// Parses the whole response into Model_dizhi; a null result returns without changing
			// any view.
			Model_dizhi m=gson.fromJson(msg.obj.toString(), Model_dizhi.class);
			if (m == null) return;
			Logger.d(msg.obj.toString());
			// Uses the same "001" success code as the order request; any other code toasts the
			// server's msg.
			if("001".equals(m.getCode())){
				System.out.println("看看這輸出："+m.detail.getName());
		
				exchangeaddress.setText(m.getDetail().getExchangeaddress());
				phone.setText(m.getDetail().getPhone());
				data.setText(m.getDetail().getExchangedate());
				
			}else{
	        	Toast.makeText(DuihuanDetailActivity.this,m.getMsg(), Toast.LENGTH_SHORT).show();
			}
			
		}
	};

}
