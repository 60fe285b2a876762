/*
 * Lists merchants from a searchMerchant endpoint in a pull-to-refresh, load-more list. Results are
 * filtered by scope (nationwide or an area from intent extras), category, sort order and an
 * optional keyword. Each query builds a URL from shared fields (coordinates, d for scope, n for
 * keyword mode, m for page, id for category, sort), appends an MD5 sign and POSTs it. inData
 * handles first pages and moreData appends later pages into shopss, which ShopsAdater renders.
 * Refresh and load-more rebuild URLs from those same fields, so each filter handler updates them
 * before requesting.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.prinora.jieke.bean.Shops;
import com.prinora.jieke.bean.Sores;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.common.MyApplication;
import com.prinora.jieke.fragment.HomeFragment;
import com.prinora.jieke.ui.ReFlashListView;
import com.prinora.jieke.ui.ReFlashListView.OnLoadListener;
import com.prinora.jieke.ui.ReFlashListView.OnRefreshListener;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MyLogger;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.prinora.jieke.utils.VolleyUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopsActivity extends BaseActivity implements OnRefreshListener, OnLoadListener, OnClickListener {
	public static String Id = null;
	private ReFlashListView shops;
	/**
	 * Coordinates are copied from HomeFragment's static fields when the activity object is
	 * constructed, so later changes there do not reach URLs built here.
	 */
	float weidu = HomeFragment.weidu;
	float jingdu = HomeFragment.jingdu;
	private ImageLoader imageLoader;
	private RequestQueue queuet;
	private ListView lvs;
	private PopupWindow mPopWindow;
	/**
	 * Base of every request URL; each endpoint path and query string is appended to it.
	 */
	private final String ip = "http://203.0.113.10:8092/index.php/App/Test";
	/**
	 * Category rows for the category popup; refilled by each classPopupWindow request and cleared
	 * when that popup closes.
	 */
	private List<Sores> sores = new ArrayList<Sores>();
	private ImageView leibie_iv, sort_iv, sjstar_iv, seach_iv;//箭头图片
	private TextView leibie_tv, sort_tv, sort1, sort2, sort3, scope_tv;
	private LinearLayout leibie_ll, sort_ll, scope_ll, seach_ll, sp_ll;// 上部三个按钮

	/**
	 * sort is the orderType sent (0 default, 1 credit high to low, 2 distance near to far, per the
	 * labels set in onClick). n is 1 for plain browsing and 2 when a keyword is active. m is the
	 * 1-based page index. id is the categoryId, with 0 meaning all categories.
	 */
	private int sort = 0, n = 1, m = 1, id = 0;
	private classadapter adapters;
	private Button seach_bnt;
	private EditText seach_et;
	/**
	 * st holds the last submitted keyword, and an empty st makes every filter handler use the
	 * non-keyword queries. adress is the area parameter and the scope label. weizhi is the raw
	 * diwei extra.
	 */
	private String st = "",adress,weizhi;
	private String name = "";
	/**
	 * Also copied at construction; city feeds the scope when p is 2, and dcity is only logged.
	 */
	private String city=GetAddressInfoActivity.city;
	private String dcity=MyApplication.nowCity;
	private ImageView scope_iv;
	ArrayList<Shops> shopss;
	ShopsAdater adater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Below SDK 19 the main layout is shifted up by the status bar height; initData applies
		// the same shift.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
		}
		title_color();
		MyLogger.lLog().d(weidu+"  经纬   "+jingdu);
		
		// Binds the header views and their click handlers before the scope is applied.
		sore();
		shops = (ReFlashListView) findViewById(R.id.shops_lv);
		sp_ll=(LinearLayout)findViewById(R.id.sp_ll);
		scope_tv=(TextView)findViewById(R.id.scope_tv);
		shopss = new ArrayList<Shops>();
		imageLoader = VolleyUtil.getInstance(ShopsActivity.this).getImageLoader();
		Intent intent=getIntent();
		weizhi=intent.getStringExtra("diwei");
		p=intent.getIntExtra("p", 0);
		// p picks the scope. 3 uses the diwei extra as the area, and 2 uses city with 市 appended.
		// Anything else, including the default 0 when the extra is absent, is nationwide with no
		// area parameter. d records 2 for an area and 1 for nationwide.
		if(p==3){
			adress=weizhi;
			d=2;
		}else if(p==2){
			adress=city+"市";
			d=2;
		}else{
			adress="全国";
			d=1;
		}
		Logger.d("adressdcity"+dcity);
		scope_tv.setText(adress);
		if(d==2){
			search(adress,id,sort);
		}else if(d==1){
			searchdate(id,sort);
		}
		// The first request has only been sent at this point; showList now creates adater, which
		// the reply handler in inData notifies when the reply arrives.
		showList(shopss);

	}
	/**
	 * 搜索店铺
	 */
	private void seachs() {
		// Shows the keyword popup below seach_ll. Touching its content dismisses it without
		// searching and resets the scope arrow and label colour.
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_shopseach, null);
		mPopWindow=new PopupWindow(contentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setContentView(contentView);
		mPopWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mPopWindow.showAsDropDown(seach_ll);
		mPopWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopWindow.setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scope_iv.setImageResource(R.drawable.up);
				scope_tv.setTextColor(Color.parseColor("#323232"));
				mPopWindow.dismiss();
				return true;
			}
		});
		seach_et = (EditText) contentView.findViewById(R.id.seach_et);
		seach_bnt = (Button) contentView.findViewById(R.id.seach_bnt);
		// The button's click goes to onClick under seach_bnt, which reads seach_et; both are
		// rebound each time the popup opens.
		seach_bnt.setOnClickListener(this);
	
	}
	/**
	 * 上面三个按钮
	 */
	private void sore() {
		leibie_ll = (LinearLayout) findViewById(R.id.leibie_ll);
		scope_ll = (LinearLayout) findViewById(R.id.scope_ll);
		sort_ll = (LinearLayout) findViewById(R.id.sort_ll);
		seach_ll = (LinearLayout) findViewById(R.id.seach_ll);
		seach_iv = (ImageView) findViewById(R.id.seach_iv);
		scope_iv=(ImageView)findViewById(R.id.scope_iv);
		scope_tv=(TextView)findViewById(R.id.scope_tv);
		leibie_iv = (ImageView) findViewById(R.id.leibie_iv);
		leibie_tv = (TextView) findViewById(R.id.leibie_tv);
		sort_iv = (ImageView) findViewById(R.id.sort_iv);
		sort_tv = (TextView) findViewById(R.id.sort_tv);
		seach_iv.setOnClickListener(this);
		scope_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				n = 1;
				// Comparing constant states tells whether the arrow currently shows the down
				// image; only then is it swapped to up1 and the label highlighted.
				if (scope_iv.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.down).getConstantState()) {
					scope_iv.setImageResource(R.drawable.up1);
					scope_tv.setTextColor(Color.parseColor("#3384f5"));
				}

				// Launches the address picker and finishes this screen. The scope is read only
				// from intent extras in onCreate, so a new scope applies only when this activity
				// is started again.
				Intent intent = new Intent(ShopsActivity.this,GetAddressInfoActivity.class);
				startActivity(intent);
				finish();

			}
		});
		leibie_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				classPopupWindow();
				if (leibie_iv.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.down).getConstantState()) {
					leibie_iv.setImageResource(R.drawable.up1);
					leibie_tv.setTextColor(Color.parseColor("#3384f5"));
				}
			}
		});
		sort_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sortPopupWindow();
				if (sort_iv.getDrawable().getCurrent().getConstantState() == getResources().getDrawable(R.drawable.down).getConstantState()) {
					sort_iv.setImageResource(R.drawable.up1);
					sort_tv.setTextColor(Color.parseColor("#3384f5"));
				}
			}
		});
	}
	/**
	 * Keyword search with no area, used when d is 1. Unlike searchdate and search it keeps
	 * whatever m currently holds, so the requested page depends on the caller having reset m.
	 */
	private void seachdate(String name,int id,int sort){
		// name goes through Uri.encode so spaces or non-ASCII text stay one query value.
		String path = ip + "/searchMerchant?channelCode=0001&longitude="+jingdu+"&latitude="+weidu+"&name="+Uri.encode(name)+"&categoryId="+id+"&orderType="+sort+"&pageIndex="+m+"&pageSize=20&sign=";
		// The signature is the MD5 of what MySubString.str derives from the unsigned URL, appended
		// after the trailing sign=. Any change to the text before sign= changes the signed input,
		// so every builder signs exactly the string it sends.
		String sign = Md5Utils.MD5(MySubString.str(path));
		final String url = path + sign;
		inData(url);
		Logger.d(url);
	}
	/**
	 * 关键字搜索店铺
	 */
	private void seach(String name,int id,String adress,int sort) {

		// Keyword search within the area; like seachdate it uses the current m.
		String path = ip + "/searchMerchant?channelCode=0001&longitude="+jingdu+"&latitude="+weidu+"&area="+adress+"&categoryId="+id+"&orderType="+sort+"&name="+Uri.encode(name)+"&pageIndex="+m+"&pageSize=20&sign=";
		String sign = Md5Utils.MD5(MySubString.str(path));
		final String url1 = path + sign;
		inData(url1);
		Logger.d(url1);

	}
	
	/**
	 * Handles page-1 replies and appends to shopss without clearing, so callers clear shopss
	 * first. Code 1 shows the list and hides sp_ll; 3005 shows sp_ll and hides the list; other
	 * codes change nothing.
	 */
	private void inData(String url){
		HttpUtils http = new HttpUtils(); 
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
		@Override 
		public void onSuccess(ResponseInfo<String> response) {
			try {
				JSONObject jo=new JSONObject(response.result);
				String msg=jo.getString("msg");
				int code=jo.getInt("code");
				if(code==1){
					sp_ll.setVisibility(View.GONE);
					shops.setVisibility(View.VISIBLE);
				JSONArray array=jo.getJSONArray("merchants");
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Shops shop=new Shops();
					shop.setName(json.getString("name"));
					shop.setFeatureIntro(json.getString("featureintro"));
					shop.setAddress(json.getString("address"));
					shop.setSmallImageUrl(json.getString("smallimageurl"));
					shop.setStarlevel(json.getInt("starlevel"));
					shop.setId(json.getInt("id"));
					shop.setDistance(json.getInt("distance"));
					shopss.add(shop);
					shops.setAdapter(adater);
					adater.notifyDataSetChanged();
				}
				}else if(code==3005){
					sp_ll.setVisibility(View.VISIBLE);
					shops.setVisibility(View.GONE);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override 
		public void onFailure(HttpException error, String msg) {
			// On failure a toast shows the exception text, and shopss stays as the caller left it,
			// which is empty after a filter change.
			Toast.makeText(ShopsActivity.this.getApplicationContext(), "失败"+error.fillInStackTrace(),Toast.LENGTH_SHORT).show(); 
		}
		});
	}
	/**
	 * Handles load-more replies for pages after the first, appending to the rows already shown.
	 */
	private void moreData(String url){
		HttpUtils http = new HttpUtils(); 
		http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
		@Override 
		public void onSuccess(ResponseInfo<String> response) {
			try {
				JSONObject jo=new JSONObject(response.result);
				String msg=jo.getString("msg");
				int code=jo.getInt("code");
				if(code==1){
					sp_ll.setVisibility(View.GONE);
					shops.setVisibility(View.VISIBLE);
				// Appends to shopss and then tells the adapter, since this reply arrives after
				// showList has run.
				JSONArray array=jo.getJSONArray("merchants");
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					Shops shop=new Shops();
					shop.setName(json.getString("name"));
					shop.setFeatureIntro(json.getString("featureintro"));
					shop.setAddress(json.getString("address"));
					shop.setSmallImageUrl(json.getString("smallimageurl"));
					shop.setStarlevel(json.getInt("starlevel"));
					shop.setId(json.getInt("id"));
					shop.setDistance(json.getInt("distance"));
					shopss.add(shop);
				}
				adater.notifyDataSetChanged();
				}else if(code==3005 && shopss.isEmpty()){
					sp_ll.setVisibility(View.VISIBLE);
					shops.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override 
		public void onFailure(HttpException error, String msg) {
			Toast.makeText(ShopsActivity.this.getApplicationContext(), "失败"+error.fillInStackTrace(),Toast.LENGTH_SHORT).show(); 
		}
		});
	}
	/**
	 * m is advanced before the URL is built, so the first load after page 1 asks for pageIndex 2.
	 * m is not rolled back on failure, so a failed page is skipped by the next load. If d is
	 * neither 1 nor 2, path keeps the last URL built here or in setReflashData.
	 */
	private void getLoadData() {
		m++;
		if (n == 1) {
			if(d==1){
				 path = ip + "/searchMerchant?channelCode=0001&longitude="+jingdu+"&latitude="+weidu+"&categoryId="+id+"&orderType="+sort+"&pageIndex="+m+"&pageSize=20&sign=";
			}else if(d==2){
				path = ip + "/searchMerchant?channelCode=0001&longitude="+jingdu+"&latitude="+weidu+"&area="+adress+"&categoryId="+id+"&orderType="+sort+"&pageIndex="+m+"&pageSize=20&sign=";
			}
			String sign = Md5Utils.MD5(MySubString.str(path));
			final String url = path + sign;
			moreData(url);
		} else if (n == 2) {
			if(d==1){
			// Keyword paging sends name, categoryId and orderType and, when d is 2, area, in the
			// same order as the first keyword page.
			path = ip + "/searchMerchant?channelCode=0001&longitude="+jingdu+"&latitude="+weidu+"&name="+Uri.encode(name)+"&categoryId="+id+"&orderType="+sort+"&pageIndex="+m+"&pageSize=20&sign=";
			}else if(d==2){
				path = ip + "/searchMerchant?channelCode=0001&longitude="+jingdu+"&latitude="+weidu+"&area="+adress+"&categoryId="+id+"&orderType="+sort+"&name="+Uri.encode(name)+"&pageIndex="+m+"&pageSize=20&sign=";
			}
			String sign = Md5Utils.MD5(MySubString.str(path));
			final String url = path + sign;
			moreData(url);
		}

	}
	/**
	 * Shared by getLoadData and setReflashData; the page-1 builders below use their own local
	 * path.
	 */
	String path;

	/**
	 * Refresh restarts at page 1 with the current filters, clearing shopss first because inData
	 * only appends.
	 */
	private void setReflashData() {
		m = 1;
		shopss.clear();
		if (n == 1) {
			if(d==1){
				path = ip + "/searchMerchant?channelCode=0001&longitude="+jingdu+"&latitude="+weidu+"&categoryId="+id+"&orderType="+sort+"&pageIndex="+m+"&pageSize=20&sign=";
			}else if(d==2){
				path = ip + "/searchMerchant?channelCode=0001&longitude="+jingdu+"&latitude="+weidu+"&area="+adress+"&categoryId="+id+"&orderType="+sort+"&pageIndex="+m+"&pageSize=20&sign=";
			}
			String sign = Md5Utils.MD5(MySubString.str(path));
			final String url = path + sign;
			inData(url);
		} else if (n == 2) {
			if(d==1){
				path = ip + "/searchMerchant?channelCode=0001&longitude="+jingdu+"&latitude="+weidu+"&name="+Uri.encode(name)+"&categoryId="+id+"&orderType="+sort+"&pageIndex="+m+"&pageSize=20&sign=";
			}else if(d==2){
				path = ip + "/searchMerchant?channelCode=0001&longitude="+jingdu+"&latitude="+weidu+"&area="+adress+"&categoryId="+id+"&orderType="+sort+"&name="+Uri.encode(name)+"&pageIndex="+m+"&pageSize=20&sign=";
				}
				String sign = Md5Utils.MD5(MySubString.str(path));
				final String url = path + sign;
				inData(url);
			}
		}
		/**
		 * Page 1 of nationwide browsing: no area and no name, with m reset to 1.
		 */
		private void searchdate(int id,int sort){
			 m =1;
				String path = ip + "/searchMerchant?channelCode=0001&longitude="+jingdu+"&latitude="+weidu+"&categoryId="+id+"&orderType="+sort+"&pageIndex="+m+"&pageSize=20&sign=";
				String sign = Md5Utils.MD5(MySubString.str(path));
				final String url = path + sign;
				inData(url);
				Logger.d(url);
		}
		/**
		 * Page 1 of area browsing: area but no name, with m reset to 1.
		 */
		private void search(String adress,int id,int sort){
			 m =1;
				String path = ip + "/searchMerchant?channelCode=0001&longitude="+jingdu+"&latitude="+weidu+"&area="+adress+"&categoryId="+id+"&orderType="+sort+"&pageIndex="+m+"&pageSize=20&sign=";
				String sign = Md5Utils.MD5(MySubString.str(path));
				final String url = path + sign;
				Logger.d(url);
				inData(url);
		}
	
	@Override
	public void onClick(View v) {
		// Handles the search icon, the popup's search button and the three rows of the sort popup.
		int sid = v.getId();
		switch (sid) {
		case R.id.seach_iv:
			seachs();
			break;
		case R.id.seach_bnt:
			// name and st both take the text: st decides keyword mode in the filter handlers, and
			// name is what paging and refresh send. An empty submit still stores the empty text in
			// both, so later filter changes use non-keyword queries while the keyword results stay
			// listed.
			name = st = seach_et.getText().toString();
			if (st.equals("")) {
				Toast.makeText(this, "请先输入关键字在搜索", Toast.LENGTH_LONG).show();
			} else {
				// Starting a keyword search clears the list and resets to page 1 in keyword mode
				// before sending.
				shopss.clear();
				n = 2;
				m=1;
				if(d==1){
					seachdate(st, id, sort);
				}else if(d==2){
					seach(st, id,adress,sort);
				}
				mPopWindow.dismiss();
			}
			break;
		case R.id.default_sj:
			// n follows st so that paging and refresh after a sort change use the same keyword
			// mode; each sort and category handler repeats this.
			n = "".equals(st) ? 1 : 2;
			shopss.clear();
			sort_iv.setImageResource(R.drawable.down);
			sort_tv.setTextColor(Color.parseColor("#323232"));
			sort = 0;
			sort_tv.setText("默认排序");
			sort_tv.setTextSize(14);
			mPopWindow.dismiss();
			if(d==2){
				if ("".equals(st)) {
					search(adress,id,sort);
				} else {
					seach(st, id, adress,sort);
				}
			}else if(d==1){
				if ("".equals(st)) {
					searchdate(id, sort);
				} else {
					seachdate(st, id, sort);
				}
			}
			break;
		// Selects orderType 1, shown as credit high to low.
		case R.id.sort2:
			n = "".equals(st) ? 1 : 2;
			shopss.clear();
			sort_iv.setImageResource(R.drawable.down);
			sort_tv.setTextColor(Color.parseColor("#323232"));
			sort = 1;
			mPopWindow.dismiss();
			sort_tv.setText("信用从高到低");
			sort_tv.setTextSize(14);
			if(d==2){
				if ("".equals(st)) {
					search(adress, id,sort);
				} else {
					seach(st, id,adress,sort);
				}
			}
				else if(d==1){
				if ("".equals(st)) {
					searchdate(id, sort);
				} else {
					seachdate(st, id, sort);
				}
			}
			break;
		// Selects orderType 2, shown as distance near to far.
		case R.id.sort3:
			n = "".equals(st) ? 1 : 2;
			shopss.clear();
			sort_iv.setImageResource(R.drawable.down);
			sort_tv.setTextColor(Color.parseColor("#323232"));
			sort = 2;
			mPopWindow.dismiss();
			sort_tv.setText("距离从近到远");
			sort_tv.setTextSize(14);
			if(d==2){
				if ("".equals(st)) {
					search(adress,id,sort);
				} else {
					seach(st, id,adress,sort);
				}
			}else if(d==1){
				if ("".equals(st)) {
					searchdate(id, sort);
				} else {
					seachdate(st, id, sort);
				}
			}

			break;

		}

	}
	
	/**
	 * Renders the category popup's rows from sores; a row click applies that category.
	 */
	class classadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sores.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the Sores entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View views = null;
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				views = View.inflate(ShopsActivity.this, R.layout.class_list, null);
				holder.tv_class = (TextView) views.findViewById(R.id.tv_class);
				views.setTag(holder);
			} else {
				views = convertView;
				holder = (ViewHolder) views.getTag();
			}
			final Sores sore = sores.get(position);
			holder.tv_class.setText(sore.getName());
			views.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A row click sets the category, clears both lists and reloads page 1 with the
					// current scope, sort and keyword.
					n = "".equals(st) ? 1 : 2;
					leibie_iv.setImageResource(R.drawable.down);
					leibie_tv.setTextColor(Color.parseColor("#323232"));
					id = sore.getId();
					mPopWindow.dismiss();
					sores.clear();
					shopss.clear();
					leibie_tv.setText(sore.getName());
					leibie_tv.setTextSize(14);
					if (d==2) {
							if ("".equals(st)) {
								search(adress, id, sort);

							} else {
								seach(st, id,adress, sort);
							}
					}else if(d==1){
						if ("".equals(st)) {
							searchdate(id, sort);

						} else {
							seachdate(st, id, sort);
						}
					}
				}
			});
			return views;
		}

	}

	/**
	 * Builds the category popup and shows it below scope_ll at once. Its rows come from a
	 * queryProductCategory request sent each time it opens, so they appear only when that reply
	 * arrives. The all row sets id back to 0 and reloads.
	 */
	private void classPopupWindow() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.store_class, null);
		sores.clear();
		lvs = (ListView) contentView.findViewById(R.id.class_lv);
		LinearLayout all_sj = (LinearLayout) contentView.findViewById(R.id.all_sj);
		all_sj.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				leibie_iv.setImageResource(R.drawable.down);
				leibie_tv.setTextColor(Color.parseColor("#323232"));
				mPopWindow.dismiss();
				shopss.clear();
				leibie_tv.setText("全部分类");
				leibie_tv.setTextSize(14);
				id = 0;
				if(d==2){
					if("".equals(st)){
						search(adress, id,sort);
					}else{
						seach(st, id, adress,sort);
					}
				}else if(d==1){
					if("".equals(st)){
						searchdate(id, sort);
					}else{
						seachdate(st, id, sort);
					}
				}
			}
		});
		queuet = VolleyUtil.getInstance(ShopsActivity.this).getRequestQueue();
		// This URL carries fixed area and sign values instead of a sign computed with Md5Utils
		// like the merchant queries.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				ip + "/queryProductCategory?channelCode=0001&area=0571&sign=37278226a5d1f230872ab7d2252a6f73", null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d("TAG", response.toString());
						JSONArray jsonArray = null;
						try {
							jsonArray = (JSONArray) response.get("categorys");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// A reply without categorys stops here, leaving only the all row.
						if (jsonArray == null) {
							return;
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								JSONObject json = jsonArray.getJSONObject(i);
								Sores sore = new Sores();
								sore.setName(json.getString("name"));
								sore.setId(json.getInt("id"));
								sores.add(sore);
								// A new adapter is attached after each parsed category, so the
								// list shows the rows parsed so far. A bad entry is skipped by the
								// inner catch and the loop continues.
								adapters = new classadapter();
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
		queuet.add(jsonObjectRequest);
		mPopWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setContentView(contentView);
		mPopWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mPopWindow.showAsDropDown(scope_ll);
		mPopWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopWindow.setBackgroundDrawable(dw);
		// Touching the popup's content closes it, resets the category arrow and empties sores.
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				leibie_iv.setImageResource(R.drawable.down);
				leibie_tv.setTextColor(Color.parseColor("#323232"));
				mPopWindow.dismiss();
				sores.clear();
				// 分类数据可能还未返回
				if (adapters != null) {
					adapters.notifyDataSetChanged();
				}
				return true;
			}
		});

	}

	/**
	 * Sort popup: sort1 and its divider view_s are hidden, leaving default_sj, sort2 and sort3,
	 * all dispatched to this activity's onClick.
	 */
	private void sortPopupWindow() {
		View contentView = View.inflate(this, R.layout.sore, null);
		mPopWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mPopWindow.setContentView(contentView);
		mPopWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
		mPopWindow.showAsDropDown(sort_ll);
		mPopWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopWindow.setBackgroundDrawable(dw);
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sort_iv.setImageResource(R.drawable.down);
				sort_tv.setTextColor(Color.parseColor("#323232"));
				mPopWindow.dismiss();
				return true;
			}
		});
		sort1 = (TextView) contentView.findViewById(R.id.sort1);
		sort2 = (TextView) contentView.findViewById(R.id.sort2);
		sort3 = (TextView) contentView.findViewById(R.id.sort3);
		LinearLayout default_sj = (LinearLayout) contentView.findViewById(R.id.default_sj);
		View view_s = contentView.findViewById(R.id.view_s);
		sort1.setVisibility(View.GONE);
		view_s.setVisibility(View.GONE);
		default_sj.setOnClickListener(this);
		sort2.setOnClickListener(this);
		sort3.setOnClickListener(this);
	}
	
	/**
	 * Shared by both adapters: category rows fill only tv_class, and shop rows fill the rest.
	 */
	static class ViewHolder {
		ImageView sjstar_iv,image;
		TextView name,ts_tv,address,stat_tv,distance,tv_class;
	}

	public void back(View v) {
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_shops;
	}
	/**
	 * d is 0 until onCreate sets it; with 0 no query branch matches. p is overwritten from the
	 * intent in onCreate.
	 */
	private int d=0;
	private int p=1;
	/**
	 * The first call creates adater and attaches the refresh and load listeners; later calls only
	 * notify. Every caller passes the shopss field, so the parameter is the same list.
	 */
	private void showList(ArrayList<Shops> shopss){
		if (adater == null) {
			shops = (ReFlashListView) findViewById(R.id.shops_lv);
			shops.setOnRefreshListener(ShopsActivity.this);// 设置下拉刷新监听器
			shops.setOnLoadListener(ShopsActivity.this);
			//设置上拉加载更多监听器
			adater = new ShopsAdater();
			shops.setAdapter(adater);
		} else {
			adater.notifyDataSetChanged();
		}
	}
	
	/**
	 * Reads the shopss field directly, so rows appended by the reply handlers show up on the next
	 * notify.
	 */
	class ShopsAdater extends BaseAdapter {

		@Override
		public int getCount() {
			return shopss.size();
		}

		@Override
		public Object getItem(int position) {
			return shopss.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			if (convertView == null) {
				view = View.inflate(ShopsActivity.this, R.layout.shops_list, null);
				holder = new ViewHolder();
					TextView name=(TextView)view.findViewById(R.id.sj_name);
					TextView ts_tv=(TextView)view.findViewById(R.id.sj_ts_tv);
					TextView distance=(TextView)view.findViewById(R.id.distance);
					TextView address=(TextView)view.findViewById(R.id.sj_address_tv);
					sjstar_iv = (ImageView) view.findViewById(R.id.sjstar_iv);
					ImageView image = (ImageView) view.findViewById(R.id.sj_image);
					holder.name=name;
					holder.address=address;
					holder.ts_tv=ts_tv;
					holder.distance=distance;
					holder.image=image;
					holder.sjstar_iv=sjstar_iv;
					view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			final Shops shop = shopss.get(position);
			holder.name.setText(shop.getName());
			holder.ts_tv.setText(shop.getFeatureIntro());
			holder.address.setText(shop.getAddress());
			// Distance is divided by 1000 with integer division: 2500 shows 2km, 800 shows 0km and
			// 10000 shows 10km, while anything above 10000 shows >10km.
			if(shop.getDistance()<=10000){
			holder.distance.setText(shop.getDistance()/1000+"km");
			}else if(shop.getDistance()>10000){
				holder.distance.setText(">10km");
			}
			// stat is an int, so only 0 to 5 reach an image: 0 gives star_a, 1 star_c, 2 star_e, 3
			// star_g, 4 star_i and 5 star_k. Other values set nothing, so a recycled row keeps its
			// previous image.
			int stat = shop.getStarlevel();
			if (stat == 0) {
				holder.sjstar_iv.setImageResource(R.drawable.star_a);
			} else if (stat >= 0 && stat < 0.6) {
				holder.sjstar_iv.setImageResource(R.drawable.stat_b);
			} else if (stat >= 0.6 && stat < 1.2) {
				holder.sjstar_iv.setImageResource(R.drawable.star_c);
			} else if (stat >= 1.3 && stat < 1.6) {
				holder.sjstar_iv.setImageResource(R.drawable.star_d);
			} else if (stat >= 1.7 && stat < 2.1) {
				holder.sjstar_iv.setImageResource(R.drawable.star_e);
			} else if (stat >= 2.2 && stat < 2.6) {
				holder.sjstar_iv.setImageResource(R.drawable.star_f);
			} else if (stat >= 2.7 && stat < 3.1) {
				holder.sjstar_iv.setImageResource(R.drawable.star_g);
			} else if (stat >= 3.2 && stat < 3.6) {
				holder.sjstar_iv.setImageResource(R.drawable.star_h);
			} else if (stat >= 3.7 && stat < 4.1) {
				holder.sjstar_iv.setImageResource(R.drawable.star_i);
			} else if (stat >= 4.1 && stat < 4.6) {
				holder.sjstar_iv.setImageResource(R.drawable.star_j);
			} else if (stat >= 4.6 && stat < 5.1) {
				holder.sjstar_iv.setImageResource(R.drawable.star_k);
			}
			String path =shop.getSmallImageUrl();
			
			// Lookup order is the ImageLoader memory cache, then the request queue's cache, then
			// the network.
			boolean cached = imageLoader.isCached(path,0,0);// 判断是否在imageloder的缓存
			if (!cached) {
					// On a memory miss, raw bytes cached under the URL are decoded directly, which
					// avoids a network request.
					Cache.Entry entry = VolleyUtil.getInstance(ShopsActivity.this).getRequestQueue().getCache().get(path);//判断是否在Voller的缓存
					if (entry!=null) {
						byte[] buffer = entry.data;
						Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
						holder.image.setImageBitmap(bm);
					}else{
						/**
						 * 从网络下载
						 */
						imageLoader.get(path, ImageLoader.getImageListener(holder.image, R.drawable.suoluetu, R.drawable.suoluetu));
					}

			}else{
				// On a memory hit, get delivers the cached bitmap; both get paths show suoluetu as
				// the default and error image.
				imageLoader.get(path, ImageLoader.getImageListener(holder.image, R.drawable.suoluetu, R.drawable.suoluetu));
			}
			// Opens the merchant's detail screen, passing the merchant id as the id extra.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(ShopsActivity.this,MerchantdetailsActivity.class);
					intent.putExtra("id", shop.getId());
					startActivity(intent);
				}
			});
			return view;
		}
	}
	
	@Override
	public void onLoad() {
		
		// After two seconds the next page is requested. loadComplete is called right after the
		// request is sent, before its reply is handled; moreData then appends the rows.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 加载更多数据
				getLoadData();
				showList(shopss);
				shops.loadComplete();
			}
		}, 2000);
	}
	@Override
	public void onRefresh() {
		// After two seconds page 1 is requested again. reflashComplete is called once the request
		// is sent, and inData fills the cleared list later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 刷新数据
				setReflashData();
				showList(shopss);
				shops.reflashComplete();
			}
		}, 2000);
	}
	@Override
	protected void initData() {
		// Repeats the status-bar shift that onCreate applies below SDK 19.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
		}
	}
	@Override
	protected void initTitle() {
		
	}

}
