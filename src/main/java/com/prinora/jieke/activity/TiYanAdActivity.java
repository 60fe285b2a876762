/*
 * Lists third-party earning channels fetched from a server and opens the chosen channel's ad wall.
 * insertView starts a background thread that builds a signed query, fetches JSON and posts it to
 * listhandler. listhandler parses it with Gson into ModelTiYan_Ad and shows the ads in lv_tiyan.
 * Item clicks compare the ad name with three fixed channel names to start ThethirdpartyActivity,
 * YouMiActivity or the in-process AdWall SDK. The destroyed flag, set in onDestroy, lets the
 * handler drop responses that arrive after teardown.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.TiyanAdBaseAdapter;
import com.prinora.jieke.bean.ModelTiYan_Ad;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.ArrayList;

import net.midi.wall.sdk.AdWall;
import net.midi.wall.sdk.IAdWallAwardPointsNotifier;
import net.midi.wall.sdk.IAdWallGetPointsNotifier;
import net.midi.wall.sdk.IAdWallShowAppsNotifier;
import net.midi.wall.sdk.IAdWallSpendPointsNotifier;

public class TiYanAdActivity extends BaseActivity implements
		IAdWallShowAppsNotifier, IAdWallGetPointsNotifier,
		IAdWallAwardPointsNotifier, IAdWallSpendPointsNotifier {
	private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";

	ListView lv_tiyan;
	ArrayList<ModelTiYan_Ad.Ads> list;
	TiyanAdBaseAdapter tiyanAdBaseAdapter;
	TextView mtxt;
	String userId;
	/**
	 * Written in onDestroy and read in listhandler, both on the main thread, so no synchronization
	 * is needed between them.
	 */
	private boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
		}
		// Read before insertView starts the request thread, which embeds userId in the query
		// string.
		userId = SPUtils.getString(this, "userid");
		title_color();
		insertView();
		lv_tiyan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The three checks are independent ifs on exact names, so a row whose name matches
				// none of them does nothing on click.
				if (list.get(position).getName().equals("万普赚钱频道")) {
					Intent intent = new Intent(TiYanAdActivity.this,
							ThethirdpartyActivity.class);
					intent.putExtra("userId", userId);
					startActivity(intent);
				}
				if (list.get(position).getName().equals("有米赚钱频道")) {
					Intent intent = new Intent(TiYanAdActivity.this,
							YouMiActivity.class);
					intent.putExtra("userId", userId);
					startActivity(intent);
				}
				if (list.get(position).getName().equals("米迪赚钱频道")) {
					// 1.初始化米迪
					AdWall.init(TiYanAdActivity.this, "YOUR_MIDI_APP_ID", "YOUR_MIDI_APP_SECRET");
					// 2.获取积分
					AdWall.getPoints(TiYanAdActivity.this);
					// 3.显示应用商店
					AdWall.showAppOffers(TiYanAdActivity.this);
				}
					

			}
		});

	}

	public void insertView() {
		lv_tiyan = (ListView) findViewById(R.id.lv_tiyan);
		list = new ArrayList<>();
		showTip();
		new Thread(listrunnable).start();
	}

	@SuppressLint("HandlerLeak")
	Handler listhandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}
			Gson gson = new Gson();
			ModelTiYan_Ad mp = gson.fromJson(msg.obj.toString(),
					ModelTiYan_Ad.class);
			// Gson returns null for empty JSON input. In that case nothing is added and no adapter
			// is set.
			if (mp == null) return;
			// Ads are appended, not replaced, and a fresh adapter is set each time, so the list
			// shows every ad received so far.
			list.addAll(mp.getAds());
			tiyanAdBaseAdapter = new TiyanAdBaseAdapter(TiYanAdActivity.this,
					list);
			tiyanAdBaseAdapter.notifyDataSetChanged();
			lv_tiyan.setAdapter(tiyanAdBaseAdapter);
		}
	};

	Runnable listrunnable = new Runnable() {
		@Override
		public void run() {
			final String channelCode = "0001";// 渠道编号
			final String area = "0571";// 地区编号
			final String osType = "2";// 操作系统类型
			// The query deliberately ends in "&sign=" with no value. The signature is computed
			// from a MySubString.str transform of this unsigned URL and is then appended right
			// after "sign=".
			String path = HOST + "queryThirSDKAd" + "?channelCode="
					+ channelCode + "&userId=" + userId + "&area=" + area
					+ "&osType=" + osType + "&sign=";
			String s = MySubString.str(path);
			String sign = Md5Utils.MD5(s);
			String ss = path + sign;
			// The network call runs on this worker thread. The response reaches the main thread
			// only through listhandler, and no views are touched here.
			String str = InternetUtil.inter(ss);
			Message msg = listhandler.obtainMessage();
			msg.obj = str;
			listhandler.sendMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Removing queued messages drops a response that is already pending. The destroyed check
		// in handleMessage also drops any response the worker posts after this removal.
		listhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void showTip() {
		SpannableString sp = new SpannableString(
				"温馨提示:100介币等于1元,每天不定时更新任务,不能重复下载,不能下载过后立即删除,如需审核的任务，需审核后介币才能到账");
		mtxt = (TextView) findViewById(R.id.txt);
		// Red covers indices 0 to 14, the opening clause through its trailing comma. Gray starts
		// at 14, so the two spans overlap on that comma.
		sp.setSpan(new ForegroundColorSpan(Color.RED), 0, 15,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The end index 61 equals the tip's length, so gray runs to the last character. If the
		// text is shortened below 61 characters, setSpan throws.
		sp.setSpan(new ForegroundColorSpan(Color.GRAY), 14, 61,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		mtxt.setText(sp);
	}

	public void back(View v) {
		this.finish();
	}

	@Override
	public void onSpendPoints(String currencyName, Integer pointTotal) {
		// Each points callback posts what 1 to mHandler, whose switch has only a default branch
		// that returns.
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onFailSpendPoints() {

	}

	@Override
	public void onAwardPoints(String currencyName, Integer pointTotal) {
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onFailAwardPoints() {

	}

	@Override
	public void onReceivePoints(String currencyName, Integer pointTotal) {
		mHandler.sendEmptyMessage(1);
	}

	@Override
	public void onFailReceivePoints() {

	}

	@Override
	public void onDismissApps() {

	}

	@Override
	public void onShowApps() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_tiyanad;
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initTitle() {
		
	}

}
