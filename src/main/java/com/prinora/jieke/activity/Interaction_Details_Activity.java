/*
 * Shows one interaction ad and pays a reward when the user types its keyword or skips. initData
 * reads the "id" extra and starts thread r. r makes a signed GET request for the ad detail, and
 * Handler x fills the header, carousel, keyword and reward amounts, then starts r_a for the
 * merchant's related products, which x_a puts into the list. The earn button opens a popup whose
 * confirm or skip path sets hk and runs ble; a successful answer in yHandler plays the reward
 * effects, and after 2.5 s stopHandler opens InteractionActivity and finishes. The star toggles a
 * favorite through CollectDao and SharedPreferences.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinora.jieke.R;
import com.prinora.jieke.adapter.Details_Xiangguan_BaseAdapter;
import com.prinora.jieke.adapter.ImagePagerAdapter;
import com.prinora.jieke.adapter.ViewFlow;
import com.prinora.jieke.bean.Collect;
import com.prinora.jieke.bean.ModelHudong_ad_zhuanqian;
import com.prinora.jieke.bean.Model_Internaction_Detials_xiangguan;
import com.prinora.jieke.bean.Model_queryInteractionAd;
import com.prinora.jieke.bean.Model_queryInteractionAdDetail;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.dao.CollectDao;
import com.prinora.jieke.ui.AutoSlideViewPager;
import com.prinora.jieke.ui.CircleFlowIndicator;
import com.prinora.jieke.ui.GifView;
import com.prinora.jieke.ui.SlidePagerPiontsView;
import com.prinora.jieke.ui.TouchListView;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Network calls run on plain Threads, and each result comes back through a Handler field created
 * with the activity, so its handleMessage runs on the main thread.
 */
