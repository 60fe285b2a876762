/*
 * Shows a user's cash detail list. On start it reads the stored user id, builds a signed query URL
 * and fetches the first page through a Volley queue. Gson parses the JSON reply. A success code
 * fills the ListView through Zhangdan_Adapter, while any other code, a parse failure or an
 * exception shows the empty-state layout instead. The queue made for the request is stopped in
 * onDestroy.
 */
package com.prinora.jieke.activity;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.Zhangdan_Adapter;
import com.prinora.jieke.bean.Model_ZhangDan;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class ZhichuActivity extends BaseActivity {

	private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
	/**
	 * 无消息
	 */
	private final String NONE_NUM = "3005";
	/**
	 * Created in indata, so it stays null until the first request; onDestroy checks for that.
	 */
	private RequestQueue queue;
	RelativeLayout rl_top;
	RelativeLayout zwyj_rl;
	ListView list_detail;
	String userId;
	Zhangdan_Adapter listadapter;
	/**
	 * Backing rows handed to the adapter; successful replies append to it.
	 */
	ArrayList<Model_ZhangDan.Details> list;
	int m = 1;

	@Override
	public int getLayoutId() {
		return R.layout.activity_zhichu;
	}
	@Override
	protected void initTitle() {
	}
	@Override
	protected void initData() {
		// The user id must be read before indata, because indata puts it into the URL. The two
		// views and the list below must also exist before the reply arrives.
		userId=SPUtils.getString(this,"userid");
		zwyj_rl=(RelativeLayout)findViewById(R.id.zwyj_rl);

		list=new ArrayList<Model_ZhangDan.Details>();
		//设置状态栏颜色
		title_color();

		list_detail=(ListView)findViewById(R.id.list_detail);

		indata();
	}

	private void indata() {

		m=1;
		// Fixed query: cashType 0, first page, 20 rows. The sign parameter is left empty here and
		// filled in on the next line.
		String path=HOST+"queryUserCashDetails?channelCode=0001&userId="+userId+"&cashType=0&pageIndex=1&" +
				"pageSize=20&sign=";
		// The sign is the MD5 of a string that MySubString.str derives from the unsigned URL,
		// appended right after "sign=".
		String ss=path+ Md5Utils.MD5(MySubString.str(path));
		System.out.println("ss"+ss);
		queue = Volley.newRequestQueue(ZhichuActivity.this);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss , null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							Gson gson = new Gson();
							// This local m shadows the int field m of the same name.
							Model_ZhangDan m = gson.fromJson(response.toString(),Model_ZhangDan.class);
							String code = m.getCode();
							Logger.d("为什么"+code);
							// If the reply has no code, equals throws and the catch below shows
							// the empty state.
							if (code.equals("001")){
								zwyj_rl.setVisibility(View.GONE);
								list_detail.setVisibility(View.VISIBLE);
								// Rows are appended to the existing list without clearing it, and
								// a new adapter is set on each success.
								list.addAll(m.getDetails());
								listadapter = new Zhangdan_Adapter(ZhichuActivity.this,list);
								list_detail.setAdapter(listadapter);
							}else if (code.equals("3005")) {
								zwyj_rl.setVisibility(View.VISIBLE);
								list_detail.setVisibility(View.GONE);

							} else {
								zwyj_rl.setVisibility(View.VISIBLE);
								list_detail.setVisibility(View.GONE);
							}

						} catch (Exception e) {
							e.printStackTrace();
							zwyj_rl.setVisibility(View.VISIBLE);
							list_detail.setVisibility(View.GONE);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed request is only logged; both views keep whatever visibility
						// they had.
						Log.e("TAG", error.getMessage(), error);

					}
				});

		queue.add(jsonObjectRequest);

	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (queue != null) {
			// Stopping the queue ends its dispatch threads, so no pending reply reaches the views
			// after the activity is destroyed.
			queue.stop();
		}
		super.onDestroy();
	}
}
