/*
 * Loads a paged list of entries for the stored user from the server with Volley and shows them in
 * a pull-to-refresh list. The first page is requested while the screen is built, and each
 * load-more gesture asks for the next page, so both requests share the page counter m and append
 * to the same list that the adapter holds. Each request URL carries a sign parameter: the MD5 of
 * MySubString.str applied to the URL text that ends in "sign=". A code of 3005 swaps the list for
 * an empty-state layout. Pull-to-refresh fetches nothing and only redraws the current list.
 */
package com.prinora.jieke.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.ExtendDetail_Adapter;
import com.prinora.jieke.bean.Extend;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.ui.ReFlashListView;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/***
 * 展业 - 推广明细
 */
public class ExtendDetailsActivity extends BaseActivity implements
		ReFlashListView.OnRefreshListener, ReFlashListView.OnLoadListener {

	ArrayList<Extend> list;
	ReFlashListView list_cashAd;
	ExtendDetail_Adapter listadapter;
	private RequestQueue queue;
	String userId;
	RelativeLayout rl_top;
	/**
	 * Base URL for both page requests; the endpoint name and query are appended to it.
	 */
	private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
  RelativeLayout  zwyj_rl;
  public void intiView() {
	  // Must run before indata, because its response handler toggles zwyj_rl.
	  zwyj_rl = (RelativeLayout) findViewById(R.id.zwyj_rl);
  }
	private void indata() {
    // Resets the shared counter so the first load is always page 1 and load-more continues from
    // page 2.
    m=1;
		String path = HOST + "queryUserExpenditureJk?channelCode=0001&userId=" + userId + "&pageIndex="+m+"&pageSize=20&sign=";
		// The sign is computed over the path text ending in "&sign=", and the result is appended
		// as that parameter's value.
		String ss = path + Md5Utils.MD5(MySubString.str(path));
		Logger.d("ss" + ss);
		if (queue == null) {
			queue = Volley.newRequestQueue(this);
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							int code = response.getInt("code");
							// Only code 1 fills the list and shows it, and code 3005 shows the
							// empty layout instead; for any other code both views are left as they
							// are.
							if (code == 1) {
                                zwyj_rl.setVisibility(zwyj_rl.GONE);
                                list_cashAd.setVisibility(list_cashAd.VISIBLE);
								JSONArray jsonArray = response.getJSONArray("details");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject json = jsonArray.getJSONObject(i);
									Extend extend = new Extend();
									extend.setId(json.getInt("id"));
									extend.setName(json.getString("name"));
									extend.setNum(json.getInt("num"));
									extend.setExpenddate(json.getString("expenddate"));
									list.add(extend);
								}
								// Volley delivers responses on the main thread after initData has
								// returned, so showList has already created listadapter by the
								// time this runs.
								listadapter.notifyDataSetChanged();
							}else if(code==3005){
                                zwyj_rl.setVisibility(zwyj_rl.VISIBLE);
                                list_cashAd.setVisibility(list_cashAd.GONE);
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

	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatcher threads when the screen is destroyed; the queue is created
		// lazily, so it can still be null here.
		if (queue != null) {
			queue.stop();
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_extend_details;
	}

	@Override
	protected void initData() {
		userId = SPUtils.getString(this, "userid");
		list = new ArrayList<Extend>();
		if (VersionUtils.getPhoneSDK()<19){
			findViewById(R.id.main).setPadding(0,- UIUtils.getStatusBarHeight(this),0,0);
		}
		title_color();
		intiView();
		list_cashAd = (ReFlashListView) findViewById(R.id.list_cashAd);
		// The request is asynchronous, so showList runs first and builds the adapter over the
		// still-empty list that the response later fills.
		indata();
		showList(list);
	}

	private void setReflashData() {

	}

	@Override
	protected void initTitle() {
	}

	private void showList(ArrayList<Extend> list) {
		// The listeners and adapter are set up only on the first call; later calls just redraw the
		// shared list.
		if (listadapter == null) {
			list_cashAd.setOnRefreshListener(this);
			list_cashAd.setOnLoadListener(this);
			listadapter = new ExtendDetail_Adapter(this, list);
			list_cashAd.setAdapter(listadapter);
		} else {
			listadapter.notifyDataSetChanged();
		}
	}
	/**
	 * Page index shared by indata and getLoadData: 1 after the first load, 2 after the first
	 * load-more, 3 after the second.
	 */
	int m=1;
	private void getLoadData() {
		// The counter advances before the request is sent, so a failed or empty page is not
		// retried; the next load-more asks for the page after it.
		m++;
		System.out.println("m="+m);
		String path = HOST + "queryUserExpenditureJk?channelCode=0001&userId=" + userId + "&pageIndex="+m+"&pageSize=20&sign=";
		String ss = path + Md5Utils.MD5(MySubString.str(path));
		Logger.d("ss" + ss);
		if (queue == null) {
			queue = Volley.newRequestQueue(this);
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						try {
							// The response code is not checked here; if "details" is absent,
							// getJSONArray throws, the exception is caught, and nothing is
							// appended.
							JSONArray jsonArray = response.getJSONArray("details");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								Extend extend = new Extend();
								extend.setId(json.getInt("id"));
								extend.setName(json.getString("name"));
								extend.setNum(json.getInt("num"));
								extend.setExpenddate(json.getString("expenddate"));
								list.add(extend);
							}
							listadapter.notifyDataSetChanged();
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

	@Override
	public void onLoad() {
		// load more date
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// loadComplete below runs right after the request is queued, not when it returns;
				// the new rows appear later, when the response handler notifies the adapter.
				getLoadData();
				showList(list);
				// 加载完后调用该方法
				list_cashAd.loadComplete();
			}
		}, 2000);
	}

	@Override
	public void onRefresh() {
		// reflash date
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// setReflashData is empty, so a refresh only redraws the existing list after the
				// two-second delay.
				setReflashData();
				showList(list);
				// 刷新完后调用该方法
				list_cashAd.reflashComplete();
			}
		}, 2000);
	}
}
