/*
 * Shows the user's exchange orders in two modes, postal (exchangeType 0) and on-site (exchangeType
 * 1), each with its own row of status tabs and count badges. Taps set exchangeType and
 * orderStatus, then start worker threads. Each thread builds a signed query URL, fetches the
 * response string through InternetUtil and posts it to messageHandler. On the main thread, the
 * handler parses the JSON with Gson, chosen by msg.what, and fills the order list, the empty-state
 * view or the count badges. initData calls initView before starting any thread, because the
 * handler and setBackGround write to the views that initView looks up.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.DingDan_Adapter;
import com.prinora.jieke.bean.Model_DingdanChaXun;
import com.prinora.jieke.bean.Model_XianChangShuLiang;
import com.prinora.jieke.bean.Model_YouJiShuLiang;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class OrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The SELECT constants have two roles: msg.what codes that tell messageHandler which JSON
	 * model to parse, and tab indexes for setBackGround (ONE through FIVE highlight layouts one
	 * through five).
	 */
	private final int SELECT_ONE = 0x1;
	private final int SELECT_TWO = 0x2;
	private final int SELECT_THREE = 0x3;
	private final int SELECT_FOUR = 0x4;
	private final int SELECT_FIVE = 0x5;

	/**
	 * Base URL shared by the three queries; each Runnable appends an endpoint name and its query
	 * parameters.
	 */
	private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";

	ListView suoyou_jiazai_listview_da;
	LinearLayout l_xuanxiang;
	LinearLayout l_youjuduihuan;
	LinearLayout one, two, three, four, five, l_xcdh_daifukuan, l_xcdh_daiduihuan, l_xcdh_chexiaoduihuan,
			l_xcdh_duihuanchengong;

	RelativeLayout zwyj_rl;
	RelativeLayout rl_buttom;
	LinearLayout l_xianchangduihuanmokuai;

	TextView txt_youjuduihuan, txt_xianchangduihuan;
	TextView txt_daifukuangeshu;
	TextView txt_daifahuogeshu;
	TextView txt_daishouhuogeshu;
	TextView txt_tuihuogeshu;
	TextView txt_jiaoyijieshugeshu;
	TextView txt_daifukuan;
	TextView txt_daifahuo;
	TextView txt_daishouhuo;
	TextView txt_tuihuo;
	TextView txt_jiaoyijieshu;
	TextView txt_xc_daifukuan;

	TextView txt_xc_daiduihuan;
	TextView txt_xc_chexiaoduihuan;
	TextView txt_xc_duihuanchenggong;
	// 现场兑换
	TextView txt_xcdh_daifukuan;
	TextView txt_xcdh_daiduihuan;
	TextView txt_xcdh_chexiaoduihuan;
	TextView txt_xcdh_duihuanchenggong;

	/**
	 * The UI thread writes exchangeType and orderStatus, and orderListTask reads them on a worker
	 * thread; the task copies them into msg.arg1/arg2 so the handler can tell which selection a
	 * reply belongs to.
	 */
	int exchangeType = 0;// 交易方式，0，邮寄兑换，1，现场兑换
	int orderStatus = 0;// 订单状态，0 待付款，1 待兑换，2待收货，3退换货，4交易结束
	int returnType = 0;

	ArrayList<Model_DingdanChaXun.Orders> list;// 订单查询
	private RequestQueue queue;

	DingDan_Adapter hAdapter;// 订单的适配器

	String userId;

	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			Gson gson = new Gson();
			// A null or blank response returns before list is replaced, so the views keep whatever
			// they showed last.
			if (msg.obj == null || msg.obj.toString().trim().length() == 0) {
				return;
			}
			// A fresh empty list is created for every non-blank message, count replies included;
			// only the SELECT_ONE branch fills it.
			list = new ArrayList<Model_DingdanChaXun.Orders>();
			switch (msg.what) {
			case SELECT_ONE:// 订单列表
				// Drops replies for a selection that is no longer current. Example: the user taps
				// tab two (status 1) while a status-0 request is still running; that reply arrives
				// with arg2 0, which is not 1, so it is ignored.
				if (msg.arg1 != exchangeType || msg.arg2 != orderStatus) {
					break;
				}
				Model_DingdanChaXun listModel = gson.fromJson(msg.obj.toString(), Model_DingdanChaXun.class);
				if (listModel == null) break;
				// Only code "001" counts as a result with orders; any other code hides the list
				// and shows the zwyj_rl empty view.
				if (listModel.getCode().equals("001")) {
					list.addAll(listModel.getOrders());
					suoyou_jiazai_listview_da.setVisibility(View.VISIBLE);
					zwyj_rl.setVisibility(View.GONE);
					// A new adapter is built for each accepted reply; exchangeType and orderStatus
					// equal the message args here because the check above passed.
					hAdapter = new DingDan_Adapter(OrderActivity.this, list, exchangeType, orderStatus);
					suoyou_jiazai_listview_da.setAdapter(hAdapter);
				} else {
					zwyj_rl.setVisibility(View.VISIBLE);
					suoyou_jiazai_listview_da.setVisibility(View.GONE);
				}
				break;
			case SELECT_TWO:// 现场兑换总数量
				Model_XianChangShuLiang stockModel = gson.fromJson(msg.obj.toString(), Model_XianChangShuLiang.class);
				if (stockModel == null) break;
				// Each badge shows only for a non-zero count, with the number as its text
				// (notpaynum 3 shows "3"); a zero hides the badge instead of showing "0".
				if (stockModel.getStatistics().getNotpaynum() != 0) {
					txt_xcdh_daifukuan.setVisibility(View.VISIBLE);
					txt_xcdh_daifukuan.setText(stockModel.getStatistics().getNotpaynum() + "");
				} else {
					txt_xcdh_daifukuan.setVisibility(View.GONE);
				}
				if (stockModel.getStatistics().getExchangenum() != 0) {
					txt_xcdh_daiduihuan.setVisibility(View.VISIBLE);
					txt_xcdh_daiduihuan.setText(stockModel.getStatistics().getExchangenum() + "");
				} else {
					txt_xcdh_daiduihuan.setVisibility(View.GONE);
				}
				if (stockModel.getStatistics().getCancelnum() != 0) {
					txt_xcdh_chexiaoduihuan.setVisibility(View.VISIBLE);
					txt_xcdh_chexiaoduihuan.setText(stockModel.getStatistics().getCancelnum() + "");
				} else {
					txt_xcdh_chexiaoduihuan.setVisibility(View.GONE);
				}
				if (stockModel.getStatistics().getFinishnum() != 0) {
					txt_xcdh_duihuanchenggong.setVisibility(View.VISIBLE);
					txt_xcdh_duihuanchenggong.setText(stockModel.getStatistics().getFinishnum() + "");
				} else {
					txt_xcdh_duihuanchenggong.setVisibility(View.GONE);
				}
				System.out.println("现场兑换:" + stockModel.getStatistics().getNotpaynum() + "待兑换个数:"
						+ stockModel.getStatistics().getExchangenum() + "取消兑换订单数量" + stockModel.getStatistics().getCancelnum()
						+ "交易结束的个数；" + stockModel.getStatistics().getFinishnum());
				break;
			case SELECT_THREE:// 邮寄兑换总数量
				// The postal statistics carry five counts, one per postal tab, while the on-site
				// model above fills four badges.
				Model_YouJiShuLiang postModel = gson.fromJson(msg.obj.toString(), Model_YouJiShuLiang.class);
				if (postModel == null) break;
				Logger.d("玩儿" + postModel.getStatistics().getFinishnum());
				if (postModel.getStatistics().getNotpaynum() != 0) {
					txt_daifukuangeshu.setVisibility(View.VISIBLE);
					txt_daifukuangeshu.setText(postModel.getStatistics().getNotpaynum() + "");
				} else {
					txt_daifukuangeshu.setVisibility(View.GONE);
				}
				if (postModel.getStatistics().getDeliverynum() != 0) {
					txt_daifahuogeshu.setVisibility(View.VISIBLE);
					txt_daifahuogeshu.setText(postModel.getStatistics().getDeliverynum() + "");
				} else {
					txt_daifahuogeshu.setVisibility(View.GONE);
				}
				if (postModel.getStatistics().getReceivenum() != 0) {
					txt_daishouhuogeshu.setVisibility(View.VISIBLE);
					txt_daishouhuogeshu.setText(postModel.getStatistics().getReceivenum() + "");
				} else {
					txt_daishouhuogeshu.setVisibility(View.GONE);
				}
				if (postModel.getStatistics().getRefundnum() != 0) {
					txt_tuihuogeshu.setVisibility(View.VISIBLE);
					txt_tuihuogeshu.setText(postModel.getStatistics().getRefundnum() + "");
				} else {
					txt_tuihuogeshu.setVisibility(View.GONE);
				}
				if (postModel.getStatistics().getFinishnum() != 0) {
					txt_jiaoyijieshugeshu.setVisibility(View.VISIBLE);
					txt_jiaoyijieshugeshu.setText(postModel.getStatistics().getFinishnum() + "");
				} else {
					txt_jiaoyijieshugeshu.setVisibility(View.GONE);
				}
				break;
			}

		};
	};

	@Override
	protected void initTitle() {
	}

	/**
	 * Takes a View so it can serve as a click handler; it only closes the screen.
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order;
	}

	@Override
	protected void initData() {
		// Below API 19 the root view gets a negative top padding equal to the status bar height,
		// which pulls the content up by that amount.
		if (VersionUtils.getPhoneSDK() < 19) {
			findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(OrderActivity.this), 0, 0);
		}
		// userId is read once, before either thread starts; all three query URLs embed it.
		userId = SPUtils.getString(OrderActivity.this, "userid");
		title_color();
		initView();
		// Only the postal counts are fetched at start, matching the default exchangeType 0;
		// on-site counts load only when the on-site tab is tapped.
		new Thread(youji).start();// 获取邮兑各总数量
		new Thread(orderListTask).start();// 加载默认订单列表
	}

	// 邮兑查询各种数量
	Runnable youji = new Runnable() {
		@Override
		public void run() {
			// The URL ends in "sign=" with every parameter already in place, and the MD5 of
			// MySubString.str of that string is appended. A parameter added after this line would
			// not be covered by the signature.
			String youjiqueryString = HOST + "queryMyPostOrderStatistics?channelCode=0001&userId=" + userId + "&sign=";
			youjiqueryString = youjiqueryString + Md5Utils.MD5(MySubString.str(youjiqueryString));
			// This runs on a worker thread, so the result reaches the views only through
			// messageHandler.
			String res = InternetUtil.inter(youjiqueryString);
			Message msg = messageHandler.obtainMessage();
			msg.what = SELECT_THREE;
			msg.obj = res;
			messageHandler.sendMessage(msg);
		}
	};

	// 订单列表
	Runnable orderListTask = new Runnable() {

		@Override
		public void run() {
			// Snapshots the selection at request time so the handler can compare it with the
			// selection current when the reply arrives.
			int type = exchangeType;
			int status = orderStatus;
			// pageIndex and pageSize are fixed at 1 and 20, so at most the first page of 20 orders
			// is requested.
			String orderListdata = HOST + "queryMyExchangeOrder?channelCode=0001&userId=" + userId + "&exchangeType="
					+ type + "&orderStatus=" + status + "&pageIndex=1&pageSize=20&sign=";
			orderListdata = orderListdata + Md5Utils.MD5(MySubString.str(orderListdata));
			String res = InternetUtil.inter(orderListdata);
			Logger.d("我" + orderListdata);
			Message msg = messageHandler.obtainMessage();
			msg.what = SELECT_ONE;
			msg.arg1 = type;
			msg.arg2 = status;
			msg.obj = res;
			messageHandler.sendMessage(msg);
		}
	};

	// 现场兑换各种数量
	Runnable xianchang = new Runnable() {

		@Override
		public void run() {
			// Signed the same way as the postal query, with only userId as a variable parameter.
			String xianchangduihuan = HOST + "queryMySceneOrderStatistics?channelCode=0001&userId=" + userId + "&sign=";
			xianchangduihuan = xianchangduihuan + Md5Utils.MD5(MySubString.str(xianchangduihuan));
			String res = InternetUtil.inter(xianchangduihuan);
			System.out.println("现场路径:" + xianchangduihuan);
			Message msg = messageHandler.obtainMessage();
			msg.what = SELECT_TWO;
			msg.obj = res;
			messageHandler.sendMessage(msg);
		}
	};

	// 初始化控件
	public void initView() {
		rl_buttom = (RelativeLayout) findViewById(R.id.rl_buttom);
		suoyou_jiazai_listview_da = (ListView) findViewById(R.id.suoyou_jiazai_listview_da);
		l_xuanxiang = (LinearLayout) findViewById(R.id.l_xuanxiang);
		l_youjuduihuan = (LinearLayout) findViewById(R.id.l_youjuduihuan);
		zwyj_rl = (RelativeLayout) findViewById(R.id.zwyj_rl);
		l_xianchangduihuanmokuai = (LinearLayout) findViewById(R.id.l_xianchangduihuanmokuai);
		txt_youjuduihuan = (TextView) findViewById(R.id.txt_youjuduihuan);
		txt_xianchangduihuan = (TextView) findViewById(R.id.txt_xianchangduihuan);
		txt_xianchangduihuan.setOnClickListener(this);
		txt_youjuduihuan.setOnClickListener(this);

		one = (LinearLayout) findViewById(R.id.one);
		two = (LinearLayout) findViewById(R.id.two);
		three = (LinearLayout) findViewById(R.id.three);
		four = (LinearLayout) findViewById(R.id.four);
		five = (LinearLayout) findViewById(R.id.five);

		one.setOnClickListener(this);
		two.setOnClickListener(this);
		three.setOnClickListener(this);
		four.setOnClickListener(this);
		five.setOnClickListener(this);
		// 现场兑换交易状态
		l_xcdh_daifukuan = (LinearLayout) findViewById(R.id.l_xcdh_daifukuan);
		l_xcdh_daiduihuan = (LinearLayout) findViewById(R.id.l_xcdh_daiduihuan);
		l_xcdh_chexiaoduihuan = (LinearLayout) findViewById(R.id.l_xcdh_chexiaoduihuan);
		l_xcdh_duihuanchengong = (LinearLayout) findViewById(R.id.l_xcdh_duihuanchengong);

		l_xcdh_daifukuan.setOnClickListener(this);
		l_xcdh_daiduihuan.setOnClickListener(this);
		l_xcdh_chexiaoduihuan.setOnClickListener(this);
		l_xcdh_duihuanchengong.setOnClickListener(this);

		txt_daifukuangeshu = (TextView) findViewById(R.id.txt_daifukuangeshu);
		txt_daifahuogeshu = (TextView) findViewById(R.id.txt_daifahuogeshu);
		txt_daishouhuogeshu = (TextView) findViewById(R.id.txt_daishouhuogeshu);
		txt_tuihuogeshu = (TextView) findViewById(R.id.txt_tuihuogeshu);
		txt_jiaoyijieshugeshu = (TextView) findViewById(R.id.txt_jiaoyijieshugeshu);
		txt_daifukuan = (TextView) findViewById(R.id.txt_daifukuan);
		txt_daifahuo = (TextView) findViewById(R.id.txt_daifahuo);
		txt_daishouhuo = (TextView) findViewById(R.id.txt_daishouhuo);
		txt_tuihuo = (TextView) findViewById(R.id.txt_tuihuo);
		txt_jiaoyijieshu = (TextView) findViewById(R.id.txt_jiaoyijieshu);
		txt_xc_daifukuan = (TextView) findViewById(R.id.txt_xc_daifukuan);
		txt_xc_daiduihuan = (TextView) findViewById(R.id.txt_xc_daiduihuan);
		txt_xc_chexiaoduihuan = (TextView) findViewById(R.id.txt_xc_chexiaoduihuan);
		txt_xc_duihuanchenggong = (TextView) findViewById(R.id.txt_xc_duihuanchenggong);

		txt_xcdh_daifukuan = (TextView) findViewById(R.id.txt_xcdh_daifukuan);
		txt_xcdh_daiduihuan = (TextView) findViewById(R.id.txt_xcdh_daiduihuan);
		txt_xcdh_chexiaoduihuan = (TextView) findViewById(R.id.txt_xcdh_chexiaoduihuan);
		txt_xcdh_duihuanchenggong = (TextView) findViewById(R.id.txt_xcdh_duihuanchenggong);

	}

	// 重新加载订单列表
	public void xx() {
		new Thread(orderListTask).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_youjuduihuan:
			l_xuanxiang.setBackgroundResource(R.drawable.box_gn);
			l_youjuduihuan.setVisibility(View.VISIBLE);
			l_xianchangduihuanmokuai.setVisibility(View.GONE);
			txt_xianchangduihuan.setTextColor(getResources().getColor(R.color.baise));
			txt_youjuduihuan.setTextColor(getResources().getColor(R.color.hongse));
			// The postal count query does not read exchangeType or orderStatus, so starting it
			// before they change has no effect on its URL; xx() runs only after both are set.
			new Thread(youji).start();
			exchangeType = 0;
			orderStatus = 0;
			xx();
			rl_buttom.setVisibility(View.GONE);
			setBackGround(SELECT_ONE);
			break;
		case R.id.txt_xianchangduihuan:
			l_xuanxiang.setBackgroundResource(R.drawable.box_gn2);
			l_youjuduihuan.setVisibility(View.GONE);
			l_xianchangduihuanmokuai.setVisibility(View.VISIBLE);
			txt_xianchangduihuan.setTextColor(getResources().getColor(R.color.hongse));
			txt_youjuduihuan.setTextColor(getResources().getColor(R.color.baise));
			exchangeType = 1;
			orderStatus = 0;
			xx();
			// Here the list reload starts before the on-site count query; the two are independent
			// and their replies can arrive in either order.
			new Thread(xianchang).start();
			rl_buttom.setVisibility(View.GONE);
			setBackGround(SELECT_ONE);
			break;
		case R.id.one:
			orderStatus = 0;
			xx();
			rl_buttom.setVisibility(View.GONE);
			setBackGround(SELECT_ONE);
			break;
		case R.id.two:
			orderStatus = 1;
			xx();
			rl_buttom.setVisibility(View.GONE);
			setBackGround(SELECT_TWO);
			break;
		case R.id.three:
			orderStatus = 2;
			xx();
			rl_buttom.setVisibility(View.GONE);
			setBackGround(SELECT_THREE);
			break;
		case R.id.four:
			orderStatus = 3;
			xx();
			rl_buttom.setVisibility(View.GONE);
			setBackGround(SELECT_FOUR);
			break;
		case R.id.five:
			orderStatus = 4;
			xx();
			rl_buttom.setVisibility(View.GONE);
			setBackGround(SELECT_FIVE);
			break;
		case R.id.l_xcdh_daifukuan:
			orderStatus = 0;
			xx();
			rl_buttom.setVisibility(View.GONE);
			setBackGround(SELECT_ONE);
			break;
		case R.id.l_xcdh_daiduihuan:
			orderStatus = 1;
			xx();
			rl_buttom.setVisibility(View.GONE);
			setBackGround(SELECT_TWO);
			break;
		case R.id.l_xcdh_chexiaoduihuan:
			orderStatus = 3;
			xx();
			rl_buttom.setVisibility(View.GONE);
			setBackGround(SELECT_FOUR);
			break;
		case R.id.l_xcdh_duihuanchengong:
			orderStatus = 4;
			xx();
			rl_buttom.setVisibility(View.GONE);
			setBackGround(SELECT_FIVE);
			break;
		}
	}

	/**
	 * Resets all nine status layouts and nine labels to the default colors, then highlights the
	 * chosen status in both rows at once, since only one row is visible at a time. A value outside
	 * ONE to FIVE leaves nothing highlighted.
	 */
	public void setBackGround(int select) {
		one.setBackgroundResource(R.color.white);
		two.setBackgroundResource(R.color.white);
		three.setBackgroundResource(R.color.white);
		four.setBackgroundResource(R.color.white);
		five.setBackgroundResource(R.color.white);
		l_xcdh_daifukuan.setBackgroundResource(R.color.white);
		l_xcdh_daiduihuan.setBackgroundResource(R.color.white);
		l_xcdh_chexiaoduihuan.setBackgroundResource(R.color.white);
		l_xcdh_duihuanchengong.setBackgroundResource(R.color.white);
		// 邮兑兑换
		txt_daifukuan.setTextColor(Color.parseColor("#646464"));
		txt_daifahuo.setTextColor(Color.parseColor("#646464"));
		txt_daishouhuo.setTextColor(Color.parseColor("#646464"));
		txt_tuihuo.setTextColor(Color.parseColor("#646464"));
		txt_jiaoyijieshu.setTextColor(Color.parseColor("#646464"));
		// 现场兑换
		txt_xc_daifukuan.setTextColor(Color.parseColor("#646464"));
		txt_xc_daiduihuan.setTextColor(Color.parseColor("#646464"));
		txt_xc_chexiaoduihuan.setTextColor(Color.parseColor("#646464"));
		txt_xc_duihuanchenggong.setTextColor(Color.parseColor("#646464"));
		// 高亮选中的状态
		switch (select) {
		case SELECT_ONE:
			one.setBackgroundResource(R.color.zuce);
			txt_daifukuan.setTextColor(Color.parseColor("#f75555"));
			txt_xc_daifukuan.setTextColor(Color.parseColor("#f75555"));
			l_xcdh_daifukuan.setBackgroundResource(R.color.zuce);
			break;
		case SELECT_TWO:
			two.setBackgroundResource(R.color.zuce);
			txt_daifahuo.setTextColor(Color.parseColor("#f75555"));
			txt_xc_daiduihuan.setTextColor(Color.parseColor("#f75555"));
			l_xcdh_daiduihuan.setBackgroundResource(R.color.zuce);
			break;
		// The on-site row has no status-2 tab, so SELECT_THREE highlights only the postal row.
		case SELECT_THREE:
			three.setBackgroundResource(R.color.zuce);
			txt_daishouhuo.setTextColor(Color.parseColor("#f75555"));
			break;
		case SELECT_FOUR:
			four.setBackgroundResource(R.color.zuce);
			txt_tuihuo.setTextColor(Color.parseColor("#f75555"));
			txt_xc_chexiaoduihuan.setTextColor(Color.parseColor("#f75555"));
			l_xcdh_chexiaoduihuan.setBackgroundResource(R.color.zuce);
			break;
		case SELECT_FIVE:
			five.setBackgroundResource(R.color.zuce);
			txt_jiaoyijieshu.setTextColor(Color.parseColor("#f75555"));
			txt_xc_duihuanchenggong.setTextColor(Color.parseColor("#f75555"));
			l_xcdh_duihuanchengong.setBackgroundResource(R.color.zuce);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Adds nothing beyond the superclass teardown.
		super.onDestroy();
	}

}
