/*
 * Shows a pageable product list fetched over HTTP and lets the user narrow it by price range, sort
 * order, category and keyword. onCreate requests the first unfiltered page, builds the
 * pull-to-refresh list and wires the filter bar. Each filter choice updates the shared fields
 * sort, prices, id and st, clears products and re-requests page one through stores or seach.
 * queryMode records the active kind of query, so refresh and load-more rebuild the matching URL
 * with the current pageIndex. Every success handler appends parsed Products to the one list that
 * StoreaAdapter renders.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Products;
import com.prinora.jieke.bean.Sores;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.fragment.HomeFragment;
import com.prinora.jieke.ui.ReFlashListView;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.prinora.jieke.utils.VolleyUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh, load-more and click listener, so one onClick switch handles the back
 * bar, the search icon and the items of every popup, dispatching by view id.
 */
public class StoreActivity extends BaseActivity implements ReFlashListView.OnRefreshListener,
		ReFlashListView.OnLoadListener, View.OnClickListener {
	/**
	 * Single backing list for StoreaAdapter. Every response handler only appends to it, so any
	 * code that starts a new query clears it first; otherwise results from the previous query
	 * would stay at the top.
	 */
	private ArrayList<Products> products;
	/**
	 * Distance threshold used in getView: values below it are shown as whole kilometres after
	 * integer division by 1000, and values above it as ">10km".
	 */
	private final int maxx = 10000;
	private final int minn = 1000;
	private ReFlashListView lv;
	/**
	 * Created once in showList. Response handlers call setAdapter or notifyDataSetChanged on it,
	 * so it must exist before any product response is handled.
	 */
	StoreaAdapter adapter;
	/**
	 * Replaced with a new instance whenever categories load. The category popup's touch handler
	 * checks it for null because it stays unset until the first category response.
	 */
	private classadapter adapters;
	private LinearLayout tiao;
	/**
	 * Categories for the class popup. The category response refills it, and closing that popup by
	 * touch or by picking a row empties it again.
	 */
	private List<Sores> sores = new ArrayList<Sores>();
	/**
	 * Shown in place of the list when a product request answers with code 3005.
	 */
	private LinearLayout sp_ll;
	private ListView lvs;
	private LinearLayout scope_ll, sort_ll, class_ll, seach_ll;
	private TextView tv1, tv2, tv3, tv4, tv5, tv6, sort1, sort2, sort3,
			class_tv, scope_tv,sort_tv;
	private TextView seachtv1,seachtv2,seachtv3,seachtv4,seachtv5,seachtv6,seachtv7,seachtv8;
	private ImageView scope_iv, sort_iv, class_iv,seach_iv;

	/**
	 * Shared by all four popups. Each popup helper overwrites it, so every dismiss call acts on
	 * whichever popup was opened last.
	 */
	private PopupWindow mPopWindow;
	// 当前查询方式，决定刷新和加载更多时请求的接口
	private int queryMode = 0;
	// 分类id，0，查询全部
	private int id;
	// 页码
	private int pageIndex = 1;
	// 排序
	private int sort;
	// 价格区间
	private int prices;
	/* 图片加载 */
	Bitmap bm;
	/**
	 * Image loader from the app-wide VolleyUtil instance; getView uses it to fetch and cache row
	 * thumbnails.
	 */
	private ImageLoader imageLoader;
	private RequestQueue queuet;
	protected static final String JSON = null;
	// 服务器地址
	private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
	// 经度
	private String jingdu = "" + HomeFragment.jingdu;
	// 纬度
	private String weidu = "" + HomeFragment.weidu;
	private Button seach_bnt;
	private EditText seach_et;
	/**
	 * Current keyword. The empty string means no keyword, and each filter handler uses that test
	 * to choose stores (no name parameter) or seach (with name), so an active search survives
	 * price, sort and category changes.
	 */
	private String st="";

	/**
	 * Order matters here. setData starts the first-page request asynchronously, and its handler
	 * uses lv, adapter and sp_ll. showList creates lv and adapter and sore looks up sp_ll, and
	 * both run right after.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title_color();
		products = new ArrayList<>();
		imageLoader = VolleyUtil.getInstance(this).getImageLoader();
		// Page 1 of the unfiltered listing. queryMode stays 0, so refresh and load-more keep using
		// this endpoint until a filter is picked.
		setData(1);
		showList(products);
		sore();
		

	}
	/**
	 * Opens the search popup below seach_ll. It holds eight preset keyword labels, a text box and
	 * a button, all routed through this activity's onClick.
	 */
	private void seach() {
		View popupWindow_view = LayoutInflater.from(this).inflate(
				R.layout.pop_seach, null);
		
		// Passing true makes the popup focusable, which the EditText inside it needs in order to
		// receive typed input.
		mPopWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setContentView(popupWindow_view);
		mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopWindow.showAsDropDown(seach_ll);
		mPopWindow.setFocusable(true);
		// The popup is given a background drawable so that touches outside it can dismiss it;
		// colour 0 makes that background fully transparent.
		ColorDrawable dw = new ColorDrawable(0);
		mPopWindow.setBackgroundDrawable(dw);
		// A touch that reaches the popup's root layout rather than one of its clickable children
		// closes the popup.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopWindow.dismiss();
				return true;
			}
		});
		seachtv1= (TextView) popupWindow_view.findViewById(R.id.seachtv1);
		seachtv2= (TextView) popupWindow_view.findViewById(R.id.seachtv2);
		seachtv3= (TextView) popupWindow_view.findViewById(R.id.seachtv3);
		seachtv4= (TextView) popupWindow_view.findViewById(R.id.seachtv4);
		seachtv5= (TextView) popupWindow_view.findViewById(R.id.seachtv5);
		seachtv6= (TextView) popupWindow_view.findViewById(R.id.seachtv6);
		seachtv7= (TextView) popupWindow_view.findViewById(R.id.seachtv7);
		seachtv8= (TextView) popupWindow_view.findViewById(R.id.seachtv8);
		seach_et=(EditText) popupWindow_view.findViewById(R.id.seach_et);
		seach_bnt=(Button) popupWindow_view.findViewById(R.id.seach_bnt);
		seachtv1.setOnClickListener(this);
		seachtv2.setOnClickListener(this);
		seachtv3.setOnClickListener(this);
		seachtv4.setOnClickListener(this);
		seachtv5.setOnClickListener(this);
		seachtv6.setOnClickListener(this);
		seachtv7.setOnClickListener(this);
		seachtv8.setOnClickListener(this);
		seach_bnt.setOnClickListener(this);

	}

	/**
	 * Looks up the filter bar views and attaches their listeners. It must run before any popup or
	 * response handler touches sp_ll, scope_iv, class_iv or sort_iv.
	 */
	private void sore() {
		sp_ll=(LinearLayout) findViewById(R.id.sp_ll);
		class_ll = (LinearLayout) findViewById(R.id.class_ll);
		scope_ll = (LinearLayout) findViewById(R.id.scope_ll);
		sort_ll = (LinearLayout) findViewById(R.id.sort_ll);
		seach_ll = (LinearLayout) findViewById(R.id.seach_ll);
		scope_iv = (ImageView) findViewById(R.id.scope_iv);
		seach_iv = (ImageView) findViewById(R.id.seach_iv);
		scope_tv = (TextView) findViewById(R.id.scope_tv);
		class_iv = (ImageView) findViewById(R.id.class_iv);
		class_tv = (TextView) findViewById(R.id.class_tv);
		sort_iv = (ImageView) findViewById(R.id.sort_iv);
		sort_tv=(TextView) findViewById(R.id.sort_tv);
		tiao = (LinearLayout) findViewById(R.id.tiao);
		tiao.setOnClickListener(this);
		seach_iv.setOnClickListener(this);
		scope_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scopePopupWindow();
				// Comparing ConstantState tells whether the arrow currently shows the down
				// drawable. Only then is it flipped to up1 and the label turned blue; the popup's
				// touch handler flips both back.
				if (scope_iv.getDrawable().getCurrent().getConstantState() == getResources()
						.getDrawable(R.drawable.down).getConstantState()) {
					scope_iv.setImageResource(R.drawable.up1);
					scope_tv.setTextColor(Color.parseColor("#3384f5"));
				}
			}
		});
		class_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				classPopupWindow();
				// Set when the popup opens. A category pick then re-queries through stores or
				// seach, and later refresh or load-more in mode 6 go through moreData.
				queryMode = 6;
				if (class_iv.getDrawable().getCurrent().getConstantState() == getResources()
						.getDrawable(R.drawable.down).getConstantState()) {
					class_iv.setImageResource(R.drawable.up1);
					class_tv.setTextColor(Color.parseColor("#3384f5"));
				}
			}
		});
		sort_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sortPopupWindow();
				if (sort_iv.getDrawable().getCurrent().getConstantState() == getResources()
						.getDrawable(R.drawable.down).getConstantState()) {
					sort_iv.setImageResource(R.drawable.up1);
					sort_tv.setTextColor(Color.parseColor("#3384f5"));
				}

			}
		});

	}

	/**
	 * Opens the price-range popup. Its six labels tv1 to tv6 map to prices 1 to 6 in onClick.
	 */
	private void scopePopupWindow() {
		View popupWindow_view = LayoutInflater.from(this).inflate(
				R.layout.fanwei, null);

		mPopWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setContentView(popupWindow_view);
		mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopWindow.showAsDropDown(scope_ll);
		mPopWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		mPopWindow.setBackgroundDrawable(dw);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scope_iv.setImageResource(R.drawable.down);
				scope_tv.setTextColor(Color.parseColor("#323232"));
				mPopWindow.dismiss();
				return true;
			}
		});
		tv1 = (TextView) popupWindow_view.findViewById(R.id.tv1);
		tv2 = (TextView) popupWindow_view.findViewById(R.id.tv2);
		tv3 = (TextView) popupWindow_view.findViewById(R.id.tv3);
		tv4 = (TextView) popupWindow_view.findViewById(R.id.tv4);
		tv5 = (TextView) popupWindow_view.findViewById(R.id.tv5);
		tv6 = (TextView) popupWindow_view.findViewById(R.id.tv6);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);

	}

	/**
	 * Each filter case clears products, records the choice in sort, prices or st, closes the
	 * popup, restores the arrow and label colour, then requests page one with all current filters
	 * combined. For example, picking a sort keeps the chosen price range, category and keyword.
	 */
	@Override
	public void onClick(View v) {
		int sid = v.getId();
		switch (sid) {
		case R.id.seach_iv:
			seach();
			break;
		case R.id.tiao:
			finish();
			break;
		case R.id.tv1:
			// Cleared before the request because the response handler in inData only appends.
			products.clear();
			// Mode 2 makes later refresh and load-more go through moreData with the same filters.
			queryMode = 2;
			mPopWindow.dismiss();
			scope_iv.setImageResource(R.drawable.down);
			scope_tv.setTextColor(Color.parseColor("#323232"));
			prices = 1;
			// With no keyword the request omits the name parameter; otherwise seach adds it, so a
			// price change keeps an active search.
			if("".equals(st)){
				stores(sort, prices, id);
			}else{
				seach(st,sort,prices,id);
			}
			scope_tv.setText("2000以下");
			scope_tv.setTextSize(12);
			break;
		case R.id.tv2:
			products.clear();
			queryMode = 2;
			mPopWindow.dismiss();
			scope_iv.setImageResource(R.drawable.down);
			scope_tv.setTextColor(Color.parseColor("#323232"));
			prices = 2;
			if("".equals(st)){
				stores(sort, prices, id);
			}else{
				seach(st,sort,prices,id);
			}
			scope_tv.setText("2000-4999");
			scope_tv.setTextSize(12);
			break;
		case R.id.tv3:
			products.clear();
			queryMode = 2;
			mPopWindow.dismiss();
			scope_iv.setImageResource(R.drawable.down);
			scope_tv.setTextColor(Color.parseColor("#323232"));
			prices = 3;
			if("".equals(st)){
				stores(sort, prices, id);
			}else{
				seach(st,sort,prices,id);
			}
			scope_tv.setText("5000-9999");
			scope_tv.setTextSize(12);
			break;
		case R.id.tv4:
			products.clear();
			queryMode = 2;
			mPopWindow.dismiss();
			scope_iv.setImageResource(R.drawable.down);
			scope_tv.setTextColor(Color.parseColor("#323232"));
			prices = 4;
			if("".equals(st)){
				stores(sort, prices, id);
			}else{
				seach(st,sort,prices,id);
			}
			scope_tv.setText("10000-49999");
			scope_tv.setTextSize(12);
			break;
		case R.id.tv5:
			products.clear();
			queryMode = 2;
			mPopWindow.dismiss();
			scope_iv.setImageResource(R.drawable.down);
			scope_tv.setTextColor(Color.parseColor("#323232"));
			prices = 5;
			if("".equals(st)){
				stores(sort, prices, id);
			}else{
				seach(st,sort,prices,id);
			}
			scope_tv.setText("50000-99999");
			scope_tv.setTextSize(12);
			break;
		case R.id.tv6:
			products.clear();
			queryMode = 2;
			mPopWindow.dismiss();
			scope_iv.setImageResource(R.drawable.down);
			scope_tv.setTextColor(Color.parseColor("#323232"));
			prices = 6;
			scope_tv.setText("100000以上");
			scope_tv.setTextSize(12);
			if("".equals(st)){
				stores(sort, prices, id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		// Reads the typed keyword into st before anything else. An empty box only shows a toast,
		// but queryMode is already 7 and st is now empty, so later filter picks use the request
		// without a name.
		case R.id.seach_bnt:
			queryMode = 7;
			st=seach_et.getText().toString();
			if(st.equals("")){
				Toast.makeText(this, "请先输入关键字在搜索",Toast.LENGTH_LONG).show();
			}else{
				if("".equals(st)){
					stores(sort, prices, id);
				}else{
					seach(st,sort,prices,id);
				}
				// Clearing after the call still empties the list before results arrive, because
				// the response is handled later in an asynchronous callback.
				products.clear();
				mPopWindow.dismiss();
			}
			break;
		// Preset keyword: the label's own text becomes st and is searched with the current sort,
		// price range and category.
		case R.id.seachtv1:
			queryMode = 7;
			products.clear();
			mPopWindow.dismiss();
			st=seachtv1.getText().toString();
			seach(st,sort,prices,id);
			break;
		case R.id.seachtv2:
			queryMode = 7;
			products.clear();
			mPopWindow.dismiss();
			st=seachtv2.getText().toString();
			seach(st,sort,prices,id);
			break;
		case R.id.seachtv3:
			queryMode = 7;
			products.clear();
			mPopWindow.dismiss();
			st=seachtv3.getText().toString();
			seach(st,sort,prices,id);
			break;
		case R.id.seachtv4:
			queryMode = 7;
			products.clear();
			mPopWindow.dismiss();
			st=seachtv4.getText().toString();
			seach(st,sort,prices,id);
			break;
		case R.id.seachtv5:
			queryMode = 7;
			products.clear();
			mPopWindow.dismiss();
			st=seachtv5.getText().toString();
			seach(st,sort,prices,id);
			break;
		case R.id.seachtv6:
			queryMode = 7;
			products.clear();
			mPopWindow.dismiss();
			st=seachtv6.getText().toString();
			seach(st,sort,prices,id);
			break;
		case R.id.seachtv7:
			queryMode = 7;
			products.clear();
			mPopWindow.dismiss();
			st=seachtv7.getText().toString();
			seach(st,sort,prices,id);
			break;
		case R.id.seachtv8:
			queryMode = 7;
			products.clear();
			mPopWindow.dismiss();
			st=seachtv8.getText().toString();
			seach(st,sort,prices,id);
			break;
		// The sort cases set sort to 0 to 3, matching the stores Javadoc, set mode 3, and show the
		// chosen order's name in the bar.
		case R.id.default_sj:
			products.clear();
			queryMode = 3;
			sort_iv.setImageResource(R.drawable.down);
			sort_tv.setTextColor(Color.parseColor("#323232"));
			sort = 0;
			mPopWindow.dismiss();
			sort_tv.setText("默认排序");
			sort_tv.setTextSize(14);
			Logger.d(st);
			if("".equals(st)){
				stores(sort, prices, id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		case R.id.sort1:
			products.clear();
			queryMode = 3;
			sort_iv.setImageResource(R.drawable.down);
			sort_tv.setTextColor(Color.parseColor("#323232"));
			sort = 1;
			mPopWindow.dismiss();
			sort_tv.setText("销量从高到低");
			sort_tv.setTextSize(14);
			if("".equals(st)){
				stores(sort, prices, id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		case R.id.sort2:
			products.clear();
			queryMode = 3;
			sort_iv.setImageResource(R.drawable.down);
			sort_tv.setTextColor(Color.parseColor("#323232"));
			sort = 2;
			mPopWindow.dismiss();
			sort_tv.setText("信用从高到低");
			sort_tv.setTextSize(14);
			if("".equals(st)){
				stores(sort, prices, id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		case R.id.sort3:
			products.clear();
			queryMode = 3;
			sort_iv.setImageResource(R.drawable.down);
			sort_tv.setTextColor(Color.parseColor("#323232"));
			sort = 3;
			mPopWindow.dismiss();
			sort_tv.setText("距离从近到远");
			sort_tv.setTextSize(14);
			if("".equals(st)){
				stores(sort, prices, id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the category popup and fetches the category list with Volley on every opening. The
	 * popup appears at once, and its ListView fills when the response arrives.
	 */
	private void classPopupWindow() {
		View popupWindow_view = LayoutInflater.from(this).inflate(
				R.layout.store_class, null);
		lvs = (ListView) popupWindow_view.findViewById(R.id.class_lv);
		LinearLayout all_sj=(LinearLayout) popupWindow_view.findViewById(R.id.all_sj);
		// Choosing all categories resets id to 0 and pageIndex to 1, then re-queries with the
		// other filters kept.
		all_sj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				class_iv.setImageResource(R.drawable.down);
				class_tv.setTextColor(Color.parseColor("#323232"));
				mPopWindow.dismiss();
				id=0;
				products.clear();
				pageIndex=1;
				class_tv.setText("全部分类");
				class_tv.setTextSize(14);
				if("".equals(st)){
					stores(sort, prices, id);
				}else{
					seach(st,sort,prices,id);
				}
			}
		});
		queuet = VolleyUtil.getInstance(this).getRequestQueue();
		// Unlike the product requests, this URL carries a fixed sign value rather than one
		// computed from the URL text.
		String url = HOST + "queryProductCategory?channelCode=0001&area=0571&sign=37278226a5d1f230872ab7d2252a6f73";
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						JSONArray jsonArray = null;
						try {
							// If the response has no categorys array, the handler returns before
							// clearing sores, so any earlier entries stay.
							jsonArray = response.getJSONArray("categorys");
						} catch (JSONException e1) {
							e1.printStackTrace();
							return;
						}
						// Cleared before refilling so that reopening the popup does not duplicate
						// categories.
						sores.clear();
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								JSONObject json = jsonArray.getJSONObject(i);
								Sores sore = new Sores();
								sore.setName(json.getString("name"));
								sore.setId(json.getInt("id"));
								sores.add(sore);
								adapters=new classadapter();
								lvs.setAdapter(adapters);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		// Queued before the popup is built. The handler writes into lvs, which was assigned above,
		// so even a fast response has a list to fill.
		queuet.add(jsonObjectRequest);
		mPopWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setContentView(popupWindow_view);
		mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Anchored under scope_ll, the same anchor the price popup uses.
		mPopWindow.showAsDropDown(scope_ll);
		mPopWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		mPopWindow.setBackgroundDrawable(dw);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				class_iv.setImageResource(R.drawable.down);
				class_tv.setTextColor(Color.parseColor("#323232"));
				mPopWindow.dismiss();
				// Closing by touch also empties sores, so the next opening shows only freshly
				// fetched categories.
				sores.clear();
				if (adapters != null) {
					adapters.notifyDataSetChanged();
				}
				return true;
			}
		});
	}

	/**
	 * Opens the sort popup and sets mode 2 when opening; picking an order then sets mode 3. Items
	 * sort1 to sort3 and default_sj all route to onClick.
	 */
	private void sortPopupWindow() {
		queryMode = 2;
		View popupWindow_view = LayoutInflater.from(this).inflate(
				R.layout.sore, null);
		mPopWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setContentView(popupWindow_view);
		mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopWindow.showAsDropDown(sort_ll);
		mPopWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0);
		mPopWindow.setBackgroundDrawable(dw);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sort_iv.setImageResource(R.drawable.down);
				sort_tv.setTextColor(Color.parseColor("#323232"));
				mPopWindow.dismiss();
				return true;
			}
		});
		sort1 = (TextView) popupWindow_view.findViewById(R.id.sort1);
		sort2 = (TextView) popupWindow_view.findViewById(R.id.sort2);
		sort3 = (TextView) popupWindow_view.findViewById(R.id.sort3);
		sort1.setOnClickListener(this);
		sort2.setOnClickListener(this);
		sort3.setOnClickListener(this);
		popupWindow_view.findViewById(R.id.default_sj).setOnClickListener(this);

	}

	/**
	 * 请求商品查询：根据价格区间以及排序和分类
	 * 
	 * @param sort
	 *            排序 0，默认排序，1，销量从高到低，2，信用从高到低，3，距离从近到远
	 * @param price
	 *            价格类型
	 * @param id
	 *            分类id，0，查询全部
	 */
	private void stores(int sort, int price, int id) {
		// Always requests page 1, and pageIndex is reset so that a later load-more continues from
		// page 2.
		String path;
		// 第一页
		pageIndex = 1;
		path = HOST + "searchProducts?channelCode=0001&longitude=" + jingdu
				+ "&latitude=" + weidu + "&orderType=" + sort + "&categoryId="
				+ id + "&priceType=" + price + "&pageIndex=" + pageIndex
				+ "&pageSize=20&sign=";
		String paths = path;
		// The sign is derived from the URL text up to the empty sign= parameter. MySubString.str
		// transforms it, Md5Utils.MD5 hashes the result, and the hash is appended. Any parameter
		// must already be in path at this point, or the hash does not cover it.
		String str_path = MySubString.str(paths);
		String signs = Md5Utils.MD5(str_path);
		String urls = paths + signs;
		inData(urls);
	}
	/**
	 * Same request as stores plus the keyword as name. Uri.encode percent-encodes it, so spaces or
	 * non-ASCII keywords stay one query value.
	 */
	private void seach(String name,int sort, int price, int id) {
		String path;
		// 第一页
		pageIndex = 1;
		path = HOST + "searchProducts?channelCode=0001&longitude=" + jingdu
				+ "&latitude=" + weidu + "&orderType=" + sort + "&categoryId="
				+ id + "&priceType=" + price +"&name="+Uri.encode(name) + "&pageIndex=" + pageIndex
				+ "&pageSize=20&sign=";
		String paths = path;
		String str_path = MySubString.str(paths);
		String signs = Md5Utils.MD5(str_path);
		String urls = paths + signs;
		inData(urls);
	}

	/**
	 * Posts a built URL and appends the products from the response to products. Code 1 shows the
	 * list and parses the products array; code 3005 hides the list and shows sp_ll; any other code
	 * changes nothing.
	 */
	private void inData(String url) {
		HttpUtils http = new HttpUtils();
		System.out.println("地址:" + url);
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject jo = new JSONObject(response.result);
					// getString throws when msg is absent, which sends the handler to the catch
					// block before code is read.
					jo.getString("msg");
					int code = jo.getInt("code");
					if (code == 1) {
						// Hides the empty view in case an earlier 3005 response showed it.
						sp_ll.setVisibility(View.GONE);
						lv.setVisibility(View.VISIBLE);
						JSONArray array = jo.getJSONArray("products");
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							Products product = new Products();
							product.setId(json.getInt("id"));
							product.setName(json.getString("name"));
							product.setBuyNum(json.getInt("buynum"));
							product.setImageUrl(json.getString("imageurl"));
							product.setFeatureIntro(json
									.getString("featureintro"));
							product.setPrice(json.getString("price"));
							product.setExchangePrice(json
									.getString("exchangeprice"));
							product.setStarLevel(json.getInt("starlevel"));
							// Only searchProducts items are read for distance; the queryProducts
							// handlers never set it.
							product.setDistance(json.getInt("distance"));
							products.add(product);
							// Setting the adapter again rebinds the list to products after an item
							// is added.
							lv.setAdapter(adapter);
						}
					}else if(code==3005){
						sp_ll.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					// A parse error stops the loop at the failing item, and items added before it
					// remain in the list.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network or HTTP failure only shows a toast; the items already loaded stay
				// visible.
				Toast.makeText(StoreActivity.this.getApplicationContext(), "失败"+error.fillInStackTrace(), Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * Requests page pageIndex of searchProducts with every current filter and the keyword st,
	 * which is empty when not searching. It appends the results and notifies the adapter once
	 * after the loop. Refresh calls it after resetting pageIndex to 1 and clearing products;
	 * load-more calls it after incrementing pageIndex.
	 */
	private void moreData(int sort, int price, int id) {
		String path;
		path = HOST + "searchProducts?channelCode=0001&longitude=" + jingdu
				+ "&latitude=" + weidu + "&orderType=" + sort + "&categoryId="
				+ id + "&priceType=" + price + "&name=" + Uri.encode(st) + "&pageIndex=" + pageIndex
				+ "&pageSize=20&sign=";
		String paths = path;
		String str_path = MySubString.str(paths);
		String signs = Md5Utils.MD5(str_path);
		String urls = paths + signs;
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, urls, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject jo = new JSONObject(response.result);
					jo.getString("msg");
					int code = jo.getInt("code");
					if (code == 1) {
						sp_ll.setVisibility(View.GONE);
						lv.setVisibility(View.VISIBLE);
						JSONArray array = jo.getJSONArray("products");
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							Products product = new Products();
							product.setId(json.getInt("id"));
							product.setName(json.getString("name"));
							product.setBuyNum(json.getInt("buynum"));
							product.setImageUrl(json.getString("imageurl"));
							product.setFeatureIntro(json
									.getString("featureintro"));
							product.setPrice(json.getString("price"));
							product.setExchangePrice(json
									.getString("exchangeprice"));
							product.setStarLevel(json.getInt("starlevel"));
							product.setDistance(json.getInt("distance"));
							products.add(product);
						}
						adapter.notifyDataSetChanged();
					}else if(code==3005 && products.isEmpty()){
						sp_ll.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(StoreActivity.this.getApplicationContext(), "失败"+error.fillInStackTrace(), Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * Fetches one page of the unfiltered queryProducts listing. Its items come under list rather
	 * than products and carry no distance field.
	 */
	private void setData(int page) {
		String path = HOST + "queryProducts?channelCode=0001&longitude="
				+ jingdu + "&latitude=" + weidu + "&pageIndex=" + page
				+ "&pageSize=20&sign=";

		String paths = path;
		String str_path = MySubString.str(paths);
		String signs = Md5Utils.MD5(str_path);
		HttpUtils http = new HttpUtils();
		 String url = paths + signs;
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject jo = new JSONObject(response.result);
					jo.getString("msg");
					int code = jo.getInt("code");
					if (code == 1) {
						sp_ll.setVisibility(View.GONE);
						lv.setVisibility(View.VISIBLE);
						JSONArray array = jo.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							Products product = new Products();
							product.setId(json.getInt("id"));
							product.setName(json.getString("name"));
							product.setBuyNum(json.getInt("buynum"));
							product.setImageUrl(json.getString("imageurl"));
							product.setFeatureIntro(json
									.getString("featureintro"));
							product.setPrice(json.getString("price"));
							product.setExchangePrice(json
									.getString("exchangeprice"));
							product.setStarLevel(json.getInt("starlevel"));
							products.add(product);
							lv.setAdapter(adapter);
						}
					}else if(code==3005){
						sp_ll.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(StoreActivity.this.getApplicationContext(), "失败"+error.fillInStackTrace(), Toast.LENGTH_SHORT).show();

			}
		});

	}

	/**
	 * 刷新数据，重新加载第一页
	 */
	private void setReflashData() {
		// 第一页
		pageIndex = 1;
		// Cleared up front because every handler below only appends.
		products.clear();
		// Dispatch on queryMode. Mode 0 refetches the unfiltered listing; modes 2, 3, 5 and 6 go
		// through moreData; mode 7 builds the search URL inline. Any other value just leaves the
		// list empty.
		if (queryMode == 0) {
			String path = HOST + "queryProducts?channelCode=0001&longitude="
					+ jingdu + "&latitude=" + weidu + "&pageIndex=" + pageIndex
					+ "&pageSize=20&sign=";
			String paths = path;
			String str_path = MySubString.str(paths);
			String signs = Md5Utils.MD5(str_path);
			HttpUtils http = new HttpUtils();
			String urls = paths + signs;
			http.send(HttpRequest.HttpMethod.POST, urls, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					try {
						JSONObject jo = new JSONObject(response.result);
						jo.getString("msg");
						int code = jo.getInt("code");
						if (code == 1) {
							sp_ll.setVisibility(View.GONE);
							lv.setVisibility(View.VISIBLE);
							JSONArray array = jo.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject json = array.getJSONObject(i);
								Products product = new Products();
								product.setId(json.getInt("id"));
								product.setName(json.getString("name"));
								product.setBuyNum(json.getInt("buynum"));
								product.setImageUrl(json.getString("imageurl"));
								product.setFeatureIntro(json
										.getString("featureintro"));
								product.setPrice(json.getString("price"));
								product.setExchangePrice(json
										.getString("exchangeprice"));
								product.setStarLevel(json.getInt("starlevel"));
								products.add(product);
							}
							adapter.notifyDataSetChanged();
						}else if(code==3005){
							sp_ll.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(StoreActivity.this.getApplicationContext(), "失败"+error.fillInStackTrace(), Toast.LENGTH_SHORT).show();

				}
			});

		} else if (queryMode == 2) {

			// moreData reads pageIndex, which is 1 at this point, so page one is fetched with the
			// current filters.
			moreData(sort, prices, id);
		} else if (queryMode == 5) {

			moreData(sort, prices, id);
		} else if (queryMode == 3) {

			moreData(sort, prices, id);
		} else if (queryMode == 6) {

			moreData(sort, prices, id);
		}else if (queryMode == 7) {
		// The same URL moreData would build at page 1, including the encoded keyword st.
		String path = HOST + "searchProducts?channelCode=0001&longitude="
				+ jingdu + "&latitude=" + weidu + "&orderType=" + sort + "&categoryId="
				+ id + "&priceType=" + prices + "&name=" + Uri.encode(st)
				+ "&pageIndex=" + pageIndex + "&pageSize=20&sign=";
		String paths = path;
		String str_path = MySubString.str(paths);
		String signs = Md5Utils.MD5(str_path);
		HttpUtils http = new HttpUtils();
		String url = paths + signs;
		http.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(
							ResponseInfo<String> response) {
						try {
							JSONObject jo = new JSONObject(
									response.result);
							jo.getString("msg");
							int code = jo.getInt("code");
							if (code == 1) {
								sp_ll.setVisibility(View.GONE);
								lv.setVisibility(View.VISIBLE);
								JSONArray array = jo
										.getJSONArray("products");
								for (int i = 0; i < array
										.length(); i++) {
									JSONObject json = array
											.getJSONObject(i);
									Products product = new Products();
									product.setId(json
											.getInt("id"));
									product.setName(json
											.getString("name"));
									product.setBuyNum(json
											.getInt("buynum"));
									product.setImageUrl(json
											.getString("imageurl"));
									product.setFeatureIntro(json
											.getString("featureintro"));
									product.setPrice(json
											.getString("price"));
									product.setExchangePrice(json
											.getString("exchangeprice"));
									product.setStarLevel(json
											.getInt("starlevel"));
									product.setDistance(json
											.getInt("distance"));
									products.add(product);
								}
								adapter.notifyDataSetChanged();
							}else if(code==3005){
								sp_ll.setVisibility(View.VISIBLE);
								lv.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(
							HttpException error, String msg) {
						Toast.makeText(
								StoreActivity.this
										.getApplicationContext(),
								"失败" + error.fillInStackTrace(),
								Toast.LENGTH_SHORT).show();

					}
				});
		}
	}

	/**
	 * 加载下一页数据
	 */
	private void getLoadData() {
		// Incremented before the request, so a list showing page 1 asks for page 2. It stays
		// incremented even when the request fails or returns no items.
		pageIndex++;
		if (queryMode == 0) {
			String path = HOST + "queryProducts?channelCode=0001&longitude="
					+ jingdu + "&latitude=" + weidu + "&pageIndex=" + pageIndex
					+ "&pageSize=20&sign=";
			String paths = path;
			String str_path = MySubString.str(paths);
			String signs = Md5Utils.MD5(str_path);
			HttpUtils http = new HttpUtils();
			String urls = paths + signs;
			http.send(HttpRequest.HttpMethod.POST, urls, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> response) {
					try {
						JSONObject jo = new JSONObject(response.result);
						jo.getString("msg");
						int code = jo.getInt("code");
						if (code == 1) {
							sp_ll.setVisibility(View.GONE);
							lv.setVisibility(View.VISIBLE);
							JSONArray array = jo.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject json = array.getJSONObject(i);
								Products product = new Products();
								product.setId(json.getInt("id"));
								product.setName(json.getString("name"));
								product.setBuyNum(json.getInt("buynum"));
								product.setImageUrl(json.getString("imageurl"));
								product.setFeatureIntro(json
										.getString("featureintro"));
								product.setPrice(json.getString("price"));
								product.setExchangePrice(json
										.getString("exchangeprice"));
								product.setStarLevel(json.getInt("starlevel"));
								products.add(product);
							}
							adapter.notifyDataSetChanged();
						}else if(code==3005 && products.isEmpty()){
							sp_ll.setVisibility(View.VISIBLE);
							lv.setVisibility(View.GONE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(StoreActivity.this.getApplicationContext(), "失败"+error.fillInStackTrace(), Toast.LENGTH_SHORT).show();

				}
			});

		} else if (queryMode == 2) {

			moreData(sort, prices, id);
		} else if (queryMode == 5) {

			moreData(sort, prices, id);
		} else if (queryMode == 3) {

			moreData(sort, prices, id);
		} else if (queryMode == 6) {

			moreData(sort, prices, id);
		} else if (queryMode == 7) {

			// Search paging goes through moreData, which adds the name parameter from st.
			moreData(sort, prices, id);
		}
	}

	// 返回键
	public void back(View v) {
		finish();
	}

	// 跟新数据
	private void showList(ArrayList<Products> products) {
		// The first call finds lv, registers this activity for refresh and load-more, and attaches
		// the adapter; later calls only notify it. The adapter reads the products field directly.
		if (adapter == null) {
			lv = (ReFlashListView) findViewById(R.id.lv);
			lv.setOnRefreshListener(this);
			lv.setOnLoadListener(this);
			adapter = new StoreaAdapter();
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoad() {
		// Waits 2000 ms on this thread's looper before starting the next-page request. showList
		// then redraws the current items and loadComplete hides the footer at once; new items
		// appear when the response handler notifies the adapter.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 加载下一页数据
				getLoadData();
				// 更新界面
				showList(products);
				// 隐藏加载控件
				lv.loadComplete();
			}
		}, 2000);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		Handler han = new Handler();
		// Same 2000 ms delay as onLoad. The list is cleared and the header hidden right away, and
		// page one reappears once its response is handled.
		han.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 重新加载数据
				setReflashData();

				// 跟新界面
				showList(products);

				// 隐藏控件
				lv.reflashComplete();

			}
		}, 2000);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_store;
	}

	@Override
	protected void initData() {
		// Below API 19 the root view is shifted up by the status bar height using negative top
		// padding.
		if (VersionUtils.getPhoneSDK() < 19) {
			View decorView = findViewById(R.id.main);
			decorView.setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}

	}

	@Override
	protected void initTitle() {
	}

	/**
	 * Renders products rows, reuses row views through ViewHolder tags, and opens the details
	 * screen when a row is tapped.
	 */
	class StoreaAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			// Child views are looked up and stored only for new rows; recycled rows take their
			// holder from the tag.
			if (convertView == null) {
				view = View.inflate(StoreActivity.this, R.layout.store_list,
						null);
				holder = new ViewHolder();
				TextView name = (TextView) view.findViewById(R.id.sp_name);
				TextView stat_tv = (TextView) view.findViewById(R.id.stat_tv);
				TextView ts_tv = (TextView) view.findViewById(R.id.ts_tv);
				TextView distance = (TextView) view
						.findViewById(R.id.distance);
				TextView money_tv = (TextView) view
						.findViewById(R.id.money_tv);
				ImageView stat_iv = (ImageView) view
						.findViewById(R.id.star_iv);
				ImageView image = (ImageView) view.findViewById(R.id.sp_image);
				holder.name = name;
				holder.stat_tv = stat_tv;
				holder.ts_tv = ts_tv;
				holder.distance = distance;
				holder.money_tv = money_tv;
				holder.image = image;
				holder.stat_iv = stat_iv;
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			final Products product = products.get(position);
			holder.name.setText(product.getName());
			holder.stat_tv.setText("已兑换" + product.getBuyNum() + "单");
			holder.ts_tv.setText("特色:  " + product.getFeatureIntro());
			// Examples: 0 gives ">10km", 2500 gives "2km" by integer division, 800 gives "0km",
			// and 12000 gives ">10km". Exactly 10000 sets no text, so a recycled row keeps its
			// previous text.
			if (product.getDistance() == 0) {
				holder.distance.setText(">10km");
			} else if (product.getDistance() < maxx) {
				holder.distance.setText(product.getDistance() / 1000 + "km");
			} else if(product.getDistance()>maxx){
				holder.distance.setText(">10km");
			}
			System.out.println(product.getDistance() + "距离"
					+ product.getDistance() / 1000);
			holder.money_tv.setText(product.getExchangePrice());
			// starLevel is an int, so the fractional bounds pick one drawable per whole value: 0
			// gives star_a, 1 star_c, 2 star_e, 3 star_g, 4 star_i and 5 star_k. Any other value
			// leaves the image unchanged.
			int stat = product.getStarLevel();
			if (stat == 0) {
				holder.stat_iv.setImageResource(R.drawable.star_a);
			} else if (stat >= 0 && stat < 0.6) {
				holder.stat_iv.setImageResource(R.drawable.stat_b);
			} else if (stat>=0.6 && stat<1.2) {
				holder.stat_iv.setImageResource(R.drawable.star_c);
			} else if (stat>=1.3 && stat < 1.6) {
				holder.stat_iv.setImageResource(R.drawable.star_d);
			}else if(stat>=1.7 && stat<2.1){
				holder.stat_iv.setImageResource(R.drawable.star_e);
			}else if(stat>=2.2 && stat<2.6){
				holder.stat_iv.setImageResource(R.drawable.star_f);
			}else if(stat>=2.7 && stat<3.1){
				holder.stat_iv.setImageResource(R.drawable.star_g);
			}else if(stat>=3.2 && stat<3.6){
				holder.stat_iv.setImageResource(R.drawable.star_h);
			}else if(stat>=3.7 && stat<4.1){
				holder.stat_iv.setImageResource(R.drawable.star_i);
			}else if(stat>=4.1&& stat<4.6){
				holder.stat_iv.setImageResource(R.drawable.star_j);
			}else if(stat>=4.6&& stat<5.1){
				holder.stat_iv.setImageResource(R.drawable.star_k);
			}
			String path = product.getImageUrl();
			// isCached with 0, 0 checks Volley's in-memory cache for the unscaled image stored
			// under this URL.
			boolean cached = imageLoader.isCached(path, 0, 0);
			if (!cached) {
				// 不存在
				RequestQueue queue = VolleyUtil.getInstance(
						StoreActivity.this).getRequestQueue();
				// If the image is not in memory, the request queue's cache is checked by URL and
				// its raw bytes are decoded directly. Only when neither cache has it does
				// imageLoader fetch it, with suoluetu as both placeholder and error image.
				Cache cache = queue.getCache();
				Cache.Entry entry = cache.get(path);
				if (entry != null) {
					byte[] buffer = entry.data;
					// The decoded bitmap is kept in the field bm, which holds only the latest one
					// and is recycled in onDestroy.
					bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
					holder.image.setImageBitmap(bm);
				} else {
					imageLoader.get(path, ImageLoader.getImageListener(
							holder.image, R.drawable.suoluetu,
							R.drawable.suoluetu));
				}
			} else {
				imageLoader.get(path,
						ImageLoader.getImageListener(holder.image,
								R.drawable.suoluetu, R.drawable.suoluetu));
			}
			// A new listener is attached on each bind and captures this row's product, so a
			// recycled view opens the product it currently shows.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(StoreActivity.this,
							DetailsActivity.class);
					intent.putExtra("id", product.getId());
					// Besides the intent extra, the id is also saved as a string under key "0"
					// through SPUtils.
					SPUtils.put(StoreActivity.this, "0", "" + product.getId());
					startActivity(intent);
				}
			});
			return view;
		}

	}

	/**
	 * Shared by both adapters: StoreaAdapter fills the product fields, and classadapter uses only
	 * tv_class.
	 */
	static class ViewHolder {
		TextView name;
		TextView stat_tv;
		TextView ts_tv;
		TextView distance;
		TextView money_tv;
		ImageView image, stat_iv;
		TextView tv_class;
	}

	/**
	 * Lists category names from sores. getItem returns the position rather than the Sores entry.
	 */
	class classadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sores.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View views;
			if (convertView == null) {
				holder = new ViewHolder();
				views = View.inflate(StoreActivity.this,
						R.layout.class_list, null);
				TextView tv_class = (TextView) views
						.findViewById(R.id.tv_class);
				holder.tv_class = tv_class;
				views.setTag(holder);
			} else {
				views = convertView;
				holder = (ViewHolder) views.getTag();
			}
			final Sores sore = sores.get(position);
			holder.tv_class.setText(sore.getName());
			views.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					class_iv.setImageResource(R.drawable.down);
					class_tv.setTextColor(Color.parseColor("#323232"));
					// A category pick sets id, empties the popup's data, resets paging and
					// re-queries page one with the current sort, price range and keyword.
					id = sore.getId();
					mPopWindow.dismiss();
					sores.clear();
					adapters.notifyDataSetChanged();
					products.clear();
					pageIndex =1;
					class_tv.setText(sore.getName());
					class_tv.setTextSize(14);
					if("".equals(st)){
						stores(sort, prices, id);
					}else{
						seach(st,sort,prices,id);
					}
				}
			});
			return views;
		}

	}

	/**
	 * Recycles the last directly decoded bitmap before teardown; bitmaps delivered through
	 * imageLoader are not handled here.
	 */
	@Override
	protected void onDestroy() {
		Logger.d("回收");
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
		super.onDestroy();
	}

}
