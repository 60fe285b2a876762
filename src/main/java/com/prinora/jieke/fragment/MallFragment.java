/*
 * Shows a paged, pull-to-refresh product list with a filter bar whose popups pick a price band, a
 * sort order, a category or a search keyword; each pick empties the list and reissues a signed
 * searchProducts request. The active filter lives in shared fields (sort, prices, id, st) together
 * with the mode n and the page m. onClick, the category adapter and the popups set these fields,
 * and stores, seach, moreData and the refresh paths read them to build URLs whose sign is an MD5
 * of the URL built so far. Every request is sent through a callback API; the callbacks parse the
 * JSON, append Products to the shared products list and refresh StoreaAdapter, or swap lv for the
 * empty view sp_ll. initData must run first, because it creates products, binds lv and the adapter
 * through showList, and wires the filter bar through sore.
 */
package com.prinora.jieke.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.Cache.Entry;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.activity.DetailsActivity;
import com.prinora.jieke.bean.Products;
import com.prinora.jieke.bean.Sores;
import com.prinora.jieke.common.BaseFragment;
import com.prinora.jieke.ui.ReFlashListView;
import com.prinora.jieke.ui.ReFlashListView.OnLoadListener;
import com.prinora.jieke.ui.ReFlashListView.OnRefreshListener;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.prinora.jieke.utils.VolleyUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click handler shared by most popup items, plus the refresh and load-more
 * callbacks that ReFlashListView calls once showList has registered this fragment.
 */
public class MallFragment extends BaseFragment implements OnClickListener ,OnRefreshListener,OnLoadListener{
	protected static final String JSON = null;
	/**
	 * One holder type serves both adapters: classadapter fills only tv_class, while StoreaAdapter
	 * fills the other fields and leaves tv_class null.
	 */
	static class ViewHolder {
		TextView name;
		ImageView image;
		TextView price_tv;
		TextView stat_tv;
		TextView ts_tv;
		TextView money_tv;
		TextView distance;
		ImageView stat_iv;
		TextView  tv_class;
	}
	/**
	 * Created once by showList and null until then, so every response callback that touches it
	 * depends on showList having already run.
	 */
	StoreaAdapter adapter;
	/**
	 * Holds whichever popup was opened last, because each opener replaces it; the click and touch
	 * handlers dismiss through this field, so they can only close the newest popup.
	 */
	private PopupWindow mPopWindow;
	private RequestQueue queue;
	private LinearLayout sp_ll,class_ll,scope_ll,sort_ll;
	private RelativeLayout seach_rl;
	private ImageView scope_iv,seach_iv,class_iv,sort_iv;
	private TextView scope_tv,seachtv1,seachtv2,seachtv3,seachtv4,seachtv5,seachtv6,seachtv7,seachtv8,class_tv,sort_tv;
	private TextView tv1,tv2,tv3,tv4,tv5,tv6; 
	private TextView sort1,sort2,sort3;
	/**
	 * Base of every request URL; each endpoint path and its query string are appended to it.
	 */
	private String ip = "http://203.0.113.10:8092/index.php/App/Test";
	/**
	 * Current keyword. Empty means no keyword, which sends filter picks to stores instead of
	 * seach. Only keyword picks change it, so a search stays in force across later price, sort and
	 * category picks.
	 */
	private String st = "";
	/**
	 * Categories behind classadapter. The list is emptied when the category popup opens and on
	 * every way it closes, so each opening shows only freshly fetched entries.
	 */
	private List<Sores> sores = new ArrayList<Sores>();
	/**
	 * Page index sent as pageIndex, starting at 1. stores, seach, setReflashData and category
	 * picks reset it; getLoadData increments it before fetching.
	 */
	int m = 1;
	/**
	 * Category id sent as categoryId; it is 0 at start and again after the all-categories row is
	 * chosen.
	 */
	int id = 0;
	/**
	 * n selects which request refresh and load-more use. 0 is the plain listing from
	 * queryProducts. 2, 3, 5 and 6 go through moreData with the current sort, prices and id. 7 is
	 * a keyword search with st. Price picks set 2, sort picks set 3, category picks set 6 and keyword picks set 7.
	 */
	int n = 0;
	/**
	 * Price band sent as priceType: 0 until a band is picked, then 1 to 6 for tv1 to tv6.
	 */
	int prices = 0;
	/**
	 * Order sent as orderType; it defaults to 0, the same value the default_sj row sets, and sort1
	 * to sort3 set 1 to 3.
	 */
	int sort;
	
