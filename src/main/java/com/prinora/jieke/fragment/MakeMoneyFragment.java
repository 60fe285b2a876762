/*
 * Shows the user's coin earnings split across four ad categories (show, interaction, external,
 * experience) and opens a matching activity when a category row is tapped. initData receives a
 * JSON string of per-category coin sums (getUrl builds the signed address for that query), binds
 * views through insertView, then starts a worker thread that runs mRunnable. That runnable fetches
 * the user's fortune and posts it to mHandler, which turns the amounts into integer percentages
 * for the RoundProgress ring and the text labels. A second thread animates the ring, and the
 * progressRun counter lets a newer animation stop an older one. Coming back from any launched
 * activity restarts both the animation and the fortune request.
 */
package com.prinora.jieke.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.activity.HelpActivity;
import com.prinora.jieke.activity.InteractionActivity;
import com.prinora.jieke.activity.TiYanAdActivity;
import com.prinora.jieke.activity.WaiLianAdAcitivity;
import com.prinora.jieke.activity.ZhanShiAdActivity;
import com.prinora.jieke.bean.Model_queryAdCoinSum;
import com.prinora.jieke.bean.Model_queryUserFortune;
import com.prinora.jieke.common.BaseFragment;
import com.prinora.jieke.ui.RoundProgress;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class MakeMoneyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The query prefix ends with "userId=", so the user id is appended directly, followed by
     * "&sign=" and the signature.
     */
    private final String URL_COTENT = "queryUserFortune?channelCode=0001&userId=";
    private final String URL_MAKE = "queryAdCoinSum?channelCode=0001&userId=";
    /**
     * Divisor that turns raw coin counts into the "k" figures shown in the tv_*_m labels.
     */
    private final int ONE_THOUSAND = 1000;
    LinearLayout ll_tiyan;
    LinearLayout ll_wailian;
    LinearLayout ll_ad;
    LinearLayout ll_interaction;
    ImageView help_iv;
    ImageView img_phone_bo;
    TextView tv_show_m;
    TextView tv_action_m;
    TextView tv_wailian_m;
    TextView tv_tiyan_m;
    TextView tv_tiyan;
    TextView tv_wailian;
    TextView tv_action;
    TextView tv_show;
    TextView tv_all;
    TextView tv_wailian_p;
    TextView tv_tiyan_p;
    TextView tv_action_p;
    TextView tv_show_p;
    TextView tv_other_p;
    TextView chakan;
    ImageView i_2_qian_1mg;
    ImageView i_2_qian_2mg;
    ImageView i_2_qian_3mg;
    ImageView i_2_qian_4mg;
    RelativeLayout rilegou;
    ImageView i_red;
    ImageView i_yellow;
    ImageView i_gray;
    ImageView i_green;
    ImageView i_votel;
    /**
     * Read from SPUtils under "userid" in both initData and getUrl. mRunnable reads it when it
     * runs, so it must be set before that thread starts.
     */
    String userId;

    private PopupWindow mPopWindow;
    private RoundProgress p_progresss;
    /**
     * Upper bound of the animation loop in progressRunnable. insertView sets it to 100 before that
     * thread starts.
     */
    private int totalProgress;

    @Override
    protected void initData(String content) {
        userId = SPUtils.getString(getActivity(), "userid");

        // Must run before the lines below, because it binds the tv_*_m views they write to.
        insertView();

        Gson gson = new Gson();
        Model_queryAdCoinSum mp = gson.fromJson(content, Model_queryAdCoinSum.class);
        // Each value must be an integer string, or Integer.parseInt throws. For example, show =
        // "2500" gives 2500 / 1000f = 2.5, which Math.round makes 3, so the label reads "3k介币".
        tv_show_m.setText(Math.round(Integer.parseInt(mp.getAdcoin().getShow()) / (float) ONE_THOUSAND) + "k介币");
        tv_action_m.setText(Math.round(Integer.parseInt(mp.getAdcoin().getInteraction()) / (float) ONE_THOUSAND) + "k介币");
        tv_wailian_m.setText(Math.round(Integer.parseInt(mp.getAdcoin().getExternal()) / (float) ONE_THOUSAND) + "k介币");
        tv_tiyan_m.setText(Math.round(Integer.parseInt(mp.getAdcoin().getExperience()) / (float) ONE_THOUSAND) + "k介币");

        // The fortune request blocks on the network, so it runs off the calling thread and its
        // result comes back through mHandler.
        new Thread(mRunnable).start();

        help_iv.setOnClickListener(this);
        // Below API 19, the root view gets a negative top padding equal to the status bar height,
        // which pulls the layout up by that amount.
        if (VersionUtils.getPhoneSDK() < 19) {
            View view_main = getView().findViewById(R.id.main);
            view_main.setPadding(0, -UIUtils.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    public void insertView() {
        // Set before progressRunnable starts, because its loop reads this bound on every pass.
        totalProgress = 100;
        p_progresss = (RoundProgress) getView().findViewById(R
                .id.p_progresss);
        // The animation thread only touches p_progresss, so it can start before the remaining
        // views are bound.
        new Thread(progressRunnable).start();
        help_iv = (ImageView) getView().findViewById(R.id.help_iv);
        ll_ad = (LinearLayout) getView().findViewById(R.id.ll_ad);
        ll_wailian = (LinearLayout) getView().findViewById(R.id.ll_wailian);
        ll_tiyan = (LinearLayout) getView().findViewById(R.id.ll_tiyan);
        ll_interaction = (LinearLayout) getView().findViewById(R.id.ll_interaction);
        tv_show = (TextView) getView().findViewById(R.id.tv_show);
        tv_action = (TextView) getView().findViewById(R.id.tv_action);
        tv_wailian = (TextView) getView().findViewById(R.id.tv_wailian);
        tv_tiyan = (TextView) getView().findViewById(R.id.tv_tiyan);
        tv_all = (TextView) getView().findViewById(R.id.tv_all);
        tv_wailian_p = (TextView) getView().findViewById(R.id.tv_wailian_p);
        tv_tiyan_p = (TextView) getView().findViewById(R.id.tv_tiyan_p);
        tv_show_p = (TextView) getView().findViewById(R.id.tv_show_p);
        tv_action_p = (TextView) getView().findViewById(R.id.tv_action_p);
        tv_other_p = (TextView) getView().findViewById(R.id.tv_other_p);
        tv_show_m = (TextView) getView().findViewById(R.id.tv_show_m);
        tv_wailian_m = (TextView) getView().findViewById(R.id.tv_wailian_m);
        tv_action_m = (TextView) getView().findViewById(R.id.tv_action_m);
        tv_tiyan_m = (TextView) getView().findViewById(R.id.tv_tiyan_m);
        img_phone_bo = (ImageView) getView().findViewById(R.id.img_phone_bo);

//  设置点击事件
        ll_ad.setOnClickListener(this);
        ll_wailian.setOnClickListener(this);
        ll_tiyan.setOnClickListener(this);
        img_phone_bo.setOnClickListener(this);
        ll_interaction.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The four category rows all use request code 1. onActivityResult does not check the code
        // and refreshes on any return.
        switch (view.getId()) {
            case R.id.help_iv:
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout
                        .pop_zhuanba_help, null);
                // 创建一个PopupWindow  参数1:contentView 指定PopupWindow的内容
                // 参数2:width指定PopupWindow的width 参数3:height 指定PopupWindow的height
                mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopWindow.setContentView(contentView);
                // 指定好相关属性后开始 显示PopupWindow
                // 显示PopupWindow 参数一：anchor指定PopupWindow显示的锚点View
                // 之后两个参数是基于anchor的偏移量
                mPopWindow.showAsDropDown(help_iv, 0, 0);
                // Focusability was already set to true in the constructor. This call repeats it
                // after the popup is shown.
                mPopWindow.setFocusable(true);

                // 设置PopupWindow外部区域是否可触摸
                ColorDrawable dw = new ColorDrawable(0x00000000);
                mPopWindow.setBackgroundDrawable(dw);

                // 设置PopupWindow外部区域是否可触摸 为了区分点击的是否是PopupWindow的内部位置
                // 我们需要给contentView 设置触摸事件
                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mPopWindow.dismiss();
                        return true;
                    }
                });
                TextView chakan = (TextView) contentView.findViewById(R.id.txt_chakan);
                chakan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent helpIntent = new Intent(getActivity(),
                                HelpActivity.class);
                        startActivity(helpIntent);
                        mPopWindow.dismiss();
                    }
                });
                break;
            case R.id.ll_ad:
                //跳转至Activity
                Intent show_Intent = new Intent(getActivity(),
                        ZhanShiAdActivity.class);
                // Started for a result only so that onActivityResult fires when the user comes
                // back.
                startActivityForResult(show_Intent, 1);
                break;
            case R.id.ll_interaction:
                //跳转至Activity
                Intent interaction_Intent = new Intent(getActivity(),
                        InteractionActivity.class);
                startActivityForResult(interaction_Intent, 1);
                break;
            case R.id.ll_wailian:
                //跳转至Activity
                Intent wailian_Intent = new Intent(getActivity(),
                        WaiLianAdAcitivity.class);
                startActivityForResult(wailian_Intent, 1);
                break;
            case R.id.ll_tiyan:
                //跳转至Activity
                Intent tiyan_Intent = new Intent(getActivity(),
                        TiYanAdActivity.class);
                startActivityForResult(tiyan_Intent, 1);
                break;
            case R.id.img_phone_bo:
                //拨打电话
                dialPhoneNumber("4001234567");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call. The resolveActivity
     * check skips startActivity when no app handles ACTION_DIAL, which would otherwise throw
     * ActivityNotFoundException.
     */
    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void initTitle() {

    }

    /**
     * When these field initializers run, userId has not been assigned yet. For that reason getUrl
     * rebuilds both strings from the stored id.
     */
    String paths = "http://203.0.113.10:8092/index.php/App/Test/" + URL_MAKE + userId + "&sign=";
    /**
     * The signature is the MD5 of MySubString.str applied to the path up to and including
     * "&sign=", and it is appended after that marker.
     */
    private String makeMoneyUrl = paths + Md5Utils.MD5(MySubString.str(paths));

    @Override
    protected String getUrl() {
        // Re-reads the id on every call, so the URL follows whatever SPUtils currently holds.
        userId = SPUtils.getString(getActivity(), "userid");
        paths = "http://203.0.113.10:8092/index.php/App/Test/" + URL_MAKE + userId + "&sign=";
        makeMoneyUrl = paths + Md5Utils.MD5(MySubString.str(paths));
        return makeMoneyUrl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_b;
    }

    /**
     * Threshold for picking which share absorbs the rounding remainder. Only shares above zero
     * qualify.
     */
    private int MIN = 0;

    /**
     * Runs on a worker thread and builds the same kind of signed URL as getUrl, but for the
     * fortune query. It hands the raw response string to mHandler as msg.obj.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String path = "http://203.0.113.10:8092/index.php/App/Test/" + URL_COTENT + userId +
                    "&sign=";
            String url = path + Md5Utils.MD5(MySubString.str(path));
            String response = InternetUtil.inter(url);
            Message msg = mHandler.obtainMessage();
            msg.obj = response;
            mHandler.sendMessage(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            Gson gson = new Gson();
            Model_queryUserFortune mp = gson.fromJson(msg.obj.toString(),
                    Model_queryUserFortune.class);
            if (mp == null) return;

            // Each share is truncate(part / total * 100 + 0.5), which rounds half up for
            // non-negative values. For example, interaction 30 of total 70 gives 42.857 + 0.5,
            // which truncates to 43.
            int action = (int) ((Float.parseFloat(mp.getFortune().getInteraction()) /
                    Float.parseFloat(mp.getFortune().getTotal())) * 100 + 0.5);
            int show = (int) ((Float.parseFloat(mp.getFortune().getShow()) /
                    Float.parseFloat(mp.getFortune().getTotal())) * 100 + 0.5);
            int tiyan = (int) ((Float.parseFloat(mp.getFortune().getThirdsdk()) /
                    Float.parseFloat(mp.getFortune().getTotal())) * 100 + 0.5);
            int wanlian = (int) ((Float.parseFloat(mp.getFortune().getExternal()) /
                    Float.parseFloat(mp.getFortune().getTotal())) * 100
                    + 0.5);

            // 四舍五入后总和不足100时补到第一个非零项
            if (action + show + tiyan + wanlian < 100) {
                if (action > MIN) {
                    action = action + 1;
                } else if (show > MIN) {
                    show = show + 1;
                } else if (tiyan > MIN) {
                    tiyan = tiyan + 1;
                } else if (wanlian > MIN) {
                    wanlian = wanlian + 1;
                }
            }

            // The ring gets the corrected integers in the order external, experience, show,
            // interaction, and a fifth value of 0 that matches the "0%" shown in tv_other_p.
            p_progresss.setData(wanlian, tiyan, show, action, 0);

            tv_show.setText(mp.getFortune().getShow() + "介币");
            tv_action.setText(mp.getFortune().getInteraction() + "介币");
            tv_wailian.setText(mp.getFortune().getExternal() + "介币");
            tv_tiyan.setText(mp.getFortune().getThirdsdk() + "介币");
            // The total is shown as the raw string, without the currency suffix the other labels
            // get.
            tv_all.setText(mp.getFortune().getTotal());

            tv_other_p.setText("0%");
            // These labels use Math.round without the remainder correction, so they can read 33%,
            // 33%, 33% and 0% while the ring's values sum to 100.
            tv_wailian_p.setText((Math.round(Float.parseFloat(mp.getFortune().getExternal()) /
                    Float.parseFloat(mp.getFortune().getTotal()) * 100)) + "%");
            tv_tiyan_p.setText((Math.round(Float.parseFloat(mp.getFortune().getThirdsdk()) /
                    Float.parseFloat(mp.getFortune().getTotal()) * 100)) + "%");
            tv_show_p.setText((Math.round(Float.parseFloat(mp.getFortune().getShow()) /
                    Float.parseFloat(mp.getFortune().getTotal()) * 100)) + "%");
            tv_action_p.setText((Math.round(Float.parseFloat(mp.getFortune().getInteraction()) /
                    Float.parseFloat(mp.getFortune().getTotal()) * 100)) + "%");

        }

    };

    int tempProgress = 0;
    /**
     * Generation counter. onActivityResult increments it on the main thread, and volatile makes
     * that increment visible to animation threads already running.
     */
    private volatile int progressRun = 0;
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // 进度动画
            final int run = progressRun;
            int progress = 0;
            while (run == progressRun && progress <= totalProgress) {
                p_progresss.setProgress(progress);
                try {
                    // Steps 0 through 100 at 20 ms each, so one full sweep takes about two
                    // seconds. If the sleep is interrupted, progress is not incremented and the
                    // same value is set again.
                    Thread.sleep(20);
                    progress++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tempProgress = 0;
        // Increments the counter before starting the new thread, so any running animation stops
        // and the new one owns the ring.
        progressRun++;
        new Thread(progressRunnable).start();
        // Re-fetches the fortune so the ring and labels reflect earnings from the activity just
        // closed, whatever its resultCode.
        new Thread(mRunnable).start();
    }
}
