/*
 * Shows one fan's profile: it reads the user id and a display flag from the launching Intent,
 * sends one signed GET request, and fills the screen from the "fans" object in the JSON reply.
 * initData binds every view first, because the Volley response listener writes to those fields
 * when the reply arrives on the main thread. The avatar comes from the Volley cache or the shared
 * ImageLoader. Coded fields (sex, constellation, merchant and activity ids) choose icons or
 * placeholder text. Empty contact fields get gray placeholder text. A shop row click opens
 * MerchantdetailsActivity, but only when the fan has a merchant.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.ui.My_View;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.prinora.jieke.utils.VolleyUtil;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class FansDetailsActivity extends BaseActivity{
    private LinearLayout lxfs,fs_dianpu;
    private My_View xq_head;
    private ImageLoader imageLoader;
    private RequestQueue queue;
    private ImageView sex_iv,xz_iv;
    private TextView fsxq_name,xz_tv,gxqm_tv,xq_adress,xq_brithdate,xq_dp,activityName,wechat_tv,qq_tv,phone_tv,wangwang_tv;
    /**
     * Base endpoint prefix; the request URL is this plus the method name "queryMyFansDetail" and
     * the signed query string.
     */
    private String ip = "http://203.0.113.10:8092/index.php/App/Test/";
    /**
     * Gray marks placeholder text such as "no shop" or "no QQ", and COLOR_DARK_GREY marks real
     * values, so the user can tell missing data apart at a glance.
     */
    private final String COLOR_GRAY = "#909090";
    private final String COLOR_DARK_GREY = "#646464";
    /**
     * User id taken from the Intent extra "id"; it becomes the userId query parameter and is part
     * of the signed string.
     */
    private String sid;
    /**
     * Intent extra that controls the contact block: only the exact string "1" shows it, and any
     * other value or a missing extra hides it.
     */
    String  biaoji;

    /**
     * Takes a View so it can act as a click handler; it simply closes this screen.
     */
    public void back(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fans_details;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        // Below API level 19 the root view is shifted up by the status bar height through a
        // negative top padding.
        if(VersionUtils.getPhoneSDK()<19)
            findViewById(R.id.main).setPadding(0,- UIUtils.getStatusBarHeight(this),0,0);
        title_color();
        lxfs = (LinearLayout) findViewById(R.id.lxfs);
        fs_dianpu = (LinearLayout) findViewById(R.id.fs_dianpu);
        fsxq_name = (TextView) findViewById(R.id.fsxq_name);
        xz_tv = (TextView) findViewById(R.id.xz_tv);
        gxqm_tv = (TextView) findViewById(R.id.gxqm_tv);
        xq_adress = (TextView) findViewById(R.id.xq_adress);
        xq_brithdate = (TextView) findViewById(R.id.xq_brithdate);
        xq_dp = (TextView) findViewById(R.id.xq_dp);
        activityName = (TextView) findViewById(R.id.activityName);
        wechat_tv = (TextView) findViewById(R.id.wechat_tv);
        qq_tv = (TextView) findViewById(R.id.qq_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        wangwang_tv = (TextView) findViewById(R.id.wangwang_tv);
        sex_iv = (ImageView) findViewById(R.id.sex_iv);
        xz_iv = (ImageView) findViewById(R.id.xz_iv);
        xq_head = (My_View) findViewById(R.id.xq_head);

        // The ImageLoader comes from the VolleyUtil singleton, so the avatar shares its memory
        // cache and request queue with the rest of the app.
        imageLoader = VolleyUtil.getInstance(FansDetailsActivity.this).getImageLoader();

        Intent intent = getIntent();
        sid = intent.getStringExtra("id");
        Logger.d("我的ID："+sid);
        biaoji = intent.getStringExtra("biaoji");
        System.out.println("biaoji"+biaoji);
        // Calling "1".equals keeps a null extra from throwing; null falls to the hidden branch.
        if("1".equals(biaoji))
            lxfs.setVisibility(View.VISIBLE);
        else
            lxfs.setVisibility(View.GONE);

        // The sign is the MD5 of the exact query string sent. For example, sid "42" gives
        // "channelCode=0001&userId=42", and the URL ends in "&sign=" plus the MD5 of that string.
        String params = "channelCode=0001&userId="+sid;
        String md5 = Md5Utils.MD5(params);
        queue = VolleyUtil.getInstance(FansDetailsActivity.this).getRequestQueue();
        // The request body is null, so Volley sends this JsonObjectRequest as a GET.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ip+"queryMyFansDetail?"+params+"&sign="+md5, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        Logger.d(response.toString());
                        try {
                            // Every field below is read from this object. A missing key or a wrong
                            // type throws, the catch at the end takes it, and any views not yet
                            // set keep their layout defaults.
                            JSONObject jsonobject = response.getJSONObject("fans");
                            // An empty nickname falls back to a label made from the numeric
                            // userid.
                            if(!"".equals(jsonobject.getString("nickname")))
                                fsxq_name.setText(jsonobject.getString("nickname"));
                            else
                                fsxq_name.setText("用户ID:"+jsonobject.getInt("userid"));
                            // 0 shows the boy icon and 1 the girl icon; any other value leaves
                            // sex_iv as the layout defines it.
                            if(jsonobject.getInt("sex")==0)
                                sex_iv.setImageResource(R.drawable.boy);
                            else if(jsonobject.getInt("sex")==1)
                                sex_iv.setImageResource(R.drawable.girl);
                            // Kept as a final local so the shop click listener below can pass it
                            // to MerchantdetailsActivity as the int extra "id".
                            final int mid = jsonobject.getInt("merchantid");
                            final String path = jsonobject.getString("headimage");
                            // The avatar takes one of three paths. If the ImageLoader has it at
                            // any size, it goes through imageLoader.get. Otherwise a raw entry in
                            // the queue's disk cache is decoded directly. Failing both,
                            // imageLoader.get fetches it, showing headportrait while it loads and
                            // on error.
                            boolean cached = imageLoader.isCached(path, 0, 0);
                            if(!cached){
                                Cache cache = VolleyUtil.getInstance(FansDetailsActivity.this).getRequestQueue().getCache();
                                Cache.Entry entry = cache.get(path);
                                if(entry!=null){
                                    byte[] data = entry.data;
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(data,0,data.length);
                                    xq_head.setImageBitmap(bitmap);
                                }else{
                                    imageLoader.get(path, ImageLoader.getImageListener(xq_head,
                                            R.drawable.headportrait,R.drawable.headportrait));
                                }
                            }else{
                                imageLoader.get(path, ImageLoader.getImageListener(xq_head,
                                        R.drawable.headportrait,R.drawable.headportrait));
                            }

                            gxqm_tv.setText(jsonobject.getString("usersignature"));
                            xq_adress.setText(jsonobject.getString("city"));
                            xq_brithdate.setText(jsonobject.getString("birthdate"));
                            // Codes 1 to 12 each set a name and the matching xz_N icon. Code 0
                            // shows a placeholder and hides the icon. Any other value leaves both
                            // views unchanged.
                            if(jsonobject.getInt("constellation")==0){
                                xz_tv.setText("暂无");
                                xz_iv.setVisibility(View.GONE);
                            }else if(jsonobject.getInt("constellation")==1){
                                xz_tv.setText("白羊座");
                                xz_iv.setImageResource(R.drawable.xz_1);
                            }else if(jsonobject.getInt("constellation")==2){
                                xz_tv.setText("金牛座");
                                xz_iv.setImageResource(R.drawable.xz_2);
                            }else if(jsonobject.getInt("constellation")==3){
                                xz_tv.setText("双子座");
                                xz_iv.setImageResource(R.drawable.xz_3);
                            }else if(jsonobject.getInt("constellation")==4){
                                xz_tv.setText("巨蟹座");
                                xz_iv.setImageResource(R.drawable.xz_4);
                            }else if(jsonobject.getInt("constellation")==5){
                                xz_tv.setText("狮子座");
                                xz_iv.setImageResource(R.drawable.xz_5);
                            }
                            else if(jsonobject.getInt("constellation")==6){
                                xz_tv.setText("处女座");
                                xz_iv.setImageResource(R.drawable.xz_6);
                            }
                            else if(jsonobject.getInt("constellation")==7){
                                xz_tv.setText("天秤座");
                                xz_iv.setImageResource(R.drawable.xz_7);
                            }
                            else if(jsonobject.getInt("constellation")==8){
                                xz_tv.setText("天蝎座");
                                xz_iv.setImageResource(R.drawable.xz_8);
                            }
                            else if(jsonobject.getInt("constellation")==9){
                                xz_tv.setText("射手座");
                                xz_iv.setImageResource(R.drawable.xz_9);
                            }
                            else if(jsonobject.getInt("constellation")==10){
                                xz_tv.setText("摩羯座");
                                xz_iv.setImageResource(R.drawable.xz_10);
                            }
                            else if(jsonobject.getInt("constellation")==11){
                                xz_tv.setText("水瓶座");
                                xz_iv.setImageResource(R.drawable.xz_11);
                            }
                            else if(jsonobject.getInt("constellation")==12){
                                xz_tv.setText("双鱼座");
                                xz_iv.setImageResource(R.drawable.xz_12);
                            }
                            System.out.println((jsonobject.getInt("merchantid") == 0));
                            // With merchantid 0 no click listener is attached, so tapping the shop
                            // row does nothing. Only a nonzero id shows the store name and makes
                            // the row open the merchant screen.
                            if(jsonobject.getInt("merchantid") == 0){
                                xq_dp.setText("暂无申请店铺");
                                xq_dp.setTextColor(Color.parseColor(COLOR_GRAY));
                                xq_dp.setTextSize(18);
                            }else{
                                xq_dp.setText(jsonobject.getString("store"));
                                xq_dp.setTextColor(Color.parseColor(COLOR_DARK_GREY));
                                xq_dp.setTextSize(18);
                                fs_dianpu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(FansDetailsActivity.this,MerchantdetailsActivity.class);
                                        i.putExtra("id",mid);
                                        startActivity(i);
                                    }
                                });
                            }
                            // An activityid of 0 means no activity, so a gray placeholder replaces
                            // activityname.
                            if(jsonobject.getInt("activityid") == 0){
                                activityName.setText("暂未参加活动");
                                activityName.setTextColor(Color.parseColor(COLOR_GRAY));
                                activityName.setTextSize(18);
                            }else{
                                activityName.setText(jsonobject.getString("activityname"));
                                activityName.setTextColor(Color.parseColor(COLOR_DARK_GREY));
                                activityName.setTextSize(18);
                            }
                            // The QQ, WeChat and Wangwang fields each follow the same rule: an
                            // empty string shows gray placeholder text at 16sp, and any other
                            // value is shown in dark grey.
                            if("".equals(jsonobject.getString("qq"))){
                                qq_tv.setText("暂未完善QQ信息");
                                qq_tv.setTextColor(Color.parseColor(COLOR_GRAY));
                                qq_tv.setTextSize(16);
                            }else{
                                qq_tv.setText(jsonobject.getString("qq"));
                                qq_tv.setTextColor(Color.parseColor(COLOR_DARK_GREY));
                                qq_tv.setTextSize(16);
                            }
                            if("".equals(jsonobject.getString("wechat"))){
                                wechat_tv.setText("暂未完善微信信息");
                                wechat_tv.setTextColor(Color.parseColor(COLOR_GRAY));
                                wechat_tv.setTextSize(16);
                            }else{
                                wechat_tv.setText(jsonobject.getString("wechat"));
                                wechat_tv.setTextColor(Color.parseColor(COLOR_DARK_GREY));
                                wechat_tv.setTextSize(16);
                            }
                            if("".equals(jsonobject.getString("wangwang"))){
                                wangwang_tv.setText("暂未完善旺旺号信息");
                                wangwang_tv.setTextColor(Color.parseColor(COLOR_GRAY));
                                wangwang_tv.setTextSize(16);
                            }else{
                                wangwang_tv.setText(jsonobject.getString("wangwang"));
                                wangwang_tv.setTextColor(Color.parseColor(COLOR_DARK_GREY));
                                wangwang_tv.setTextSize(16);
                            }

                            // The mobile number is shown as returned, with no placeholder. It is
                            // seen only when the biaoji flag made lxfs visible.
                            phone_tv.setText(jsonobject.getString("mobile"));


                        }catch (Exception e){
                            // Any parsing failure is only printed, and the screen keeps whatever
                            // was filled before the failing field.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged, so the screen stays at its layout
                // defaults.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        // Queuing starts the request. Both listeners run later, after initData has returned.
        queue.add(jsonObjectRequest);
    }
}