	/**
	 * Latitude and longitude are copied into strings when this fragment object is constructed, so
	 * later changes to HomeFragment's values never reach these requests.
	 */
	String weidu = "" + HomeFragment.weidu;
	String jingdu = "" + HomeFragment.jingdu;
	private EditText seach_et;
	private Button seach_bnt;
	/**
	 * List inside the category popup; it is reassigned every time that popup is inflated.
	 */
	private ListView lvs;
	/**
	 * Replaced for every category received; the touch-dismiss handler notifies it only if one
	 * exists.
	 */
	private classadapter adapters;
	private final String COLOR_BLACK = "#323232";  
	/**
	 * Blue marks a dropdown label while its popup is open, and black restores the closed look.
	 */
	private final String COLOR_BLUE = "#3384f5";
	/**
	 * Shared result list behind StoreaAdapter. It is created in initData, emptied before each new
	 * filter request, and appended to by every product response callback.
	 */
	private ArrayList<Products> products;
	private RequestQueue queuet;
	/**
	 * Builds the keyword popup under seach_rl. Its eight preset TextViews and its search button go
	 * to onClick, which copies their text into st. Each opening inflates a new seach_et, so text
	 * typed earlier is not kept.
	 */
	private void seach() {
		View contentView=LayoutInflater.from(getActivity()).inflate(R.layout.pop_seach, null);    
        mPopWindow=new PopupWindow(contentView,    
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);    
        mPopWindow.setContentView(contentView);  
        mPopWindow.setWidth(LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(LayoutParams.WRAP_CONTENT);

        // 显示PopupWindow    
        mPopWindow.showAsDropDown(seach_rl);    
        mPopWindow.setFocusable(true);   
        // A fully transparent ColorDrawable, so the popup adds no background of its own behind its
        // layout.
        ColorDrawable dw = new ColorDrawable(0x00);
        mPopWindow.setBackgroundDrawable(dw);
        // Touches that reach the popup's root view, rather than being taken by a clickable child,
        // close the popup and return the price-range indicator to its closed look; returning true
        // consumes the event.
        contentView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scope_iv.setImageResource(R.drawable.down);
				scope_tv.setTextColor(Color.parseColor(COLOR_BLACK));
				mPopWindow.dismiss();
				return true;
			}
		});
        seachtv1 = (TextView)contentView.findViewById(R.id.seachtv1);
        seachtv2 = (TextView)contentView.findViewById(R.id.seachtv2);
        seachtv3 = (TextView)contentView.findViewById(R.id.seachtv3);
        seachtv4 = (TextView)contentView.findViewById(R.id.seachtv4);
        seachtv5 = (TextView)contentView.findViewById(R.id.seachtv5);
        seachtv6 = (TextView)contentView.findViewById(R.id.seachtv6);
        seachtv7 = (TextView)contentView.findViewById(R.id.seachtv7);
        seachtv8 = (TextView)contentView.findViewById(R.id.seachtv8);
        seach_et = (EditText)contentView.findViewById(R.id.seach_et);
        seach_bnt = (Button)contentView.findViewById(R.id.seach_bnt);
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
	 * Looks up the filter bar and the empty view through getView and wires the three dropdown rows
	 * and the search icon, so it must run only after the fragment's view exists.
	 */
	private void sore() {
		sp_ll = (LinearLayout)getView().findViewById(R.id.sp_ll);
		class_ll = (LinearLayout)getView().findViewById(R.id.class_ll);
		scope_ll = (LinearLayout)getView().findViewById(R.id.scope_ll);
		sort_ll  = (LinearLayout)getView().findViewById(R.id.sort_ll);
		seach_rl = (RelativeLayout)getView().findViewById(R.id.seach_rl);
		scope_iv = (ImageView)getView().findViewById(R.id.scope_iv);
		seach_iv = (ImageView)getView().findViewById(R.id.seach_iv);
		scope_tv = (TextView)getView().findViewById(R.id.scope_tv);
		class_iv = (ImageView)getView().findViewById(R.id.class_iv);
		class_tv = (TextView)getView().findViewById(R.id.class_tv);
		sort_iv  = (ImageView)getView().findViewById(R.id.sort_iv);
		sort_tv  = (TextView)getView().findViewById(R.id.sort_tv);
		seach_iv.setOnClickListener(this);
		scope_ll.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				scopePopupWindow();
				// The arrow flips to up1 and the label turns blue only when the icon currently
				// shows the down drawable, judged by comparing ConstantState instances; otherwise
				// the popup still opens but the indicator is left as it is.
				if(scope_iv.getDrawable().getCurrent().getConstantState() == MallFragment.this.getResources().getDrawable(R.drawable.down).getConstantState()){
					scope_iv.setImageResource(R.drawable.up1);
					scope_tv.setTextColor(Color.parseColor(COLOR_BLUE));
				}
			}
		});
		class_ll.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				classPopupWindow();
				if(class_iv.getDrawable().getCurrent().getConstantState() == MallFragment.this.getResources().getDrawable(R.drawable.down).getConstantState()){
					System.out.println(8888888);
					class_iv.setImageResource(R.drawable.up1);
					class_tv.setTextColor(Color.parseColor(COLOR_BLUE));
				}
			}
		});
		sort_ll.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				sortPopupWindow();
				if(sort_iv.getDrawable().getCurrent().getConstantState() == MallFragment.this.getResources().getDrawable(R.drawable.down).getConstantState()){
					sort_iv.setImageResource(R.drawable.up1);
					sort_tv.setTextColor(Color.parseColor(COLOR_BLUE));
				}
			}
		});
	}
	/**
	 * Opens the price-band popup below scope_ll. tv1 to tv6 all go to onClick, which maps them to
	 * prices 1 to 6.
	 */
	private void scopePopupWindow() {
		View contentView=LayoutInflater.from(getActivity()).inflate(R.layout.fanwei, null);    
        mPopWindow=new PopupWindow(contentView,    
                LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);    
        mPopWindow.setContentView(contentView);  
        mPopWindow.setWidth(LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(LayoutParams.WRAP_CONTENT);

        // 显示PopupWindow    
        mPopWindow.showAsDropDown(scope_ll);    
        mPopWindow.setFocusable(true);   
        ColorDrawable dw = new ColorDrawable(0x00);
        mPopWindow.setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scope_iv.setImageResource(R.drawable.down);
				scope_tv.setTextColor(Color.parseColor(COLOR_BLACK));
				mPopWindow.dismiss();
				return true;
			}
		});
        tv1 = (TextView)contentView.findViewById(R.id.tv1);
        tv2 = (TextView)contentView.findViewById(R.id.tv2);
        tv3 = (TextView)contentView.findViewById(R.id.tv3);
        tv4 = (TextView)contentView.findViewById(R.id.tv4);
        tv5 = (TextView)contentView.findViewById(R.id.tv5);
        tv6 = (TextView)contentView.findViewById(R.id.tv6);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
	}
	/**
	 * Handles every item from the keyword, price and sort popups by view id. Each filter pick sets
	 * n, empties products, updates one filter field and its label, then requests page 1 through
	 * stores when st is empty or through seach otherwise, so the other current filters carry over.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.seach_iv:
			seach();
			break;
		// Example: tv3 sets prices to 3. With st empty, sort 0 and id 0, this requests
		// orderType=0, categoryId=0, priceType=3, pageIndex=1.
		case R.id.tv1:
			// Emptying first means the response, which arrives later through the callback, appends
			// to an empty list rather than after the previous results.
			products.clear();
			n = 2;
			mPopWindow.dismiss();
			scope_iv.setImageResource(R.drawable.down);
			scope_tv.setTextColor(Color.parseColor(COLOR_BLACK));
			prices = 1;
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			scope_tv.setText("2000以下");
			scope_tv.setTextSize(12);
			break;
		case R.id.tv2:
			products.clear();
			n = 2;
			mPopWindow.dismiss();
			scope_iv.setImageResource(R.drawable.down);
			scope_tv.setTextColor(Color.parseColor(COLOR_BLACK));
			prices = 2;
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			scope_tv.setText("2000-4999");
			scope_tv.setTextSize(12);
			break;
		case R.id.tv3:
			products.clear();
			n = 2;
			mPopWindow.dismiss();
			scope_iv.setImageResource(R.drawable.down);
			scope_tv.setTextColor(Color.parseColor(COLOR_BLACK));
			prices = 3;
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			scope_tv.setText("5000-9999");
			scope_tv.setTextSize(12);
			break;
		case R.id.tv4:
			products.clear();
			n = 2;
			mPopWindow.dismiss();
			scope_iv.setImageResource(R.drawable.down);
			scope_tv.setTextColor(Color.parseColor(COLOR_BLACK));
			prices = 4;
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			scope_tv.setText("10000-49999");
			scope_tv.setTextSize(12);
			break;
		case R.id.tv5:
			products.clear();
			n = 2;
			mPopWindow.dismiss();
			scope_iv.setImageResource(R.drawable.down);
			scope_tv.setTextColor(Color.parseColor(COLOR_BLACK));
			prices = 5;
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			scope_tv.setText("50000-99999");
			scope_tv.setTextSize(12);
			break;
		case R.id.tv6:
			products.clear();
			n = 2;
			mPopWindow.dismiss();
			scope_iv.setImageResource(R.drawable.down);
			scope_tv.setTextColor(Color.parseColor(COLOR_BLACK));
			prices = 6;
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			scope_tv.setText("100000以上");
			scope_tv.setTextSize(12);
			break;
		// n is set to 7 before the empty check. An empty entry therefore shows the toast and
		// returns with n already 7, products untouched and the popup still open.
		case R.id.seach_bnt:
			n = 7;
			st = seach_et.getText().toString();
			if(st.equals("")){
				Toast.makeText(getActivity(), "请先输入关键字在搜索", Toast.LENGTH_LONG).show();
				return;
			}
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			// Clearing after sending the request still comes before the rows are added, because
			// results are only appended when the callback runs afterwards.
			products.clear();
			mPopWindow.dismiss();
			break;
		// A preset keyword takes the TextView's own text as st; only a blank label would route to
		// stores.
		case R.id.seachtv1:
			n = 7;
			products.clear();
			mPopWindow.dismiss();
			st = seachtv1.getText().toString();
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		case R.id.seachtv2:
			n = 7;
			products.clear();
			mPopWindow.dismiss();
			st = seachtv2.getText().toString();
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		case R.id.seachtv3:
			n = 7;
			products.clear();
			mPopWindow.dismiss();
			st = seachtv3.getText().toString();
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		case R.id.seachtv4:
			n = 7;
			products.clear();
			mPopWindow.dismiss();
			st = seachtv4.getText().toString();
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		case R.id.seachtv5:
			n = 7;
			products.clear();
			mPopWindow.dismiss();
			st = seachtv5.getText().toString();
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		case R.id.seachtv6:
			n = 7;
			products.clear();
			mPopWindow.dismiss();
			st = seachtv6.getText().toString();
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		case R.id.seachtv7:
			n = 7;
			products.clear();
			mPopWindow.dismiss();
			st = seachtv7.getText().toString();
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		case R.id.seachtv8:
			n = 7;
			products.clear();
			mPopWindow.dismiss();
			st = seachtv8.getText().toString();
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		// default_sj is bound in sortPopupWindow. It restores sort 0 and sets n to 3 like the
		// other sort rows, replacing the 2 that opening the popup set.
		case R.id.default_sj:
			products.clear();
			n = 3;
			sort_iv.setImageResource(R.drawable.down);
			sort_tv.setTextColor(Color.parseColor(COLOR_BLACK));
			sort = 0;
			mPopWindow.dismiss();
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			sort_tv.setText("默认排序");
			sort_tv.setTextSize(14);
			break;
		case R.id.sort1:
			products.clear();
			n = 3;
			sort_iv.setImageResource(R.drawable.down);
			sort_tv.setTextColor(Color.parseColor(COLOR_BLACK));
			sort = 1;
			mPopWindow.dismiss();
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			sort_tv.setText("销量从高到低");
			sort_tv.setTextSize(14);
			break;
		case R.id.sort2:
			products.clear();
			n = 3;
			sort_iv.setImageResource(R.drawable.down);
			sort_tv.setTextColor(Color.parseColor(COLOR_BLACK));
			sort = 2;
			mPopWindow.dismiss();
			sort_tv.setText("信用从高到低");
			sort_tv.setTextSize(14);
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		case R.id.sort3:
			products.clear();
			n = 3;
			sort_iv.setImageResource(R.drawable.down);
			sort_tv.setTextColor(Color.parseColor(COLOR_BLACK));
			sort = 3;
			mPopWindow.dismiss();
			sort_tv.setText("距离从近到远");
			sort_tv.setTextSize(14);
			if("".equals(st)){
				stores(sort,prices,id);
			}else{
				seach(st,sort,prices,id);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Opens the category popup, anchored under scope_ll, and fills its list from the server on
	 * every opening. Picks arrive through classadapter rows or the all_sj row.
	 */
	private void classPopupWindow() {
		View contentView=LayoutInflater.from(getActivity()).inflate(R.layout.store_class, null);    
		// Emptying before the fetch keeps categories from an earlier opening from being listed
		// twice.
		sores.clear();
		lvs = (ListView)contentView.findViewById(R.id.class_lv);
		// The all-categories row resets id to 0 and n to 6, clears products, and restarts from
		// page 1 with the current keyword, sort and price band.
		LinearLayout all_sj = (LinearLayout)contentView.findViewById(R.id.all_sj);
		all_sj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				class_iv.setImageResource(R.drawable.down);
				class_tv.setTextColor(Color.parseColor(COLOR_BLACK));
				mPopWindow.dismiss();
				sores.clear();
				id = 0;
				n = 6;
				products.clear();
				System.out.println(id+"===----");
				m = 1;
				class_tv.setText("全部分类");
				class_tv.setTextSize(14);
				if("".equals(st)){
					stores(sort,prices,id);
				}else{
					seach(st,sort,prices,id);
				}
			}
		});
		// Each opening fetches the category list again through the shared Volley queue. This URL
		// carries a fixed sign value rather than one computed like the product URLs.
		queuet = VolleyUtil.getInstance(getActivity()).getRequestQueue();
		final String url =ip+"/queryProductCategory?channelCode=0001&area=0571&sign=37278226a5d1f230872ab7d2252a6f73";
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("TAG",response.toString());
				JSONArray jsonArray = null;
				try {
					// If categorys is missing or is not an array, the error is printed and the
					// popup list stays empty.
					jsonArray = response.getJSONArray("categorys");
				} catch (JSONException e1) {
					e1.printStackTrace();
					return;
				}
				// A new adapter is set after each category is added, so the list shows the
				// categories received so far. An entry that fails to parse is printed and skipped
				// without ending the loop.
				for (int i = 0; i < jsonArray.length(); i++) {  
					try {
						JSONObject json = jsonArray.getJSONObject(i);
						Sores sore = new Sores();
						sore.setName(json.getString("name"));
						sore.setId(json.getInt("id"));
						sores.add(sore);  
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
				// Volley failures are only logged; the popup stays open with no rows.
				Log.e("TAG",error.getMessage(),error);
			}
		});
		queuet.add(jsonObjectRequest);
		mPopWindow=new PopupWindow(contentView,    
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);    
		mPopWindow.setContentView(contentView);  
		mPopWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(LayoutParams.WRAP_CONTENT);

        // 显示PopupWindow    
		mPopWindow.showAsDropDown(scope_ll);    
		mPopWindow.setFocusable(true);   
        ColorDrawable dw = new ColorDrawable(0x00);
        mPopWindow.setBackgroundDrawable(dw);
        // A touch dismissal also empties sores and notifies the adapter, so old categories are not
        // drawn while the list is still attached.
        contentView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				class_iv.setImageResource(R.drawable.down);
				class_tv.setTextColor(Color.parseColor(COLOR_BLACK));
				mPopWindow.dismiss();
				sores.clear();
				if (adapters != null) {
					adapters.notifyDataSetChanged();
				}
				return true;
			}
		});
	}
	/**
	 * Opens the sort popup under sort_ll and sends its four rows to onClick. Setting n to 2 on
	 * opening means that closing without a pick still leaves refresh and load-more on the moreData
	 * path.
	 */
	private void sortPopupWindow() {
		n = 2;
		View contentView=LayoutInflater.from(getActivity()).inflate(R.layout.sore, null);    
		mPopWindow=new PopupWindow(contentView,    
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,true);    
		mPopWindow.setContentView(contentView); 
		mPopWindow.setWidth(LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // 显示PopupWindow    
		mPopWindow.showAsDropDown(sort_ll);    
		mPopWindow.setFocusable(true);   
        ColorDrawable dw = new ColorDrawable(0x00);
        mPopWindow.setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sort_iv.setImageResource(R.drawable.down);
				sort_tv.setTextColor(Color.parseColor(COLOR_BLACK));
				mPopWindow.dismiss();
				return true;
			}
		});
        sort1 = (TextView)contentView.findViewById(R.id.sort1);
        sort2 = (TextView)contentView.findViewById(R.id.sort2);
        sort3 = (TextView)contentView.findViewById(R.id.sort3);
        sort1.setOnClickListener(this);
        sort2.setOnClickListener(this);
        sort3.setOnClickListener(this);
        contentView.findViewById(R.id.default_sj).setOnClickListener(this);
	}
	/**
	 * Requests page 1 of searchProducts with the given sort, price band and category but no name
	 * parameter, and passes the signed URL to inData.
	 */
	private void stores(int sort,int price,int id) {
		

		m = 1;

		// Every parameter, including pageIndex, must be in place before signing, because the sign
		// is computed from this exact string; the MD5 of MySubString.str(paths) is appended after
		// sign=.
		String paths = ip
				+ "/searchProducts?channelCode=0001&longitude="
				+ jingdu
				+ "&latitude="
				+ weidu
				+ "&orderType="
				+ sort
				+ "&categoryId="
				+ id
				+ "&priceType="
				+ price
				+ "&pageIndex=" + m + "&pageSize=20&sign=";
		String signs = Md5Utils.MD5(MySubString.str(paths));
		inData(paths+signs);

	}
	/**
	 * Works like stores but adds name, encoded by Uri.encode so spaces and non-ASCII text survive;
	 * for example, a space in the keyword is sent as %20.
	 */
	private void seach(String name,int sort,int price,int id) {
		

		m = 1;

		String paths = ip
				+ "/searchProducts?channelCode=0001&longitude="
				+ jingdu
				+ "&latitude="
				+ weidu
				+ "&orderType="
				+ sort
				+ "&categoryId="
				+ id
				+ "&priceType="
				+ price
				+ "&name="
				+ Uri.encode(name)
				+ "&pageIndex=" + m + "&pageSize=20&sign=";

		String signs = Md5Utils.MD5(MySubString.str(paths));
		inData(paths+signs);

	}
	/**
	 * POSTs the URL and handles the first page of a filtered result. On code 1 it shows lv and
	 * appends Products read from the products array, including distance. On 3005 it shows sp_ll in
	 * place of lv; any other code changes nothing.
	 */
	private void inData(String url) {
		HttpUtils http = new HttpUtils();
		System.out.println("地址:" + url);
		http.send(HttpRequest.HttpMethod.POST, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						System.out.println(response.result + "====");
						JSONObject jo;
						try {
							jo = new JSONObject(response.result);
							String msg = jo.getString("msg");
							int code = jo.getInt("code");
							if (code == 1) {
				                   sp_ll.setVisibility(View.GONE);
				                   // lv is assigned in showList; this callback relies on showList
				                   // having run before the response arrives.
				                   lv.setVisibility(View.VISIBLE);
								System.out.println(msg + "%%%%%");
								JSONArray array = jo.getJSONArray("products");
								System.out.println(array.length() + "))))");
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = array.getJSONObject(i);
									Products product = new Products();
									product.setId(json.getInt("id"));
									product.setName(json.getString("name"));
									product.setBuyNum(json.getInt("buynum"));
									product.setImageUrl(json.getString("imageurl"));
									product.setFeatureIntro(json.getString("featureintro"));
									product.setPrice(json.getString("price"));
									product.setExchangePrice(json.getString("exchangeprice"));
									product.setStarLevel(json.getInt("starlevel"));
									product.setDistance(json.getInt("distance"));
									
									// setAdapter is called after each append, so the list is
									// rebound with everything added so far.
									products.add(product);
									lv.setAdapter(adapter);
								}
							}else if(code == 3005){
								sp_ll.setVisibility(View.VISIBLE);
								lv.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// fillInStackTrace returns the exception itself, so the toast shows its
						// toString after the prefix.
						Toast.makeText(getActivity(), "失败" + error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
					}

				});
	}
	/**
	 * Same request as stores, but m is not reset, so it fetches whatever page m points to and only
	 * appends, then notifies the adapter.
	 */
	private void moreData(int sort,int price,int id) {
		// name is always sent with st encoded; when st is empty the parameter is present but
		// blank.
		String paths = ip
				+ "/searchProducts?channelCode=0001&longitude="
				+ jingdu
				+ "&latitude="
				+ weidu
				+ "&orderType="
				+ sort
				+ "&categoryId="
				+ id
				+ "&priceType="
				+ price
				+ "&name=" + Uri.encode(st)
				+ "&pageIndex=" + m + "&pageSize=20&sign=";
		String signs = Md5Utils.MD5(MySubString.str(paths));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, paths+signs,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						System.out.println(response.result + "====");
						JSONObject jo;
						try {
							jo = new JSONObject(response.result);
							String msg = jo.getString("msg");
							int code = jo.getInt("code");
							if (code == 1) {
				                
								sp_ll.setVisibility(View.GONE);
								lv.setVisibility(View.VISIBLE);
								System.out.println(msg + "%%%%%");
								JSONArray array = jo.getJSONArray("products");
								System.out.println(array.length() + "))))");
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = array.getJSONObject(i);
									Products product = new Products();
									product.setId(json.getInt("id"));
									product.setName(json.getString("name"));
									product.setBuyNum(json.getInt("buynum"));
									product.setImageUrl(json.getString("imageurl"));
									product.setFeatureIntro(json.getString("featureintro"));
									product.setPrice(json.getString("price"));
									product.setExchangePrice(json.getString("exchangeprice"));
									product.setStarLevel(json.getInt("starlevel"));
									product.setDistance(json.getInt("distance"));
									
									products.add(product);
								}
								// Unlike inData, this notifies the adapter once, after the whole
								// page has been appended.
								adapter.notifyDataSetChanged();
							}else if(code == 3005 && products.isEmpty()){
								sp_ll.setVisibility(View.VISIBLE);
								lv.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getActivity(), "失败" + error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
					}

				});
	}
	private ReFlashListView  lv;
	private ImageLoader imageLoader;
	/**
	 * Fetches one page of the unfiltered queryProducts listing for initData. Its items sit under
	 * list rather than products and carry no distance, so setDistance is never called here.
	 */
	private void setData(int args) {
		String paths = ip
				+ "/queryProducts?channelCode=0001&longitude="
				+ jingdu
				+ "&latitude="
				+ weidu
			    + "&pageIndex=" + args + "&pageSize=20&sign=";
	String signs = Md5Utils.MD5(MySubString.str(paths));
	System.out.println("地址:" + paths+signs);
	HttpUtils http = new HttpUtils();
	String url = paths + signs;
	System.out.println("地址:" + url);
	http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
		@Override
		public void onSuccess(ResponseInfo<String> response) {
			System.out.println(response.result + "====");
			JSONObject jo;
			try {
				jo = new JSONObject(response.result);
				String msg = jo.getString("msg");
				int code = jo.getInt("code");
				if (code == 1) {
	                
	                sp_ll.setVisibility(View.GONE);
	                lv.setVisibility(View.VISIBLE);
					System.out.println(msg + "%%%%%");
					JSONArray array = jo.getJSONArray("list");
					System.out.println(array.length() + "))))");
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						Products product = new Products();
						product.setId(json.getInt("id"));
						product.setName(json.getString("name"));
						product.setBuyNum(json.getInt("buynum"));
						product.setImageUrl(json.getString("imageurl"));
						product.setFeatureIntro(json.getString("featureintro"));
						product.setPrice(json.getString("price"));
						product.setExchangePrice(json.getString("exchangeprice"));
						product.setStarLevel(json.getInt("starlevel"));
						
						products.add(product);
						lv.setAdapter(adapter);
					}
				}else if(code == 3005){
					sp_ll.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onFailure(HttpException error, String msg) {
			Toast.makeText(getActivity(), "失败" + error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
		}

	});
		}
	/**
	 * Pull-to-refresh handler. It resets m to 1 and empties products, then fetches page 1 by the
	 * path n selects. For n 2, 3, 5 and 6, moreData reads the reset m, so it reloads page 1 with
	 * the current filters. Any other n fetches nothing, which leaves the list empty.
	 */
	private void setReflashData() {
		m = 1;
		products.clear();
		 if(n==0){
			 System.out.println(n + "加载更多" + m);
			 String paths = ip
					 + "/queryProducts?channelCode=0001&longitude="
					 + jingdu
					 + "&latitude="
					 + weidu
					 + "&pageIndex=" + m + "&pageSize=20&sign=";
			 String signs = Md5Utils.MD5(MySubString.str(paths));
			 System.out.println("地址:" + paths+signs);
			 HttpUtils http = new HttpUtils();
			 http.send(HttpRequest.HttpMethod.POST, paths+signs, new RequestCallBack<String>() {
				 @Override
				 public void onSuccess(ResponseInfo<String> response) {
					 System.out.println(response.result + "====");
					 JSONObject jo;
					 try {
						 jo = new JSONObject(response.result);
						 String msg = jo.getString("msg");
						 int code = jo.getInt("code");
						 if (code == 1) {
				              
				              sp_ll.setVisibility(View.GONE);
				              lv.setVisibility(View.VISIBLE);
							 System.out.println(msg + "%%%%%");
							 JSONArray array = jo.getJSONArray("list");
							 System.out.println(array.length() + "))))");
							 for (int i = 0; i < array.length(); i++) {
								 JSONObject json = array.getJSONObject(i);
								 Products product = new Products();
								 product.setId(json.getInt("id"));
								 product.setName(json.getString("name"));
								 product.setBuyNum(json.getInt("buynum"));
								 product.setImageUrl(json.getString("imageurl"));
								 product.setFeatureIntro(json.getString("featureintro"));
								 product.setPrice(json.getString("price"));
								 product.setExchangePrice(json.getString("exchangeprice"));
								 product.setStarLevel(json.getInt("starlevel"));
								 products.add(product);
							 }
							 adapter.notifyDataSetChanged();
						 }else if(code == 3005){
							 sp_ll.setVisibility(View.VISIBLE);
							 lv.setVisibility(View.GONE);
						 }
					 } catch (JSONException e) {
						 e.printStackTrace();
					 }
				 }
				 @Override
				 public void onFailure(HttpException error, String msg) {
					 Toast.makeText(getActivity(), "失败" + error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
				 }

			 });
		 }else if(n==2){
			 System.out.println(n+"m"+prices+"prices"+m);

			 moreData(sort,prices,id);
		 }else if(n==5){
			 moreData(sort,prices,id);
		 }else if(n==3){
			 moreData(sort,prices,id);
		 }else if(n==6){
			 moreData(sort,prices,id);
		 }else if(n==7){
			 String paths = ip
					 + "/searchProducts?channelCode=0001&longitude="
					 + jingdu
					 + "&latitude="
					 + weidu
					 + "&orderType="
					 + sort
					 + "&categoryId="
					 + id
					 + "&priceType="
					 + prices
					 + "&name="
					 + Uri.encode(st)
					 + "&pageIndex=" + m + "&pageSize=20&sign=";
			 String signs = Md5Utils.MD5(MySubString.str(paths));
			 HttpUtils http = new HttpUtils();
			 http.send(HttpRequest.HttpMethod.POST, paths+signs, new RequestCallBack<String>() {
				 @Override
				 public void onSuccess(ResponseInfo<String> response) {
					 System.out.println(response.result + "====");
					 JSONObject jo;
					 try {
						 jo = new JSONObject(response.result);
						 String msg = jo.getString("msg");
						 int code = jo.getInt("code");
						 if (code == 1) {
				             
				                   sp_ll.setVisibility(View.GONE);
				                   lv.setVisibility(View.VISIBLE);
								 System.out.println(msg + "%%%%%");
								 JSONArray array = jo.getJSONArray("products");
								 System.out.println(array.length() + "))))");
								 for (int i = 0; i < array.length(); i++) {
									 JSONObject json = array.getJSONObject(i);
									 Products product = new Products();
									 product.setId(json.getInt("id"));
									 product.setName(json.getString("name"));
									 product.setBuyNum(json.getInt("buynum"));
									 product.setImageUrl(json.getString("imageurl"));
									 product.setFeatureIntro(json.getString("featureintro"));
									 product.setPrice(json.getString("price"));
									 product.setExchangePrice(json.getString("exchangeprice"));
									 product.setStarLevel(json.getInt("starlevel"));
									 product.setDistance(json.getInt("distance"));
									 
									 products.add(product);
								 }
								 adapter.notifyDataSetChanged();
							 }else if(code == 3005){
								 sp_ll.setVisibility(View.VISIBLE);
								 lv.setVisibility(View.GONE);
							 }
					     } catch (JSONException e) {
						 e.printStackTrace();
					 }
				 }
				 @Override
				 public void onFailure(HttpException error, String msg) {
					 Toast.makeText(getActivity(), "失败" + error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
				 }

			 });
		 }
	}
	/**
	 * Load-more handler. m is incremented before the request, so the first call after page 1 asks
	 * for page 2. The filtered modes append through moreData, which also sends name=st, so n 7
	 * continues the keyword search.
	 */
	private void getLoadData() {
		System.out.println(n+"nnnnnn");
		 m++;
		 if(n==0){
			 System.out.println(n + "加载更多" + m);
			 String paths = ip
					 + "/queryProducts?channelCode=0001&longitude="
					 + jingdu
					 + "&latitude="
					 + weidu
					 + "&pageIndex=" + m + "&pageSize=20&sign=";
			 String signs = Md5Utils.MD5(MySubString.str(paths));
			 System.out.println("地址:" + paths+signs);
			 HttpUtils http = new HttpUtils();
			 http.send(HttpRequest.HttpMethod.POST, paths+signs, new RequestCallBack<String>() {
				 @Override
				 public void onSuccess(ResponseInfo<String> response) {
					 System.out.println(response.result + "====");
					 JSONObject jo;
					 try {
						 jo = new JSONObject(response.result);
						 String msg = jo.getString("msg");
						 int code = jo.getInt("code");
						 if (code == 1) {
							 System.out.println(msg + "%%%%%");
							 JSONArray array = jo.getJSONArray("list");
							 System.out.println(array.length() + "))))");
							 for (int i = 0; i < array.length(); i++) {
								 JSONObject json = array.getJSONObject(i);
								 Products product = new Products();
								 product.setId(json.getInt("id"));
								 product.setName(json.getString("name"));
								 product.setBuyNum(json.getInt("buynum"));
								 product.setImageUrl(json.getString("imageurl"));
								 product.setFeatureIntro(json.getString("featureintro"));
								 product.setPrice(json.getString("price"));
								 product.setExchangePrice(json.getString("exchangeprice"));
								 product.setStarLevel(json.getInt("starlevel"));
								 
								 products.add(product);
							 }
							 adapter.notifyDataSetChanged();
						 }else if(code == 3005){
							 Toast.makeText(getActivity(), "暂无此类商品", Toast.LENGTH_LONG).show();
						 }
					 } catch (JSONException e) {
						 e.printStackTrace();
					 }
				 }
				 @Override
				 public void onFailure(HttpException error, String msg) {
					 Toast.makeText(getActivity(), "失败" + error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
				 }

			 });
		 }else if(n==2){
			 moreData(sort,prices,id);
		 }else if(n==5){
			 moreData(sort,prices,id);
		 }else if(n==3){
			 moreData(sort,prices,id);
		 }else if(n==6){
			 moreData(sort,prices,id);
		 }else if(n==7){
			 moreData(sort,prices,id);
		 }
	}
	/**
	 * The first call looks up lv, registers this fragment for refresh and load-more, and binds a
	 * new StoreaAdapter; later calls only notify it. The parameter is not read, because the
	 * adapter always uses the products field.
	 */
	private void showList(ArrayList<Products> products) {

		if(adapter==null){
			lv = (ReFlashListView) getView().findViewById(R.id.lv);
			lv.setOnRefreshListener(this);
			lv.setOnLoadListener(this);
			adapter = new StoreaAdapter();
			lv.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Waits 2000 ms through a Handler, then sends the request for the next page and closes the
	 * footer at once; the new rows appear later, when the callback notifies the adapter.
	 */
	@Override
	public void onLoad() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getLoadData();
				showList(products);
				lv.loadComplete();
			}
		}, 2000);
		
	}
	/**
	 * Uses the same two-second delay as onLoad. setReflashData empties products synchronously, so
	 * showList's notify draws an empty list until page 1 arrives.
	 */
	@Override
	public void onRefresh() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setReflashData();
				showList(products);
				lv.reflashComplete();
			}
		}, 2000);
		
	}
	/**
	 * Order matters: products must exist before setData's callback appends to it, and showList
	 * must bind lv and the adapter before that response is handled, since the callback uses both.
	 * sore then wires the filter bar.
	 */
	@Override
	protected void initData(String content) {
			 products = new ArrayList<Products>();
			imageLoader = VolleyUtil.getInstance(getActivity()).getImageLoader();
			setData(1);
			showList(products);
			sore();
			//低于 API 19 时，用负的状态栏高度作为顶部内边距
			if(VersionUtils.getPhoneSDK() < 19){
				getView().findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(getContext()),0,0);
			}
	}
	
	@Override
	protected void initTitle() {
		
	}
	@Override
	protected String getUrl() {
		return null;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_fragment_c;
	}
	
	/**
	 * Lists the sores categories inside the category popup; clicking a row applies that category
	 * as the filter.
	 */
	class classadapter extends BaseAdapter{

		@Override
		public int getCount() {
			return sores.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the Sores object; code that needs the category
			// reads sores directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View views ;
			System.out.println(position+"&&&&");
			if(convertView == null){
				holder = new ViewHolder();
				views = View.inflate(getActivity(), R.layout.class_list, null);
				holder.tv_class = (TextView)views.findViewById(R.id.tv_class);
				views.setTag(holder);
			}else{
				views =convertView;
				holder = (ViewHolder)views.getTag();
			}
			final Sores sore = sores.get(position);
			holder.tv_class.setText(sore.getName());
		 
			// Each bind sets a new listener that captures this row's Sores, so a recycled view
			// always applies the category it currently shows.
			views.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					class_iv.setImageResource(R.drawable.down);
					class_tv.setTextColor(Color.parseColor(COLOR_BLACK));
					// Example: a category with id 12 sets id to 12 and n to 6, then requests
					// categoryId=12 at page 1 with the current sort, price band and keyword.
					id = sore.getId();
					n = 6;
					mPopWindow.dismiss();
					// sores is emptied as the pick closes the popup, and the next opening fetches
					// the categories again.
					sores.clear();
					adapters.notifyDataSetChanged();
					products.clear();
					System.out.println(id+"===----");
					m = 1;
					class_tv.setText(sore.getName());
					class_tv.setTextSize(14);
					if("".equals(st)){
						stores(sort,prices,id);
					}else{
						seach(st,sort,prices,id);
					}
				}
			});
			return views;
		}
		
	}
	/**
	 * Renders products as store_list rows showing name, sales count, feature text, distance,
	 * exchange price, a star image and a thumbnail; clicking a row opens DetailsActivity for that
	 * product.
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
			// Views are reused through the holder tag, so every field below has to be set on each
			// bind, or a recycled row keeps its old content.
			if (convertView == null) {
				view = View.inflate(getActivity(), R.layout.store_list,
						null);
				holder = new ViewHolder();
				TextView name = (TextView)view
						.findViewById(R.id.sp_name);
				TextView stat_tv = (TextView)view
						.findViewById(R.id.stat_tv);
				TextView ts_tv = (TextView)view
						.findViewById(R.id.ts_tv);
				TextView distance = (TextView)view
						.findViewById(R.id.distance);
				TextView money_tv = (TextView)view
						.findViewById(R.id.money_tv);
				ImageView stat_iv = (ImageView)view
						.findViewById(R.id.star_iv);
				ImageView image = (ImageView)view
						.findViewById(R.id.sp_image);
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
			holder.stat_tv.setText("已兑换"+product.getBuyNum()+"单");
			holder.ts_tv.setText("特色:  " + product.getFeatureIntro());
			System.out.println("product.getDistance()"+product.getDistance());
			// Distance is treated as metres and shown in whole kilometres by integer division:
			// 2500 shows 2km, 999 shows 0km, and 0 or any value from 10000 up shows >10km.
			if(product.getDistance() == 0){
				holder.distance.setText(">10km");
			}else if(product.getDistance() < 10000){
				holder.distance.setText(product.getDistance()/1000+"km");
			}else if(product.getDistance() >= 10000){
				holder.distance.setText(">10km");
			}
			System.out.println(product.getDistance()+"距离"+product.getDistance()/1000);
			holder.money_tv.setText(product.getExchangePrice());
			// stat is an int, so the fractional bounds reduce to whole values: 0 gives star_a, 1
			// star_c, 2 star_e, 3 star_g, 4 star_i and 5 star_k. Any other value sets no image, so
			// a reused row keeps its previous star.
			int stat = product.getStarLevel();
			System.out.println(stat + "=====");
			if (stat == 0) {
				holder.stat_iv.setImageResource(R.drawable.star_a);
			} else if (stat >= 0 && stat < 0.6) {
				holder.stat_iv.setImageResource(R.drawable.stat_b);
			} else if(stat >= 0.6 && stat < 1.2){
				holder.stat_iv.setImageResource(R.drawable.star_c);
			} else if(stat >= 1.3 && stat < 1.6){
				holder.stat_iv.setImageResource(R.drawable.star_d);
			} else if(stat >= 1.7 && stat < 2.1 ){
				holder.stat_iv.setImageResource(R.drawable.star_e);
			} else if(stat >= 2.2 && stat < 2.6){
				holder.stat_iv.setImageResource(R.drawable.star_f);
			} else if(stat >= 2.7 && stat < 3.1){
				holder.stat_iv.setImageResource(R.drawable.star_g);
			} else if(stat >= 3.2 && stat < 3.6){
				holder.stat_iv.setImageResource(R.drawable.star_h);
			} else if(stat >= 3.7 && stat < 4.1){
				holder.stat_iv.setImageResource(R.drawable.star_i);
			} else if(stat >= 4.1 && stat < 4.6){
				holder.stat_iv.setImageResource(R.drawable.star_j);
			} else if(stat >= 4.6 && stat < 5.1){
				holder.stat_iv.setImageResource(R.drawable.star_k);
			}
			
			String path = product.getImageUrl();
			// isCached checks the ImageLoader's own cache with no size limit (0, 0). On a miss,
			// the Volley request-queue cache is tried and its bytes are decoded straight into the
			// ImageView. Only when neither holds the image does imageLoader.get fetch it, showing
			// suoluetu while loading and on error.
			boolean cached = imageLoader.isCached(path, 0, 0);
			
			if(!cached){
				Cache cache =VolleyUtil.getInstance(getActivity()).getRequestQueue().getCache();
				Entry entry = cache.get(path);
				if(entry != null){
					byte[] buffer = entry.data;
					// If the cached bytes cannot be decoded, decodeByteArray returns null and the
					// row's image is cleared.
					Bitmap bm =BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
					holder.image.setImageBitmap(bm);
				}else{
					imageLoader.get(path, ImageLoader.getImageListener(holder.image,
							R.drawable.suoluetu, R.drawable.suoluetu));
				}
				
			}else{
				imageLoader.get(path, ImageLoader.getImageListener(holder.image,
						R.drawable.suoluetu, R.drawable.suoluetu));
			}
			
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), DetailsActivity.class);
					// The product id goes to DetailsActivity through SPUtils under the key "0"
					// rather than through intent extras, and it is written before the activity
					// starts.
					SPUtils.put(getActivity(), "0", "" + product.getId());
					startActivityForResult(intent, 0);
				}
			});

			return view;
		}
	}

}
