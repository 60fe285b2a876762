/*
 * Shows the user's coin breakdown and usable balance. initData reads the stored user id, registers
 * a connectivity receiver, binds the views and starts three worker threads: one animates the round
 * progress view and two fetch signed JSON from the server. Each fetch thread hands the raw
 * response string to handler in a Message. The what code (1 for the breakdown, 2 for the fortune)
 * picks the parser, and handler fills the text views and the progress ratios. The destroyed flag,
 * set in onDestroy, keeps late responses away from the views.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_MyCash;
import com.prinora.jieke.bean.Model_queryUserFortune;
import com.prinora.jieke.bean.ModelcashItem;
import com.prinora.jieke.broadcast.NetState;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.ui.RoundProgress;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MyLogger;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.ArrayList;

/**
 * 我的介币页面
 *
 */
public class MyCashActivity extends BaseActivity implements View.OnClickListener {
    // 广告界面
    LinearLayout ll_ad;
    // 粉丝赚的介币
    LinearLayout fans;
    // 感恩果的ll
    LinearLayout ll_ganenguo;
    // 区域代理的ll
    LinearLayout ll_quyu;
    // 推广佣金的ll
    LinearLayout ll_tuiguang;
    // 商品交易的ll
    LinearLayout ll_shangpin;

    // 我的收益中的帮助图标
    ImageView img_shouyi_help;

    // 自定义进度条
    private RoundProgress p_progresss;

    // 介币列表
    ListView lv_cash;
    // 区域
    TextView tv_quyu;
    // 推广
    TextView tuiguang_tv;
    // 商品
    TextView shangping_tv;
    // 广告赚的介币
    TextView tv_ad;
    // 粉丝
    TextView tv_fans;
    // 感恩果
    TextView tv_ganen;
    // 可用余额
    TextView txt_zongshouru;
    // 收入总数
    TextView tv_cashall;
    // 支出
    TextView tv_zhichu;

    // 判断网络的广播接收者
    private NetState receiver;
    /**
     * Usable balance parsed from the what 2 response; only an integer value is kept.
     */
    int tv_all;

    ArrayList<ModelcashItem> list;
    int[] im = {R.drawable.see, R.drawable.interaction, R.drawable.recommend, R.drawable.extension};

    private int totalProgress;



    /**
     * Public and static, so its value outlives this instance; onClick stores 0 before opening the
     * ad earnings screen and 1 before opening the fans screen, and that value is the only
     * difference between those two launches.
     */
    public static int ii = 0;

    String userId;
    String[] type = {"看广告赚的介币", "粉丝帮我赚的介币", "推广佣金收入", "朋友互赠介币"};
    String[] jiebi = new String[5];
    /**
     * Fixed base URL shared by both fetch runnables; each appends an endpoint name and a query
     * string that ends in "sign=".
     */
    private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
    private final int SELECT_ONE = 1;
    private final int SELECT_TWO = 2;

    /**
     * Public, void, with a single View parameter, which is the shape android:onClick needs; it
     * closes the screen.
     */
    public void back(View v) {
        finish();
    }

    public void zhichu(View v) {
        startActivity(new Intent(this, ExtendDetailsActivity.class));
    }

    @Override
    protected void initTitle() {
    }

