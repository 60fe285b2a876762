/*
 * Shows a product's detail page. At startup it reads the product id and user id from preferences
 * and fetches the product over Volley to fill the views. In parallel, a background thread fetches
 * the user's usable points and hands the reply to the main thread through a Handler. The exchange
 * button compares those points with the product price: it either shows a shortfall popup or opens
 * the exchange screen with the product fields as extras. The star toggles a local favorite, kept
 * both as a CollectDao record and as a drawable id in the "star" preferences; until each reply
 * arrives, the fields it fills stay at their defaults.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.ViewFlow;
import com.prinora.jieke.bean.Collect;
import com.prinora.jieke.bean.Details;
import com.prinora.jieke.bean.Model_queryUserFortune;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.dao.CollectDao;
import com.prinora.jieke.ui.CircleFlowIndicator;
import com.prinora.jieke.ui.ImageCycleView;
import com.prinora.jieke.ui.ImageCycleView.ImageCycleViewListener;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MyLogger;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.VolleyUtil;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 商品详情页面
 */
public class DetailsActivity extends BaseActivity {

    /**
     * Holds parsed products; each successful response appends one, and the views always read index
     * 0.
     */
    private List<Details> details = new ArrayList<>();
    /**
     * Base for the product-detail request built in initData; the points request in mr spells out
     * the same base inline.
     */
    private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
    private SharedPreferences sp;
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mFlowIndicator;

    private TextView providerAddress, describe, provider, exchangePrice, overplusNum, tv_mark, tv_post1;
    private ImageView smallImageUrl;
    /**
     * Rebuilt on each response from the comma-separated image field, then handed to the cycling
     * banner.
     */
    private ArrayList<String> mImageUrl = null;
    private ArrayList<String> imageUrlList = new ArrayList<>();
    ArrayList<String> linkUrlArray = new ArrayList<>();
    private TextView name;
    private LinearLayout shangjia, ll_post2;
    //跳转商家
    int merchantId;
    Button shangjiazixun, sahngjiadianpin;
    private Button btn_lijiduihuan;
    private ImageCycleView mAdView;
    private ImageView star;
    private LinearLayout adress_ll, time_ll, phone_ll;
    private TextView post;
    private TextView scene;
    private TextView phone;
    private TextView exchangeaddress;
    private TextView data;
    private TextView featureIntro;
    private LinearLayout mark1;
    private LinearLayout mark2;
    private String names;
    private String url;
    private String tel;
    private String postage;
    private int ispost;
    private int isscene;
    private String shop_describe;
    private String dbname;
    /**
     * Product id taken from the response, passed as "productId" to the exchange screen; 0 until
     * the reply arrives.
     */
    int id;
    /**
     * Favorite flag: 1 when the star is set, 0 otherwise; seeded from preferences in initData and
     * flipped by each star click.
     */
    int s = 0;
    /**
     * Points left after the exchange; a negative value means the user is short by that amount.
     */
    int chajia;
    private ImageLoader imageLoader;
    private PopupWindow mPopWindow;
    private RequestQueue queue;
    PopupWindow pop_wai;
    View v_wai;
    private TextView txt_chajia;
    TextView kl, lk;
    private Button btn_xiaoshi;
    /**
     * Usable points parsed by mh; stays 0 until the background fetch completes, so an early tap on
     * the exchange button compares against zero.
     */
    int tv_all;
    String userId;
    /**
     * Static, so these values are shared across every instance of this activity and outlive it.
     */
    public static int jiage;
    public static int sid;
    public static int xianchang;
    public static int youju;

    //获取可用积分
    Runnable mr = new Runnable() {
        // Runs on the plain Thread started at the end of initData, so the blocking InternetUtil
        // call stays off the main thread.
        @Override
        public void run() {
            // The sign is the MD5 of MySubString.str applied to this URL, and it is appended after
            // "sign=", which ends the string.
            String str1 = "http://203.0.113.10:8092/index.php/App/Test/queryUserFortune?channelCode=0001&userId="
                    + userId + "&sign=";
            String str2 = Md5Utils.MD5(MySubString.str(str1));
            String _findpsgurl = str1 + str2;
            String json = InternetUtil.inter(_findpsgurl);
            // Hands the raw JSON to mh, which runs on the thread that created it; this field is
            // built while the activity is constructed, so it runs on the main thread.
            Message m = mh.obtainMessage();
            m.obj = json;
            mh.sendMessage(m);
        }

    };

