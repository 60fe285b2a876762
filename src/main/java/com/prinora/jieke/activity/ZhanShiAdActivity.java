/*
 * Shows a reward ad to the user and reports the view to a server. initData sends a query signed
 * with an MD5 of the request URL. A "2005" code opens a popup that closes the screen; a "001" code
 * stores the first ad and downloads its image on a background thread before enabling the ad view.
 * Tapping the enabled ad plays a sound, shows the ad's cash as floating text and, when that
 * animation ends, sends a signed report. Success relaunches this same screen for the next ad.
 * adsBean, userId and mp are shared between these steps, so the tap only acts after the query has
 * filled adsBean.
 */
package com.prinora.jieke.activity;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.ZhanShiInfo;
import com.prinora.jieke.ui.GifView;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.MyUtils;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.prinora.jieke.utils.WeakHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pl.droidsonroids.gif.GifImageView;

public class ZhanShiAdActivity extends AppCompatActivity {
    @Bind(R.id.gf_jiazai)
    GifView gfJiazai;
    @Bind(R.id.gv_money_off)
    GifImageView gvMoneyOff;
    @Bind(R.id.iv_guanggao)
    ImageView ivGuanggao;
    @Bind(R.id.tv_addmoney)
    TextView tvAddmoney;
    /**
     * Stays null until a "001" response arrives; onClick checks it so taps before then do nothing.
     */
    private ZhanShiInfo.AdsBean adsBean = null;
    private Gson gson = new Gson();
    private MediaPlayer mp;
    String userId;
    private PopupWindow pop_over;
    /**
     * Its callback returns false for every message, so no message is consumed here.
     */
    WeakHandler weakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    private Vibrator vibrator;

    String url2;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanshi_ad);
        ButterKnife.bind(this);
        UIUtils.setStatusBarColor(this);
        if (VersionUtils.getPhoneSDK() < 19) {

        }
        // The ad stays disabled until its bitmap is shown, so it cannot be tapped while the
        // loading GIF is still visible.
        ivGuanggao.setEnabled(false);
        initData();
    }


    protected void initData() {
        gfJiazai.setMovieResource(R.raw.upload);
        mp = MediaPlayer.create(this, R.raw.music);
        userId = SPUtils.getString(this, "userid");
        // the sign parameter is the MD5 of the request string
        String url = "http://203.0.113.10:8092/index.php/App/Test/queryShowAd?channelCode=0001&userId=" + userId + "&sign=";
        // The signed URL is kept in a field; the report in addMoney builds its own signature the
        // same way.
        url2 = url + Md5Utils.MD5(MySubString.str(url));
        OkHttpUtils.get().url(url2).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // The no-ad code is found by a plain substring match before any JSON parsing, so
                // this branch never reaches Gson.
                if (response.contains("\"code\":\"2005\"")) {
                    gfJiazai.setVisibility(View.GONE);
                    showPopupWindow();
                } else {
                    ZhanShiInfo zhanShiInfo = gson.fromJson(response, ZhanShiInfo.class);
                    if (zhanShiInfo != null && zhanShiInfo.getCode().equals("001")) {
                        // Only the first ad in the list is used; its image URL, id and cash drive
                        // the rest of the screen.
                        adsBean = zhanShiInfo.getAds().get(0);
                        OkHttpClient client = new OkHttpClient();
                        Request request = new Request.Builder().url(adsBean.getImageurl())
                                .build();
                        // enqueue runs this callback on an OkHttp worker thread, not the main
                        // thread.
                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(Call call, Response response1) throws IOException {
                                InputStream is = response1.body().byteStream();
                                // The whole body stream is decoded into one bitmap on the worker
                                // thread.
                                final Bitmap bm = BitmapFactory.decodeStream(is);
                                // Views may only be changed on the main thread, so setting the
                                // image, hiding the loader and enabling the ad are posted here.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivGuanggao.setImageBitmap(bm);
                                        gfJiazai.setVisibility(View.GONE);
                                        ivGuanggao.setEnabled(true);
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }

    // a strong shake vibrates and clicks the ad
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];
            // Each axis is checked on its own against 18; for example x = 19.2 with y and z small
            // still triggers, while x = y = z = 12 does not.
            int medumValue = 18;
            if (Math.abs(x) > medumValue || Math.abs(y) > medumValue
                    || Math.abs(z) > medumValue) {
                vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(200);
                ivGuanggao.performClick();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    private void showPopupWindow() {
        View contentView = LayoutInflater.from(ZhanShiAdActivity.this).inflate(R.layout.pop_over, null);
        // The constructor makes the popup focusable, but the later setFocusable(false) call is the
        // one that takes effect.
        pop_over = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        pop_over.setTouchable(true);
        pop_over.setOutsideTouchable(true);
        pop_over.setFocusable(true);
        pop_over.setOutsideTouchable(true);
        pop_over.setFocusable(false);
        // Any dismissal, including an outside touch, ends the activity, so the user cannot stay on
        // a screen with no ad.
        pop_over.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
        // The back button dismisses the popup, which already calls finish through the listener,
        // and then calls finish again itself.
        contentView.findViewById(R.id.tv_overback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_over.dismiss();
                finish();
            }
        });
        pop_over.showAtLocation(contentView, Gravity.CENTER, 0, 0);
    }

    @OnClick({R.id.img_back, R.id.iv_guanggao, R.id.iv_shuoming})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.iv_guanggao:
                if (adsBean != null) {
                    mp.start();
                    gvMoneyOff.setBackgroundResource(R.raw.make_money);
                    // Turned off here so a second tap cannot start another reward while the first
                    // animation and report are running.
                    ivGuanggao.setEnabled(false);
                    addMoney(adsBean.getCash());
                }

                break;
        }
    }

    public void addMoney(String money) {
        tvAddmoney.setVisibility(View.VISIBLE);
        // money is shown as given by the server, e.g. "0.05" becomes "+0.05".
        tvAddmoney.setText("+" + money);
        // Moves the text from its place upward by half of the second value from getScreenSize; if
        // that value is 1920 the text rises 960 pixels, with only a half-pixel sideways drift.
        Animation animation = new TranslateAnimation(0F, 0.5F, 0, -UIUtils.getScreenSize(this).get(1) / 2);
        animation.setDuration(2000);
        animation.setRepeatCount(0);
        tvAddmoney.startAnimation(animation);
        // The listener is attached after startAnimation, which still works because the end
        // callback only fires after the 2000 ms run.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The reward sound is stopped before the report is sent.
                closeMP();
                tvAddmoney.setVisibility(View.INVISIBLE);
                // The report names the ad by adsBean's id and is signed with the same MD5 scheme
                // as the query.
                String ypath = "http://203.0.113.10:8092/index.php/App/Test/makeShowAd?channelCode=0001&userId=" + userId + "&adId=" + adsBean.getId() + "&sign=";
                final String ss = ypath + Md5Utils.MD5(MySubString.str(ypath));
                OkHttpUtils.get().url(ss).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String s, int id) {
                        if (MyUtils.parseData(s).get("code").equals("001")) {
                            // A successful report opens a fresh instance of this activity, which
                            // queries again, and the current one finishes.
                            UIUtils.startActivity(ZhanShiAdActivity.this, ZhanShiAdActivity.class);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears any Glide request tied to the ad view before the activity goes away.
        Glide.clear(ivGuanggao);
        closeMP();
        super.onDestroy();
    }

    /**
     * Stops and releases the player only while it is playing, then nulls the field so a later call
     * does nothing.
     */
    public void closeMP() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
                mp.release();
                mp = null;
            }
        }
    }

}
