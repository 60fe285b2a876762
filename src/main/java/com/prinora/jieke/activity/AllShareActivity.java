/*
 * Offers an invitation-sharing screen whose links carry the stored user id as the kid value, sent
 * to a WeChat chat, the WeChat timeline, QQ, Qzone or the SMS app. initData reads the id, binds
 * the buttons, creates the WeChat API object and the Tencent instance. Then onClick routes each
 * button to a send method. A null id blocks every share button and shows a re-login toast instead.
 * QQ and Qzone results come back through onActivityResult into the shared backmessage listener.
 * The WeChat, QQ and Qzone paths call finish right after dispatching, while SMS leaves the screen
 * open.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.Util;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * 分享页面：微信好友、朋友圈、QQ好友、QQ空间和短信
 */
public class AllShareActivity extends BaseActivity implements IWeiboHandler.Response, View.OnClickListener {
    /**
     * QQ app id handed to Tencent.createInstance in initData.
     */
    private static final String APP_ID2 = "YOUR_QQ_APP_ID";
    /**
     * WeChat API object, created and registered in initData; the WeChat send methods call sendReq
     * on it.
     */
    IWXAPI api;
    /**
     * Referral id read from SharedPreferences key "userid" in initData; null means no id is stored
     * and every share button except dismiss is refused.
     */
    String userId;
    /**
     * Invitation link prefix; the id is appended directly, so id "1024" gives the link ending in
     * "?kid=1024".
     */
    private final String SHAREURL = "http://www.share.example/m/share.php?kid=";
    /**
     * Logo image address used as the QQ thumbnail and as the single Qzone image.
     */
    private final String LOGOURL = "http://www.share.example/images/logo_72.png";

    private IWeiboShareAPI mWeiboShareAPI = null;// 微博接口
    /**
     * Static Tencent instance set at the end of initData; both QQ dispatchers skip the share when
     * it is null.
     */
    public static Tencent mTencent;

    ImageView img_wxfriend;
    ImageView img_wxfriend_quan;
    ImageView img_dismiss;
    ImageView img_qq;
    LinearLayout ll_qqez;
    LinearLayout ll_msg;

    // 初始化视图
    public void intiView() {

        // 19以下去掉状态栏高度的内边距
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }


        title_color();
        img_wxfriend = (ImageView) findViewById(R.id.img_wxfriend);
        img_wxfriend_quan = (ImageView) findViewById(R.id.img_wxfriend_quan);
        img_dismiss = (ImageView) findViewById(R.id.img_dismiss);
        img_qq = (ImageView) findViewById(R.id.img_qq);
        ll_qqez = (LinearLayout) findViewById(R.id.ll_qqez);
        ll_msg = (LinearLayout) findViewById(R.id.ll_msg);

