/*
 * Shows a merchant's shop dashboard: it binds the views, wires click listeners and sends two
 * Volley GET requests that fill in the shop stats, verification status, logo and the user's
 * nickname. Both requests share one lazily created RequestQueue, which onDestroy stops. The shop
 * response also stores isscene and renzheng, which onClick reads later. isscene is passed on to
 * the info-completion screen, and renzheng decides whether the verification screen may open.
 * Tapping the phone icon opens the system dialer.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.prinora.jieke.utils.VolleyUtil;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

/**
 * 商铺
 */

public class DianPuActivity extends BaseActivity implements View.OnClickListener{
    private ImageView img_phone;
    private LinearLayout shangpu_order,changping_ll,baobei_ll,guanggao_ll,wsxx_ll,renzheng_dp;
    private TextView dayputad,dayexchangeproduct,dayvisitnum,txt_dianpu,authenticationstatus,ykprice_tv;
    private RequestQueue queue;
    private ImageLoader imageLoader ;
    private final String HOST = "http://203.0.113.10:8092/index.php/App/Test/";//网络请求
    String merchantId;
    private String userId;
    private CircularImageView headimage;
    /**
     * Static, so one value is shared by every instance and outlives the activity. Only the shop
     * response sets it, and it holds 0 or an earlier value until that response arrives.
     */
    public static int isscene = 0;
    /**
     * Stays 0 until the shop response arrives, so a tap on the verification row before then opens
     * the verification screen.
     */
    int renzheng=0;//0未认证 1审核中 2已认证 3认证失败
    @Override
    protected void initData() {
        // Below API 19, a negative top padding equal to the status bar height pulls the layout up
        // by that height.
        if(VersionUtils.getPhoneSDK()<19){
            //根据屏幕高度动态设置状态栏高度
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this),0, 0);
        }
        title_color();
        getIntent();
        merchantId = SPUtils.getString(this,"0");//商户id
        userId = SPUtils.getString(this,"userid");//用户id
        img_phone = (ImageView)findViewById(R.id.img_phone);
        shangpu_order= (LinearLayout) findViewById(R.id.shangpu_order);//商铺订单

        ykprice_tv= (TextView) findViewById(R.id.ykprice_tv);//昵称
        txt_dianpu = (TextView) findViewById(R.id.txt_dianpu);//商铺名字
        dayputad = (TextView) findViewById(R.id.dayputad);
        dayexchangeproduct = (TextView) findViewById(R.id.dayexchangeproduct);
        dayvisitnum = (TextView) findViewById(R.id.dayvisitnum);
        authenticationstatus = (TextView) findViewById(R.id.authenticationstatus);
        headimage=(CircularImageView)findViewById(R.id.headimage);
        wsxx_ll= (LinearLayout) findViewById(R.id.wsxx_ll);//完善信息
        renzheng_dp= (LinearLayout) findViewById(R.id.renzheng_dp);//商铺认证
        changping_ll= (LinearLayout) findViewById(R.id.changping_ll);//产品管理
        baobei_ll= (LinearLayout) findViewById(R.id.baobei_ll);//爆款管理
        guanggao_ll= (LinearLayout) findViewById(R.id.guanggao_ll);//广告列表
        changping_ll.setOnClickListener(this);//产品管理监听
        wsxx_ll.setOnClickListener(this);//完善信息监听
        shangpu_order.setOnClickListener(this);//商铺订单
        baobei_ll.setOnClickListener(this);//爆款管理
        guanggao_ll.setOnClickListener(this);//广告列表
        dianji();
        //获取用户呢称
        head();
        //获取联网获取用户信息
        price();
        renzheng_dp.setOnClickListener(this);//认证

    }
    /**
     * 联网获取用户信息
     */
    public void price(){
        // sign is left empty here, so the signature is computed over the URL including the
        // trailing "&sign=" and then appended to it.
        String HOST_JSON=HOST+"queryMyMerchantBasisInfor?channelCode=0001&merchantId="+merchantId+"&sign=";
        String k = Md5Utils.MD5(MySubString.str(HOST_JSON));
        String j = HOST_JSON+k;
        Logger.d("uuuu"+j);
        // Whichever request method runs first creates the queue. In initData that is head.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(j,null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.d(response.toString());
                try {
                    // A missing key throws and jumps to the catch, so fields set before the
                    // failure keep their new values and later ones do not change. For example, a
                    // missing "isscene" leaves the stats updated but the status text and renzheng
                    // unchanged.
                    JSONObject json = response.getJSONObject("merchant");
                    txt_dianpu.setText(json.getString("merchantname"));
                 dayputad.setText(""+json.getInt("dayputad"));
                 dayexchangeproduct.setText(""+json.getInt("dayexchangeproduct"));
                 dayvisitnum.setText(""+json.getInt("dayvisitnum"));
                    isscene = json.getInt("isscene");
                    renzheng=json.getInt("authenticationstatus");
                    //未认证
                if(renzheng==0){
                        authenticationstatus.setText("未认证");
                    }else if(renzheng==1){
                    authenticationstatus.setText("审核中");
                }else if(renzheng==2){
                    authenticationstatus.setText("已认证");
                }else if(renzheng==3){
                    authenticationstatus.setText("认证失败");
                }
                    Logger.d("理由"+json.getString("authenticationremark"));
                    String pathimage =json.getString("logoimage");
                    // The logo loads only when the path contains ".png" or ".jpg". Any other path
                    // keeps the current image.
                    if(pathimage.contains(".png")||pathimage.contains(".jpg")){
                        Glide.with(DianPuActivity.this).load(pathimage).into(headimage);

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
    @Override
    protected void initTitle() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so no further requests are sent after the
        // activity is gone.
        if (queue != null) {
            queue.stop();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dian_pu;
    }
    //返回键监听
    public void back(View v){
        finish();
    }
    //联系电话的点击事件
    public void dianji(){
        img_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        String phone = "4000000000";
                        dialPhoneNumber(phone);
            }
        });
    }
    //点击打开系统拨号盘
    public void dialPhoneNumber(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in, so the call still needs the
        // user to confirm it.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // resolveActivity returns null when no app handles the intent. Nothing happens in that
        // case, which avoids an ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Each row opens its own screen. Only the info and verification rows depend on state from
        // the shop response.
        switch (v.getId()){
            case  R.id.guanggao_ll://广告列表
                Intent g = new Intent(DianPuActivity.this, AdmangerActivity.class);
                startActivity(g);
                break;
            case R.id.changping_ll://产品管理
                Intent p = new Intent(DianPuActivity.this, ChanpingActivity.class);
                startActivity(p);
                break;
            case R.id.shangpu_order://商铺订单
                Intent i = new Intent(DianPuActivity.this, ShangpuOrderActivity.class);
                startActivity(i);
                break;
            case R.id.baobei_ll://爆款管理
                Intent b = new Intent(DianPuActivity.this, BaobeiGuanliActivity.class);
                startActivity(b);
                break;
            case R.id.wsxx_ll://完善信息
                Intent s = new Intent(DianPuActivity.this, ShangjiaWsActivity.class);
                // Sent as a string, for example "0" if the response has not arrived yet.
                s.putExtra("isscene",""+isscene);
                startActivity(s);
                break;
            case R.id.renzheng_dp://商铺认证
                // Only an unverified (0) or failed (3) shop may open verification. Taps while in
                // review (1) or verified (2) do nothing.
                if (renzheng == 0||renzheng==3) {
                    Intent r = new Intent(DianPuActivity.this, DianpurenzhengActivity.class);
                    Logger.d("merchantId"+merchantId);
                    startActivity(r);
                }
                break;
        }
    }
    //获取用户呢称
    private void head(){
        imageLoader = VolleyUtil.getInstance(this).getImageLoader();
        String channelCode = "0001";
        // h serves as both the query string and the signing input. With userId "42" it is
        // "channelCode=0001&userId=42", and sign is the MD5 of that text. A null userId becomes
        // the literal "null" through string concatenation.
        String h = "channelCode=" + channelCode +"&userId=" + userId;
        String k = Md5Utils.MD5(h);
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(HOST+"queryMyFansDetail?"+h+"&sign="+k,null
                , new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                try {
                    JSONObject json = response.getJSONObject("fans");
                // getString throws if "nickname" is missing, which the catch logs. An empty
                // nickname falls back to "用户ID:" followed by the numeric userid.
                if(!"".equals(json.getString("nickname"))){
                    ykprice_tv.setText(json.getString("nickname"));
                }else {
                    ykprice_tv.setText("用户ID:"+json.getInt("userid"));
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
}
