/*
 * Startup screen that decides where the app goes next. It shows a splash image and opens the
 * bundled address database. A background thread then fetches the app's version record, and when
 * two stored flags are both set it also posts the saved login to the server. Both replies reach
 * mhandler as messages tagged SELECT_ONE (version) or SELECT_TWO (login), so parsing and
 * navigation run on the main thread. From those replies the activity opens the login screen, the
 * main screen with a user id, or the guide screen, then finishes; a FiniYindao event on EventBus
 * also closes it.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.BanBen;
import com.prinora.jieke.bean.ModelUserInfo;
import com.prinora.jieke.bean.Model_Version;
import com.prinora.jieke.broadcast.NetState;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.dao.AssetsDatabaseManager;
import com.prinora.jieke.event.FiniYindao;
import com.prinora.jieke.utils.InternetUtil;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MyLogger;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QiDongYe_Activity extends BaseActivity {
    // 定义变量
    ImageView img_qidong;
    String userinfo;
    /**
     * Sent as the auto field in both the signed string and the POST body, so the two stay
     * consistent only while both read this field.
     */
    String auto = "1" ;
    /**
     * Base for the appVersion and userLogin endpoints; the second version request in mhandler
     * spells the full URL out literally, so a change here must be repeated there.
     */
    private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";
    /**
     * Message tags that mhandler switches on: SELECT_ONE carries the version reply, SELECT_TWO the
     * login reply.
     */
    private final int SELECT_ONE = 1;
    private final int SELECT_TWO = 2;
    /**
     * Filled inside the delayed task just before it is put into the MainActivity intent.
     */
    String userId = null;
    /**
     * Copy of the server's version info built when the SELECT_ONE reply parses to a non-null
     * object.
     */
    Model_Version.Os o;
    /**
     * Assigned only by regbro, which keeps the receiver so it can be referred to later.
     */
    private NetState receiver;

    /**
     * Reads the device id from TelephonyManager; it is called twice per login, once for the signed
     * string and once for the body.
     */
    public String getIdentification() {
        TelephonyManager TelephonyMgr = (TelephonyManager) UIUtils.getContext().getSystemService(UIUtils.getContext().TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        return szImei;
    }


    @Override
    protected void initData() {
        // Needed for fi to receive FiniYindao; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        MyLogger.tLog().d(Build.VERSION.SDK_INT );
        boolean isf = SPUtils.getBoolean(this, "is_frist_enter");
        boolean isl = SPUtils.getBoolean(this, "is_frist_landing");
        img_qidong = (ImageView) findViewById(R.id.img_qidong);
        // 获得屏幕宽度
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();

        // 界面适配--调用setBackgroundResource方法进行适配
        if (width < 720) {
            img_qidong.setBackgroundResource(R.drawable.qidong_da);
        } else if (width < 1080 && width > 720) {
            img_qidong.setBackgroundResource(R.drawable.qidong_da);
        } else {
            img_qidong.setBackgroundResource(R.drawable.qidong_da);
        }

        // 初始化AssetsDatabase并打开数据库
        AssetsDatabaseManager.initManager(getApplication());
        AssetsDatabaseManager manager = AssetsDatabaseManager.getManager();
        manager.getDatabase("china_address.db");
        // InternetUtil.inter returns the response as a string, so the call runs on this worker
        // thread and hands the result to mhandler instead of touching views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL ends in sign= and the MD5 of MySubString.str of that same URL is
                // appended as the sign value.
                String path = HOST + "appVersion?channelCode=0001&osType=2&sign=";
                String ss = path + Md5Utils.MD5(MySubString.str(path));
                String str = InternetUtil.inter(ss);
                System.out.println(path + Md5Utils.MD5(MySubString.str(path)));
                Message msg = mhandler.obtainMessage();
                msg.obj = str;
                msg.what = SELECT_ONE;
                mhandler.sendMessage(msg);
            }
        }).start();
        // Only when both stored flags are true is the saved login replayed; otherwise the guide
        // screen opens at once.
        if (isf&&isl) {
            String userName = SPUtils.getString(this, "user_name");
            // The stored password is hashed with MD5Pwd before it is signed and before it is sent.
            String password = Md5Utils.MD5Pwd(SPUtils.getString(this,"password"));
            // This query string is built only to compute the sign; the request itself is a POST
            // carrying the same values as body parameters, so a parameter changed in one place
            // must be changed in the other.
            String path=HOST+"userLogin?channelCode=0001&auto="+auto+"&deviceId="+getIdentification()+"&userName="+ userName + "&password="+password+"&sign=";
            String sign = Md5Utils.MD5(MySubString.str(path));
            HttpUtils http = new HttpUtils();
            String url = HOST+"userLogin";
            RequestParams params = new RequestParams();
            params.addBodyParameter("channelCode","0001");
            params.addBodyParameter("auto",auto);
            params.addBodyParameter("deviceId",getIdentification());
            params.addBodyParameter("userName", userName);
            params.addBodyParameter("password", password);
            params.addBodyParameter("sign", sign);

            http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(final ResponseInfo<String> responseInfo) {
                    // The reply is held on a separate thread for 2 seconds before being posted as
                    // SELECT_TWO, which keeps the splash visible at least that long after a fast
                    // login.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Message msg = mhandler.obtainMessage();
                            msg.obj = responseInfo.result;
                            msg.what = SELECT_TWO;
                            mhandler.sendMessage(msg);
                        }
                    }).start();
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Any transport failure of the login post sends the user to the login screen.
                    UIUtils.startActivity(QiDongYe_Activity.this, LoginActivity.class);
                    finish();
                }
            });

        } else {
                Intent intent = new Intent(this, YindaoActivity.class);
                startActivity(intent);
                finish();
            }
        }

        /**
         * Built with no Looper argument while the activity is constructed, so messages are handled
         * on the thread that creates the activity.
         */
        Handler mhandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                Gson gson = new Gson();
                switch (msg.what) {
                    case SELECT_ONE:
                        Model_Version mv = gson.fromJson(msg.obj.toString(),Model_Version.class);
                        if (mv!=null) {
                            o=new Model_Version.Os();
                            o.setDownloadurl(mv.getOs().getDownloadurl());
                            o.setUpdatelog(mv.getOs().getUpdatelog());
                            o.setVersioncode(mv.getOs().getVersioncode());
                            o.setVersionname(mv.getOs().getVersionname());
                            // Example: server code 5, installed code 4, so 5 > 4 and the login
                            // screen opens after 1.5 seconds. With equal codes this branch does
                            // nothing and navigation is left to the SELECT_TWO reply or the guide
                            // screen.
                            if (o.getVersioncode()>getVerCode(QiDongYe_Activity.this)) {
                                Timer timer = new Timer();
                                TimerTask tast = new TimerTask() {

                                    @Override
                                    public void run() {
                                        UIUtils.startActivity(QiDongYe_Activity.this, LoginActivity.class);
                                        finish();
                                    }

                                };
                                // Timer runs the task on its own background thread after 1500 ms,
                                // so startActivity and finish are called from there.
                                timer.schedule(tast, 1500);
                            }
                        }
                        break;
                    case SELECT_TWO:
                        final ModelUserInfo mp =  gson.fromJson(msg.obj.toString(),ModelUserInfo.class);
                        String isYN = mp.getCode();
                        // Code 4001 only shows a toast; it matches neither 002 nor 3005, so
                        // handling continues to the user check below.
                        if (isYN.equals("4001")){
                            Toast.makeText(QiDongYe_Activity.this,"该用户已在其他手机登陆，请重新登陆！",Toast.LENGTH_SHORT).show();
                        }
                        if (isYN.equals("002")||isYN.equals("3005")){
                            UIUtils.startActivity(QiDongYe_Activity.this,LoginActivity.class);
                            finish();
                        }else {
                            // A reply with no user object is treated like a refused login.
                            if (mp.getUser()==null){
                                Intent intent = new Intent(QiDongYe_Activity.this,LoginActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            }
                            // Same version endpoint and sign as the startup request, fetched again
                            // to decide whether the main screen may open.
                            String url = "http://203.0.113.10:8092/index.php/App/Test/appVersion?channelCode=0001&osType=2&sign="+Md5Utils.MD5(MySubString.str("http://203.0.113.10:8092/index.php/App/Test/appVersion?channelCode=0001&osType=2&sign="));
                            OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    UIUtils.startActivity(QiDongYe_Activity.this, LoginActivity.class);
                                    finish();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Gson gson = new Gson();
                                    BanBen banBen = gson.fromJson(response,BanBen.class);
                                    // BanBen holds the version code as a string, so it is parsed
                                    // here. Example: server "3", installed 3, so 3 <= 3 and the
                                    // main screen opens after 1.5 seconds; server "4" opens
                                    // nothing in this callback.
                                    if (Integer.parseInt(banBen.getOs().getVersioncode())<=getVerCode(QiDongYe_Activity.this)) {
                                        Timer timer = new Timer();
                                        TimerTask tast = new TimerTask() {

                                            @Override
                                            public void run() {
                                                // The id becomes a string by concatenation and is
                                                // read when the timer fires, not when the reply
                                                // arrives.
                                                userId = mp.getUser().getId() + "";
                                                Intent intent = new Intent(QiDongYe_Activity.this, MainActivity.class);
                                                intent.putExtra("userId", userId);
                                                startActivity(intent);
                                                finish();
                                            }
                                        };
                                        timer.schedule(tast, 1500);
                                    }
                                }
                            });
                            break;
                        }
                        break;
                }
            }

            ;
        };

    @Override
    protected void initTitle() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.qidongye_xml;
    }

    /**
     * Registers NetState for CONNECTIVITY_ACTION broadcasts, so the receiver is called on network
     * changes.
     */
    private void regbro() {
        receiver = new NetState();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }
    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so the finished activity no longer receives
        // FiniYindao.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Subscribe
    public void fi(FiniYindao finiYindao){
        finish();
    }
    }
