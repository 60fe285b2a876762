/*
 * Shows the user's thanksgiving fruit records in one ListView that switches between a received tab
 * and a sent tab, chosen by the volatile mode flag ii (0 or 1). initData binds the views, and each
 * tab tap sets ii and starts a new worker thread running adTrunnable, which calls diyige or dierge
 * for the current mode. Those methods build a signed URL, fetch it synchronously off the UI thread
 * and post the raw response text to adThandler or ad. Each handler parses the text with Gson only
 * if ii still matches its own mode, then fills the totals and shows either the list or the
 * placeholder. A small popup opens from the dianji_tanchulai icon.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.GanEnGuo_BaseAdapter;
import com.prinora.jieke.adapter.GanEnGuo_one_BaseAdapter;
import com.prinora.jieke.bean.Model_GanEnGuo;
import com.prinora.jieke.bean.Model_GanEnGuo_songchu;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.ArrayList;

/*
 * 我的感恩果
 */
public class GanEnGuo extends BaseActivity implements View.OnClickListener {

    TextView txt_shoudaoganenguo;
    TextView txt_fachuganenguo;
    LinearLayout l_qiehuan;
    RelativeLayout r_xiaobuju;
    ListView list_ganenguo;
    View v_wai_a;
    /**
     * Received-list adapter; a new instance replaces the old one on every successful received
     * response.
     */
    GanEnGuo_BaseAdapter listadapter;
    GanEnGuo_one_BaseAdapter listadapter_a;
    /**
     * Set to a fresh empty list on each received response before the server's items are added, so
     * rows never pile up across refreshes.
     */
    ArrayList<Model_GanEnGuo.Cashs> list = null;
    TextView textView1;
    TextView textView2;
    TextView textView3;
    TextView mtxt;
    TextView textView_jl;


    ImageView dianji_tanchulai;
    private PopupWindow mPopWindow;
    LinearLayout img_zhanwei;
    /**
     * Shared by both handlers, so these totals always hold whichever tab's response was handled
     * last.
     */
    int zongshu;        //总个数
    int jiebigeshu;     //介币个数

    ArrayList<Model_GanEnGuo_songchu.Cash> list_a = null;     //第二个界面

    private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";

    /**
     * huoqu_kongjian registers this empty handler on the two tabs and the icon, but initData then
     * sets its own listeners on all three, which replace it because a view keeps only one click
     * listener.
     */
    @Override
    public void onClick(View v) {

    }

    String userId;