    @SuppressLint("HandlerLeak")
    Handler mh = new Handler() {
        // Parses the points reply with Gson and stores the usable count in tv_all. A null parse
        // result is ignored. A non-numeric usable value makes parseInt throw here.
        public void handleMessage(Message msg) {
            Gson gson = new Gson();
            Model_queryUserFortune mp = gson.fromJson(msg.obj.toString(), Model_queryUserFortune.class);
            if (mp == null) return;
            tv_all = Integer.parseInt(mp.getFortune().getUsable());
            System.out.println("输出可用;" + tv_all);

        }
    };

    /**
     * Looks up the views used by the rest of the page. It must run after initData inflates v_wai,
     * because four of these views come from that popup layout.
     */
    public void init() {
        //点击事件
        btn_lijiduihuan = (Button) findViewById(R.id.btn_lijiduihuan);
        exchangePrice = (TextView) findViewById(R.id.exchangePrice);
        overplusNum = (TextView) findViewById(R.id.overplusNum);

        //动态隐藏显示
        mark1 = (LinearLayout) findViewById(R.id.mark1);
        mark2 = (LinearLayout) findViewById(R.id.mark2);
        adress_ll = (LinearLayout) findViewById(R.id.adress_ll);
        time_ll = (LinearLayout) findViewById(R.id.time_ll);
        phone_ll = (LinearLayout) findViewById(R.id.phone_ll);
        tv_post1 = (TextView) findViewById(R.id.tv_post1);
        tv_mark = (TextView) findViewById(R.id.tv_mark);

        // 初始化PopupWindow
        txt_chajia = (TextView) v_wai.findViewById(R.id.txt_chajia);
        kl = (TextView) v_wai.findViewById(R.id.kl);
        lk = (TextView) v_wai.findViewById(R.id.lk);
        btn_xiaoshi = (Button) v_wai.findViewById(R.id.btn_xiaoshi);

        ll_post2 = (LinearLayout) findViewById(R.id.ll_post2);

        featureIntro = (TextView) findViewById(R.id.featureIntro);
        provider = (TextView) findViewById(R.id.provider);
        providerAddress = (TextView) findViewById(R.id.providerAddress);
        describe = (TextView) findViewById(R.id.describe);
        smallImageUrl = (ImageView) findViewById(R.id.smallImageUrl);
        mAdView = (ImageCycleView) findViewById(R.id.image);
        star = (ImageView) findViewById(R.id.star);
        post = (TextView) findViewById(R.id.tv_post);
        scene = (TextView) findViewById(R.id.tv_scene);
        phone = (TextView) findViewById(R.id.phone);
        exchangeaddress = (TextView) findViewById(R.id.exchangeaddress);
        data = (TextView) (findViewById(R.id.data));
    }

    public void back(View v) {
        finish();
    }

