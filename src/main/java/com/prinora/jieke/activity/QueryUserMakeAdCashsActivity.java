/*
 * Shows a list of earnings records for the stored user, fetched from one of two server endpoints
 * chosen by mode, which is copied from the static MyCashActivity.ii when the activity is created.
 * onCreate picks the layout, builds the views in insertView and starts adTrunnable, whose
 * background thread downloads the first page and hands the JSON to adThandler on the main thread.
 * Pull-down refresh goes through onRefresh, getRecordDownPullForeRefresh and handler, which
 * replaces the shared list and binds a new adapter. onLoad stops the list animations and stores
 * refresh times in FreshTimeDBUtil under activityname.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.QueryUserMakeAdCashsBaseAdapter;
import com.prinora.jieke.bean.Model_queryUserMakeAdCashs;
import com.prinora.jieke.listviewrefresh.FreshTimeDBUtil;
import com.prinora.jieke.listviewrefresh.Tools;
import com.prinora.jieke.listviewrefresh.XListView;
import com.prinora.jieke.listviewrefresh.XListView.IXListViewListener;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.ArrayList;

public class QueryUserMakeAdCashsActivity extends Activity implements IXListViewListener,OnClickListener{
	/**
	 * 我的收益界面
	 */
	ImageView img_backcash;
	XListView list_cashAd;
	TextView textView2_a,textView2;
	PopupWindow pop_over_a,pop_over;
	View v_over;
	Button btn_dian,button1;
	RelativeLayout r_tiaozhuan;

	QueryUserMakeAdCashsBaseAdapter listadapter;
	/**
	 * Copied once when the instance is built; 0 selects the queryUserMakeAdCashs endpoint and its
	 * layout, while any other value selects the queryMyFansMakeCashs endpoint, the jjj layout and
	 * the r_tiaozhuan fallback view.
	 */
	int mode=MyCashActivity.ii;//从哪个页面过来的，列表样式要有画区别
	
	/**
	 * Sent as pageSize, while pageIndex is 1 in every request built here, so only the first 20
	 * records are ever fetched.
	 */
	int page=20;//一页显示的条数
	String userId;
	
	FreshTimeDBUtil dbUtil=null;
	/**
	 * Used as both keys in the dbUtil lookup and insert, so refresh times are stored per activity.
	 */
	private String activityname="QueryUserMakeAdCashsActivity";//刷新时间对应的activityname;
	
	/**
	 * Shared by adThandler, which appends to it, and handler, which clears and refills it; both
	 * handlers run on the main thread.
	 */
	ArrayList<Model_queryUserMakeAdCashs.List> list=new ArrayList<Model_queryUserMakeAdCashs.List>();
	
	private final String HOST="http://203.0.113.10:8092/index.php/App/Test/";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Concatenated into every request URL built below.
		userId=SPUtils.getString(QueryUserMakeAdCashsActivity.this, "userid");
		
		if(mode==0){
			setContentView(R.layout.queryusermakeadcashs);

			//小于安卓4.4的版本号时需要处理
			if (VersionUtils.getPhoneSDK() < 19) {
				// A negative top padding equal to the status bar height pulls the root view up
				// under the status bar.
				findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
			}
		}else{
			setContentView(R.layout.jjj);
			button1=(Button)findViewById(R.id.button1);
			button1.setOnClickListener(this);
			//返回
			button1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i=new Intent(QueryUserMakeAdCashsActivity.this,FansActivity.class);
					startActivity(i);
					finish();

				}
			});
		}
		UIUtils.setStatusBarColor(this);
		// insertView must run before the next statement, because btn_dian is only assigned there;
		// the listener set below then replaces the activity listener that insertView attached.
		insertView();
		//第一、点击弹窗按钮，关闭弹窗
		btn_dian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pop_over.dismiss();
				btn_dian.setText("");
				textView2.setText("");
				//第二、精粉收益栏中，跳出词窗口后，进入精粉管理
				if(mode!=0){
					Intent i=new Intent(QueryUserMakeAdCashsActivity.this,FansActivity.class);
					startActivity(i);
					finish();
				}
				

			}
		});
		
		// The network call runs off the main thread, and its result comes back through adThandler.
		new Thread(adTrunnable).start();
		
		
		

	}
	
	Runnable adTrunnable=new Runnable() {
		
		@Override
		public void run() {
			
			if(mode==0){
				// The URL ends with an empty sign parameter; the MD5 of MySubString.str(str) is
				// appended to it to form the signed URL re.
				String str="http://203.0.113.10:8092/index.php/App/Test/queryUserMakeAdCashs?channelCode=0001&userId="+userId+"&pageIndex="+1+"&pageSize="+page+"&sign=";
				String re=str+Md5Utils.MD5(MySubString.str(str));
				String result=InternetUtil.inter(re);
				Message msg=adThandler.obtainMessage();
				msg.obj=result;
				adThandler.sendMessage(msg);
			}else{
				String str="http://203.0.113.10:8092/index.php/App/Test/queryMyFansMakeCashs?channelCode=0001&userId="+userId+"&pageIndex="+1+"&pageSize="+page+"&sign=";
				String re=str+Md5Utils.MD5(MySubString.str(str));
				String result=InternetUtil.inter(re);
				Message msg=adThandler.obtainMessage();
				msg.obj=result;
				adThandler.sendMessage(msg);
			}
			
		}
	};
	
	/**
	 * Runs on the main thread, because the Handler is created during construction with the main
	 * looper.
	 */
	@SuppressLint("HandlerLeak") Handler adThandler=new Handler(){
		
		public void handleMessage(Message msg) {
			Gson gson=new Gson();
			// Gson returns null for empty input, which the next line guards against.
			Model_queryUserMakeAdCashs m=gson.fromJson(msg.obj.toString(), Model_queryUserMakeAdCashs.class);
			if (m == null) return;
			// Any code other than "001" leads to the empty state: the popup in mode 0, or
			// otherwise the list is hidden behind r_tiaozhuan.
			if(m.getCode().equals("001")){
				// Appends to list rather than replacing it, and a new adapter is created on each
				// response.
				list.addAll(m.getList());
				listadapter=new QueryUserMakeAdCashsBaseAdapter(QueryUserMakeAdCashsActivity.this, list);
				list_cashAd.setAdapter(listadapter);
				if(mode!=0){
					list_cashAd.setVisibility(View.VISIBLE);
					r_tiaozhuan.setVisibility(View.GONE);
				}
			}
			else{
				if(mode==0){
					btn_dian.setText("赚钱去");
					textView2.setText("你没有赚取介币的记录");
					pop_over.showAtLocation(v_over, Gravity.CENTER, 0, 0);
					
				}
				else{
					list_cashAd.setVisibility(View.GONE);
					r_tiaozhuan.setVisibility(View.VISIBLE);
				}
			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		setFirstData();
	}
	
	public void insertView(){
		dbUtil = new FreshTimeDBUtil(this);
		img_backcash=(ImageView)findViewById(R.id.img_backcash);;
		list_cashAd=(XListView)findViewById(R.id.list_cashAd);
		r_tiaozhuan=(RelativeLayout)findViewById(R.id.r_tiaozhuan);
		
		img_backcash.setOnClickListener(this);
		list_cashAd.setXListViewListener(this);
		// Only pull-down refresh is turned on for this list.
		list_cashAd.setPullLoadEnable(false);// 是否允许上拉加载
		list_cashAd.setFooterDividersEnabled(false);
		list_cashAd.setHeaderDividersEnabled(false);
		
		//使用LayoutInflater将布局文件加载进来
		//列表为0的情况
		v_over=LayoutInflater.from(this).inflate(R.layout.pop_wodeshouyi_diyige, null);
		// Focusable because the last argument is true, and sized to its content; it is shown
		// centred when the first load returns a code other than "001" in mode 0.
		pop_over=new PopupWindow(v_over, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		textView2=(TextView)v_over.findViewById(R.id.textView2);
		pop_over.setTouchable(true);
		pop_over.setBackgroundDrawable(new BitmapDrawable());
		pop_over.setOutsideTouchable(false);
		btn_dian=(Button)v_over.findViewById(R.id.button1);
		btn_dian.setOnClickListener(this);
		
	}
	/**
	 * 上拉加载
	 */
	public void getRecordUpPullForeRefresh(final String url) {
		new Thread() {
			public void run() {
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = list;
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * 下拉刷新
	 */
	public void getRecordDownPullForeRefresh(final String url) {
		new Thread() {
			public void run() {
				try {
					// A half-second pause before the request, added on top of the 1200 ms delay in
					// onRefresh.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				String str=InternetUtil.inter(url);
				Message msg = Message.obtain();
				// handler never reads what, so both helpers share one parsing path.
				msg.what = 2;
				msg.obj=str;
				handler.sendMessage(msg);
			};
		}.start();
	}

	@Override
	public void onRefresh() {
		// The delay runs on the main thread; the network call itself happens in the thread started
		// by getRecordDownPullForeRefresh.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mode==0){
					String str="http://203.0.113.10:8092/index.php/App/Test/queryUserMakeAdCashs?channelCode=0001&userId="+userId+"&pageIndex="+1+"&pageSize="+page+"&sign=";
					String re=str+Md5Utils.MD5(MySubString.str(str));
					getRecordDownPullForeRefresh(re);
				}else{
					String str="http://203.0.113.10:8092/index.php/App/Test/queryMyFansMakeCashs?channelCode=0001&userId="+userId+"&pageIndex="+1+"&pageSize="+page+"&sign=";
					String re=str+Md5Utils.MD5(MySubString.str(str));
					getRecordDownPullForeRefresh(re);
				}

			}
		}, 1200);

	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(mode==0){
					String str="http://203.0.113.10:8092/index.php/App/Test/queryUserMakeAdCashs?channelCode=0001&userId="+userId+"&pageIndex="+1+"&pageSize="+page+"&sign=";
					String re=str+Md5Utils.MD5(MySubString.str(str));
					getRecordUpPullForeRefresh(re);
				}else{
					String str="http://203.0.113.10:8092/index.php/App/Test/queryMyFansMakeCashs?channelCode=0001&userId="+userId+"&pageIndex="+1+"&pageSize="+page+"&sign=";
					String re=str+Md5Utils.MD5(MySubString.str(str));
					getRecordUpPullForeRefresh(re);
				}

			}
		}, 1000);
	}
	
	/**
	 * Handles results from both pull helpers: it calls onLoad first, then on code "001" replaces
	 * list with the response records and binds a new adapter; other codes leave the list
	 * unchanged.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			onLoad();
			Gson gson=new Gson();
			Model_queryUserMakeAdCashs m=gson.fromJson(msg.obj.toString(), Model_queryUserMakeAdCashs.class);
			if (m == null) return;
			if(m.getCode().equals("001")){
				list.clear();
				list.addAll(m.getList());
				listadapter=new QueryUserMakeAdCashsBaseAdapter(QueryUserMakeAdCashsActivity.this, list);
				list_cashAd.setAdapter(listadapter);
				list_cashAd.stopRefresh();// 停止下拉刷新动画
				list_cashAd.stopLoadMore();;// 停止上拉加载动画
			}
		};
	};
	private void onLoad() {
		// 刷新停止时作的一些操作
		list_cashAd.stopRefresh();// 停止下拉刷新
		list_cashAd.stopLoadMore();
		// Reads the previously stored time before writing the current one, so the header shows
		// when the last refresh happened, not the current one.
		list_cashAd.setRefreshTime2(Tools.friendly_time(dbUtil.findLastTime(activityname, activityname)));
		dbUtil.addRecord(activityname, activityname,String.valueOf(System.currentTimeMillis()));
	}
	
	
	/**
	 * 进入页面或者从后台回到前台时刷新数据
	 */
	public void setFirstData(){
		// onLoad runs on every resume, so the stored refresh time is updated even when no refresh
		// starts.
		onLoad();
			if (list.size() <= 0 && list.size() <= 0) {
				// Skips starting a second header refresh while one is already running.
				if (!list_cashAd.mPullRefreshing) {
					//没有历史记录
					list_cashAd.startHeaderRefresh();// 自动下拉刷新，同时更新时间
				}
			}	
	}
	
	@Override
	public void onClick(View arg0) {
		// Only the back image is handled here; button1 and btn_dian get their own listeners in
		// onCreate.
		switch (arg0.getId()) {
		case R.id.img_backcash:
			finish();
			break;

		default:
			break;
		}
	}
}
