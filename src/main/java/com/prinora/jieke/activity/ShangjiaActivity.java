/*
 * Shows one merchant's profile. initData reads the merchant id taken from
 * MerchantdetailsActivity.merid and builds a signed queryMerchantInfor URL. It sends that URL
 * through a Volley queue owned by this activity. The response's merchant object fills the
 * category, attribute, description, phone and address views and picks a star image from starlevel,
 * and onDestroy stops the queue.
 */
package com.prinora.jieke.activity;

import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.VolleyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangjiaActivity extends BaseActivity {

	private ImageView sj_image;
	private TextView tv_leimu;
	private TextView tv_sever;
	private TextView jianjie_tv;
	private TextView tv_dianhua;
	private ImageLoader imageLoader;
	private TextView tv_dizhi;
	private ImageView iv_xingji;
	private String ip="http://203.0.113.1:8092/index.php/App/Test";
	private RequestQueue queue;
	/**
	 * Copied from the static MerchantdetailsActivity.merid when this instance is constructed, so a
	 * later change to merid does not reach this screen.
	 */
	int Id = MerchantdetailsActivity.merid;
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_shangjia;
	}
	@Override
	protected void initData()
	{
		title_color();
		tv_leimu = (TextView) findViewById(R.id.tv_leimu); // 商品种类
		tv_sever = (TextView) findViewById(R.id.tv_sever); // 属性
		jianjie_tv = (TextView) findViewById(R.id.jianjie_tv); // 简介
		tv_dianhua = (TextView) findViewById(R.id.tv_dianhua); // 电话
		tv_dizhi = (TextView) findViewById(R.id.tv_dizhi); // 地址
		iv_xingji= (ImageView) findViewById(R.id.iv_xingji);
		imageLoader = VolleyUtil.getInstance(this).getImageLoader();
		// The URL ends with "sign=" so that the digest can be appended directly. Md5Utils.MD5
		// computes it over MySubString.str of this unsigned URL, and the request goes to
		// path+sign.
		String path=ip+"/queryMerchantInfor?channelCode=0001&merchantId="+Id+"&sign=";
		String sign = null;
		sign = Md5Utils.MD5(MySubString.str(path));
		queue = Volley.newRequestQueue(this);
		// A null request body makes Volley send a GET, and both callbacks are delivered on the
		// main thread, so they can set views directly.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path+sign,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						// getString and getDouble throw JSONException on a missing key, and the
						// catch only prints it. Views set before the failing key keep their new
						// text, and the remaining ones stay as laid out.
						try {
							JSONObject ob = response.getJSONObject("merchant");
							tv_leimu.setText(ob.getString("categoryname"));
							tv_sever.setText(ob.getString("categoryattributename"));
							jianjie_tv.setText(ob.getString("describe"));
							tv_dianhua.setText(ob.getString("mobile"));
							tv_dizhi.setText(ob.getString("address"));
							double start=ob.getDouble("starlevel");
							// Picks one image by the range starlevel falls in. For example, 0
							// gives star_a, 0.4 gives stat_b and 4.3 gives star_j, while a value
							// that no branch matches leaves the image as it was.
							if(start==0){
								iv_xingji.setImageResource(R.drawable.star_a);
							}else if(start>=0 && start < 0.6){
								iv_xingji.setImageResource(R.drawable.stat_b);
							}else if(start>=0.6 && start< 1.2){
								iv_xingji.setImageResource(R.drawable.star_c);
							}else if(start>= 1.3 && start< 1.6){
								iv_xingji.setImageResource(R.drawable.star_d);
							}else if(start >= 1.7 && start<2.1){
								iv_xingji.setImageResource(R.drawable.star_e);
							}else if(start >= 2.2 && start < 2.6){
								iv_xingji.setImageResource(R.drawable.star_f);
							}else if(start >= 2.7 && start< 3.1){
								iv_xingji.setImageResource(R.drawable.star_g);
							}else if(start >= 3.2 && start < 3.6){
								iv_xingji.setImageResource(R.drawable.star_h);
							}else if(start >= 3.7 && start< 4.1){
								iv_xingji.setImageResource(R.drawable.star_i);
							}else if(start >= 4.1 && start< 4.6){
								iv_xingji.setImageResource(R.drawable.star_j);
							}else if(start >= 4.6 && start< 5.1){
								iv_xingji.setImageResource(R.drawable.star_k);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});

		// 加入到队列当中
		queue.add(jsonObjectRequest);
	}
	
	@Override
	protected void initTitle()
	{

	}

	@Override
	protected void onDestroy()
	{
		// queue is assigned only in initData, hence the null check; stopping it halts its
		// dispatchers before the activity is torn down.
		if (queue != null) {
			queue.stop();
		}
		super.onDestroy();
	}

}