    /**
     * 镶嵌控件
     */
    public void insertVeiw() {
        // Set before the animation thread starts because that loop reads this field as its upper
        // bound, so tempProgress runs from 0 to 100 inclusive.
        totalProgress = 100;
        p_progresss = (RoundProgress) findViewById(R.id.p_progresss);
        // The thread starts only after p_progresss is assigned, so its first setProgress call
        // already has the view.
        new Thread(progressRunnable).start();

        img_shouyi_help = (ImageView) findViewById(R.id.img_shouyi_help);
        tv_ad = (TextView) findViewById(R.id.tv_ad);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        fans = (LinearLayout) findViewById(R.id.fans);
        tv_ganen = (TextView) findViewById(R.id.tv_ganen);
        lv_cash = (ListView) findViewById(R.id.lv_cash);
        txt_zongshouru = (TextView) findViewById(R.id.txt_zongshouru);
        tv_cashall = (TextView) findViewById(R.id.tv_cashall);
        tv_zhichu = (TextView) findViewById(R.id.tv_zhichu);
        tv_quyu = (TextView) findViewById(R.id.tv_quyu);
        tuiguang_tv = (TextView) findViewById(R.id.tuiguang_tv);
        shangping_tv = (TextView) findViewById(R.id.shangping_tv);
        list = new ArrayList<>();

        ll_ad = (LinearLayout) findViewById(R.id.ll_ad);
        ll_ganenguo = (LinearLayout) findViewById(R.id.ll_ganenguo);
        ll_shangpin = (LinearLayout) findViewById(R.id.ll_shangpin);
        ll_quyu = (LinearLayout) findViewById(R.id.ll_quyu);
        ll_tuiguang = (LinearLayout) findViewById(R.id.ll_tuiguang);

        ll_tuiguang.setOnClickListener(this);
        ll_quyu.setOnClickListener(this);
        ll_ad.setOnClickListener(this);
        ll_ganenguo.setOnClickListener(this);
        fans.setOnClickListener(this);
        img_shouyi_help.setOnClickListener(this);
        ll_shangpin.setOnClickListener(this);


        // The breakdown fetch starts last, after every view it fills has been found; its result
        // comes back through handler as what 1.
        new Thread(cashTrunnable).start();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_shouyi_help:
                //帮助部分，弹窗显示
                View contentView = LayoutInflater.from(this).inflate(R.layout.help_pop_shouyi, null);
                mPopWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, true);
                mPopWindow.setContentView(contentView);
                mPopWindow.showAsDropDown(img_shouyi_help, 0, 0);
                mPopWindow.setFocusable(true);
                // A ColorDrawable with color 0 is fully transparent, so only the inflated help
                // layout shows.
                ColorDrawable dw = new ColorDrawable(0);
                mPopWindow.setBackgroundDrawable(dw);
                // Any touch that reaches the popup's root, meaning one not consumed by a child
                // such as chakan, dismisses it and is consumed by returning true.
                contentView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mPopWindow.dismiss();
                        return true;
                    }
                });
                TextView chakan = (TextView) contentView.findViewById(R.id.chakan);
                chakan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(MyCashActivity.this, HelpActivity.class);
                        startActivity(i);
                        mPopWindow.dismiss();
                    }
                });
                break;
            case R.id.ll_ad:
                //广告赚介币的点击事件
                ii = 0;
                Intent intent = new Intent(MyCashActivity.this, QueryUserMakeAdCashsActivity.class);
                startActivity(intent);
                break;
            case R.id.fans:
                //粉丝赚的介币点击事件
                ii = 1;
                Intent i = new Intent(MyCashActivity.this, QueryUserMakeAdCashsActivity.class);
                startActivity(i);
                break;
            case R.id.ll_ganenguo:
                // 感恩果的点击事件
                Intent it = new Intent(this, GanEnGuo.class);
                startActivity(it);
                break;
            case R.id.ll_tuiguang:
                //推广赚的介币点击事件
                Intent intent_tui = new Intent(this, DailiTuiguangActivity.class);
                startActivity(intent_tui);
                break;
            case R.id.ll_quyu:
                // 区域赚的点击事件
                Intent intent_quyu = new Intent(this, QuYuDaiLi_Activity.class);
                startActivity(intent_quyu);
                break;
            case R.id.ll_shangpin:
                // 商品赚的点击事件
                Intent intent_shang = new Intent(this, ShangPinJiaoYiJieBi.class);
                startActivity(intent_shang);
                break;
            default:
                break;
        }

    }

    /**
     * The receiver is kept in a field so onDestroy can unregister it; the null check there covers
     * an activity destroyed before this ran.
     */
    private void regbro() {
        receiver = new NetState();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    // 假设 url 返回的是 json
    Runnable cashTrunnable = new Runnable() {
        public void run() {
            // userId is read when the thread runs; initData assigns it before insertVeiw starts
            // this thread.
            String path = HOST + "queryMyCash?channelCode=0001&userId=" + userId + "&area=0571&sign=";
            // The sign value is the MD5 of MySubString.str applied to the URL built so far,
            // appended right after "sign=".
            String urls = path+ Md5Utils.MD5(MySubString.str(path));
            String str = InternetUtil.inter(urls);
            // obtainMessage takes a pooled Message already targeted at handler; the raw response
            // travels in obj.
            Message msg = handler.obtainMessage();
            msg.obj = str;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    };

    private boolean destroyed;

    /**
     * 各项介币和可用余额显示
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            // Checked before parsing, so a response that arrives after onDestroy never touches the
            // views.
            if (destroyed) return;
            Gson gson = new Gson();
            switch (msg.what) {
                case 1:
                    // 各项介币及收支比例
                    Model_MyCash m = gson.fromJson(msg.obj.toString(), Model_MyCash.class);
                    // Gson returns null for an empty or JSON-null body, so such a response leaves
                    // every view unchanged.
                    if (m == null) break;
                    tv_ad.setText(m.getCash().getAd() + "介币");
                    tv_fans.setText(m.getCash().getFans() + "介币");
                    tv_ganen.setText(m.getCash().getFruit() + "介币");
                    tv_cashall.setText(m.getCash().getTotal() + "介币");
                    tv_zhichu.setText(m.getCash().getConsume() + "介币");
                    tv_quyu.setText(m.getCash().getAgent() + "介币");
                    tuiguang_tv.setText(m.getCash().getGeneralize() + "介币");
                    shangping_tv.setText(m.getCash().getSales() + "介币");

                    // Both values are percentages of total, rounded. For example, usable "300"
                    // over total "1000" gives round(0.3 * 100) = 30, and consume "250" gives 25. A
                    // total of "0" makes the float division Infinity, which rounds to
                    // Integer.MAX_VALUE, or NaN for a zero numerator, which rounds to 0.
                    int cashInput = Math
                            .round(Float.parseFloat(m.getCash().getUsable())
                                    / Float.parseFloat(m.getCash()
                                    .getTotal()) * 100);
                    int cashoutPut = Math.round(Float.parseFloat(m.getCash()
                            .getConsume())
                            / Float.parseFloat(m.getCash()
                            .getTotal()) * 100);

                    MyLogger.lLog().d(cashInput + "  ******   " + cashoutPut);

                    p_progresss.setMyCash(cashInput, cashoutPut);

                    break;
                case 2:
                    // 个人资产
                    Model_queryUserFortune mp = gson.fromJson(msg.obj.toString(),
                            Model_queryUserFortune.class);
                    if (mp == null) break;
                    // parseInt takes only a whole-number string. "1500" shows "可用余额: 1500 介币",
                    // while "15.5" throws NumberFormatException.
                    tv_all = Integer.parseInt(mp.getFortune().getUsable());
                    txt_zongshouru.setText("可用余额: " + tv_all + " 介币");
                    break;

                default:
                    break;
            }

        }

        ;
    };

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Clears queued messages; the flag set just above also covers messages that fetch threads
        // still running send after this point.
        handler.removeCallbacksAndMessages(null);
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mycash;
    }

    @Override
    protected void initData() {
        // Below API 19 the root gets a negative top padding equal to the status-bar height, which
        // pulls the content up by that amount.
        if (VersionUtils.getPhoneSDK() < 19) {//4.4以下手机统一样式
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        // Must come before insertVeiw and the fortune thread, since both fetch runnables put
        // userId into their URLs.
        userId = SPUtils.getString(this, "userid");
        regbro();
        title_color();
        insertVeiw();
        // Runs independently of the breakdown fetch, so the two responses can reach handler in
        // either order; each one updates its own views.
        new Thread(fortuneRunnable).start();
    }

    private PopupWindow mPopWindow;

    // 假设 url 返回的是 json
    Runnable fortuneRunnable = new Runnable() {
        public void run() {
            // Same signing scheme as cashTrunnable but without the area parameter; the reply goes
            // to handler as what 2.
            String path = HOST + "queryUserFortune?channelCode=0001&userId=" + userId + "&sign=";
            String url = path + Md5Utils.MD5(MySubString.str(path));
            String str = InternetUtil.inter(url);
            Message msg = handler.obtainMessage();
            msg.obj = str;
            msg.what = 2;
            handler.sendMessage(msg);
        }
    };

    // 线程进行显示

    int tempProgress = 0;
    /**
     * Makes 101 setProgress calls (0 to 100), 20 ms apart, about two seconds in all. An interrupt
     * skips the increment, so the same value is set again and the loop carries on instead of
     * stopping.
     */
    Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            while (tempProgress <= totalProgress) {
                p_progresss.setProgress(tempProgress);
                try {
                    Thread.sleep(20);
                    tempProgress++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    };

}