@SuppressLint("HandlerLeak")
public class Interaction_Details_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from SPUtils key "userid" in initData and put into every request URL.
     */
    private String userId;
    private LinearLayout img_back;
    private ViewPager view_pager;
    private AutoSlideViewPager viewPager;
    LinearLayout hudong_xiangqing_zhuan_btn;
    private Button btn_xiaoshidiao;
    private Button tv_queding;
    TouchListView da_list;
    /**
     * 0 after a matching keyword, 1 after a skip. It picks type=1 or type=2 in ble and cash1 or
     * cash for the reward text; before any choice it is 0, so the popup first shows cash1.
     */
    private int hk;
    LinearLayout img_tiaoguo;
    private TextView txt_biaoti;
    private TextView tv_jiebi;
    EditText txt_huoqu;
    private TextView txt_xianshi;
    private LayoutInflater inflater;
    private SlidePagerPiontsView viewPionts;
    private String dbname;
    private List<Integer> imageList = new ArrayList<>();

    int[] images = null;
    ImageView image;

    // 当前页
    private int currPage = 0;
    /**
     * Copied from SetActivity.da when the activity is constructed; only the value 1 makes yHandler
     * start the reward sound.
     */
    private int da = SetActivity.da;
    /**
     * Favorite flag, 1 when starred; seeded in onCreate from the stored drawable id and flipped by
     * the star click listener.
     */
    private int a_g = 0;

    /**
     * Ad id from the detail response; it keys the favorite record and the SharedPreferences entry
     * "star"+id.
     */
    private int id;
    private String names;
    /**
     * Small image URL from the detail response, saved with a favorite.
     */
    private String url;
    ImageView star_zhuangtai;
    LinearLayout star_zhuangtai_a;
    
    //轮播
    private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;
	/**
	 * Comma-split image URLs from the detail response; their count sizes the carousel, the page
	 * views and indicator_imgs.
	 */
	String[] urls = null;
    /**
     * Sized to the image count in Handler x; MyListener and ha use its length as the page count.
     */
    private ImageView[] indicator_imgs = null;
    /**
     * Filled from urls in startAuto2 and handed to ImagePagerAdapter together with linkUrlArray.
     */
    private ArrayList<String> imageUrlList = new ArrayList<>();
    ArrayList<String> linkUrlArray = new ArrayList<>();
    
    /**
     * Unboxes the "id" extra into shangpin_id; a missing extra makes the cast yield null and
     * unboxing throw NullPointerException.
     */
    public void chuanzhi(){
		shangpin_id = (Integer) getIntent().getExtras().get("id");
    }

    /**
     * Takes a View so it can serve as a click handler; it just finishes the screen.
     */
    public void back(View v) {
    	finish();

    }
    private MyAdapter adapter;

    View item;
    
    ImageView internation_details_img;

    /**
     * Requires title to be inflated first, because the header views are looked up inside it rather
     * than in the activity layout. It builds two popups: pop_wai holds the keyword entry, and pp
     * shows short messages.
     */
    @SuppressLint("InflateParams") 
	public void insertView() {
        img_back = (LinearLayout) title.findViewById(R.id.img_back);
        tv_addmoney = (TextView) findViewById(R.id.tv_addmoney);

        inflater = LayoutInflater.from(this);
        
        //popwindow弹窗
        v_wai = LayoutInflater.from(this).inflate(R.layout.pop_hudong, null);
		// The final true makes the popup focusable, which the EditText txt_huoqu needs to take
		// keyboard input.
		pop_wai = new PopupWindow(v_wai, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		pop_wai.setTouchable(true);
		// A non-null background together with outside touch lets a tap outside close the popup on
		// older Android versions; closing triggers poponDismissListener.
		pop_wai.setBackgroundDrawable(new BitmapDrawable());
		pop_wai.setOutsideTouchable(true);
		pop_wai.setOnDismissListener(new poponDismissListener());
		// Second popup for validation messages; its text goes into txt_xianshi and btn_xiaoshidiao
		// closes it.
		v_wai_a = LayoutInflater.from(this).inflate(R.layout.pop_hudong_dianji, null);
		pp = new PopupWindow(v_wai_a,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
        pp.setTouchable(true);
		pp.setBackgroundDrawable(new BitmapDrawable());
		pp.setOutsideTouchable(true);
		
		// These views live in the popup layouts, so they must be found through v_wai and v_wai_a,
		// not through the activity.
		txt_biaoti = (TextView) v_wai.findViewById(R.id.txt_biaoti);
		tv_jiebi = (TextView) v_wai.findViewById(R.id.tv_jiebi);
		txt_huoqu = (EditText) v_wai.findViewById(R.id.txt_huoqu);
		tv_queding = (Button) v_wai.findViewById(R.id.tv_queding);
		txt_xianshi = (TextView) v_wai_a.findViewById(R.id.txt_xianshi);
		img_tiaoguo = (LinearLayout) v_wai.findViewById(R.id.img_tiaoguo);
        
        ivv= (GifView) findViewById(R.id.iv);
       
        da_list = (TouchListView) findViewById(R.id.list_hudong);
        hudong_xiangqing_zhuan_btn = (LinearLayout) findViewById(R.id.hudong_xiangqing_zhuan_btn);
        
        internaction_details_name = (TextView) title.findViewById(R.id.internaction_details_name);
        Internation_details_neirong = (TextView) title.findViewById(R.id.Internation_details_neirong);
        internation_details_dianpu = (TextView) title.findViewById(R.id.internation_details_dianpu);
        internation_details_dianpudizhi = (TextView) title.findViewById(R.id.internation_details_dianpudizhi);
        internation_details_img = (ImageView) title.findViewById(R.id.internation_details_img);
        // Both popup controls go to onClick(View), which tells them apart by view id.
        tv_queding.setOnClickListener(this);
        img_tiaoguo.setOnClickListener(this);

    }
    
    /**
     * Called only from Handler x after urls is set; a null urls would throw in the loop. It gives
     * ViewFlow an infinite-loop adapter and the real image count as side buffer, then starts the
     * slide timer.
     */
    private void startAuto2() {

    	mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mFlowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);

		for (String i : urls) {
			imageUrlList.add(i);
		}

		// viewflow设置
		linkUrlArray.add("http://blog.example/article/details/44301359");
		linkUrlArray.add("http://blog.example/article/details/43486527");
		linkUrlArray.add("http://blog.example/article/details/44648121");
		linkUrlArray.add("http://blog.example/article/details/44619589");

		mViewFlow.setAdapter(
                new ImagePagerAdapter(this, imageUrlList,
                        linkUrlArray).setInfiniteLoop(true));
		mViewFlow.setmSideBuffer(imageUrlList.size()); // 实际图片张数

		mViewFlow.setFlowIndicator(mFlowIndicator);
		// The carousel advances every 4500 ms.
		mViewFlow.setTimeSpan(4500);
		// Starts at a large multiple of the image count (3 images give 3000), leaving room to
		// swipe backward.
		mViewFlow.setSelection(imageUrlList.size() * 1000); // 设置初始位置
		mViewFlow.startAutoFlowTimer(); // 启动自动播放
		// The task runs every 4000 ms starting at once; onDestroy cancels this timer when it is
		// not null.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {

			}
		};
		timer.schedule(task, 0, 4000);
	}

    Details_Xiangguan_BaseAdapter g;
    private Timer timer;
    private TextView internaction_details_name;
    private TextView Internation_details_neirong;
    private TextView internation_details_dianpu;
    private TextView internation_details_dianpudizhi;
    PopupWindow pop_wai;
    PopupWindow pop_action;
    PopupWindow pp;
    View title;
    View v_wai;
    View v_action;
    View v_wai_a;
    Thread yThread;
    private String shangjia_id;
    ImageView img_phone;
    ImageView img_ad;
	private String phone;
	
    /**
     * Reads the drawable id saved for shangpin_id (0 when none is stored). a_g becomes 1 only when
     * that id equals star1a.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    	sp = getSharedPreferences("star", MODE_PRIVATE);
    	int stars = sp.getInt("star"+shangpin_id, 0);
    	star_zhuangtai.setImageResource(stars);
    	a_g = stars == R.drawable.star1a ? 1 : 0;
    }
   
	/**
	 * Does nothing until Handler x has set ma. Integer.parseInt throws NumberFormatException if
	 * the merchant id is not numeric.
	 */
	@OnClick({R.id.img_failed, R.id.Ly_img_failed})
    public void onClick() {
        if (ma == null) {
            return;
        }
        Intent intent = new Intent(this,MerchantdetailsActivity.class);
        intent.putExtra("id",Integer.parseInt(ma.getAddetail().getMerchantid()));
        startActivity(intent);
    }

	/**
	 * Parsed ad detail; null until Handler x runs.
	 */
	Model_queryInteractionAdDetail ma;
	Model_Internaction_Detials_xiangguan mmp;
	/**
	 * Started at the end of Handler x, so shangjia_id is already set. The URL ends in "&sign=",
	 * and the MD5 of its MySubString.str form is appended as the sign value, the same scheme r and
	 * ble use.
	 */
	Runnable r_a = new Runnable() {

        public void run() {
            String path_a = "http://203.0.113.10:8092/index.php/App/Test/queryMerchantCorrelationProduct?channelCode=0001&merchantId=" + shangjia_id + "&sign=";
            String path_str = MySubString.str(path_a);
            String sign = Md5Utils.MD5(path_str);
            pathh = path_a + sign;
            String resultJson = null;
            resultJson = InternetUtil.inter(pathh);
            Message msg = x.obtainMessage();
            msg.obj = resultJson;
            // sendMessage makes x_a the target of the message, so x_a handles it even though it
            // was obtained from x.
            x_a.sendMessage(msg);
        }
    };
    private String pathh;

    /**
     * Parses the related-products response. On null or code "3005" it installs an adapter over an
     * empty list so only the header shows; otherwise it copies the products into listP.
     */
    Handler x_a = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Gson gson = new Gson();
            mmp = gson.fromJson(msg.obj.toString(), Model_Internaction_Detials_xiangguan.class);
            if (mmp == null || mmp.getCode().equals("3005")) {
                listP = new ArrayList<Model_Internaction_Detials_xiangguan.Products>();
                g = new Details_Xiangguan_BaseAdapter(
                		Interaction_Details_Activity.this, listP);
                da_list.setAdapter(g);
            } else {
                listP = new ArrayList<Model_Internaction_Detials_xiangguan.Products>();
                listP.addAll(mmp.getProducts());
                if (listP != null) {
                    g = new Details_Xiangguan_BaseAdapter(
                    		Interaction_Details_Activity.this, listP);
                    if (g != null) {
                        da_list.setAdapter(g);
                    }
                }
            }

        }

    };


    @Override
    public void onResume() {
        super.onResume();

    }

    private int shangpin_id;
	ArrayList<Model_Internaction_Detials_xiangguan.Products> listP;
    private String postage;
    ArrayList<Model_queryInteractionAd.Ads> ad_list;
	private Model_queryInteractionAdDetail.Addetail u;

    /**
     * Confirm compares the trimmed input with adKeyWords exactly, so case and inner spaces count.
     * A match, or a skip, disables the earn and back buttons, closes the popup and runs ble with
     * hk 0 or 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_queding:
                hk = 0;
                String yz = txt_huoqu.getText().toString().trim();
                // If the detail has not loaded, adKeyWords is null, equals returns false, and one
                // of the message branches runs.
                if (yz.equals(adKeyWords)) {
                	// Nothing re-enables these buttons; the screen finishes from stopHandler after
                	// a successful reward.
                	hudong_xiangqing_zhuan_btn.setEnabled(false);
                	pop_wai.dismiss();
                	img_back.setEnabled(false);
                	new Thread(ble).start();
                } else if (yz.toString().equals("")){
					// Empty input shows "please enter the ad words"; any other mismatch shows
					// "wrong input, please enter again".
					pp.showAtLocation(v_wai_a, Gravity.CENTER, 0, 0);
					txt_xianshi.setText("请输入广告词");
				}else {
					pp.showAtLocation(v_wai_a, Gravity.CENTER, 0, 0);
					txt_xianshi.setText("输入错误,请重新输入!");
				}
                break;
            case R.id.img_tiaoguo:
                hk = 1;
                hudong_xiangqing_zhuan_btn.setEnabled(false);
                img_back.setEnabled(false);
                pop_wai.dismiss();
                new Thread(ble).start();
                break;
        }

    }

    /**
     * Signed request for the ad detail for userId and shangpin_id; the result, which may be null,
     * goes to Handler x.
     */
    Runnable r = new Runnable() {

        public void run() {

            String path = "http://203.0.113.10:8092/index.php/App/Test/queryInteractionAdDetail?channelCode=0001&userId=" + userId + "&adId=" + shangpin_id + "&sign=";
            String path_str = MySubString.str(path);
            String sign = Md5Utils.MD5(path_str);
            path = path + sign;
            String resultJson = null;
            resultJson = InternetUtil.inter(path);
            Message msg = x.obtainMessage();
            msg.obj = resultJson;
            x.sendMessage(msg);

        }
    };
    /**
     * Returns early on a null result or a failed parse. Otherwise it copies the detail into u,
     * builds the carousel, records keyword, reward amounts, merchant and phone, fills the header
     * and loads the small image. It starts r_a last, so shangjia_id is set before the
     * related-products request is built.
     */
    Handler x = new Handler() {
        @SuppressLint("InflateParams")
		@Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                return;
            }
            Gson gson = new Gson();
            ma = gson.fromJson(msg.obj.toString(), Model_queryInteractionAdDetail.class);
            if (ma == null) {
                return;
            }
            u = new Model_queryInteractionAdDetail.Addetail();
            id = ma.getAddetail().getId();
            names = ma.getAddetail().getName();
            // Each toString call needs that field present in the response; if one is absent, a
            // NullPointerException is thrown here before the header is filled.
            u.setName(ma.getAddetail().getName().toString());
            u.setIntroduce(ma.getAddetail().getIntroduce().toString());
            u.setBusiness(ma.getAddetail().getBusiness().toString());
            u.setAddress(ma.getAddetail().getAddress().toString());
            url = ma.getAddetail().getSmallimageurl();
            u.setSmallimageurl(ma.getAddetail().getSmallimageurl().toString());
            u.setMerchantid(ma.getAddetail().getMerchantid().toString());
            u.setImageurl(ma.getAddetail().getImageurl().toString());
            // Concatenating with "" turns a null phone into the text "null" instead of throwing.
            u.setPhone(ma.getAddetail().getPhone() + "");
			// For example, "a.jpg,b.jpg" gives two URLs, so two indicators and two page views.
			urls = convertStrToArray(ma.getAddetail().getImageurl().toString());

			indicator_imgs = new ImageView[urls.length];
			// 使用viewpager 创建多个view ,并且添加到list<View>中
			list_tupian = new ArrayList<View>();
          // Inflates one page view per image URL into list_tupian.
          for (int i = 0; i < indicator_imgs.length; i++) {
              item = inflater.inflate(R.layout.item, null);
              item.findViewById(R.id.image);
              list_tupian.add(item);//把view 添加到list 中
			}
          
			startAuto2();
            
			u.setAdkeywords(ma.getAddetail().getAdkeywords().toString());
            // adKeyWords is what confirm compares against and what ble sends as the keywords
            // parameter; j keeps a copy.
            adKeyWords = u.getAdkeywords();
            j = adKeyWords;
            // cash1 is shown for the keyword path (hk 0) and cash for the skip path (hk 1).
            u.setCash1(ma.getAddetail().getCash1());
            cash1 = u.getCash1();
            u.setCash(ma.getAddetail().getCash());
            cash = u.getCash();
            shangjia_id = u.getMerchantid();
            phone = u.getPhone();
            String name = u.getName();
            String Internation_details_neirong = u.getIntroduce();
            String internation_details_dianpu = u.getBusiness();
            String internation_details_dianpudizhi = u.getAddress();
            String img = u.getSmallimageurl();
            internaction_details_name.setText(name);
            Interaction_Details_Activity.this.Internation_details_neirong.setText(Internation_details_neirong);
            Interaction_Details_Activity.this.internation_details_dianpu.setText(internation_details_dianpu);
            Interaction_Details_Activity.this.internation_details_dianpudizhi.setText(internation_details_dianpudizhi);
            // The small image is requested decoded at 55x55 and set on the header image when
            // loading completes.
            ImageSize imageSize = new ImageSize(55, 55);
            // 创建配置ImageLoader(可以忽略)
            imageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(Interaction_Details_Activity.this);
            // 初始化ImageLoader
            imageLoader.init(config);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            ImageLoader.getInstance().loadImage(ma.getAddetail().getSmallimageurl(), imageSize, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    internation_details_img.setImageBitmap(loadedImage);
                }
            });


            if (ma.getAddetail() == null || !ma.getCode().equals("3005")) {

            } else {
            }
            new Thread(r_a).start();
        }

    };
    private ImageLoader imageLoader;
    
    private String adKeyWords;
    private String j;
    private TextView tv_addmoney;
	private String tel;

	
    /**
     * onPageScrolled keeps currPage at the index reported by the last scroll callback.
     * onPageSelected resets every indicator to nomel and highlights the one at currPage, then
     * stores the newly selected index.
     */
    private class MyListener implements ViewPager.OnPageChangeListener {

        // 当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        // 当前页面被滑动时调用
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            //改变currpage的值
            currPage = arg0;
        }

        // 当新的页面被选中时调用
        @Override
        public void onPageSelected(int arg0) {

            //改变当前按钮的背景色
            for (int i = 0; i < indicator_imgs.length; i++) {

                indicator_imgs[i].setBackgroundResource(R.drawable.nomel);

            }
            //设置当前按钮的背景色
            indicator_imgs[currPage].setBackgroundResource(R.drawable.clik);
            currPage = arg0;

        }

    }
    
    /**
     * Pages are the pre-inflated views in mList. instantiateItem shows a cached drawable at once
     * or null, and the AsyncImageLoader callback sets the real background when the download
     * finishes.
     */
    private class MyAdapter extends PagerAdapter {

        private List<View> mList;
        private AsyncImageLoader asyncImageLoader;

        public MyAdapter(List<View> list) {
            this.mList = list;

            asyncImageLoader = new AsyncImageLoader();
        }

        @Override
        public int getCount() {
            // One page per pre-inflated view.
            return mList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mList.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its view, so identity comparison is enough.
            return arg0 == arg1;
        }

        //调用这个方法中做图片的异步加载.
        @SuppressLint("NewApi")
		@Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            //获得图片加载地址(根据当前position 获得地址)
            String imgUrl = urls[position];
            Drawable cacheImage = asyncImageLoader.loadDrawable(imgUrl, new AsyncImageLoader.ImageCallback() {
                @SuppressLint("NewApi")
				//当以及完成的时候调用
                @Override
                public void imageLoaded(Drawable imageDrawable, String imageUrl) {
                    View view = (View) mList.get(position);
                    image = (ImageView)view.findViewById(R.id.image);
                    image.setBackground(imageDrawable);//跟换imgeview上的背景

                    //把原来的view删除掉,再把view添加回去.
                    container.removeView((View) mList.get(position));
                    container.addView((View) mList.get(position));
                }
            });
            //缓存先显示       缓存中没有显示默认的图片
            View view = mList.get(position);
            image = (ImageView)view.findViewById(R.id.image);
            image.setBackground(cacheImage);
            container.removeView((View) mList.get(position));
            container.addView((View) mList.get(position));
            return mList.get(position);
        }

    }

    /**
     * Caches drawables by URL behind SoftReferences, so the garbage collector may drop them under
     * memory pressure and a later request downloads again.
     */
    public static class AsyncImageLoader {

        private HashMap<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>();

        /**
         * On a live cache hit it calls the callback at once and returns the drawable. Otherwise it
         * downloads on a new thread, returns null, and calls the callback later through a Handler.
         */
        public Drawable loadDrawable(final String imageUrl, final ImageCallback imageCallback) {

            //如果在缓存中
            if (imageCache.containsKey(imageUrl)) {

                //获得soft中缓存的对象
                SoftReference<Drawable> softReference = imageCache.get(imageUrl);

                //如果缓存中有,把这个对象
                Drawable drawable = softReference.get();

                //做非空判断
                if (drawable != null) {

                    //如果在缓存中找到如果找到将这个图片从缓存中返回.
                    imageCallback.imageLoaded(drawable, imageUrl);
                    return drawable;
                }
            }

            // Created on the calling thread's Looper, so the callback runs on that thread, for
            // example the UI thread; the caller's thread must have a Looper.
            final Handler handler = new Handler() {
                public void handleMessage(Message message) {

                    //在UI线程完成图片的替换.
                    imageCallback.imageLoaded((Drawable) message.obj, imageUrl);
                }
            };

            new Thread() {

                @Override
                public void run() {

                    //从网络中加载图片
                    Drawable drawable = loadImageFromUrl(imageUrl);

                    //把图片加入到缓存中.
                    imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
                    Message message = handler.obtainMessage(0, drawable);
                    handler.sendMessage(message);
                }

            }.start();
            // null means the image is still loading; the callback delivers it later.
            return null;
        }


        /**
         * Plain GET with a 15000 ms connection timeout. Only status 200 is decoded; other statuses
         * and I/O errors return null.
         */
        public Drawable loadImageFromUrl(String url) {

            Drawable d = null;
            try {
                HttpClient client = new DefaultHttpClient();
                client.getParams().setParameter("http.connection.timeout", 15000);

                HttpGet get = new HttpGet(url);
                HttpResponse response = client.execute(get);

                if (response.getStatusLine().getStatusCode() == 200) {

                    HttpEntity entity = response.getEntity();
                    InputStream is = entity.getContent();
                    d = Drawable.createFromStream(is, "src");
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return d;
        }

        /**
         * 清空缓存
         */
        public void clearCache() {
            // Empties the map; drawables already handed out stay with their views.
            if (imageCache.size() > 0) {
                imageCache.clear();
            }
        }

        /**
         * Receives the drawable, possibly null, together with the URL it was requested for.
         */
        public interface ImageCallback {
            public void imageLoaded(Drawable imageDrawable, String imageUrl);
        }


    }

    /**
     * String.split uses a regex and drops trailing empty strings, so "a,b," gives {"a","b"}.
     */
    @SuppressLint("HandlerLeak")
	public static String[] convertStrToArray(String str) {
        String[] strArray = null;
        strArray = str.split(",");//拆分字符串
        return strArray;
    }

    /**
     * Advances currPage by one and asks ha to show that page.
     */
    private class ViewPagerTask implements Runnable {
        //图片自动轮播
        @Override
        public void run() {
            currPage += 1;
            ha.sendEmptyMessage(0);
        }
    }
    /**
     * Wraps to the first page when currPage reaches the page count: with 3 images, 3 becomes 0.
     */
    private Handler ha = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (currPage == indicator_imgs.length) {

                currPage = 0;
            }
            view_pager.setCurrentItem(currPage);
        }

    };

    /**
     * destroyed stops yHandler and stopHandler from acting after the screen is gone; timer is null
     * if the carousel never started.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * removeCallbacks only removes ble and stopRunnable if they were posted to these handlers.
     * Thread.interrupted only clears the interrupt status of the calling thread.
     */
    @Override
    protected void onPause() {
        super.onPause();
        yHandler.removeCallbacks(ble);
        stopHandler.removeCallbacks(stopRunnable);
        Thread.interrupted();
    }

    ImageView iv;

    /**
     * Shows "+money" and moves it up by half the screen height over 2500 ms; a 1920 px high screen
     * moves it by -960 px. With no fill-after, it snaps back when done, and stopHandler hides it.
     */
    public void textTranslate(String money) {

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        final int w = wm.getDefaultDisplay().getWidth();
        final int h = wm.getDefaultDisplay().getHeight();
        tv_addmoney.setVisibility(View.VISIBLE);
        tv_addmoney.setText("+"+money);
        Animation tas = new TranslateAnimation(0f, 0.5f, 0f, -h / 2);
        tas.setDuration(2500);
        tas.setRepeatCount(0);
        tv_addmoney.startAnimation(tas);
       

    }

    MediaPlayer mp;
    /**
     * Shows the GifView that yHandler has just loaded with the reward animation.
     */
    public void playMoney() {
        ivv.setVisibility(View.VISIBLE);
    }

    GifView ivv;

    //广点跳过
    Runnable ble = new Runnable() {

        public void run() {

            shangpin_id = (Integer) getIntent().getExtras().get("id");

            if (hk == 0) {
                String pp = "http://203.0.113.10:8092/index.php/App/Test/makeInteractionAd?channelCode=0001&userId=" + userId + "&adId=" + shangpin_id + "&type=1&keywords=" + adKeyWords + "&sign=";
                String path_str = MySubString.str(pp);
                String sign = Md5Utils.MD5(path_str);
                pp = pp + sign;
                String resultJsona = null;
                resultJsona = InternetUtil.inter(pp);
                Message msg = yHandler.obtainMessage();
                msg.obj = resultJsona;
                yHandler.sendMessage(msg);
            } else if (hk == 1) {
                String pathgh = "http://203.0.113.10:8092/index.php/App/Test/makeInteractionAd?channelCode=0001&userId=" + userId + "&adId=" + shangpin_id + "&type=2&sign=";
                String path_str = MySubString.str(pathgh);
                String sign = Md5Utils.MD5(path_str);
                pathgh = pathgh + sign;
                String resultJsonb = null;
                resultJsonb = InternetUtil.inter(pathgh);
                Message msg = yHandler.obtainMessage();
                msg.obj = resultJsonb;
                yHandler.sendMessage(msg);
            }

        }
    };
    ArrayList<ModelHudong_ad_zhuanqian> make_list;
    Thread mThread;
    private boolean destroyed;
    
    private String cash1;
	private String cash;

    @SuppressLint("HandlerLeak")
	Handler yHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
            if (destroyed) return;
            make_list = new ArrayList<ModelHudong_ad_zhuanqian>();
            new TypeToken<ArrayList<ModelHudong_ad_zhuanqian>>() {
            }.getType();
            if (msg.obj == null) {
                return;
            }
            Gson gson = new Gson();
            ModelHudong_ad_zhuanqian ma = gson.fromJson(msg.obj.toString(), ModelHudong_ad_zhuanqian.class);
            if (ma != null && "001".equals(ma.getCode())) {
            	//处理完弹窗之后的点击逻辑
            	if (hk == 0) {
            		textTranslate(cash1);
            	} else if(hk == 1) {
            		textTranslate(cash);
            	}
                ivv.setVisibility(View.VISIBLE);
                ivv.setMovieResource(R.raw.make_money);

                //实现2.5秒后转跳
                new Thread(stopRunnable).start();
                playMoney();

                //播放音乐
                if (da == 1) {
                    mp = MediaPlayer.create(Interaction_Details_Activity.this, R.raw.music);
                    mp.start();
                } else {
                    mp = MediaPlayer.create(Interaction_Details_Activity.this, R.raw.music);
                }
            }
            
        }

    };
    
    //2.5秒结束游戏转跳
    Runnable stopRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                Thread.sleep(2500);
                //发送消息
                Message message = new Message();
                message.what = 1;
                stopHandler.sendMessage(message);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    };

    /**
     * Hides the reward views and stops and releases the player before the destroyed check, so the
     * player is freed even after destroy. It then opens InteractionActivity and finishes this
     * screen.
     */
    Handler stopHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
        	tv_addmoney.setVisibility(View.GONE);
            ivv.setVisibility(View.GONE);
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            if (destroyed) return;
            Intent i = new Intent();
            i.setClass(Interaction_Details_Activity.this, InteractionActivity.class);
            startActivity(i);
            finish();
        }
    };
    ArrayList<Model_queryInteractionAdDetail.Addetail> tail_list;

	private SharedPreferences sp;
	List<View> list_tupian;

    @Override
    public int getLayoutId() {
        // Layout resource for this screen.
        return R.layout.interaction_details_xml;
    }

    /**
     * Order matters. title must exist before insertView finds views in it, and the header must be
     * added before the list gets an adapter. chuanzhi must set shangpin_id before thread r builds
     * its URL.
     */
    @Override
    protected void initData() {
        userId = SPUtils.getString(this, "userid");
        title_color();
        sp = getSharedPreferences("star", MODE_PRIVATE);
        title = LayoutInflater.from(this).inflate(R.layout.interaction_title, null);
        insertView();
        da_list.addHeaderView(title);
        chuanzhi();
        new Thread(r).start();
        hudong_xiangqing_zhuan_btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Shows the keyword and the reward for the current hk, and dims the window to half
            	// opacity until the popup closes.
            	pop_wai.showAtLocation(hudong_xiangqing_zhuan_btn, Gravity.NO_GRAVITY, 0, 0);
            	backgroundAlpha(0.5f);
            	txt_biaoti.setText(adKeyWords);
            	if (hk == 0) {
            		tv_jiebi.setText("+"+cash1);
            	} else if(hk == 1) {
            		tv_jiebi.setText("+"+cash);
            	}
            }
           
        });

        da_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 位置 0 是列表头
                if (listP.size() >= position && position > 0) {
                    Intent i = new Intent(Interaction_Details_Activity.this, DetailsActivity.class);
                    // The chosen product id is passed under SPUtils key "0", not as an intent
                    // extra.
                    SPUtils.put(Interaction_Details_Activity.this, "0", listP.get(position - 1).getId() + "");
                    startActivity(i);
                }

            }
        });
    	
    	img_phone = (ImageView) findViewById(R.id.img_phone);
    	img_phone.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			Intent intent = new Intent(Intent.ACTION_DIAL);
    			Uri data = Uri.parse("tel:"+phone);
    			intent.setData(data);
    			// Starts the dialer only if some app handles ACTION_DIAL, avoiding
    			// ActivityNotFoundException.
    			if (intent.resolveActivity(getPackageManager()) != null) {
    				startActivity(intent);
    			}
    		}
    	});
    	
    	btn_xiaoshidiao = (Button) v_wai_a.findViewById(R.id.btn_xiaoshidiao);
    	star_zhuangtai_a = (LinearLayout) findViewById(R.id.star_zhuangtai_a);
    	star_zhuangtai = (ImageView) findViewById(R.id.star_zhuangtai);
    	star_zhuangtai.setBackgroundResource(R.drawable.star2a);
    	// When not starred, it saves a Collect record of type "2" with name, image and formatted
    	// time, and stores star1a under "star"+id. Otherwise it deletes the record by id and
    	// stores star2a.
    	star_zhuangtai.setOnClickListener(new View.OnClickListener() {
    	    
    	    @Override
    	    public void onClick(View v) {
    	        SharedPreferences.Editor ed = sp.edit();
    	        if(a_g==0){
    	            star_zhuangtai.setBackgroundResource(R.drawable.star1a);
    	            
    	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    	        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
    	        String time = formatter.format(curDate);
    	        CollectDao starDao = new CollectDao(Interaction_Details_Activity.this, 4);
    	        Collect st = new Collect();
    	        st.setSpid(id);
    	        st.setLei("2");
    	        st.setDpname(names);
    	        st.setImages(url);
    	        st.setTime(time);
    	        st.setLei("2");
    	        starDao.save(st);
    	        ed.putInt("star"+id, R.drawable.star1a);
    	        ed.commit();
    	        a_g=1;
    	        }else{
    	            star_zhuangtai.setBackgroundResource(R.drawable.star2a);
    	            CollectDao starDao = new CollectDao(Interaction_Details_Activity.this, 4);
                    starDao.delete(id);
                    ed.putInt("star"+id, R.drawable.star2a);
        	        ed.commit();
        	        a_g=0;
    	        }
    	        // Reads back the value just committed, so the shown image matches what was saved.
    	        int stars = sp.getInt("star"+id, 0);
    	        star_zhuangtai.setImageResource(stars);
    	        
    	    }
    	});
    	// Closes the message popup.
    	btn_xiaoshidiao.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			pp.dismiss();
    		}
    	});
    }

    /**
     * pop_wai opens with 0.5 to dim the window; poponDismissListener restores 1.
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
    /**
     * Runs however pop_wai closes, through confirm, skip or an outside tap, so the dim never
     * stays.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	
    @Override
    protected void initTitle() {
    }

}
