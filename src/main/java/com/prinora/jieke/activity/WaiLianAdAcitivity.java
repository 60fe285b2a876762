/*
 * Lists external-link ads for the current user and opens one in WaiLianXiangqingActivity when it
 * is tapped. The first load runs runnable on a background thread, which builds a signed query URL,
 * fetches it with InternetUtil and hands the JSON string to listhandler. Pull-to-refresh takes a
 * different route: onRefresh, then getRecordDownPullForeRefresh, then handler. Every adapter is
 * built on the shared ads list, so clearing or appending it changes what item clicks read. When
 * the detail screen returns RESULT_OK with success set to ok, the list is cleared and fetched
 * again.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.WaiLianBaseAdapter;
import com.prinora.jieke.bean.Model_WaiLian_List;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.listviewrefresh.FreshTimeDBUtil;
import com.prinora.jieke.listviewrefresh.Tools;
import com.prinora.jieke.listviewrefresh.XListView;
import com.prinora.jieke.ui.GifView;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.ArrayList;

public class WaiLianAdAcitivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	/*控件变量声明*/
	XListView listView;
	ImageView img_back;
	GifView gif_jiazai;
	/*实体变量声明*/
	String userId;
	WaiLianBaseAdapter waiLianBaseAdapter;
	/**
	 * Backing list for every adapter created here; item clicks index straight into it, so it must
	 * match what the list currently shows.
	 */
	ArrayList<Model_WaiLian_List.Ads> ads=new ArrayList<>();;
	/*基本类变量声明*/
	FreshTimeDBUtil dbUtil = null;
	/*自定义常量*/
	private String activityname = "WaiLianAdAcitivity";
	private int page=1;
	private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
	private final int SELECT_ONE = 1;
	private final int SELECT_TWO = 2;
	/*布局和初始化*/
	@Override
	public int getLayoutId() {
		return R.layout.wailianshouyi_xml;
	}

	@Override
	protected void initTitle() {

	}

	@Override
	protected void initData() {
		// Read before innt starts the fetch thread, because runnable puts userId into the request
		// URL.
		userId=SPUtils.getString(this, "userid");
		title_color();
		// onLoad reads and writes the last refresh time through this helper, keyed by
		// activityname.
		dbUtil = new FreshTimeDBUtil(this);
		innt();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent mIntent=new Intent(WaiLianAdAcitivity.this, WaiLianXiangqingActivity.class);
				// The list's refresh header takes position 0, so positions are shifted by one:
				// tapping position 3 reads ads.get(2).
				mIntent.putExtra("url", ads.get(arg2-1).getExternalurl());
				mIntent.putExtra("time", ads.get(arg2-1).getExternaltime());
				mIntent.putExtra("id", ads.get(arg2-1).getId());
				mIntent.putExtra("cash", ads.get(arg2-1).getCash());
				// Request code 1 is the one onActivityResult checks for the detail screen's
				// success result.
				startActivityForResult(mIntent, 1);
			}
			
		});
	}
	public void innt() {
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		listView = (XListView) findViewById(R.id.list_da);
		gif_jiazai = (GifView) findViewById(R.id.gif_jiazai);
		gif_jiazai.setMovieResource(R.raw.upload);
		listView.setXListViewListener(this);
		// Load-more is switched off here, so new data only arrives through pull-down refresh and
		// full reloads.
		listView.setPullLoadEnable(false);
		listView.setFooterDividersEnabled(false);
		listView.setHeaderDividersEnabled(false);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);	
		// Initial fetch runs off the main thread; its result arrives in listhandler.
		new Thread(runnable).start();
	}
	/*子线程和Handler*/
	//加载外链广告列表
	Runnable runnable = new Runnable() {
		public void run() {
			// The request is signed by passing the URL through MySubString.str, hashing that with
			// Md5Utils.MD5 and appending the hash after sign=.
			String path="http://203.0.113.10:8092/index.php/App/Test/queryExternalAd?channelCode=0001&userId="+userId+"&area=0571&sign=";
			String	ss=MySubString.str(path);
			String yy=Md5Utils.MD5(ss);
			String ss1=path+yy;
			String str = InternetUtil.inter(ss1);
			Message msg = listhandler.obtainMessage();
			msg.obj = str;
			listhandler.sendMessage(msg);

		}
	};
	@SuppressLint("HandlerLeak")
	Handler listhandler = new Handler() {
		public void handleMessage(Message msg) {
			Gson gson = new Gson();
			// If the parsed result is null, the list and the loading animation are left as they
			// are.
			Model_WaiLian_List mp = gson.fromJson(msg.obj.toString(), Model_WaiLian_List.class);
			if (mp == null) return;
			if(mp.getCode().equals("001")){
				// Appends rather than replaces, so callers that reload, such as onActivityResult,
				// clear ads first to avoid duplicates.
				ads.addAll(mp.getAds());
				if (ads != null) {
					waiLianBaseAdapter = new WaiLianBaseAdapter(WaiLianAdAcitivity.this, ads);
					if (waiLianBaseAdapter != null) {
						listView.setAdapter(waiLianBaseAdapter);
						gif_jiazai.setVisibility(View.GONE);
					}
				}
			}else {
				// Any code other than "001" shows this message and leaves the list unchanged.
				Toast.makeText(WaiLianAdAcitivity.this, "今日外链广告已经做完请做其他广告吧！", Toast.LENGTH_LONG).show();
			}
		
		}
	};

	@Override
	protected void onDestroy() {
		listhandler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setFirstData();
	}

	// 上拉刷新
	public void getRecordUpPullForeRefresh(final String url) {
		new Thread() {
			public void run() {
				String str = InternetUtil.inter(url);
				Message msg = handler.obtainMessage();
				msg.what = SELECT_ONE;
				msg.obj = str;
				handler.sendMessage(msg);
			}
		}.start();
	}
	// 下拉刷新
	public void getRecordDownPullForeRefresh(final String url) {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				String str = InternetUtil.inter(url);
				Message msg = handler.obtainMessage();
				msg.what = SELECT_TWO;
				msg.obj = str;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stops the refresh indicators and stamps the refresh time before the message type is
			// examined.
			onLoad();
			switch (msg.what) {
			case -1:
				page--;
				Toast.makeText(WaiLianAdAcitivity.this, "数据加载失败！", Toast.LENGTH_SHORT).show();
				break;
			case SELECT_ONE:
				waiLianBaseAdapter.notifyDataSetChanged();
				Gson gson = new Gson();
				Model_WaiLian_List mp = gson.fromJson(msg.obj.toString(), Model_WaiLian_List.class);
				if (mp == null) break;
				ads.addAll(mp.getAds());
				if (ads != null) {
					waiLianBaseAdapter = new WaiLianBaseAdapter(WaiLianAdAcitivity.this, ads);
					if (waiLianBaseAdapter != null) {
						listView.setAdapter(waiLianBaseAdapter);
						gif_jiazai.setVisibility(View.GONE);
					}
				}
				listView.setPullLoadEnable(false);
				break;
			case SELECT_TWO:
				Model_WaiLian_List mp2 = new Gson().fromJson(msg.obj.toString(), Model_WaiLian_List.class);
				// A refresh only replaces the list when the response parses and its code is "001";
				// otherwise the old items stay.
				if (mp2 != null && "001".equals(mp2.getCode())) {
					ads.clear();
					ads.addAll(mp2.getAds());
					waiLianBaseAdapter = new WaiLianBaseAdapter(WaiLianAdAcitivity.this, ads);
					listView.setAdapter(waiLianBaseAdapter);
					gif_jiazai.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			listView.stopRefresh();
			listView.stopLoadMore();
		};
	};
	/*监听事件*/
	@Override
	public void onRefresh() {
		// The refresh request starts after this 1200 ms delay plus the 500 ms sleep in
		// getRecordDownPullForeRefresh, about 1.7 s after the pull.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page=1;
				String path="http://203.0.113.10:8092/index.php/App/Test/queryExternalAd?channelCode=0001&userId="+userId+"&area=0571&sign=";
				String	ss=MySubString.str(path);
				String yy=Md5Utils.MD5(ss);
				String ss1=path+yy;
			getRecordDownPullForeRefresh(ss1);
			}
		}, 1200);
	}
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				String path="http://203.0.113.10:8092/index.php/App/Test/queryExternalAd?channelCode=0001&userId="+userId+"&area=0571&sign=";
				String	ss=MySubString.str(path);
				String yy=Md5Utils.MD5(ss);
				String ss1=path+yy;
				getRecordUpPullForeRefresh(ss1);
			}
		}, 1000);
	}
	/* 刷新停止执行的方法 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		// The label shows the previously stored time before addRecord overwrites it with now, so
		// it reflects the last refresh, not this one.
		listView.setRefreshTime2(Tools.friendly_time(dbUtil.findLastTime(activityname, activityname)));
		dbUtil.addRecord(activityname, activityname,
				String.valueOf(System.currentTimeMillis()));
	};
	/**
	 * 第一次进来执行的刷新方法
	 */
	public void setFirstData() {
		onLoad();
		// The automatic refresh only starts when the list is empty, so resuming with items already
		// loaded does not refetch.
		if (ads.size() <= 0 && ads.size() <= 0) {
			if (!listView.mPullRefreshing)// 非刷新状态
			{
				listView.startHeaderRefresh();

			}
		}
	}
	/*自定义回调*/
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (1 == requestCode && RESULT_OK == resultCode) {
			// The detail screen sets success to ok only after its reward request succeeds.
			if(data.getStringExtra("success").equals("ok")){
				ads.clear();
				// The list is cleared first because runnable's result is appended by listhandler.
				new Thread(runnable).start();
			}	
		}
	}
}
