/*
 * Shows a three-page swipeable guide whose page images are replaced by ad images fetched from the
 * server. Once the "isOne" flag in the "first" preferences is true, it goes straight to
 * LoginActivity. onCreate first checks connectivity and either sends the Volley request or shows a
 * dialog that ends the process. It then registers with EventBus, reads the flag and builds the
 * pager in initView; later the request callback fills the three ImageViews by index. The start
 * button on the third page stores the flag and opens login, and a posted FiniYindao event also
 * closes this screen.
 */
package com.prinora.jieke.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.YingDaoPageradapter;
import com.prinora.jieke.bean.Model_YinDaoYe;
import com.prinora.jieke.event.FiniYindao;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YindaoActivity extends Activity {

    /**
     * Pager built in initView from the three inflated page layouts; page positions 0, 1 and 2 line
     * up with indices 0, 1 and 2 of ad_img and with the three indicator ImageViews.
     */
    ViewPager mViewPager;
    //储存图片的image的容器
    ArrayList<View> img;
    //存储image view的地方
    View view_one;
    /**
     * Each page's ImageView receives the ad image at the matching ad_img index when the response
     * arrives.
     */
    ImageView img_one;
    View view_two;
    ImageView img_two;
    View view_three;
    ImageView img_three;
    //布局的放置点
    ImageView img_numOne;
    ImageView img_numTwo;
    ImageView img_numThree;
    //网络图片实体类的接收
    ArrayList<Model_YinDaoYe.Initads> ad_img;

    //网络路径
    String path = "http://203.0.113.10:8092/index.php/App/Test/queryInitAd?channelCode=0001&area=0571&sign=37278226a5d1f230872ab7d2252a6f73";
    //本地存储的数据
    SharedPreferences mPreferences;
    ArrayList<ImageView> list;
    ArrayList<Fragment> listfrag;
    int nx=0;
    int lx=0;
    //用于判断是否进入过登陆
    int num=0;

    //存储屏幕大小
    int width;
    /**
     * Screen size in pixels, read at the end of onCreate and passed to Glide's override so
     * downloaded images are decoded at full-screen size.
     */
    int height;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yingdao);

        // Sent before initView creates ad_img and the image views; this works because Volley
        // delivers the response on the main thread, which cannot run the callback until onCreate
        // has returned.
        isNet();

        // Registered here and unregistered in onDestroy, so a FiniYindao posted during that span
        // closes this screen through fini.
        EventBus.getDefault().register(this);

        //将状态栏的颜色改变
        UIUtils.setStatusBarColor(this);

        mPreferences=getSharedPreferences("first",MODE_PRIVATE);
        //true代表进入过，false，未进入，并初始化数据
        boolean isf=mPreferences.getBoolean("isOne",false);
        //判断若为真则直接进入登陆界面
        if(isf){
            Intent intent=new Intent(this,LoginActivity.class);
            startActivity(intent);
            finish();
        }
        initView();
        //获得屏幕的像素宽度和高度
        WindowManager wm=(WindowManager) getSystemService(WINDOW_SERVICE);
        width=wm.getDefaultDisplay().getWidth();
        height=wm.getDefaultDisplay().getHeight();
    }
    private void isNet() {
        // When checkNotword returns true the ad request is sent; otherwise no request is made and
        // requestQueue stays null, which onDestroy checks for.
        if(VersionUtils.checkNotword(this)){
            init(path);
        }else {
            Dialog dialog=new AlertDialog.Builder(this).setTitle("网络出错啦").setMessage("请检查网络！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  // System.exit ends the whole process, not just this activity.
                  System.exit(0);
                }
            }).create();
            // Only touches outside the dialog are blocked from dismissing it; the back key is not
            // disabled here.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private RequestQueue requestQueue;
    private void init(String path) {
        //创建网络请求队列
        requestQueue= Volley.newRequestQueue(this);
        StringRequest stringRequest=new StringRequest(path, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //解析网络返回json数据
                Gson gson=new Gson();
                Model_YinDaoYe mp=gson.fromJson(response,Model_YinDaoYe.class);
                // A null body or a missing initads list returns early, leaving every page with the
                // image from its inflated layout.
                if(mp==null||mp.getInitads()==null){
                    return;
                }
                //添加网络数据
                ad_img.addAll(mp.getInitads());
                //设置图片
                if(ad_img.size()>0) imgSet(ad_img.get(0).getImageurl(),img_one);
                // Each page is filled only if an ad exists at its index: with two ads, img_one and
                // img_two are set and the third page keeps its layout image; ads beyond the third
                // are stored but not shown.
                if(ad_img.size()>1) imgSet(ad_img.get(1).getImageurl(), img_two);
                if(ad_img.size()>2) imgSet(ad_img.get(2).getImageurl(), img_three);
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, so the pages keep their layout images.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        //将数据请求加入到请求队列中
        requestQueue.add(stringRequest);
    }

    public void initView(){
        // Created here, not in the callback; the request callback appends to this list.
        ad_img=new ArrayList<>();

        mViewPager=(ViewPager) findViewById(R.id.v_ying);
        img=new ArrayList<>();
        //填充图片放置视图
        view_one=LayoutInflater.from(this).inflate(R.layout.y1_fragment,null);
        //添加到集合中
        img.add(view_one);
        //同上
        view_two=LayoutInflater.from(this).inflate(R.layout.y2_fragment,null);
        img.add(view_two);
        //同上
        view_three=LayoutInflater.from(this).inflate(R.layout.y3_fragment,null);
        img.add(view_three);
        //获取放置图片的控件
        img_one=(ImageView) view_one.findViewById(R.id.img_one);
        img_two=(ImageView) view_two.findViewById(R.id.img_two);
        img_three=(ImageView) view_three.findViewById(R.id.img_three);
        //获取布局的放置点
        img_numOne=(ImageView) findViewById(R.id.img_numOne);
        img_numTwo=(ImageView) findViewById(R.id.img_numTwo);
        img_numThree=(ImageView) findViewById(R.id.img_numThree);

        Button btn = (Button) view_three.findViewById(R.id.btn_start);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously before login opens, so the next launch reads true
                // and takes the skip path in onCreate.
                mPreferences.edit().putBoolean("isOne",true).commit();
                Intent intent=new Intent(YindaoActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
                num=1;
            }
        });
        // The adapter receives the views in img order, which fixes page positions 0 to 2.
        YingDaoPageradapter aPageradapter=new YingDaoPageradapter(img);
        mViewPager.setAdapter(aPageradapter);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    /**
     * Starts an asynchronous Glide load sized to the screen; any exception thrown while starting
     * it is swallowed and the view keeps its current image.
     */
    public void imgSet(String path,ImageView img){
        try {
            Glide.with(YindaoActivity.this).load(path).override(width,height).into(img);
        }catch (Exception e){

        }
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public  void onPageSelected(int position){
            // The selected page's indicator gets R.drawable.page and the other two get page_now;
            // for example, position 1 sets the middle indicator to page. Positions outside 0 to 2
            // change nothing.
            switch (position){
                case 0:
                    img_numOne.setImageResource(R.drawable.page);
                    img_numTwo.setImageResource(R.drawable.page_now);
                    img_numThree.setImageResource(R.drawable.page_now);
                    break;
                case 1:
                    img_numOne.setImageResource(R.drawable.page_now);
                    img_numTwo.setImageResource(R.drawable.page);
                    img_numThree.setImageResource(R.drawable.page_now);
                    break;
                case 2:
                    img_numOne.setImageResource(R.drawable.page_now);
                    img_numTwo.setImageResource(R.drawable.page_now);
                    img_numThree.setImageResource(R.drawable.page);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // requestQueue is null when the network check failed, since init never ran; stop() halts
        // the dispatcher threads started there.
        if(requestQueue!=null) requestQueue.stop();
        super.onDestroy();
    }
    @Subscribe
    public void fini(FiniYindao finiYindao){
        finish();
    }

}
