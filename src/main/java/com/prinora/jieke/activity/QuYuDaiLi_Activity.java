/*
 * Screen that lists region-agent earnings for the stored user. initData reads the user id, finds
 * the views and starts adTrunnable on a new thread, which fetches a signed URL and posts the raw
 * reply to adThandler. The handler parses the reply with Gson and either fills the ListView
 * through a new QuYuDaiLi_Adapter or shows the img_zhanweio placeholder.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.QuYuDaiLi_Adapter;
import com.prinora.jieke.bean.Model_QuYuDaiLi;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.ArrayList;

public class QuYuDaiLi_Activity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.kk;
    }

    private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
    RelativeLayout img_zhanweio;
    ArrayList<Model_QuYuDaiLi.Cashs> list;
    String userId;
    /**
     * Reply code that switches the screen to the placeholder view.
     */
    private final String NONE_NUM = "3005";
    ListView list_cashAd;
    QuYuDaiLi_Adapter listadapter;
    RelativeLayout rl_top;

    public void intiView() {
        img_zhanweio = (RelativeLayout) findViewById(R.id.img_zhanweio);
    }

    public void back(View v) {
        finish();
    }

    @SuppressLint("HandlerLeak")
    Handler adThandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A fresh list is built on each message, so a reply replaces earlier rows rather than
            // adding to them.
            list = new ArrayList<Model_QuYuDaiLi.Cashs>();
            Gson gson = new Gson();
            Model_QuYuDaiLi m = gson.fromJson(msg.obj.toString(), Model_QuYuDaiLi.class);
            if (m == null) return;
            String code = m.getCode();
            // Code 001 shows the list with every returned entry; any code other than 001 or 3005
            // leaves the views as they were.
            if (code.equals("001")) {
                img_zhanweio.setVisibility(View.GONE);
                list_cashAd.setVisibility(View.VISIBLE);
                list.addAll(m.getCashs());
                listadapter = new QuYuDaiLi_Adapter(QuYuDaiLi_Activity.this, list);
                list_cashAd.setAdapter(listadapter);
            } else if (code.equals(NONE_NUM)) {
                img_zhanweio.setVisibility(View.VISIBLE);
                list_cashAd.setVisibility(View.GONE);
            }
        }

    };
    Runnable adTrunnable = new Runnable() {
        @Override
        public void run() {
            // Asks for page 1 with a page size of 1000, so all rows come in a single request; the
            // sign is computed over this string and appended to it.
            String path = HOST + "queryRegionAgentEarning?channelCode=0001" + "&userId=" + userId
                    + "&pageIndex=1&pageSize=1000" + "&sign=";

            String ss = path + Md5Utils.MD5(MySubString.str(path));
            String str = InternetUtil.inter(ss);
            Message msg = adThandler.obtainMessage();
            msg.obj = str;
            adThandler.sendMessage(msg);
        }
    };


    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        // Below SDK 19, negative top padding equal to the status bar height moves the layout up.
        if (VersionUtils.getPhoneSDK()<19){
            findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
        }
        // Must be read before the thread starts, because adTrunnable puts this field into the URL.
        userId = SPUtils.getString(this, "userid");
        title_color();
        intiView();
        // Found before the request starts, so the handler has a ListView to fill when the reply
        // arrives.
        list_cashAd = (ListView) findViewById(R.id.list_cashAd);
        // 子线程
        new Thread(adTrunnable).start();
    }
}