    /**
     * Opens a centered popup showing the merchant phone number, with the page dimmed to half
     * alpha. Touching the popup's content or pressing cancel dismisses it and restores full alpha.
     * The ok button places the call.
     */
    public void phone(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.phone, null);
        mPopWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        backgroundAlpha(0.5f);//透明度
        mPopWindow.showAtLocation(btn_lijiduihuan, Gravity.CENTER, 0, 0);
        mPopWindow.setFocusable(true);
        // The literal 0000000000 is octal zero, so this is the int 0, a fully transparent color.
        ColorDrawable dw = new ColorDrawable(0000000000);
        mPopWindow.setBackgroundDrawable(dw);
        contentView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                mPopWindow.dismiss();
                backgroundAlpha(1f);
                return true;
            }
        });
        TextView phones = (TextView) contentView.findViewById(R.id.tv_phone);
        Button cancel = (Button) contentView.findViewById(R.id.cancal);
        Button ok = (Button) contentView.findViewById(R.id.ok);
        phones.setText(tel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
                backgroundAlpha(1f);
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials immediately. It is started only when CALL_PHONE is already
                // granted; otherwise the click does nothing and the popup stays open.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + tel));
                if (ActivityCompat.checkSelfPermission(DetailsActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                    return;
                }
            }
        });
    }


    private ImageCycleViewListener mAdCycleViewListener;

    {
        // Banner click handler passed to setImageResources; clicks on banner images do nothing.
        mAdCycleViewListener = new ImageCycleViewListener() {

            @Override
            public void onImageClick(int position, View imageView) {
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        mh.removeCallbacks(mr);
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts the product request's dispatchers once the activity goes away.
        super.onDestroy();
        if (queue != null) {
            queue.stop();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_del;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        // The user id is read before mr starts, because mr builds its URL from this field.
        userId = SPUtils.getString(DetailsActivity.this, "userid");

        shangjiazixun = (Button) findViewById(R.id.shangjiazixun);
        sahngjiadianpin = (Button) findViewById(R.id.shangjiadianpin);
        shangjia = (LinearLayout) findViewById(R.id.shangjia);
        title_color();
        name = (TextView) findViewById(R.id.name);
        // PopupWindow窗口设置
        v_wai = LayoutInflater.from(DetailsActivity.this).inflate(R.layout.pop_lijiduihuan, null);
        pop_wai = new PopupWindow(v_wai, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        pop_wai.setTouchable(true);// 设置PopupWindow可触摸
        pop_wai.setBackgroundDrawable(new BitmapDrawable());// 设置PopupWindow弹出窗体的背景
        // With a background drawable set, touches outside the popup dismiss it.
        pop_wai.setOutsideTouchable(true);// 设置运行窗体以外的区域
        pop_wai.setOnDismissListener(new poponDismissListener());
        init();
        sp = getSharedPreferences("star", MODE_PRIVATE);
        getIntent();
        // The product id is read as a string from SPUtils under key "0" and parsed. A missing or
        // non-numeric value throws NumberFormatException here, before any view is wired.
        sid = Integer.parseInt(SPUtils.getString(DetailsActivity.this, "0"));
        Logger.d("id" + sid);

        // The "star" preferences store a drawable resource id per product, keyed "star" plus the
        // id. For example, product 12 uses key "star12", and a stored star_2 id means it is a
        // favorite.
        int stars = sp.getInt("star" + sid, 0);
        s = stars == R.drawable.star_2 ? 1 : 0;
        this.star.setImageResource(stars);
        //描述折行
        describe.setOnClickListener(new OnClickListener() {
            // Each listener keeps its own flag, starting true. The first click clears the ellipsis
            // and allows multiple lines; the next click returns to one line ending in an ellipsis.
            Boolean flag = true;

            @Override
            public void onClick(View v) {
                if (flag) {
                    flag = false;
                    describe.setEllipsize(null);
                    describe.setSingleLine(flag);
                } else {
                    flag = true;
                    describe.setEllipsize(TruncateAt.END);
                    describe.setSingleLine(flag);
                }
            }
        });
        imageLoader = VolleyUtil.getInstance(this).getImageLoader();
        // The signature covers only the query string. For sid 12, "channelCode=0001&id=12" is
        // hashed, and the digest is appended as the sign parameter.
        String str1 = "channelCode=0001&id=" + sid;
        String str2 = Md5Utils.MD5(str1);
        String _findpsgurl = HOST + "queryProductDetail?" + str1 + "&sign=" + str2;

        queue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(_findpsgurl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        // Any missing key or wrong type throws, and the catch below swallows it.
                        // In that case every view after the failing line keeps its old content.
                        try {
                            JSONObject json = response.getJSONObject("product");
                            Details detail = new Details();
                            detail.setId(json.getInt("id"));
                            id = json.getInt("id");
                            //获取merchantId
                            merchantId = json.getInt("merchantid");
                            detail.setName(json.getString("name"));
                            detail.setBuyNum(json.getInt("buynum"));
                            detail.setImageUrl(json.getString("imageurl"));
                            detail.setDescribe(json.getString("describe"));
                            //获取商品描述
                            shop_describe = json.getString("describe");
                            detail.setProvider(json.getString("provider"));
                            //获取店铺名称
                            dbname = (json.getString("provider"));
                            detail.setProviderAddress(json.getString("provideraddress"));
                            detail.setExchangePrice(json.getString("exchangeprice"));
                            detail.setOverplusNum(json.getInt("overplusnum"));
                            detail.setSmallImageUrl(json.getString("smallimageurl"));
                            detail.setImageUrl(json.getString("imageurl"));
                            detail.setExchangeRemark(json.getString("exchangeremark"));
                            json.getString("exchangeremark");
                            detail.setExchangeRemark1(json.getString("exchangeremark1"));
                            detail.setPhone(json.getString("phone"));
                            tel = json.getString("phone");
                            detail.setExchangeAddress(json.getString("exchangeaddress"));
                            detail.setExchangeDate(json.getString("exchangedate"));
                            detail.setFeatureIntro(json.getString("featureintro"));
                            names = json.getString("name");
                            url = json.getString("smallimageurl");
                            postage = json.getString("postage");

                            MyLogger.lLog().d("邮资" + postage);


                            details.add(detail);
                            String mTest = details.get(0).getImageUrl();
                            // For example, "a.jpg,b.jpg" yields two banner images. A value without
                            // commas yields one.
                            String[] array = mTest.split(",");
                            mImageUrl = new ArrayList<String>();
                            for (int i = 0; i < array.length; i++) {
                                mImageUrl.add(array[i]);
                            }
                            mAdView.setImageResources(mImageUrl, mAdCycleViewListener);
                            // 其它属性的动态下载初始化
                            youju = json.getInt("ispostoffice");
                            xianchang = json.getInt("isscene");

                            ispost = json.getInt("ispostoffice");
                            isscene = json.getInt("isscene");
                            //根据ispostoffice取值，动态显示隐藏快递
                            if (json.getInt("ispostoffice") == 0) {
                                mark1.setVisibility(View.GONE);
                                tv_post1.setVisibility(View.VISIBLE);
                            } else if (json.getInt("ispostoffice") == 1) {
                                mark1.setVisibility(View.VISIBLE);
                                ll_post2.setVisibility(View.VISIBLE);
                                tv_post1.setVisibility(View.GONE);
                            }

                            //判断商品有无现场兑换
                            if (json.getInt("isscene") == 0) {
                                mark2.setVisibility(View.GONE);
                                time_ll.setVisibility(View.GONE);
                                adress_ll.setVisibility(View.GONE);
                                phone_ll.setVisibility(View.GONE);
                                tv_post1.setVisibility(View.GONE);
                                tv_mark.setVisibility(View.VISIBLE);
                            } else if (json.getInt("isscene") == 1) {
                                mark2.setVisibility(View.VISIBLE);
                                tv_mark.setVisibility(View.GONE);
                            }

                            name.setText(details.get(0).getName());
                            describe.setText(details.get(0).getDescribe());
                            providerAddress.setText(details.get(0).getProviderAddress());
                            overplusNum.setText(details.get(0).getOverplusNum()+"");
                            featureIntro.setText(details.get(0).getFeatureIntro());
                            exchangePrice.setText(details.get(0).getExchangePrice());
                            //兑换价格
                            jiage = Integer.parseInt(details.get(0).getExchangePrice());
                            post.setText(details.get(0).getExchangeRemark());
                            scene.setText(details.get(0).getExchangeRemark1());
                            phone.setText(json.getString("phone"));
                            provider.setText(dbname);
                            exchangeaddress.setText(json.getString("exchangeaddress"));
                            data.setText(json.getString("exchangedate"));

                            //商品简介图片
                            BitmapUtils bm = new BitmapUtils(DetailsActivity.this);
                            bm.display(smallImageUrl, details.get(0).getSmallImageUrl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, only a log entry is written; the views keep their layout defaults.
                Log.e("TAG", error.getMessage(), error);
            }

        });
        // The request runs asynchronously. The click handlers below are wired at once and read
        // fields the response fills in later.
        queue.add(jsonObjectRequest);
        //点击店铺，跳入商家详情
        shangjia.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailsActivity.this, MerchantdetailsActivity.class);
                //传入商家id
                intent.putExtra("id", merchantId);
                startActivity(intent);

            }
        });
        //商家咨询
        shangjiazixun.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailsActivity.this, MerchantdetailsActivity.class);
                //传入商家id
                intent.putExtra("id", merchantId);
                startActivity(intent);
            }
        });
        //商家店铺点评
        sahngjiadianpin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailsActivity.this, MerchantdetailsActivity.class);
                //传入商家id
                intent.putExtra("id", merchantId);
                startActivity(intent);
            }
        });
        //收藏商品,点击星星事件
        this.star.setBackgroundResource(R.drawable.star_1);
        this.star.setOnClickListener(new OnClickListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // Each click writes the new star drawable id synchronously with commit, then
                // reloads it from preferences and sets it as the image. This keeps the image
                // matching what is stored.
                SharedPreferences.Editor ed = sp.edit();
                if (s == 0) {
                    star.setBackgroundResource(R.drawable.star_2);
                    // The save time is formatted like "2024年03月05日 14:07:09", using local time.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String str = formatter.format(curDate);
                    // Adding a favorite saves a Collect record for sid with type "1" and the name,
                    // provider and small-image fields from the response. If the response has not
                    // arrived yet, those fields are null.
                    CollectDao starDao = new CollectDao(DetailsActivity.this, 4);
                    Collect collect = new Collect();
                    collect.setSpid(sid);
                    collect.setLei("1");
                    collect.setDpname(names);
                    collect.setSpname(dbname);
                    collect.setImages(url);
                    collect.setTime(str);
                    starDao.save(collect);
                    ed.putInt("star" + sid, R.drawable.star_2);
                    ed.commit();
                    s = 1;
                } else {
                    star.setBackgroundResource(R.drawable.star_1);
                    // Removing a favorite deletes the CollectDao records for sid and sets the
                    // stored star back to star_1.
                    CollectDao dao = new CollectDao(DetailsActivity.this, 4);
                    dao.delete(sid);
                    ed.putInt("star" + sid, R.drawable.star_1);
                    ed.commit();
                    s = 0;
                }

                int star = sp.getInt("star" + sid, 0);
                DetailsActivity.this.star.setImageResource(star);

            }
        });
        // Starts the points fetch. Its result reaches tv_all asynchronously through mh.
        new Thread(mr).start();
        // 立即兑换按钮点击事件
        btn_lijiduihuan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both operands can still be 0 here if their replies have not arrived. For
                // example, 30 points against a price of 50 gives a chajia of -20.
                chajia = tv_all - jiage;
                if (chajia < 0) {
                    backgroundAlpha(0.5f);
                    pop_wai.showAtLocation(btn_lijiduihuan, Gravity.CENTER, 0, 0);
                    // substring(1) removes the minus sign, so -20 is shown as "20", the number of
                    // points still needed.
                    String s_a = String.valueOf(chajia).substring(1);
                    txt_chajia.setText(s_a);
                } else if (chajia > 0 || (chajia == 0)) {

                    Intent it_la = new Intent(DetailsActivity.this, LiJiDuiHuan_Activity.class);
                    it_la.putExtra("imgUrl", url);
                    it_la.putExtra("productId", id);
                    it_la.putExtra("postage", postage);
                    it_la.putExtra("names", names);
                    it_la.putExtra("shop_describe", shop_describe);
                    it_la.putExtra("ispost", ispost);
                    it_la.putExtra("isscene", isscene);
                    it_la.putExtra("dbname", dbname);
                    startActivity(it_la);
                }
            }
        });
        btn_xiaoshi.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The shortfall popup's button closes it; the poponDismissListener set in initData
                // then runs.
                pop_wai.dismiss();
            }
        });
    }
}
