/*
 * Loads one interaction ad and lets the user open its details. initData starts a thread that runs
 * ad_unnable, which requests the ad list from HOST with an MD5 sign and passes the raw reply to
 * ad_handler. ad_handler parses the JSON: code "001" shows the first ad's image with Glide, hides
 * the loading gif and enables the back view; "2005" shows the pop_over popup over a dimmed window;
 * any other code disables the image. Tapping the image sends the first ad's id to
 * Interaction_Details_Activity and finishes this screen.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_queryInteractionAd;
import com.prinora.jieke.bean.Model_queryInteractionAdDetail;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.ui.GifView;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MyLogger;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;

import java.util.ArrayList;

public class InteractionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Id of the first ad in the last "001" reply. It stays 0 when no ad has arrived.
     */
    int ad_Id;
    ArrayList<Model_queryInteractionAd.Ads> ad_list;
    GifView gif_jiazai;
    int height;
    ImageView img_ad;
    LinearLayout img_back;
    ImageView iv;
    PopupWindow pop_action;
    PopupWindow pop_over;
    /**
     * Created empty in initView.
     */
    ArrayList<Model_queryInteractionAdDetail.Addetail> tail_list;
    TextView tv_over;
    String userId;
    View v_action;
    View v_over;
    int width;
    private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";

    /**
     * Runs on the worker thread started in initData. The sign is computed by passing the same URL
     * text, ending at "sign=", through MySubString.str and then Md5Utils.MD5, and the result is
     * appended to form the request path. The reply text goes to ad_handler as msg.obj.
     */
    Runnable ad_unnable = new Runnable() {
        @Override
        public void run() {
            // 签名由去掉sign值的请求地址计算
            String path = HOST + "queryInteractionAd?channelCode=0001&userId=" + userId + "&area=0577&sign="
                    + Md5Utils.MD5(MySubString.str(HOST + "queryInteractionAd?channelCode=0001&userId=" + userId + "&area=0577&sign="));
            MyLogger.lLog().d("图片路径：" + path);
            String str = InternetUtil.inter(path);
            Message msg = ad_handler.obtainMessage();
            msg.obj = str;
            img_ad.setClickable(true);
            ad_handler.sendMessage(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    Handler ad_handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            // Each reply replaces ad_list, so a non-null list means at least one reply has been
            // handled. onClick depends on that.
            ad_list = new ArrayList<>();
            Gson gson = new Gson();
            Model_queryInteractionAd ma = gson.fromJson(msg.obj.toString(), Model_queryInteractionAd.class);
            // Gson returns null for empty JSON input, and in that case nothing on screen changes.
            if (ma == null) return;
            if (ma.getCode().equals("001")) {
                img_ad.setEnabled(true);
                ad_list.addAll(ma.getAds());
                if (!ad_list.isEmpty()) {
                    ad_Id = ad_list.get(0).getId();
                }
                // With an empty ads list, get(0) throws. The empty catch swallows that, and the
                // loading gif is still hidden and back enabled.
                try {
                    Glide.with(InteractionActivity.this).load(ad_list.get(0).getImageurl()).into(img_ad);
                } catch (Exception e) {
                }
                gif_jiazai.setVisibility(View.GONE);
                img_back.setEnabled(true);
            } else if (ma.getCode().equals("2005")) {
                img_ad.setEnabled(false);
                try {
                    // Any exception while showing the popup is dropped, but the window is still
                    // dimmed afterwards.
                    pop_over.showAtLocation(v_over, Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                }
                backgroundAlpha(0.5f);
            } else {
                img_ad.setEnabled(false);
            }
        }
    };

    /**
     * Binds the ad image and loading gif and builds pop_over, whose back text closes the whole
     * activity.
     */
    private void initView() {
        img_ad = (ImageView) findViewById(R.id.img_ad);
        gif_jiazai = (GifView) findViewById(R.id.gif_jiazai);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        gif_jiazai.setMovieResource(R.raw.upload);
        img_ad.setOnClickListener(this);
        tail_list = new ArrayList<>();
        v_over = LayoutInflater.from(this).inflate(R.layout.pop_over, null);
        pop_over = new PopupWindow(v_over, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        tv_over = (TextView) v_over.findViewById(R.id.tv_overback);
        tv_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With outside touches off, taps beside pop_over do not close it, so its back text is the
        // way out of that state.
        pop_over.setTouchable(true);
        pop_over.setBackgroundDrawable(new BitmapDrawable());
        pop_over.setOutsideTouchable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ad:
                // The image is hidden on every tap. The details screen opens, and this one
                // finishes, only once ad_list exists; before that the tap leaves a hidden image
                // and stays here.
                img_ad.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putInt("id", ad_Id);
                Intent i = new Intent(InteractionActivity.this, Interaction_Details_Activity.class);
                i.putExtras(bundle);
                if (ad_list != null) {
                    startActivity(i);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the alpha of the whole activity window: 0.5f dims it, and 1f restores it.
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ad_handler.removeCallbacks(ad_unnable);
    }

    @Override
    protected void onPause() {
        ad_handler.removeCallbacks(ad_unnable);
        super.onPause();
    }

    public void back(View v) {

        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.interaction_xml;
    }

    @Override
    protected void initData() {
        title_color();
        userId = SPUtils.getString(this, "userid");
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width and height are read through the deprecated getDefaultDisplay() size
        // getters.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        v_action = LayoutInflater.from(this).inflate(R.layout.pop_interaction, null);
        initView();
        // Must follow initView: setOnClickListener there makes img_ad clickable again, so this
        // turns it off until a reply arrives.
        img_ad.setClickable(false);
        img_back.setEnabled(false);
        // The network call runs off the main thread, and its result reaches the UI only through
        // ad_handler.
        new Thread(ad_unnable).start();
    }

    @Override
    protected void initTitle() {

    }

    /**
     * Dismiss listener that restores the window's alpha to 1 when a popup closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
