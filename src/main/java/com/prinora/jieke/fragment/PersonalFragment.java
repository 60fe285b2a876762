/*
 * Shows the personal-center screen. On setup it reads the stored user id and merchant flag, wires
 * the click handlers and sends one signed Volley request whose JSON fills the user id label and
 * both avatar views. The merchant flag read at setup sets both the merchant row's label and where
 * a tap on that row leads. A QR popup is built once in initData and shown on demand; it dims the
 * host window until its dismiss listener restores full opacity. Requests carry the fragment as
 * their tag, so onDestroyView can cancel any that are still pending.
 */
package com.prinora.jieke.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.activity.FavoriteActivity;
import com.prinora.jieke.activity.DianPuActivity;
import com.prinora.jieke.activity.HelpActivity;
import com.prinora.jieke.activity.MyGoldActivity;
import com.prinora.jieke.activity.OrderActivity;
import com.prinora.jieke.activity.SetActivity;
import com.prinora.jieke.activity.ShenqingshangjiaActivity;
import com.prinora.jieke.common.BaseFragment;
import com.prinora.jieke.erweima.ErWeiMaNews;
import com.prinora.jieke.ui.My_View;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.prinora.jieke.utils.VolleyUtil;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

/**
 * Acts as the click listener for most of its own rows and icons; onClick tells them apart by view
 * id.
 */
public class PersonalFragment extends BaseFragment implements View.OnClickListener {


    private LinearLayout three_ll, four_ll, ll_shenqingshangjia;
    private TextView tv_userId;
    private ImageView set_iv, help_iv;
    //银库 关注
    private LinearLayout l_diyige, l_disige;
    //申请商家
    private TextView shangj_tv;
    private LinearLayout ll_erweima;
    private ImageView img_er;
    /**
     * Base address that head() extends with the endpoint path, query string and signature.
     */
    private String ip = "http://203.0.113.1:8092/index.php/App/Test";
    private String personalUrl = "";
    private RequestQueue queue;
    private PopupWindow pop_er;
    /**
     * img_person sits inside the QR popup and xq_head sits in the page header; head() loads the
     * same avatar path into both.
     */
    My_View img_person, xq_head;
    private ImageLoader imageLoader;
    private View view_er;
    //发送网络的条件
    String userId;
    /**
     * Set only inside head()'s response callback, so it stays null until that response has been
     * parsed.
     */
    String merchantId;
    //接收判断是否是商家
    String ismerchant;
    /**
     * Replaced with a new popup on every tap of the help icon.
     */
    private PopupWindow mPopWindow;
    RelativeLayout rilegou;


    /**
     * The json argument is not read here; all setup works from stored preferences and views looked
     * up from getView().
     */
    @Override
    protected void initData(String json) {
        //适配
        if (VersionUtils.getPhoneSDK() < 19) {
            // Below API 19, negative top padding equal to the status bar height shifts the whole
            // layout up by that height.
            getView().findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(getContext()), 0, 0);

        }

        // Both values are read once per setup, so the label and the click routing reflect the
        // flags as they were then.
        userId = SPUtils.getString(getActivity(), "userid");
        ismerchant = SPUtils.getString(getActivity(), "ismerchant");
        xq_head = (My_View) getView().findViewById(R.id.xq_head);
        ll_erweima = (LinearLayout) getView().findViewById(R.id.ll_erweima);
        tv_userId = (TextView) getView().findViewById(R.id.tv_userId);
        shangj_tv = (TextView) getView().findViewById(R.id.shangj_tv);
        four_ll = (LinearLayout) getView().findViewById(R.id.four_ll);
        three_ll = (LinearLayout) getView().findViewById(R.id.three_ll);
        ll_shenqingshangjia = (LinearLayout) getView().findViewById(R.id.ll_shenqingshangjia);
        ll_shenqingshangjia.setOnClickListener(this);
        set_iv = (ImageView) getView().findViewById(R.id.set_iv);
        help_iv = (ImageView) getView().findViewById(R.id.help_iv);
        l_diyige = (LinearLayout) getView().findViewById(R.id.l_diyige);
        l_disige = (LinearLayout) getView().findViewById(R.id.l_disige);
        //判断本地存储接收的商家状态
        if ("0".equals(ismerchant)) {
            // Only the strings 0, 1 and 2 change the label; any other value, including a missing
            // one, leaves the layout's own text.
            shangj_tv.setText("申请为商家");
        } else if ("1".equals(ismerchant)) {
            shangj_tv.setText("我的店铺");
        } else if ("2".equals(ismerchant)) {
            shangj_tv.setText("申请成功，等待审核");
        }
        ll_erweima.setOnClickListener(this);
        four_ll.setOnClickListener(this);
        three_ll.setOnClickListener(this);
        set_iv.setOnClickListener(this);
        help_iv.setOnClickListener(this);
        tv_userId = (TextView) getView().findViewById(R.id.tv_userId);
        //发送网络请求，携带签名和用户id
        head();

