/*
 * Shows a merchant's exchange orders in two modes, post orders and scene orders, with a count
 * badge per status and an order list filtered by mode and status. Taps in onClick set exchangeType
 * and orderStatus, restyle the status tabs through setBackGround and start one of three background
 * Runnables. Each Runnable builds a query URL on HOST, appends an MD5 sign, blocks on
 * InternetUtil.inter and posts the raw reply to messageHandler. The handler parses the reply with
 * Gson on the main thread, and the what value picks the format: 1 is the order list, 2 the scene
 * counts and 3 the post counts. Replies that arrive after onDestroy are dropped.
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

import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.ShangjiaDingDan_Adapter;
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

/**
 * 商铺订单
 */
public class ShangpuOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rebuilt from scratch on each successful list reply rather than updated in place.
     */
    private ShangjiaDingDan_Adapter adapter;
    /**
     * Replaced with a new empty list by every handled message, including count replies.
     */
    ArrayList<Model_DingdanChaXun.Orders> list;
    LinearLayout one, two, three, four, five, l_xuanxiang, l_youjuduihuan, l_xianchangduihuanmokuai;
    LinearLayout l_xcdh_daifukuan, l_xcdh_daiduihuan, l_xcdh_chexiaoduihuan, l_xcdh_duihuanchengong;
    ListView suoyou_jiazai_listview_da;
    RelativeLayout zwyj_rl;
    TextView txt_youjuduihuan, txt_xianchangduihuan, txt_daifukuangeshu, txt_daifahuogeshu, txt_daishouhuogeshu, txt_tuihuogeshu, txt_jiaoyijieshugeshu, txt_daifukuan, txt_daifahuo, txt_daishouhuo, txt_tuihuo, txt_jiaoyijieshu, txt_xc_daifukuan, txt_xc_daiduihuan, txt_xc_chexiaoduihuan, txt_xc_duihuanchenggong;
    TextView txt_xcdh_daifukuan, txt_xcdh_daiduihuan, txt_xcdh_chexiaoduihuan, txt_xcdh_duihuanchenggong;
    /**
     * Tab indices that setBackGround accepts, 1 to 5, shared by the post row and the scene row.
     */
    private final int SELECT_ONE = 1;
    private final int SELECT_TWO = 2;
    private final int SELECT_THREE = 3;
    private final int SELECT_FOUR = 4;
    private final int SELECT_FIVE = 5;

    /**
     * Closes the screen; its public View-parameter signature is the form a layout onClick
     * attribute calls.
     */
    public void back(View v) {
        finish();
    }

    /**
     * Base URL that every request path below is appended to.
     */
    private final String HOST = "http://203.0.113.29:8092/index.php/App/Test/";
    /**
     * Read once in initData, then put into every query and passed to each adapter.
     */
    String merchantId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shangpu_order;
    }

    @Override
    protected void initData() {
        merchantId = SPUtils.getString(this, "0");
        Logger.d("merchantIdwww" + merchantId);
        // Below API 19 the root view is pulled up by the status bar height through a negative top
        // padding.
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        initView();
        // Startup loads the post counts and the list for the default filter, exchangeType 0 and
        // orderStatus 0; scene counts load only when the scene tab is tapped.
        new Thread(youji).start();
        new Thread(exchangeOrderTask).start();
    }

    @Override
    protected void initTitle() {

    }

    /**
     * Binds every view field and registers this activity as click listener for the two mode tabs,
     * five post status tabs and four scene status tabs; onClick, setBackGround and the handler all
     * assume these fields are set.
     */
    public void initView() {
        suoyou_jiazai_listview_da = (ListView) findViewById(R.id.suoyou_jiazai_listview_da);
        l_xuanxiang = (LinearLayout) findViewById(R.id.l_xuanxiang);
        l_youjuduihuan = (LinearLayout) findViewById(R.id.l_youjuduihuan);
        l_xianchangduihuanmokuai = (LinearLayout) findViewById(R.id.l_xianchangduihuanmokuai);
        txt_youjuduihuan = (TextView) findViewById(R.id.txt_youjuduihuan);
        txt_xianchangduihuan = (TextView) findViewById(R.id.txt_xianchangduihuan);
        zwyj_rl = (RelativeLayout) findViewById(R.id.zwyj_rl);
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

    /**
     * The task reads exchangeType and orderStatus only when its thread runs, so callers set both
     * before calling this, as every onClick branch does.
     */
    public void xx() {
        new Thread(exchangeOrderTask).start();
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
                new Thread(youji).start();
                // Switching mode resets the filter to status 0 and the first tab, then reloads the
                // list and refreshes this mode's counts.
                exchangeType = 0;
                orderStatus = 0;
                xx();
                setBackGround(SELECT_ONE);
                break;
            case R.id.txt_xianchangduihuan:
                l_xuanxiang.setBackgroundResource(R.drawable.box_gn2);
                l_youjuduihuan.setVisibility(View.GONE);
                l_xianchangduihuanmokuai.setVisibility(View.VISIBLE);
                txt_xianchangduihuan.setTextColor(getResources().getColor(R.color.hongse));
                txt_youjuduihuan.setTextColor(getResources().getColor(R.color.baise));
                // Same reset as the post tab, but it refreshes the scene counts instead.
                exchangeType = 1;
                orderStatus = 0;
                xx();
                setBackGround(SELECT_ONE);
                new Thread(xianchang).start();
                break;

            case R.id.one:
                orderStatus = 0;
                xx();
                setBackGround(SELECT_ONE);
                break;
            case R.id.two:
                orderStatus = 1;
                xx();
                setBackGround(SELECT_TWO);
                break;
            case R.id.three:
                orderStatus = 2;
                xx();
                setBackGround(SELECT_THREE);
                break;
            case R.id.four:
                orderStatus = 3;
                xx();
                setBackGround(SELECT_FOUR);
                break;
            case R.id.five:
                orderStatus = 4;
                xx();
                setBackGround(SELECT_FIVE);
                break;
            // The scene row has four tabs for statuses 0, 1, 3 and 4 and none for 2. For example,
            // l_xcdh_chexiaoduihuan sends orderStatus 3 and highlights SELECT_FOUR, the same index
            // the fourth post tab uses.
            case R.id.l_xcdh_daifukuan:
                orderStatus = 0;
                xx();
                setBackGround(SELECT_ONE);
                break;
            case R.id.l_xcdh_daiduihuan:
                orderStatus = 1;
                xx();
                setBackGround(SELECT_TWO);
                break;
            case R.id.l_xcdh_chexiaoduihuan:
                orderStatus = 3;
                xx();
                setBackGround(SELECT_FOUR);
                break;
            case R.id.l_xcdh_duihuanchengong:
                orderStatus = 4;
                xx();
                setBackGround(SELECT_FIVE);
                break;
        }
    }

    /**
     * Together these form the current list filter: onClick writes them, exchangeOrderTask
     * snapshots them, and the handler compares its reply against them.
     */
    int exchangeType = 0;// 0:有机兑换(默认)；1:现场兑换
    int orderStatus = 0;
    /**
     * Set in onDestroy so that late replies are ignored.
     */
    private boolean destroyed = false;

    /**
     * Resets every tab in both rows to white with grey text, then highlights the chosen index in
     * both rows at once, so the hidden row stays in step. A value outside 1 to 5 leaves every tab
     * plain.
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

        txt_daifukuan.setTextColor(Color.parseColor("#646464"));
        txt_daifahuo.setTextColor(Color.parseColor("#646464"));
        txt_daishouhuo.setTextColor(Color.parseColor("#646464"));
        txt_tuihuo.setTextColor(Color.parseColor("#646464"));
        txt_jiaoyijieshu.setTextColor(Color.parseColor("#646464"));

        txt_xc_daifukuan.setTextColor(Color.parseColor("#646464"));
        txt_xc_daiduihuan.setTextColor(Color.parseColor("#646464"));
        txt_xc_chexiaoduihuan.setTextColor(Color.parseColor("#646464"));
        txt_xc_duihuanchenggong.setTextColor(Color.parseColor("#646464"));

        // Case 3 styles only the post row, because the scene row has no tab for status 2.
        switch (select) {
            case 1:
                one.setBackgroundResource(R.color.zuce);
                txt_daifukuan.setTextColor(Color.parseColor("#f75555"));// 待付款
                txt_xc_daifukuan.setTextColor(Color.parseColor("#f75555"));// 待付款
                l_xcdh_daifukuan.setBackgroundResource(R.color.zuce);
                break;
            case 2:
                two.setBackgroundResource(R.color.zuce);
                txt_daifahuo.setTextColor(Color.parseColor("#f75555"));// 待发货
                txt_xc_daiduihuan.setTextColor(Color.parseColor("#f75555"));// 待兑换
                l_xcdh_daiduihuan.setBackgroundResource(R.color.zuce);
                break;
            case 3:
                three.setBackgroundResource(R.color.zuce);
                txt_daishouhuo.setTextColor(Color.parseColor("#f75555"));// 待收货
                break;
            case 4:
                four.setBackgroundResource(R.color.zuce);
                txt_tuihuo.setTextColor(Color.parseColor("#f75555"));// 退货
                txt_xc_chexiaoduihuan.setTextColor(Color.parseColor("#f75555"));// 取消兑换
                l_xcdh_chexiaoduihuan.setBackgroundResource(R.color.zuce);
                break;
            case 5:
                five.setBackgroundResource(R.color.zuce);
                txt_jiaoyijieshu.setTextColor(Color.parseColor("#f75555"));// 交易结束
                txt_xc_duihuanchenggong.setTextColor(Color.parseColor("#f75555"));// 兑换成功
                l_xcdh_duihuanchengong.setBackgroundResource(R.color.zuce);
                break;
        }
    }

    /**
     * 获取商家兑换订单列表
     */
    Runnable exchangeOrderTask = new Runnable() {

        @Override
        public void run() {
            // The filter is copied before the slow network call and echoed back in arg1 and arg2.
            // If a user taps tab two and then tab three, a reply for status 1 that lands after
            // orderStatus became 2 can then be recognised and dropped.
            final int type = exchangeType;
            final int status = orderStatus;
            String po = HOST + "queryMerchantExchangeOrder?channelCode=0001&merchantId=" + merchantId + "&exchangeType=" + type + "&orderStatus=" + status + "&sign=";
            // Sign: the URL, ending at "sign=", goes through MySubString.str, and the MD5 of the
            // result is appended as the sign value.
            String ss = MySubString.str(po);
            String pr = po + Md5Utils.MD5(ss);
            Logger.d("什么" + pr);
            // Blocking network call, which is why this runs on its own thread rather than the main
            // thread.
            String str = InternetUtil.inter(pr);
            Message msg = messageHandler.obtainMessage();
            msg.what = 1;
            msg.arg1 = type;
            msg.arg2 = status;
            msg.obj = str;
            messageHandler.sendMessage(msg);
        }
    };
    /**
     * 获取商家现场兑换订单数量
     */
    Runnable xianchang = new Runnable() {

        // Fetches the scene counts and posts them with what 2; no filter applies, so the reply is
        // never treated as stale.
        @Override
        public void run() {
            String po = HOST + "queryMerchantSceneOrderStatistics?channelCode=0001&merchantId=" + merchantId + "&sign=";
            String ss = MySubString.str(po);
            String pr = po + Md5Utils.MD5(ss);
            String str = InternetUtil.inter(pr);
            System.out.println("现场路径:" + pr);
            Message msg = messageHandler.obtainMessage();
            msg.what = 2;
            msg.obj = str;
            messageHandler.sendMessage(msg);
        }
    };
    /**
     * 获取商家邮寄订单数量
     */
    Runnable youji = new Runnable() {

        // Fetches the post counts and posts them with what 3, the same way the scene count request
        // does.
        @Override
        public void run() {
            String po = HOST + "queryMerchantPostOrderStatistics?channelCode=0001&merchantId=" + merchantId + "&sign=";
            String ss = MySubString.str(po);
            String pr = po + Md5Utils.MD5(ss);
            String str = InternetUtil.inter(pr);
            Message msg = messageHandler.obtainMessage();
            msg.what = 3;
            msg.obj = str;
            messageHandler.sendMessage(msg);
        }
    };

    /**
     * Created in a field initializer on the main thread, so handleMessage runs on the main thread
     * and may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {

        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {
            // Background threads keep running after the screen closes, so a reply can still arrive
            // later; it is ignored here.
            if (destroyed) {
                return;
            }
            Gson gson = new Gson();
            list = new ArrayList<Model_DingdanChaXun.Orders>();
            Logger.d(msg.obj.toString());
            switch (msg.what) {
                case 1:
                    // Drops a list reply whose mode or status no longer matches the current
                    // selection, so an older request cannot overwrite the newer list.
                    if (msg.arg1 != exchangeType || msg.arg2 != orderStatus) {
                        break;
                    }
                    Model_DingdanChaXun m = gson.fromJson(msg.obj.toString(), Model_DingdanChaXun.class);
                    // Gson yields null for empty input, and a null result is skipped without
                    // changing the screen.
                    if (m == null) break;
                    // Code "001" means the orders can be shown; any other code shows the empty
                    // view zwyj_rl and hides the list.
                    if (m.getCode().equals("001")) {
                        list.addAll(m.getOrders());
                        // The adapter gets the current filter, which equals the reply's filter
                        // because of the check above.
                        adapter = new ShangjiaDingDan_Adapter(ShangpuOrderActivity.this, list, exchangeType, orderStatus, merchantId);
                        zwyj_rl.setVisibility(View.GONE);
                        suoyou_jiazai_listview_da.setVisibility(View.VISIBLE);
                        suoyou_jiazai_listview_da.setAdapter(adapter);
                    } else {
                        zwyj_rl.setVisibility(View.VISIBLE);
                        suoyou_jiazai_listview_da.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    Model_XianChangShuLiang mm = gson.fromJson(msg.obj.toString(), Model_XianChangShuLiang.class);
                    if (mm == null) break;
                    // Each badge is shown with its number only when the count is nonzero, so a
                    // count of 3 shows "3" and a count of 0 hides the badge. This also clears any
                    // badge left from an earlier refresh.
                    if (mm.getStatistics().getNotpaynum() != 0) {
                        txt_xcdh_daifukuan.setVisibility(View.VISIBLE);
                        txt_xcdh_daifukuan.setText(mm.getStatistics().getNotpaynum() + "");// 现场兑换待付款
                    } else {
                        txt_xcdh_daifukuan.setVisibility(View.GONE);
                    }
                    if (mm.getStatistics().getExchangenum() != 0) {
                        txt_xcdh_daiduihuan.setVisibility(View.VISIBLE);
                        txt_xcdh_daiduihuan.setText(mm.getStatistics().getExchangenum() + "");// 待兑换
                    } else {
                        txt_xcdh_daiduihuan.setVisibility(View.GONE);
                    }
                    if (mm.getStatistics().getCancelnum() != 0) {
                        txt_xcdh_chexiaoduihuan.setVisibility(View.VISIBLE);
                        txt_xcdh_chexiaoduihuan.setText(mm.getStatistics().getCancelnum() + "");// 取消兑换订单数量
                    } else {
                        txt_xcdh_chexiaoduihuan.setVisibility(View.GONE);
                    }
                    if (mm.getStatistics().getFinishnum() != 0) {
                        txt_xcdh_duihuanchenggong.setVisibility(View.VISIBLE);
                        txt_xcdh_duihuanchenggong.setText(mm.getStatistics().getFinishnum() + "");// 交易结束的个数
                    } else {
                        txt_xcdh_duihuanchenggong.setVisibility(View.GONE);
                    }
                    System.out.println("现场兑换:" + mm.getStatistics().getNotpaynum() + "待兑换个数:" + mm.getStatistics().getExchangenum() + "取消兑换订单数量" + mm.getStatistics().getCancelnum() + "交易结束的个数；" + mm.getStatistics().getFinishnum());
                    break;
                case 3:
                    Model_YouJiShuLiang mo = gson.fromJson(msg.obj.toString(), Model_YouJiShuLiang.class);
                    if (mo == null) break;
                    Logger.d(mo.getStatistics().getFinishnum() + "dfdf");
                    // The post badges follow the same rule as the scene badges: shown with the
                    // number when nonzero, hidden at zero.
                    if (mo.getStatistics().getNotpaynum() != 0) {
                        txt_daifukuangeshu.setVisibility(View.VISIBLE);
                        txt_daifukuangeshu.setText(mo.getStatistics().getNotpaynum() + "");// 待付款
                    } else {
                        txt_daifukuangeshu.setVisibility(View.GONE);
                    }
                    if (mo.getStatistics().getDeliverynum() != 0) {
                        txt_daifahuogeshu.setVisibility(View.VISIBLE);
                        txt_daifahuogeshu.setText(mo.getStatistics().getDeliverynum() + "");// 待发货
                    } else {
                        txt_daifahuogeshu.setVisibility(View.GONE);
                    }
                    if (mo.getStatistics().getReceivenum() != 0) {
                        txt_daishouhuogeshu.setVisibility(View.VISIBLE);
                        txt_daishouhuogeshu.setText(mo.getStatistics().getReceivenum() + "");// 待收货
                    } else {
                        txt_daishouhuogeshu.setVisibility(View.GONE);
                    }
                    if (mo.getStatistics().getRefundnum() != 0) {
                        txt_tuihuogeshu.setVisibility(View.VISIBLE);
                        txt_tuihuogeshu.setText(mo.getStatistics().getRefundnum() + "");// 退货
                    } else {
                        txt_tuihuogeshu.setVisibility(View.GONE);
                    }
                    if (mo.getStatistics().getFinishnum() != 0) {
                        txt_jiaoyijieshugeshu.setVisibility(View.VISIBLE);
                        txt_jiaoyijieshugeshu.setText(mo.getStatistics().getFinishnum() + "");// 交易结束
                    } else {
                        txt_jiaoyijieshugeshu.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Passing null removes pending messages for every token; anything posted after this is
        // still caught by the destroyed flag.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
