/*
 * Shows the logged-in user's settings page and lets the user edit the avatar and signature, flip
 * two stored switches, open related screens, or log out. onCreate reads the stored user id and
 * fires two Volley GETs. The head() callback fills the name, sex icon, avatar and signature, and
 * the tijiao() callback fills the authentication labels and the three state fields. onClick routes
 * every tap by view id, including the avatar popup buttons. A photo goes through request codes 1
 * or 2, then 3 (crop), then is written to temp and posted as multipart with xUtils.
 */
package com.prinora.jieke.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.event.FinishMainAct;
import com.prinora.jieke.ui.My_View;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.prinora.jieke.utils.VolleyUtil;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView grade_iv;
    private ImageView sex_iv;
    /**
     * Cropped avatar taken from the request-3 result's "data" extra.
     */
    private Bitmap head;//头像Bitmap
    /**
     * Directory that setPicToView creates before writing; the JPEG itself is written to temp.
     */
    private static String path = "/sdcard/myHead/";//sd路径

    /**
     * Overwritten with VolleyUtil's request queue by both head() and tijiao().
     */
    private RequestQueue queue;
    private ImageLoader imageLoader;
    /**
     * Base address; head() and tijiao() append endpoint paths to it, while gxqm() and the avatar
     * upload spell out the full address themselves.
     */
    private final String ip = "http://203.0.113.10:8092/index.php/App/Test";//服务器地址

    String userId;
    String nick = "";
    /**
     * Filled from the "user" object in tijiao's response. Until that arrives they keep the int
     * default 0, so an early tap on the security row acts as "not authenticated, no phone bound".
     */
    int phoneBound, cardBound, authStatus;
    My_View xq_head;
    TextView fsxq_name;
    EditText gxqm_ed;
    TextView gxqm_tv;
    private ImageView iv_gxqm;

    /**
     * Sex from the request-4 result: 0 shows the boy icon, 1 the girl icon, and any other value
     * leaves the icon unchanged.
     */
    int sexs;
    TextView cacuse;
    TextView renzheng;
    private PopupWindow mPopWindow;
    private LinearLayout pwd_ll, wsgz_ll, ll_remove, ll_guanggaopipei;
    private ImageView clear_iv, img_tupian;
    private ImageView sound;
    /**
     * Process-wide copy of the sound switch (1 on, 0 off). It is written only when the sound
     * toggle is tapped, not when the stored flag is read in onCreate.
     */
    public static int da = 1;//判断声音播放与否
    public static int da_a = 0;
    /**
     * File "kaiguan", key "biaoshi", holds the sound switch; file "kaiguan_a", key "biaoshi_a",
     * holds the clear_iv switch. Each editor is taken once here and committed after every toggle.
     */
    SharedPreferences kaiguanPreferences;
    SharedPreferences.Editor editor;
    SharedPreferences kaiguanPreferences_a;
    SharedPreferences.Editor editor_a;
    int kaiguanbiashi;
    int kaiguanbiashi_a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 19, negative top padding pulls the root view up by the status-bar height; from
        // 19 on, the layout is left unchanged.
        if (VersionUtils.getPhoneSDK() < 19) {
            this.findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        // Must be read before head(), which builds its query from this field.
        userId = (String) SPUtils.getString(this, "userid");//用户id
        title_color();
        // Starts an asynchronous request. The views its callback fills are looked up further down,
        // so they must be assigned before the response is delivered.
        head();
        //开关声明
        kaiguanPreferences = getSharedPreferences("kaiguan", MODE_PRIVATE);
        //读取biaoshi，如果没有则取默认值 1
        kaiguanbiashi = kaiguanPreferences.getInt("biaoshi", 1);
        editor = kaiguanPreferences.edit();
        img_tupian = (ImageView) findViewById(R.id.img_tupian);

        kaiguanPreferences_a = getSharedPreferences("kaiguan_a", MODE_PRIVATE);
        //读取biaoshi，如果没有则取默认值 1
        kaiguanbiashi_a = kaiguanPreferences_a.getInt("biaoshi_a", 1);
        editor_a = kaiguanPreferences_a.edit();

        pwd_ll = (LinearLayout) findViewById(R.id.pwd_ll);
        wsgz_ll = (LinearLayout) findViewById(R.id.wsgz_ll);
        ll_remove = (LinearLayout) findViewById(R.id.ll_remove);
        ll_guanggaopipei = (LinearLayout) findViewById(R.id.ll_guanggaopipei);
        findViewById(R.id.ll_to_address).setOnClickListener(this);

        sound = (ImageView) findViewById(R.id.sound);
        //性别和等级标识
        sex_iv = (ImageView) findViewById(R.id.sex_iv);
        grade_iv = (ImageView) findViewById(R.id.grade_iv);
        cacuse = (TextView) findViewById(R.id.cacuse);
        renzheng = (TextView) findViewById(R.id.renzheng);

        // For sound, 0 shows the close icon and any other value shows open. For clear_iv below,
        // only 1 shows open.
        if (kaiguanbiashi == 0) {
            sound.setImageResource(R.drawable.close);
        } else {
            sound.setImageResource(R.drawable.open);
        }


        clear_iv = (ImageView) findViewById(R.id.clear_iv);
        if (kaiguanbiashi_a == 1) {
            clear_iv.setImageResource(R.drawable.open);
        } else {
            clear_iv.setImageResource(R.drawable.close);
        }


        fsxq_name = (TextView) findViewById(R.id.fsxq_name);
        xq_head = (My_View) findViewById(R.id.xq_head);
        iv_gxqm = (ImageView) findViewById(R.id.iv_gxqm);
        gxqm_ed = (EditText) findViewById(R.id.gxqm_ed);
        gxqm_tv = (TextView) findViewById(R.id.gxqm_tv);


        pwd_ll.setOnClickListener(this);
        clear_iv.setOnClickListener(this);
        sound.setOnClickListener(this);
        wsgz_ll.setOnClickListener(this);
        ll_remove.setOnClickListener(this);
        ll_guanggaopipei.setOnClickListener(this);
        iv_gxqm.setOnClickListener(this);
        xq_head.setOnClickListener(this);
        img_tupian.setOnClickListener(this);
        findViewById(R.id.ll_anquan_renzheng).setOnClickListener(this);
        //判断认证状态
        tijiao();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Routes by auth state. For 0, no phone leads to phone binding, a phone without a card
            // leads to bank binding, and both bound leads to AnQuanActivity. States 1 (pending)
            // and 2 (authenticated) do nothing, and 3 (rejected) reopens bank binding. Example:
            // status 0, isphone 1, iscard 0 opens YinhangBangdingAcitivity.
            case R.id.ll_anquan_renzheng:
                if (authStatus == 0) {
                    if (phoneBound == 0) {
                        UIUtils.startActivity(this, ShouJiBangDingActivity.class);
                    } else if (cardBound == 0) {
                        UIUtils.startActivity(this, YinhangBangdingAcitivity.class);
                    } else if (cardBound == 1) {
                        UIUtils.startActivity(this, AnQuanActivity.class);
                    }
                } else if (authStatus == 1) {
                } else if (authStatus == 2) {
                } else if (authStatus == 3) {
                    UIUtils.startActivity(this, YinhangBangdingAcitivity.class);
                }
                break;
            case R.id.xq_head://showDialog()设置头像
                showDialog();
                break;
            case R.id.iv_gxqm://关于更改签名
                // Drawables loaded from the same resource share one ConstantState, so comparing by
                // identity tells whether the icon still shows the edit image, meaning display
                // mode.
                Drawable.ConstantState cs1 = getResources().getDrawable(
                        R.drawable.edit).getConstantState();
                Drawable.ConstantState cs2 = iv_gxqm.getDrawable().getCurrent().getConstantState();
                if (cs2 == cs1) {
                    iv_gxqm.setImageResource(R.drawable.accomplish);
                    gxqm_ed.setVisibility(View.VISIBLE);
                    gxqm_tv.setVisibility(View.GONE);
                } else {
                    // Posts the EditText text first. The label is then updated locally at once,
                    // without waiting for the server's answer.
                    gxqm();
                    gxqm_ed.setVisibility(View.GONE);
                    gxqm_tv.setVisibility(View.VISIBLE);
                    gxqm_tv.setText(gxqm_ed.getText());
                    iv_gxqm.setImageResource(R.drawable.edit);
                }
                break;
            case R.id.wsgz_ll://关于完善个人信息
                UIUtils.startActivity(this, WsgrxxActivity.class);
                break;
            case R.id.pwd_ll://关于修改密码
                UIUtils.startActivity(this, ChangepwdActivity.class);
                break;

            case R.id.clear_iv://关于缓存清理
                // Flips 1 to 0. Any other stored value is treated as off and becomes 1. commit()
                // writes the value synchronously.
                if (kaiguanbiashi_a == 1) {
                    clear_iv.setImageResource(R.drawable.close);
                    kaiguanbiashi_a = 0;
                    //存储biaoshi
                    editor_a.putInt("biaoshi_a", kaiguanbiashi_a);
                } else {
                    clear_iv.setImageResource(R.drawable.open);
                    kaiguanbiashi_a = 1;
                    //存储biaoshi
                    editor_a.putInt("biaoshi_a", kaiguanbiashi_a);
                }
                editor_a.commit();
                break;
            // Same flip as clear_iv, and also mirrors the new value into the static da.
            case R.id.sound://声音播放与否
                if (kaiguanbiashi == 1) {
                    sound.setImageResource(R.drawable.close);
                    kaiguanbiashi = 0;
                    //存储biaoshi
                    editor.putInt("biaoshi", kaiguanbiashi);
                    da = 0;
                } else {
                    sound.setImageResource(R.drawable.open);
                    kaiguanbiashi = 1;
                    //存储biaoshi
                    editor.putInt("biaoshi", kaiguanbiashi);
                    da = 1;
                }
                editor.commit();
                break;
            case R.id.ll_guanggaopipei://关于广告匹配
                UIUtils.startActivity(this, GuangGaoPiPei_Activity.class);
                break;

            case R.id.ll_to_address://管理收货地址
                UIUtils.startActivity(this, AddressManageActivity.class);
                break;

            // Logs out; see removeUserInfo.
            case R.id.ll_remove:
                removeUserInfo();
                break;
            case R.id.img_tupian:
                dialPhoneNumber("4000000000");
                break;
            // The camera writes into head.jpg at the external storage root, the same file as temp,
            // which request 2 then crops.
            case R.id.photo_pz://拍照获取图片
                Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                intent2.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
                // Request code 2 is handled in onActivityResult.
                startActivityForResult(intent2, 2);
                mPopWindow.dismiss();
                break;
            // Gallery pick with request code 1; the chosen image's URI comes back in the result
            // intent's data.
            case R.id.photo_xz://选择本地照片
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent1, 1);
                mPopWindow.dismiss();
                break;
            // The three popup buttons reach this listener because showDialog registers this
            // activity on them. mPopWindow is set before any of them can be tapped.
            case R.id.cancle:
                mPopWindow.dismiss();
                break;
        }
    }


    //查询认证状态
    public void tijiao() {
        // The sign parameter is MD5 of MySubString.str applied to the URL up to and including
        // "&sign="; the hash is then appended to that same URL.
        String url = ip + "/querySecurityAuthenticationStatus?channelCode=0001&userId=" +
                (String) SPUtils.getString(this, "userid") + "&sign=";
        String sign = MySubString.str(url);
        sign = Md5Utils.MD5(sign);
        url = url + sign;
        Logger.d("地址" + url);
        queue = VolleyUtil.getInstance(this).getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d(response.toString());
                        try {
                            // Expects {"user":{"authenticationstatus","isphone","iscard"}}. A
                            // missing key throws into the catch below, and fields read before it
                            // stay updated.
                            JSONObject json = response.getJSONObject("user");
                            authStatus = json.getInt("authenticationstatus");
                            phoneBound = json.getInt("isphone");
                            cardBound = json.getInt("iscard");
                            // Status 2 sets only renzheng, so cacuse keeps whatever text it
                            // already had. Status values outside 0 to 3 change neither label.
                            if (authStatus == 2) {
                                renzheng.setText("已认证");
                            } else if (authStatus == 0) {
                                renzheng.setText("未认证");
                                cacuse.setText("去认证");
                            } else if (authStatus == 1) {
                                renzheng.setText("申请成功");
                                cacuse.setText("等待审核");
                            } else if (authStatus == 3) {
                                renzheng.setText("未通过");
                                cacuse.setText("重新认证");
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });
        queue.add(jsonObjectRequest);
    }


    //联网访问获取当前用户信息
    private void head() {
        imageLoader = VolleyUtil.getInstance(this).getImageLoader();
        // Here the sign is the MD5 of the bare query string, with no MySubString step, unlike
        // tijiao().
        String h = "channelCode=0001&userId=" + userId;
        String k = Md5Utils.MD5(h);
        queue = VolleyUtil.getInstance(this).getRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ip + "/queryMyFansDetail?" + h + "&sign=" + k, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            // Expects a "fans" object. An empty nickname falls back to showing the
                            // numeric userid as the name.
                            JSONObject json = response.getJSONObject("fans");
                            if (!"".equals(json.getString("nickname"))) {
                                fsxq_name.setText(json.getString("nickname"));
                            } else {
                                fsxq_name.setText("" + json.getInt("userid"));
                            }

                            if (json.getInt("sex") == 0) {
                                sex_iv.setImageResource(R.drawable.boy);
                            } else if (json.getInt("sex") == 1) {
                                sex_iv.setImageResource(R.drawable.girl);
                            }

                            String path = json.getString("headimage");
                            // Passing 0, 0 as max sizes checks ImageLoader's memory cache for the
                            // full-size image. If it is absent there, the queue's cache is checked
                            // with the URL as key and its bytes are decoded directly. Otherwise
                            // ImageLoader fetches it, with headportrait as both placeholder and
                            // error image.
                            boolean cached = imageLoader.isCached(path, 0, 0);//判断指定url的图片是否已缓存
                            if (!cached) {
                                VolleyUtil mRequestManager = VolleyUtil.getInstance(SetActivity.this);
                                Cache.Entry entry = mRequestManager.getRequestQueue().getCache().get(path);//请求url作为key
                                if (entry != null) {
                                    byte[] imgdata = entry.data;//获取byte格式的图片
                                    Bitmap bm = BitmapFactory.decodeByteArray(imgdata, 0, imgdata.length);//转换成bitmap
                                    xq_head.setImageBitmap(bm);
                                } else {//如果之前没有缓存过这张图片则重新从网络获取
                                    imageLoader.get(path, ImageLoader.getImageListener(xq_head, R.drawable.headportrait, R.drawable.headportrait));
                                }
                            } else {//如果已缓存过则直接从内存中取出图片
                                imageLoader.get(path, ImageLoader.getImageListener(xq_head, R.drawable.headportrait, R.drawable.headportrait));
                            }

                            // A missing "usersignature" key throws before this line runs, but
                            // name, sex and avatar are already set.
                            gxqm_tv.setText(json.getString("usersignature"));

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });
        queue.add(jsonObjectRequest);
    }


    //弹出框，设置头像
    private void showDialog() {
        // Builds a new popup on each call and replaces mPopWindow, so the dismiss calls in onClick
        // act on the latest one.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_photo, null);
        TextView photo_pz = (TextView) contentView.findViewById(R.id.photo_pz);
        TextView photo_xz = (TextView) contentView.findViewById(R.id.photo_xz);
        TextView cancle = (TextView) contentView.findViewById(R.id.cancle);
        photo_pz.setOnClickListener(this);
        photo_xz.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // Created focusable at wrap size; the width is then widened to MATCH_PARENT so it spans
        // the bottom of the screen.
        mPopWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setContentView(contentView);
        mPopWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        mPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        mPopWindow.setFocusable(true);
        // Fully transparent background.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        mPopWindow.setBackgroundDrawable(dw);
        // Touches on the popup's own background dismiss it, while the three buttons handle their
        // taps through their click listeners.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopWindow.dismiss();
                return true;
            }
        });
    }

    /**
     * One shared file: the camera's output, the crop source for request 2, the target setPicToView
     * writes to, and the file the upload sends.
     */
    private File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 gallery pick, 2 camera, 3 crop result, 4 returns nickName and sex
        // extras. Codes 1 and 2 go to crop only on RESULT_OK.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    cropPhoto(data.getData());
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    cropPhoto(Uri.fromFile(temp));
                }
                break;
            // The crop result is read whenever data is non-null. The bitmap sits in the "data"
            // extra because cropPhoto asks for return-data.
            case 3://截图完成
                if (data != null) {
                    Bundle extras = data.getExtras();
                    head = extras.getParcelable("data");
                    if (head != null) {
                        // 上传服务器代码
                        setPicToView(head);//保存在SD卡中
                        xq_head.setImageBitmap(head);
                        setPicToView(head);
                        //上传服务器
                        String Url = "http://203.0.113.10:8092/index.php/App/Test/userUpdateHeadImage?channelCode=0001&userId=" +
                                userId + "&sign=";
                        // The sign is computed over a GET-style URL carrying channelCode and
                        // userId. Url is then reset to the bare endpoint, and the same values go
                        // as multipart body fields together with temp.
                        String sign = MySubString.str(Url);
                        sign = Md5Utils.MD5(sign);

                        Url = "http://203.0.113.10:8092/index.php/App/Test/userUpdateHeadImage";

                        RequestParams params = new RequestParams();
                        params.addBodyParameter("channelCode", "0001");
                        params.addBodyParameter("userId", userId);
                        params.addBodyParameter("headImageFile", temp);
                        params.addBodyParameter("sign", sign);

                        HttpUtils http = new HttpUtils();

                        http.send(HttpRequest.HttpMethod.POST, Url, params, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                                    String stauts = jsonObject.getString("code");
                                    // Code "001" means success. Any other code, or a body that is
                                    // not JSON, shows the failure toast.
                                    if ("001".equals(stauts)) {
                                        Toast.makeText(SetActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(SetActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(SetActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                Toast.makeText(getApplicationContext(), "访问失败" + error.fillInStackTrace(), Toast.LENGTH_SHORT).show();

                            }
                        });

                    }
                }
                break;


            case 4:
                //用户昵称
                nick = data.getStringExtra("nickName");
                sexs = data.getIntExtra("sex", 0);

                fsxq_name.setText(nick);

                if (sexs == 0) {
                    sex_iv.setImageResource(R.drawable.boy);
                } else if (sexs == 1) {
                    sex_iv.setImageResource(R.drawable.girl);
                }
                break;
        }
    }

    //裁剪图片
    public void cropPhoto(Uri uri) {
        // Asks the system crop activity for a 1:1 crop scaled to 150×150 pixels. The result
        // returns as a bitmap under request code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 下面这个crop = true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    //保存到SD卡
    String fileName;

    /**
     * Writes only when external storage is mounted. A FileNotFoundException is logged and nothing
     * is saved; the stream is flushed and closed in finally whenever it was opened.
     */
    private void setPicToView(Bitmap mBitmap) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            // Creates the path directory, while the bitmap is written to temp.
            File file = new File(path);
            file.mkdirs();// 创建文件夹

            try {
                fos = new FileOutputStream(temp);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //页面退出
    public void back(View v) {
        // Finishes the activity.
        finish();
    }

    //更改签名
    public void gxqm() {
        //上传服务器
        String gxqm = gxqm_ed.getText().toString();
        // The raw, unencoded signature text goes into this URL, which is used only to compute the
        // sign. The text itself is sent as a body field.
        String Url = "http://203.0.113.10:8092/index.php/App/Test/userUpdateSignature?channelCode=0001&userId=" +
                userId + "&signature=" + gxqm + "&sign=";

        String sign = MySubString.str(Url);
        sign = Md5Utils.MD5(sign);


        Url = "http://203.0.113.10:8092/index.php/App/Test/userUpdateSignature";
        RequestParams params = new RequestParams();
        params.addBodyParameter("channelCode", "0001");
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("signature", gxqm);
        params.addBodyParameter("sign", sign);

        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST, Url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String stauts = jsonObject.getString("code");
                    // Only "001" counts as success. A JSON parse error is just logged, with no
                    // toast.
                    if ("001".equals(stauts)) {
                        Toast.makeText(SetActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SetActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(getApplicationContext(), "访问失败" + error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressLint({"InlinedApi", "SdCardPath"})
    public void removeUserInfo() {
        // Clears the saved password and sets is_frist_landing to true, then opens the login
        // screen. Posting FinishMainAct on the default EventBus lets its subscribers close before
        // this activity finishes.
        SPUtils.remove(this, "password");
        SPUtils.put(this, "is_frist_landing", true);
        Intent intent = new Intent(this, LoginActivity.class);
        this.startActivity(intent);
        EventBus.getDefault().post(new FinishMainAct());
        finish();
    }

    public void dialPhoneNumber(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        // Checking resolveActivity first avoids ActivityNotFoundException when no dialer app
        // exists.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