        ll_msg.setOnClickListener(this);
        ll_qqez.setOnClickListener(this);
        img_qq.setOnClickListener(this);
        img_dismiss.setOnClickListener(this);
        img_wxfriend.setOnClickListener(this);
        img_wxfriend_quan.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // 分享回调
        // Hands the activity result to the Tencent SDK, which reports the outcome to backmessage
        // as complete, error or cancel.
        Tencent.onActivityResultData(requestCode, resultCode, data, backmessage);
    }


    public void sendMultiMessage(String title, Bitmap hasImage) {
        // 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.textObject = getTextObj(title);
        weiboMessage.imageObject = getImageObj(hasImage);
        // 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(this, request);
    }


    // 分享给微信朋友
    public void sendWeixinfriend(String cn) {


        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // Each call builds a fresh link from the id, so the shared page carries the sender's
        // referral code.
        webpage.webpageUrl = SHAREURL + cn;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "介客，会赚钱的APP，注册有惊喜！";
        msg.description = "不花钱就能赚钱，收入超呼你的想象！";
        // Thumbnail comes from a bundled drawable and is converted to bytes, since the WeChat
        // message carries thumbnails as byte data.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.n);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        Logger.d("微信微信");
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction tags the request as "webpage" plus the current millisecond, see
        // buildTransaction.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession targets a chat with a friend; sendWeixinShare differs only in using the
        // timeline scene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // sendReq returns false when the request could not be handed to WeChat; the failure toast
        // shows, yet finish below still runs.
        if (!api.sendReq(req)) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    // 分享给朋友圈
    public void sendWeixinShare(String cn) {


        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = SHAREURL + cn;
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "介客，会赚钱的APP，注册有惊喜！";
        msg.description = "不花钱就能赚钱，收入超呼你的想象！";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.n);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneTimeline posts to the WeChat timeline (Moments) instead of a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        if (!api.sendReq(req)) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    // 分享给qq好友
    public void sendQQ(String cn) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "介客，会赚钱的APP，注册有惊喜！");
        params.putString("summary", "不花钱就能赚钱，收入超呼你的想象！");
        params.putString("targetUrl", SHAREURL + cn);
        params.putString("imageUrl", LOGOURL);
        params.putString("cflag", "其他附加功能");
        doShareToQQ(params);
        finish();
    }

    // 分享到qq空间
    public void sendQzone(String imag, String cn) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);

        params.putString("title", "介客，会赚钱的APP，注册有惊喜！");// 标题
        params.putString("summary", "不花钱就能赚钱，收入超呼你的想象！");

        params.putString("targetUrl", SHAREURL + cn);

        // Qzone takes its images as a list, so the single address is wrapped in a one-element
        // ArrayList.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imag);

        params.putStringArrayList("imageUrl", imageUrls);

        // The share is only posted to the main thread here, so finish below is called before the
        // SDK call actually runs.
        doShareToQzone(params);

        finish();
    }

    private void doShareToQzone(final Bundle params) {
        // Posting to the main handler makes the SDK call run on the UI thread whatever thread
        // calls this.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQzone(AllShareActivity.this, params, backmessage);
                }
            }
        });
    }

    // QQ分享的回调
    IUiListener backmessage = new IUiListener() {

        // Shows the same parameter-error toast whatever the UiError holds.
        @Override
        public void onError(UiError e) {
            Toast.makeText(AllShareActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
        }

        // The response object is ignored; any completion is reported as success.
        @Override
        public void onComplete(Object response) {
            Toast.makeText(AllShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();


        }

        @Override
        public void onCancel() {
            Toast.makeText(AllShareActivity.this, "分享取消", Toast.LENGTH_SHORT).show();

        }
    };

    private void doShareToQQ(final Bundle params) {
        // Same main-thread posting and null guard as doShareToQzone, but calls shareToQQ.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQQ(AllShareActivity.this, params, backmessage);
                }
            }
        });
    }

    private TextObject getTextObj(String s) {
        TextObject textObject = new TextObject();
        textObject.text = s;
        return textObject;
    }

    private ImageObject getImageObj(Bitmap b) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(b);
        return imageObject;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        // Maps the result code to a toast: 0 success, 1 cancelled, 2 failed; any other code shows
        // nothing, but the activity still finishes.
        switch (baseResp.errCode) {
            case 0:
                Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
                break;
        }
        finish();
    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type so each request gets a distinct id, e.g.
        // "webpage" at 123 ms gives "webpage123"; a null type yields just "123".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    @SuppressLint("ShowToast")
    public void onClick(View v) {
        // Every share branch checks userId first, because each link is built from it and a null id
        // would produce a link ending in "null".
        switch (v.getId()) {
            case R.id.img_dismiss:
                this.finish();
                break;

            case R.id.img_wxfriend:
                if (userId == null) {
                    Toast.makeText(this, "推荐码为空，请重新登陆再分享！", Toast.LENGTH_LONG).show();
                } else {
                    Logger.d("111111111111111111");
                    sendWeixinfriend(userId);
                }
                break;
            case R.id.img_wxfriend_quan:
                if (userId == null) {
                    Toast.makeText(this, "推荐码为空，请重新登陆再分享！", Toast.LENGTH_LONG).show();
                } else {
                    sendWeixinShare(userId);

                }

                break;
            case R.id.img_qq:
                if (userId == null) {
                    Toast.makeText(this, "推荐码为空，请重新登陆再分享！", Toast.LENGTH_LONG).show();
                } else {

                    sendQQ(userId);
                }


                break;
            case R.id.ll_qqez:
                if (userId == null) {
                    Toast.makeText(this, "推荐码为空，请重新登陆再分享！", Toast.LENGTH_LONG).show();
                } else {

                    // Qzone reuses the logo address as its only image.
                    sendQzone(LOGOURL, userId);
                }
                break;


            case R.id.ll_msg:
                if (userId == null) {
                    Toast.makeText(this, "推荐码为空，请重新登陆再分享！", Toast.LENGTH_LONG).show();
                } else {


                    sendSMS(userId);
                }
                break;
        }

    }

    /**
     * 调用系统发短信的方法
     */
    public void sendSMS(String userID) {
        // 调用短信
        Uri uri = Uri.parse("smsto:");
        // ACTION_SENDTO with a bare "smsto:" opens the messaging app with no recipient filled in,
        // leaving the user to choose one.
        Intent msgIntent = new Intent(Intent.ACTION_SENDTO, uri);
        // The "sms_body" extra pre-fills the message with the invitation text followed by the
        // referral link.
        msgIntent.putExtra("sms_body", "介客，好友邀你来赚钱，不用花钱就能赚钱，收入超乎你的想象！ " + SHAREURL + userID);
        // Unlike the other share paths, no finish follows, so this screen stays open behind the
        // messaging app.
        startActivity(msgIntent);
    }

    @Override
    public int getLayoutId() {
        // The share panel layout must contain every view id looked up in intiView, or findViewById
        // returns null there.
        return R.layout.pop_share;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        // Read before the views are bound and the SDKs are set up, so the id is in place by the
        // time any click can reach onClick.
        userId = SPUtils.getString(this, "userid");
        intiView();
        // 将该app注册到微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // registerApp follows createWXAPI with the same app id; sendReq on api depends on this
        // registration.
        api.registerApp("YOUR_WECHAT_APP_ID");

        // 创建Tencent实例
        mTencent = Tencent.createInstance(APP_ID2, getApplicationContext());
    }
}