        view_er = LayoutInflater.from(getActivity()).inflate(R.layout.pop_erwm, null);
        //=========================二维码图片=====================
        pop_er = new PopupWindow(view_er, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Built once here and reused by every QR tap, so showing it again does not inflate a new
        // layout.
        pop_er.setContentView(view_er);
        //设置PopupWindow弹出窗体可点击
        pop_er.setFocusable(true);
        //设置空背景，使点击外部可关闭
        pop_er.setBackgroundDrawable(new BitmapDrawable());
        //设置popupWindow窗口消失监听
        pop_er.setOutsideTouchable(true);
        // This listener is what undoes the 0.3 dimming applied when the QR popup is shown.
        pop_er.setOnDismissListener(new poponDismissListener());
        img_er = (ImageView) view_er.findViewById(R.id.img_er);
        img_person = (My_View) view_er.findViewById(R.id.img_person);

        // Runs after img_er is looked up from the popup layout, and receives the stored user id
        // even when that id is null.
        ErWeiMaNews.newEr(userId, img_er);


        // The first and fourth cards open their screens directly rather than going through
        // onClick.
        l_diyige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyGoldActivity.class);
                startActivity(intent);
            }
        });
        l_disige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FavoriteActivity.class);
                startActivity(intent);
            }
        });


    }

    private void head() {
        imageLoader = VolleyUtil.getInstance(getActivity()).getImageLoader();
        // The signature is the MD5 of exactly this query string; for userId 42, t is
        // channelCode=0001&userId=42 and the URL ends with that text plus &sign= and the hash.
        String t = "channelCode=0001&userId=" + userId;
        String e = Md5Utils.MD5(t);
        //======================【网络请求】===========================
        Logger.d("我哦哦" + ip + "/queryMyFansDetail?" + t + "&sign=" + e);
        // The request queue and image loader come from the same shared VolleyUtil instance, so
        // they share its caches.
        queue = VolleyUtil.getInstance(getActivity()).getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ip + "/queryMyFansDetail?" + t + "&sign=" + e,
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                try {

                    JSONObject json = response.getJSONObject("fans");

                    // A missing fans object or a missing field throws here, and the catch below
                    // skips the rest of the update.
                    tv_userId.setText("用户ID:" + json.getInt("userid"));
                    //【网络图片】头像
                    String path = json.getString("headimage");
                    // merchantId is assigned before the image work, so it is set even when an
                    // image step later throws.
                    merchantId = json.getString("merchantid");

                    // isCached with zero sizes checks the in-memory bitmap cache for the full-size
                    // image of this path.
                    boolean cached = imageLoader.isCached(path, 0, 0);
                    if (!cached) {
                        // On a memory miss, the request queue's disk cache is looked up with the
                        // raw path as the key, and any bytes found are decoded straight into the
                        // view.
                        Cache.Entry entry = VolleyUtil.getInstance(getActivity()).getRequestQueue().getCache().get(path);
                        if (entry != null) {
                            byte[] buffer = entry.data;
                            Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                            img_person.setImageBitmap(bm);

                        } else {
                            ImageLoader.ImageListener listener = imageLoader.getImageListener(img_person, R.drawable
                                    .logo_m, R.drawable.logo_m);
                            // With neither cache holding the image, the loader fetches it, showing
                            // logo_m while it loads and if it fails.
                            imageLoader.get(path, listener);
                        }
                    } else {
                        ImageLoader.ImageListener listener = imageLoader.getImageListener(img_person, R.drawable
                                .logo_m, R.drawable.logo_m);
                        imageLoader.get(path, listener);
                    }
                    // Same three-way lookup as above, now for the header avatar, with headportrait
                    // as its placeholder and error image.
                    boolean cachede = imageLoader.isCached(path, 0, 0);
                    if (!cachede) {
                        Cache.Entry entry = VolleyUtil.getInstance(getActivity()).getRequestQueue().getCache().get(path);
                        if (entry != null) {
                            byte[] buffer = entry.data;
                            Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                            xq_head.setImageBitmap(bm);
                        } else {
                            ImageLoader.ImageListener listener = imageLoader.getImageListener(xq_head, R.drawable
                                    .headportrait, R.drawable.headportrait);
                            imageLoader.get(path, listener);
                        }
                    } else {
                        ImageLoader.ImageListener listener = imageLoader.getImageListener(xq_head, R.drawable
                                .headportrait, R.drawable.headportrait);
                        imageLoader.get(path, listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });
        // The tag is what lets onDestroyView cancel this request by fragment.
        jsonObjectRequest.setTag(this);
        queue.add(jsonObjectRequest);

    }

    @Override
    public void onDestroyView() {
        // Cancelling stops the callbacks from writing into views that have already been torn down;
        // queue is null when head() never ran.
        if (queue != null) {
            queue.cancelAll(this);
        }
        super.onDestroyView();
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected String getUrl() {
        // Always empty here, since personalUrl is never reassigned.
        return personalUrl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grzx;
    }


    @Override
    public void onClick(View view) {


        switch (view.getId()) {
            //帮助
            case R.id.help_iv:
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.help_pop, null);
                // The third constructor argument makes the popup focusable, so it takes key and
                // touch input while shown.
                mPopWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager
                        .LayoutParams.WRAP_CONTENT, true);
                mPopWindow.setContentView(contentView);
                mPopWindow.showAsDropDown(help_iv, 0, 0);
                mPopWindow.setFocusable(true);
                ColorDrawable dw = new ColorDrawable(0);
                mPopWindow.setBackgroundDrawable(dw);


                //我知道了
                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Any touch on the popup's content closes it, and returning true consumes
                        // that touch.
                        mPopWindow.dismiss();
                        return true;
                    }
                });


                // The chakan button opens the help screen, then closes the popup that contains it.
                TextView chakan = (TextView) contentView.findViewById(R.id.chakan);
                chakan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), HelpActivity.class);
                        startActivity(i);
                        //关闭窗口
                        mPopWindow.dismiss();
                    }
                });

                break;


            //设置
            case R.id.set_iv:
                Intent intent0 = new Intent(getActivity(), SetActivity.class);
                startActivity(intent0);

                break;

            //申请商家
            case R.id.ll_shenqingshangjia:
                // Routes by the flag read in initData: 0 opens the application form, 1 opens the
                // shop, and 2 only resets the waiting label.
                if (ismerchant.equals("0")) {
                    Intent inten = new Intent(getActivity(), ShenqingshangjiaActivity.class);
                    startActivity(inten);
                } else if (ismerchant.equals("1")) {
                    Intent inten = new Intent(getActivity(), DianPuActivity.class);
                    // Stores merchantId under the key 0 before opening the shop; if the profile
                    // response has not arrived yet, this value is still null.
                    SPUtils.put(getActivity(), "0", merchantId);
                    startActivity(inten);
                } else if (ismerchant.equals("2")) {
                    shangj_tv.setText("申请成功，等待审核");
                }
                break;
            //订单
            case R.id.three_ll:
                Intent intent1 = new Intent(getActivity(), OrderActivity.class);
                startActivity(intent1);
                break;
            //关注

            case R.id.four_ll:
                Intent intent = new Intent(getActivity(), FavoriteActivity.class);
                startActivity(intent);
                break;
            //二维码弹窗
            case R.id.ll_erweima:
                // Only a null id is treated as invalid; an empty string still opens the popup.
                if (userId != null) {
                    pop_er.showAtLocation(ll_erweima, Gravity.CENTER, 0, 0);
                    backgroundAlpha(0.3f);
                } else {
                    Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle("用户ID失效").setMessage("用户ID已经失效请重新登陆").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Ends the whole process, not just this screen, when the user
                            // confirms.
                            System.exit(0);
                        }
                    }).create();
                    //显示
                    dialog.show();
                }
                break;
        }

    }

    /**
     * Changes the alpha of the host activity's window, so everything behind a popup fades; 0.3
     * dims it and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Tied only to pop_er; the help popup never dims the window, so it needs no such listener.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }
}