    /**
     * Reads the user id saved under "userid" and looks up the views; it has to run before any
     * request thread starts, since diyige and dierge put userId into their URLs.
     */
    public void huoqu_kongjian() {
        userId = SPUtils.getString(this, "userid");
        if (VersionUtils.getPhoneSDK() < 19) {
            // Below API 19 the top padding is set to minus the status bar height, which pulls the
            // content up by that amount.
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        txt_shoudaoganenguo = (TextView) findViewById(R.id.txt_shoudaoganenguo);
        txt_shoudaoganenguo.setOnClickListener(this);
        txt_fachuganenguo = (TextView) findViewById(R.id.txt_fachuganenguo);
        txt_fachuganenguo.setOnClickListener(this);
        l_qiehuan = (LinearLayout) findViewById(R.id.l_qiehuan);
        r_xiaobuju = (RelativeLayout) findViewById(R.id.r_xiaobuju);
        list_ganenguo = (ListView) findViewById(R.id.list_ganenguo);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        img_zhanwei = (LinearLayout) findViewById(R.id.img_zhanwei);
        dianji_tanchulai = (ImageView) findViewById(R.id.dianji_tanchulai);
        dianji_tanchulai.setOnClickListener(this);
    }

    /**
     * Selected tab: 0 is received, 1 is sent. The tab listeners write it on the UI thread, and the
     * worker thread and both handlers read it, so it is volatile.
     */
    volatile int ii = 0;

    public void back(View v) {
        finish();
    }

    /**
     * Runs on a worker thread. The query string ends in "sign=", and the MD5 of MySubString.str
     * applied to the whole URL is appended as the sign value. InternetUtil.inter blocks until the
     * response arrives, and the text then goes to adThandler so that views are touched only on the
     * UI thread.
     */
    public void diyige() {
        String http = "http://203.0.113.10:8092/index.php/App/Test/getThanksGivingFruitCashs?channelCode=0001&userId=" + userId + "&" + "pageIndex=1&pageSize=20&sign=";
        String ww = MySubString.str(http);
        String ee = Md5Utils.MD5(ww);
        String w = http + ee;
        String inter = InternetUtil.inter(w);
        Message obtain = adThandler.obtainMessage();
        obtain.obj = inter;
        adThandler.sendMessage(obtain);
    }


    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity,
     * which is the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler adThandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Drops a received-list reply if the user has since switched to the sent tab, so a
            // slow reply can't overwrite the other tab.
            if (ii != 0) return;
            list = new ArrayList<>();
            Gson gson = new Gson();

            Model_GanEnGuo model = gson.fromJson(msg.obj.toString(), Model_GanEnGuo.class);
            if (model == null) return;
            // The totals are shown even when the code is not "001". For example, getFruitNum() 5
            // and getCashTotal() 30 give textView3 "5" and textView1 "30介币".
            zongshu = model.getFruitNum();
            jiebigeshu = model.getCashTotal();
            textView2.setText("共收到感恩果");
            textView3.setText(zongshu + "");
            textView1.setText(jiebigeshu + "介币");
            // Only code "001" shows the list: the placeholder is hidden and a new adapter over the
            // new list replaces whatever the ListView held. Any other code hides the list and the
            // summary layout and shows img_zhanwei.
            if (model.getCode().equals("001")) {
                img_zhanwei.setVisibility(View.GONE);
                r_xiaobuju.setVisibility(View.VISIBLE);
                list_ganenguo.setVisibility(View.VISIBLE);
                list.addAll(model.getCashs());
                listadapter = new GanEnGuo_BaseAdapter(GanEnGuo.this, list);
                list_ganenguo.setAdapter(listadapter);

            } else {
                System.out.println("您没有相关感恩果的数据！");
                list_ganenguo.setVisibility(View.GONE);
                r_xiaobuju.setVisibility(View.GONE);
                img_zhanwei.setVisibility(View.VISIBLE);
            }

        }
    };
    /**
     * Picks the request from ii at the moment the thread runs. Each tap starts another thread, so
     * several requests can be in flight at once, and the handlers' ii checks decide which replies
     * reach the screen.
     */
    Runnable adTrunnable = new Runnable() {

        @Override
        public void run() {
            if (ii == 0) {
                diyige();
            } else if (ii == 1) {
                dierge();
            }

        }
    };

    /**
     * Sent-list counterpart of adThandler. It parses into Model_GanEnGuo_songchu, fills list_a and
     * uses GanEnGuo_one_BaseAdapter, and it ignores any reply unless ii is 1.
     */
    @SuppressLint("HandlerLeak")
    Handler ad = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (ii != 1) return;
            list_a = new ArrayList<>();
            Gson gson = new Gson();
            Model_GanEnGuo_songchu model = gson.fromJson(msg.obj.toString(), Model_GanEnGuo_songchu.class);
            if (model == null) return;
            zongshu = model.getFruitNum();
            jiebigeshu = model.getCashTotal();
            textView2.setText("共发出感恩果");
            textView3.setText(zongshu + "");
            textView1.setText(jiebigeshu + "介币");
            if (model.getCode().equals("001")) {
                img_zhanwei.setVisibility(View.GONE);
                r_xiaobuju.setVisibility(View.VISIBLE);
                list_ganenguo.setVisibility(View.VISIBLE);
                list_a.addAll(model.getCashs());
                listadapter_a = new GanEnGuo_one_BaseAdapter(GanEnGuo.this, list_a);
                list_ganenguo.setAdapter(listadapter_a);
            } else {
                list_ganenguo.setVisibility(View.GONE);
                r_xiaobuju.setVisibility(View.GONE);
                img_zhanwei.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Uses the same signing and blocking fetch as diyige, but against the sent-records endpoint.
     */
    public void dierge() {
        String http = "http://203.0.113.10:8092/index.php/App/Test/queryToThanksGivingFruitCashs?channelCode=0001&userId=" + userId + "&" + "pageIndex=1&pageSize=20&sign=";
        String ww = MySubString.str(http);
        String ee = Md5Utils.MD5(ww);
        String w = http + ee;
        System.out.println("网址:" + w);
        String inter = InternetUtil.inter(w);
        Message obtain = adThandler.obtainMessage();
        obtain.obj = inter;
        // sendMessage on ad delivers the message to ad's handleMessage, whichever handler obtained
        // it.
        ad.sendMessage(obtain);

    }

    @Override
    public int getLayoutId() {
        return R.layout.wodeganenguo_xml;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        huoqu_kongjian();
        // ii is still 0 at this point, so the first load fetches the received list.
        new Thread(adTrunnable).start();
        txt_shoudaoganenguo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ii is set before the thread starts, so adTrunnable and the handler both see the
                // received mode. The text colours and the l_qiehuan background mark which tab is
                // active.
                ii = 0;
                txt_shoudaoganenguo.setTextColor(getResources().getColor(R.color.fense));
                txt_fachuganenguo.setTextColor(getResources().getColor(R.color.baise));
                l_qiehuan.setBackgroundResource(R.drawable.box_gn);
                new Thread(adTrunnable).start();
            }
        });
        txt_fachuganenguo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ii = 1;
                txt_shoudaoganenguo.setTextColor(getResources().getColor(R.color.baise));
                txt_fachuganenguo.setTextColor(getResources().getColor(R.color.fense));
                l_qiehuan.setBackgroundResource(R.drawable.box_gn2);
                new Thread(adTrunnable).start();
            }
        });
        dianji_tanchulai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new PopupWindow is built on every tap. It is wrap-content sized and focusable,
                // and it drops down directly under the icon with no offset. It gets a transparent
                // ColorDrawable background, and any touch on its content dismisses it and consumes
                // the event.
                View contentView = LayoutInflater.from(GanEnGuo.this).inflate(R.layout.pop_ganenguo, null);
                mPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, true);
                mPopWindow.setContentView(contentView);
                mPopWindow.showAsDropDown(dianji_tanchulai, 0, 0);
                mPopWindow.setFocusable(true);
                ColorDrawable cd = new ColorDrawable(0x0000000);
                mPopWindow.setBackgroundDrawable(cd);
                contentView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        mPopWindow.dismiss();
                        return true;
                    }
                });
            }
        });
    }
}
