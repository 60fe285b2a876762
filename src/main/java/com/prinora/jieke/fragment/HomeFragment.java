/*
 * Home screen: a pull-to-refresh list whose header (menuview) holds a paged grid of shortcut icons
 * and a looping ad banner, and whose rows are recommended products from a server. Worker threads
 * fetch raw JSON text and post it to mhandler with what codes 1 or 2 (products) and 3 (ads); the
 * handler parses it with Gson on the thread that built the fragment and rebuilds the adapters. A
 * Baidu LocationClient taken from MyApplication reports network fixes into the static address,
 * weidu and jingdu fields and into MyApplication, and later product requests read those values.
 * initData must run once the fragment's view exists, because insertView looks up views through
 * getView(). onStop stops the location client, and onDestroyView cancels the ad timer and
 * unregisters the location listener.
 */
package com.prinora.jieke.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.prinora.jieke.R;
import com.prinora.jieke.activity.AllShareActivity;
import com.prinora.jieke.activity.DetailsActivity;
import com.prinora.jieke.activity.MynewsActivity;
import com.prinora.jieke.activity.ShopsActivity;
import com.prinora.jieke.adapter.ImagePagerAdapter;
import com.prinora.jieke.adapter.JingPingBaseAdapter;
import com.prinora.jieke.adapter.MyViewPagerdpater;
import com.prinora.jieke.adapter.ViewFlow;
import com.prinora.jieke.bean.GridModel;
import com.prinora.jieke.bean.Model_JingPing;
import com.prinora.jieke.bean.Model_QueryHomeAd;
import com.prinora.jieke.common.BaseFragment;
import com.prinora.jieke.common.MyApplication;
import com.prinora.jieke.listviewrefresh.FreshTimeDBUtil;
import com.prinora.jieke.listviewrefresh.Tools;
import com.prinora.jieke.listviewrefresh.XListView;
import com.prinora.jieke.ui.CircleFlowIndicator;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {

    Button btn;
    DisplayMetrics dm;
    WindowManager getWindowManager;
    GridView gridView;
    HorizontalScrollView horizontalScrollView;
    ImageView img_dismiss;
    ImageView img_wxfriend;
    ImageView img_wxfriend_quan;
    PopupWindow pop_share;
    RelativeLayout rilegou;
    String userId;
    View v_share;
    private int page;
    private LocationClient locationClient;
    ArrayList<GridModel> list;
    HashMap<Integer, ArrayList<GridModel>> map;
    ArrayList<GridModel> mlist;
    MyViewPagerdpater myHGAdpater;
    XListView tuijian_listView;
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mFlowIndicator;
    ImageView img_share;
    LinearLayout ll_fujin, ll_top;
    ArrayList<Model_JingPing.Productrecommendeds> listP;
    JingPingBaseAdapter jingPingBaseAdapter;
    private View menuview;
    private Handler mHandler;
    private TextView result;
    /**
     * Static, so every instance shares one reference; it points to the shortcut pager inside the
     * most recently inflated menuview.
     */
    public static ViewPager mViewPager;
    ImageView img_wodexiaoxi;
    ArrayList<Model_QueryHomeAd.Homeads> hlist = new ArrayList<>();;
    /**
     * These statics stay null and 0 until the first network fix, so the first product request can
     * send 0.0 for both coordinates.
     */
    public static String address = null;
    public static float weidu = 0.0f;
    public static float jingdu = 0.0f;
    /**
     * num is the page key counter for huaDong; it is never reset, so a second huaDong call on the
     * same instance would continue numbering from the previous total.
     */
    int timer = 0, num = 0;
    /**
     * Remembers the last refresh time, keyed by activityname, for the list header label.
     */
    FreshTimeDBUtil dbUtil = null;
    private String activityname = "HomeFragment";

    /**
     * Parallel to name: huaDong pairs img[i] with name[i], so both arrays must keep the same
     * length (13 each).
     */
    int img[] = { R.drawable.function_1, R.drawable.function_2, R.drawable.function_3,
            R.drawable.function_4, R.drawable.function_5, R.drawable.function_6,
            R.drawable.function_7, R.drawable.function_8, R.drawable.task, R.drawable.activity,
            R.drawable.join_us, R.drawable.help_adj, R.drawable.about };

    String name[] = { "赚银子", "商城", "粉丝", "附近商家", "我的关注", "排行榜", "今日收益", "更多", "任务攻略",
            "活动专区", "代理加盟", "帮助中心", "关于介客" };

    int[] images = null;
    /**
     * Built when the field is initialized, so it holds the MyApplication values at construction
     * time; longitude is taken from dy and latitude from dx, and the sign is the MD5 of
     * MySubString.str of the unsigned URL.
     */
    String path = "http://203.0.113.10:8092/index.php/App/Test/queryProductRecommended?channelCode=0001&area="
            + MyApplication.nowCity
            + "&longitude="
            + MyApplication.dy
            + "&latitude="
            + MyApplication.dx + "&sign=";
    /**
     * Computed once and handed to the base class through getUrl.
     */
    private String homeUrl = path + Md5Utils.MD5(MySubString.str(path));

    @Override
    protected void initTitle() {

    }

    @Override
    protected int getLayoutId() {
        boolean isinter = isInter();
        // The layout is used only when isInter() reports true; otherwise 0 is returned and the
        // base class handles that case.
        return isinter ? R.layout.activity_fragment_a : 0;
    }

    @Override
    protected String getUrl() {
        return homeUrl;
    }

    @Override
    protected void initData(String content) {
        // Inflated without a parent because it becomes a list header; insertView and startAuto2
        // both look up views inside it.
        menuview = LayoutInflater.from(getActivity()).inflate(R.layout.list_title, null);
        dbUtil = new FreshTimeDBUtil(getActivity());
        // Must run before the fetch threads start, because the handler writes into listP and
        // tuijian_listView, which are created here.
        insertView();
        // Fetches the ad list; its reply arrives as what 3 and builds the banner.
        new Thread(runnable).start();
        // Builds myHGAdpater, which the pager receives at the setAdapter call below.
        huaDong();
        // 获取推荐商品
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike homeUrl, this URL reads the static jingdu and weidu, so it reflects any
                // fix already received.
                String path = "http://203.0.113.10:8092/index.php/App/Test/queryProductRecommended?channelCode=0001&area="
                        + MyApplication.nowCity
                        + "&longitude="
                        + jingdu
                        + "&latitude=" + weidu + "&sign=";
                String str = InternetUtil.inter(path + Md5Utils.MD5(MySubString.str(path)));
                // Handing the text to mhandler moves parsing and view updates off this worker
                // thread.
                Message msg = mhandler.obtainMessage();
                msg.obj = str;
                msg.what = 1;
                mhandler.sendMessage(msg);
            }
        }).start();
        mViewPager.setAdapter(myHGAdpater);
        result.setMovementMethod(ScrollingMovementMethod.getInstance());
        // /百度地图的对象赋值
        locationClient = ((MyApplication) getActivity().getApplication()).locationClient;
        // Registered here and removed in onDestroyView, so the application-wide client does not
        // keep calling into a dead fragment.
        locationClient.registerLocationListener(locListener);
        h();
        tuijian_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The first two rows are treated as non-product rows; the offset of 2 maps row 2
                // to listP index 0, row 3 to index 1, and so on.
                if (arg2 < 2) {
                    return;
                }
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("id", "" + listP.get(arg2 - 2).getId());
                // Stores the tapped product id in preferences under the key "0" as well as passing
                // it in the intent.
                SPUtils.put(getActivity(), "0", "" + listP.get(arg2 - 2).getId());
                startActivity(intent);
            }
        });
        img_wodexiaoxi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UIUtils.startActivity(getActivity(), MynewsActivity.class);
            }
        });
        if (timer == 0) {
            h();
        } else {
            h();
        }
        // The positioning flag limits the permission request to one per fragment instance; request
        // code 0 identifies it.
        if (!positioning
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            positioning = true;
            int permissionCode = 0;
            ActivityCompat
                    .requestPermissions(getActivity(), new String[] { Manifest.permission.ACCESS_COARSE_LOCATION }, permissionCode);
        }
    }

    public void h() {
        initLoctionOption();
        // /开启百度地图定位
        locationClient.start();

    }

    private void initLoctionOption() {
        LocationClientOption locOption = new LocationClientOption();

        locOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);// 设置低功耗定位模式
        locOption.setCoorType("gcj02");// 返回的定位结果是国测局经纬度
        locOption.setScanSpan(2);// 设置发起定位请求的间隔。int类型，单位ms
                                 // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
        locOption.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        locOption.setIsNeedLocationDescribe(true);// 返回的定位结果包含位置描述
        locOption.setIsNeedLocationPoiList(true);// 返回的定位结果包含周边POI
        locOption.setIgnoreKillProcess(true);// 停止定位时不结束定位服务进程
        // A new option object is built and applied on every h() call, replacing the previous
        // settings on the shared client.
        locationClient.setLocOption(locOption);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location updates stop while the fragment is not visible; h() restarts them.
        if (locationClient != null) locationClient.stop();
    }

    public void insertView() {
        mViewPager = (ViewPager) menuview.findViewById(R.id.viewpager);
        // getView() returns null before the fragment's view is created, so this method only works
        // after that point.
        img_wodexiaoxi = (ImageView) getView().findViewById(R.id.img_wodexiaoxi);
        ll_fujin = (LinearLayout) getView().findViewById(R.id.ll_fujin);
        tuijian_listView = (XListView) getView().findViewById(R.id.tuijian_listView);
        ll_top = (LinearLayout) getView().findViewById(R.id.ll_top);
        result = (TextView) getView().findViewById(R.id.t);
        // 把banner加载到xListview里面
        tuijian_listView.addHeaderView(menuview);
        tuijian_listView.setXListViewListener(this);
        // With pull-up loading disabled, onLoadMore is normally not triggered from the footer.
        tuijian_listView.setPullLoadEnable(false);// 不支持上拉加载更多
        tuijian_listView.setFooterDividersEnabled(false);
        tuijian_listView.setHeaderDividersEnabled(false);
        // findView控件点击
        img_share = (ImageView) getView().findViewById(R.id.img_share);
        listP = new ArrayList<Model_JingPing.Productrecommendeds>();
        mViewPager.setOffscreenPageLimit(4);// ViewPager的缓存个数
        img_share.setOnClickListener(this);
        // The click listener is attached whenever the lookup found the view.
        if (result == null || result.equals("")) {

        } else {
            result.setOnClickListener(this);
        }
    }

    @SuppressLint("UseSparseArrays")
    public void huaDong() {
        list = new ArrayList<GridModel>();
        // Builds one GridModel per shortcut, taking the icon and label from the same index.
        for (int i = 0; i < img.length; i++) {
            GridModel model = new GridModel();
            model.setImg(img[i]);
            model.setName(name[i]);
            list.add(model);
        }
        map = new HashMap<Integer, ArrayList<GridModel>>();
        // 每8个功能项分为一页
        for (int j = 0; j < list.size(); j++) {
            // A new page starts every 8 items: with 13 items, j=0 opens page 1 (items 0–7) and j=8
            // opens page 2 (items 8–12), so map holds keys 1 and 2.
            if (j % 8 == 0) {

                num++;
                mlist = new ArrayList<GridModel>();
                map.put(num, mlist);
            }
            // mlist is always assigned at j=0 before the first add, and later items go to the page
            // opened most recently.
            mlist.add(list.get(j));

        }

        myHGAdpater = new MyViewPagerdpater(map, getActivity());
        if (myHGAdpater != null) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    ;
    /**
     * Message codes: 1 and 2 carry product JSON, 3 carries ad JSON; msg.obj is the raw response
     * text.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Gson gson = new Gson();
            switch (msg.what) {
            case 1:
            case 2:
                // Runs before parsing, so the refresh indicators stop and the time is recorded
                // even when the reply yields no model.
                onLoad();
                ll_top.setVisibility(View.VISIBLE);
                // Gson returns null for empty JSON text, in which case the old list is kept.
                Model_JingPing mp = gson.fromJson(msg.obj.toString(), Model_JingPing.class);
                if (mp == null) break;
                // Clearing before adding means both a refresh and a load-more replace the list
                // instead of appending to it.
                listP.clear();
                listP.addAll(mp.getProductrecommendeds());
                if (listP != null) {
                    // A new adapter is built for each response and set on the list, replacing the
                    // previous one.
                    jingPingBaseAdapter = new JingPingBaseAdapter(getActivity(), listP);
                    if (jingPingBaseAdapter != null) {
                        tuijian_listView.setAdapter(jingPingBaseAdapter);
                    }
                } else {

                }
                tuijian_listView.stopRefresh();
                tuijian_listView.stopLoadMore();
                // Restarts location after each product load, so the next request can use newer
                // coordinates.
                h();
                break;

            case 3:
                Model_QueryHomeAd mq = gson.fromJson(msg.obj.toString(), Model_QueryHomeAd.class);
                if (mq == null) break;
                // Ads are appended without clearing, so each ad response adds to earlier entries,
                // and startAuto2 appends them again to its URL lists.
                hlist.addAll(mq.getHomeads());
                if (!hlist.isEmpty()) {
                    System.out.println("是否有值" + hlist.get(0).getImageurl());
                }
                startAuto2();
                break;

            }
        };

    };
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The ad request sends only the area, not coordinates.
            String autoUrl = "http://203.0.113.10:8092/index.php/App/Test/queryHomeAd?channelCode=0001&area="
                    + MyApplication.nowCity + "&sign=";
            String paths = autoUrl + Md5Utils.MD5(MySubString.str(autoUrl));
            String str = InternetUtil.inter(paths);
            Message msg = mhandler.obtainMessage();
            msg.obj = str;
            msg.what = 3;
            mhandler.sendMessage(msg);

        }
    };

    /**
     * Load-more path: fetches immediately and replies with what 1.
     */
    public void getRecordUpPullForeRefresh(final String url) {
        new Thread() {

            public void run() {
                String str = InternetUtil.inter(url);
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = str;
                mhandler.sendMessage(msg);
            };
        }.start();

    }
    /**
     * Pull-refresh path: waits 500 ms before fetching and replies with what 2.
     */
    public void getRecordDownPullForeRefresh(final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String str = InternetUtil.inter(url);
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = str;
                mhandler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public void onRefresh() {
        // ll_top is hidden while refreshing and shown again when the product reply is handled.
        ll_top.setVisibility(View.GONE);
        // The delayed runnable runs on mhandler's thread after 1200 ms and then starts the worker,
        // which sleeps another 500 ms, so a request leaves about 1.7 s after the pull.
        mhandler.postDelayed(new Runnable() {
            public void run() {
                // The URL is built when the delay ends, so it uses the latest jingdu and weidu.
                String path = "http://203.0.113.10:8092/index.php/App/Test/queryProductRecommended?channelCode=0001&area="
                        + MyApplication.nowCity
                        + "&longitude="
                        + jingdu
                        + "&latitude=" + weidu + "&sign=";
                getRecordDownPullForeRefresh(path + Md5Utils.MD5(MySubString.str(path)));
            };
        }, 1200);
    }

    @Override
    public void onLoadMore() {
        mhandler.postDelayed(new Runnable() {
            public void run() {
                String path = "http://203.0.113.10:8092/index.php/App/Test/queryProductRecommended?channelCode=0001&area="
                        + MyApplication.nowCity
                        + "&longitude="
                        + jingdu
                        + "&latitude=" + weidu + "&sign=";
                getRecordUpPullForeRefresh(path + Md5Utils.MD5(MySubString.str(path)));
            };
        }, 1000);
    }

    private void onLoad() {
        tuijian_listView.stopRefresh();
        tuijian_listView.stopLoadMore();
        // Shows the previously stored time before saving the current one, so the label reports
        // when the list was last loaded before this load.
        tuijian_listView.setRefreshTime2(Tools.friendly_time(dbUtil.findLastTime(activityname,
                activityname)));
        // Saves the current time in milliseconds as text under activityname.
        dbUtil.addRecord(activityname, activityname, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 首次加载数据
     */
    public void setFirstData() {
        onLoad();
        // 列表没有数据且不在刷新中时，主动刷新
        if (listP.size() <= 0 && listP.size() <= 0 && !tuijian_listView.mPullRefreshing) {
            tuijian_listView.startHeaderRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    String content_J;

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.t:
            UIUtils.startActivity(getActivity(), ShopsActivity.class);
            break;
        case R.id.img_share:
            Intent intent = new Intent(getActivity(), AllShareActivity.class);
            startActivity(intent);
            break;

        }

    }

    // 自动轮播
    private ArrayList<String> imageUrlList = new ArrayList<String>();
    ArrayList<String> linkUrlArray = new ArrayList<String>();
    private Timer adTimer;

    private void startAuto2() {
        mViewFlow = (ViewFlow) menuview.findViewById(R.id.viewflow);
        mFlowIndicator = (CircleFlowIndicator) menuview.findViewById(R.id.viewflowindic);
        // 将图片的链接传入
        for (int i = 0; i < hlist.size(); i++) {
            imageUrlList.add(hlist.get(i).getImageurl());
            linkUrlArray.add(hlist.get(i).getOpenurl());
        }
        mViewFlow.setAdapter(new ImagePagerAdapter(getActivity(), imageUrlList, linkUrlArray)
                .setInfiniteLoop(true));
        // Tells the flow the real image count, as distinct from the looping adapter's positions.
        mViewFlow.setmSideBuffer(imageUrlList.size()); // 实际图片张数
        mViewFlow.setFlowIndicator(mFlowIndicator);
        mViewFlow.setTimeSpan(4500);
        // Starts at a multiple of the image count, for example 3 ads give position 3000.
        mViewFlow.setSelection(imageUrlList.size() * 1000);
        mViewFlow.startAutoFlowTimer(); // 启动自动播放
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

            }
        };
        // Cancelling the previous timer first leaves at most one ad timer running per fragment.
        if (adTimer != null) {
            adTimer.cancel();
        }
        adTimer = new Timer();
        // The timer starts at once and repeats every 4000 ms until onDestroyView cancels it.
        adTimer.schedule(task, 0, 4000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adTimer != null) {
            adTimer.cancel();
            // Set to null so a later startAuto2 starts a fresh timer without cancelling a dead
            // one.
            adTimer = null;
        }
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locListener);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mViewFlow is only assigned in startAuto2, once the ad response has arrived.
        if (mViewFlow == null) return;
        if (hidden) {
            mViewFlow.stopAutoFlowTimer();// 停止Flow的轮播
        } else {
            mViewFlow.startAutoFlowTimer();
        }
    }
    /**
     * Set when the location permission request is sent, so initData does not ask twice.
     */
    boolean positioning = false; // 是否已请求定位权限

    private BDLocationListener locListener = new BDLocationListener() {
        String ss;
        // sb belongs to the listener, not to one fix, so it grows with every network fix it
        // receives.
        StringBuilder sb = new StringBuilder();

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only network-based fixes are handled; other fix types leave the stored address and
            // coordinates unchanged.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation) {

                sb.append(location.getAddrStr());
                String s = sb.toString();
                int sd = sb.length();
                // ss is the whole accumulated text from index 2 to its end.
                ss = s.substring(2, sd);

                if (ss.length() > 0 || ss != null) {
                    result.setText(location.getAddrStr());
                    // The chained assignment writes the address to both the static field and
                    // MyApplication.nowCity, which later request URLs send as the area.
                    address = MyApplication.nowCity = location.getAddrStr();
                }

                sb.append("\n纬度 : ");
                sb.append(location.getLatitude());// 纬度
                // Latitude goes to MyApplication.dx and, narrowed to float, to weidu; float keeps
                // about seven significant digits, so 39.9087243 becomes about 39.90872.
                weidu = (float) (MyApplication.dx = location.getLatitude());

                sb.append("\n精度 : ");
                sb.append(location.getLongitude());// 经度
                // Longitude goes to MyApplication.dy and jingdu, matching the longitude parameter
                // built from dy and jingdu in the request URLs.
                jingdu = (float) (MyApplication.dy = location.getLongitude());
            }
        }
    };

}
