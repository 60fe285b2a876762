/*
 * Runs the first page of a merchant's profile form. It loads the merchant's saved record and the
 * category list from the server, fills the fields, and lets the user pick and crop a logo. On
 * submit it checks that the fields are filled and opens ShangjiaWstwoActivity. initData must run
 * first: renzheng creates the Volley queue that hangye then uses, so their order matters. Both
 * responses meet in sores and categoryid, and whichever arrives second sets the category label.
 * Form and server values go into static fields that outlive this instance, and a picked city
 * arrives through an Addres event.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Sores;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.event.Addres;
import com.prinora.jieke.fragment.HomeFragment;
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
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家完善信息第一页
 */
public class ShangjiaWsActivity extends BaseActivity implements
        View.OnClickListener {

    // 商家完善信息
    private TextView ed_adress;
    private EditText et_lianxiren, ed_jiedao, ed_dianhua;
    private EditText ed_qiyename;
    private TextView ed_tese, tv_hylb;
    TextView tv_qiyename;

    private Button bnt_sj;
    private ImageView image_asj;
    /**
     * Filled from the form on submit (nam through ts) or from the merchant record (qq, wangwang,
     * weixin, email); being static, they stay set after this activity finishes.
     */
    protected static String nam, lianxiren, dianhua, citys, adresss, ts,qq,wangwang,weixin,email;

    /**
     * Current category name, set from a "hangye" result extra or when a category id matches
     * categoryid.
     */
    public static String names = "";
    // 进行图片裁剪、利用sd卡进行缓存
    private static String path = "/sdcard/myHead/";// sd路径
    /**
     * Target file for the cropped logo JPEG, at the root of external storage.
     */
    public static File temp = new File(Environment.getExternalStorageDirectory() + "/sjimage.jpg");
    /**
     * Set to 2 when the image picker opens.
     */
    public static int n = 0;
    private Bitmap sjimage;

    private String tese;
    private String hylb = "";
    String address;
    String merchantId;
    private String userId;
    /**
     * Base URL; every request here appends an endpoint path and query to it.
     */
    private String ip = "http://203.0.113.29:8092/index.php/App/Test";
    protected static String categoryattributeid;
    String feature ;
    /**
     * Category id from the merchant record; it stays 0 until renzheng's response sets it, so
     * hangye finds no match before that.
     */
    public static int categoryid;
    String mobile;
    String city;
    /**
     * Read from the merchant record; the scene exchange values are forwarded as extras on submit.
     */
    protected static String jianjie, sceneExchangeAddress, sceneExchangeDate, sceneExchangeTime, sceneExchangePhone, sceneExchangeMobile;
    String presidename;
    String enterprisename;
    String logoimage;
    private LinearLayout leibie_ll;
    private LinearLayout server_ll;
    private String fw;
    /**
     * Created in renzheng, shared by hangye, and stopped in onDestroy.
     */
    private RequestQueue queue;
    private ImageLoader imageLoader;
    String paths;
    private int hid;
    private String fid;
    private EventBus eventBus;
    private String isMerchant;

    private String adress = "";
    /**
     * Coordinates are copied as strings from HomeFragment's static values once, when this instance
     * is created.
     */
    private String weidu = "" + HomeFragment.weidu;
    private String jingdu = "" + HomeFragment.jingdu;
    /**
     * Written to SPUtils under "adressid" just before the address picker opens.
     */
    private String adressid = "3";
    /**
     * Category list filled by hangye and searched by renzheng to map categoryid to a name.
     */
    private List<Sores> sores = new ArrayList<>();
    String isscene;

    @Override
    protected void initData() {
        // 改变status的颜色
        if (VersionUtils.getPhoneSDK() < 19) {
            // Below API 19 the root view gets a negative top padding equal to the status bar
            // height.
            findViewById(R.id.main).setPadding(0,
                    -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        eventBus = EventBus.getDefault();
        // Registering lets onEventMainThread receive Addres events; onDestroy unregisters.
        eventBus.register(this);
        title_color();

        isscene = getIntent().getStringExtra("isscene");
        // The merchant id is appended to the renzheng query, so the record loaded depends on it.
        merchantId = SPUtils.getString(this, "0");

        tv_qiyename = (TextView) findViewById(R.id.tv_qiyename);
        et_lianxiren = (EditText) findViewById(R.id.et_lianxiren);

        ed_dianhua = (EditText) findViewById(R.id.ed_dianhua);
        ed_adress = (TextView) findViewById(R.id.ed_adress);
        ed_jiedao = (EditText) findViewById(R.id.ed_jiedao);
        tv_hylb = (TextView) findViewById(R.id.tv_hylb);
        ed_tese = (TextView) findViewById(R.id.ed_tese);
        image_asj = (ImageView) findViewById(R.id.image_asj);
        bnt_sj = (Button) findViewById(R.id.bnt_sj);

        ed_adress.setOnClickListener(this);
        bnt_sj.setOnClickListener(this);
        image_asj.setOnClickListener(this);
        // renzheng must run before hangye, because renzheng creates the queue that hangye adds its
        // request to.
        renzheng();
        hangye();
    }

    @Override
    protected void initTitle() {
    }

    public void back(View view) {
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ed_adress:
                // The chosen address comes back as an Addres event, not as an activity result.
                SPUtils.put(this, "adressid", adressid);
                UIUtils.startActivity(this, AddAddressActivity2.class);
                break;
            case R.id.image_asj:
                Intent in = new Intent(
                        "android.intent.action.PICK",
                        null);
                in.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 1 sends the picked image URI to cropPhoto in onActivityResult.
                startActivityForResult(in, 1);
                n = 2;
                break;
            case R.id.bnt_sj:
                nam = tv_qiyename.getText().toString();
                lianxiren = et_lianxiren.getText().toString();
                dianhua = ed_dianhua.getText().toString();
                citys = ed_adress.getText().toString();
                adresss = ed_jiedao.getText().toString();
                ts = ed_tese.getText().toString();

                // Only empty strings are rejected, so a field holding just a space passes.
                if (!"".equals(nam) && !"".equals(lianxiren) && !"".equals(dianhua)
                        && !"".equals(citys) && !"".equals(adresss) && !"".equals(ts)) {
                    Intent i = new Intent(ShangjiaWsActivity.this, ShangjiaWstwoActivity.class);
                    i.putExtra("isscene",isscene);
                    i.putExtra("sceneExchangeAddress",sceneExchangeAddress);
                    i.putExtra("sceneExchangeDate",sceneExchangeDate);
                    i.putExtra("sceneExchangeTime",sceneExchangeTime);
                    i.putExtra("sceneExchangePhone",sceneExchangePhone);
                    i.putExtra("sceneExchangeMobile",sceneExchangeMobile);
                    // Every launch from here passes "m" as "3".
                    i.putExtra("m","3");
                    startActivity(i);
                    // Finishing means that pressing back on the second page does not return here.
                    finish();
                } else {
                    Toast.makeText(this, "信息不完整请补充完整", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    @Subscribe
    public void onEventMainThread(Addres event) {
        // The text set here is what the submit step later reads into citys.
        ed_adress.setText(event.getAddress());
    }

    /**
     * 回调数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The "hangye" extra is checked for every request code, before the code-specific handling.
        if (data != null && data.hasExtra("hangye")) {
            names = data.getStringExtra("hangye");
        }
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the intent is expected to carry the picked image URI.
                cropPhoto(data.getData());
            }
        } else if (requestCode == 3) {// 取得裁剪后的图片
            if (data != null) {
                Bundle extras = data.getExtras();
                // The crop returns the bitmap under "data" because cropPhoto sets return-data to
                // true.
                sjimage = extras.getParcelable("data");
                if (sjimage != null) {
                    // Each call overwrites temp with a new JPEG of the bitmap.
                    setPicToView(sjimage);// 保存在SD卡中
                    this.image_asj.setImageBitmap(sjimage);// 用ImageView显示出来
                    setPicToView(sjimage);
                }
            }
        }
    }

    /**
     * 剪切图片
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 宽高比例
        intent.putExtra("aspectX", 4);
        intent.putExtra("aspectY", 3);
        // 裁剪图片宽高
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 300);
        // With return-data true the bitmap comes back inside the result intent rather than as a
        // file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        // Nothing is saved if external storage is not mounted, and no error is shown.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return;
        }
        FileOutputStream b = null;
        File file = new File(path);
        // mkdirs creates the path directory, while the JPEG itself goes to temp.
        file.mkdirs();// 创建文件夹
        try {
            b = new FileOutputStream(temp);
            // Quality 100 is the highest JPEG quality; any earlier file at temp is replaced.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
            // 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed even when opening or compressing fails.
            if (b != null) {
                try {
                    b.flush();
                    b.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 商家认证
     **/
    private void renzheng() {
        // The sign parameter is the MD5 of MySubString.str applied to the URL as it stands up to
        // "sign=".
        String s = ip + "/myMerchantInfor?channelCode=0001&merchantId=" + merchantId + "&sign=";
        String path = s + Md5Utils.MD5(MySubString.str(s));
        Logger.d(path + "你好");
        // The queue is created here rather than in a field initializer, so hangye depends on this
        // call running first.
        queue = Volley.newRequestQueue(this);
        imageLoader = VolleyUtil.getInstance(this).getImageLoader();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                try {

                    JSONObject json = response.getJSONObject("merchant");


                    tv_qiyename.setText(json.getString("enterprisename"));
                    categoryid = json.getInt("categoryid");
                    // The name can be mapped here only if hangye's list has already arrived;
                    // otherwise hangye sets it when its response comes in.
                    for (Sores sore : sores) if (sore.getId() == categoryid) tv_hylb.setText(names = sore.getName());

                    categoryattributeid = json.getString("categoryattributeid");

                    et_lianxiren.setText(json.getString("presidename"));
                    ed_dianhua.setText(json.getString("mobile"));
                    ed_adress.setText(json.getString("city"));
                    // Any missing key throws and stops the filling; fields set before that point
                    // keep their new values.
                    ed_jiedao.setText(json.getString("address"));

                    ed_tese.setText(json.getString("feature"));
                    jianjie = json.getString("description");
                    sceneExchangeAddress= json.getString("sceneexchangeaddress");
                    sceneExchangeDate = json.getString("sceneexchangedate");
                    sceneExchangeTime = json.getString("sceneexchangetime");
                    sceneExchangeMobile = json.getString("sceneexchangemobile");
                    sceneExchangePhone = json.getString("sceneexchangephone");
                    wangwang = json.getString("wangwang");
                    weixin = json.getString("weixin");
                    email = json.getString("email");
                    qq = json.getString("qq");


                    paths = json.getString("logoimage");
                    // Width and height 0 ask about the unscaled cache key.
                    boolean cached = imageLoader.isCached(paths, 0, 0);
                    if (!cached) {
                        // If the logo is not in the memory cache, Volley's disk cache is checked
                        // by URL and its bytes are decoded directly.
                        Cache.Entry entry = VolleyUtil.getInstance(ShangjiaWsActivity.this).getRequestQueue().getCache().get(paths);
                        if (entry != null) {
                            byte[] buffer = entry.data;
                            Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                            image_asj.setImageBitmap(bm);
                        } else {
                            // Otherwise ImageLoader fetches the logo, with picture_sj shown as
                            // both the placeholder and the error image.
                            imageLoader.get(paths, ImageLoader.getImageListener(
                                    image_asj, R.drawable.picture_sj, R.drawable.picture_sj));
                        }
                    } else {
                        imageLoader.get(paths, ImageLoader.getImageListener(
                                image_asj, R.drawable.picture_sj, R.drawable.picture_sj));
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
        queue.add(jsonObjectRequest);
    }

    /**
     * 行业列表
     */
    private void hangye() {
        // Signed the same way as renzheng: the MD5 of the transformed URL up to "sign=" is
        // appended.
        String str = ip + "/queryProductCategory?channelCode=0001&area=0571&sign=";
        String path = str + Md5Utils.MD5(MySubString.str(str));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                JSONArray jsonArray = null;
                try {
                    // If "categorys" is missing, the error is logged and sores stays unchanged.
                    jsonArray = (JSONArray) response.get("categorys");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each entry is parsed on its own, so a bad entry is skipped and the rest
                    // still load.
                    try {
                        JSONObject json = jsonArray.getJSONObject(i);
                        Sores sore = new Sores();
                        sore.setName(json.getString("name"));
                        sore.setId(json.getInt("id"));
                        sores.add(sore);

                        // The comparison uses only the new entry and not j, so a match sets the
                        // same label on every pass.
                        for (int j = 0; j < sores.size(); j++) {
                            if (sore.getId() == categoryid) {
                                names = sore.getName();
                                tv_hylb.setText(sore.getName());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });
        // This uses the queue created in renzheng.
        queue.add(jsonObjectRequest);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shangjia_ws;
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping the queue keep events and responses from reaching this
        // destroyed activity.
        eventBus.unregister(this);
        queue.stop();
        super.onDestroy();
    }
}
