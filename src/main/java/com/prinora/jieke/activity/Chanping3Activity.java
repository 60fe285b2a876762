/*
 * Third step of a product-publishing form. The merchant picks postal exchange (with postage),
 * on-site exchange, or both, and then either saves the product or publishes it. Product text
 * fields, category data and image files are read from static fields of ChanpingActivity and
 * ChanpingtwoActivity when the activity object is created. initData binds the views, starts date()
 * to load the merchant's on-site exchange details into static fields, and wires checkbox listeners
 * that set isPostoffice and isScene. save() sends a signed multipart POST. For type 2, a
 * successful save chains into Status(), which requests verification of the returned product id.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.common.MyApplication;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields it reads must already be filled when this activity is instantiated, because
 * every field initializer below copies them at construction time.
 */
public class Chanping3Activity extends BaseActivity implements TextWatcher {

    EditText post_fb;
    LinearLayout post,set;
    CheckBox youju,xianchang;
    /**
     * isPostoffice and isScene are 0 or 1 and are set only by the youju and xianchang checkbox
     * listeners. isscene is the merchant-level flag copied from DianPuActivity and refreshed in
     * onResume. It decides the label text and which setup screen the set row opens.
     */
    int isPostoffice,isscene=DianPuActivity.isscene,categoryId=ChanpingActivity.categoryid,isScene;
    Button fabu_sj;
    TextView save,isscene_tv;
    /**
     * temp1 to temp5 are uploaded as imageFile and imageFile1 to imageFile4, and temp6 as
     * smallImageFile. Each file is sent only when its matching hasImageFile flag equals "1".
     */
    File temp1=ChanpingtwoActivity.temp1;
    File temp2=ChanpingtwoActivity.temp2;
    File temp3=ChanpingtwoActivity.temp3;
    File temp4=ChanpingtwoActivity.temp4;
    File temp5=ChanpingtwoActivity.temp5;
    File temp6=ChanpingtwoActivity.temp6;//要显示的小图
    String postage,merchantId;
    int num;
    String path;
    /**
     * These flags are filled from intent extras "a" to "f" in initData. Comparisons use
     * "1".equals(...), so a missing extra (null) simply skips that file.
     */
    String hasImageFile="";
    String hasImageFile1="";
    String hasImageFile2="";
    String hasImageFile3="";
    String hasImageFile4="";
    String hasSmallImageFile="";
    /**
     * Created by date() and reused by Status() when it is still non-null. It is stopped in
     * onDestroy.
     */
    private RequestQueue queue;
    //商家的现场兑换位置电话地址开始时间结束时间
    public static String sceneExchangePhone,sceneExchangeMobile,sceneExchangeAddress,sceneExchangeDate,sceneExchangeTime;
    /**
     * When nowcity is null, save() omits the city parameter from both the signed path and the POST
     * body.
     */
    String nowcity= MyApplication.nowCity;
    String city= MyApplication.nowCity;

    //产品信息 步骤一传递过来的
    String productname=ChanpingActivity.productname;
    String exchangeprice=ChanpingActivity.exchangeprice;
    String stocknum=ChanpingActivity.stocknum;
    String description=ChanpingActivity.description;
    String categoryattributeid=ChanpingActivity.categoryattributeid;
    String marketPrice=ChanpingActivity.marketPrice;
    String feature=ChanpingActivity.tese;


    @Override
    protected void initData() {
        // Below SDK 19, a negative top padding equal to the status bar height pulls the root
        // layout up by that height.
        if (VersionUtils.getPhoneSDK() < 19) findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        title_color();
        Intent i = getIntent();
        // Each extra is expected to be "1" when the matching image should be uploaded. a to e
        // cover the large images and f covers the small image.
        hasImageFile = i.getStringExtra("a");
        hasImageFile1 = i.getStringExtra("b");
        hasImageFile2 = i.getStringExtra("c");
        hasImageFile3 = i.getStringExtra("d");
        hasImageFile4 = i.getStringExtra("e");
        hasSmallImageFile = i.getStringExtra("f");
        Logger.d("a=" + hasImageFile + "b=" + hasImageFile1 + "c=" + hasImageFile2 + "d=" + hasImageFile3 + "e=" + hasImageFile4 + "f=" + hasSmallImageFile);

        // The merchant id is sent in every request made by this screen and is part of each signed
        // string.
        merchantId= SPUtils.getString(this, "0");

        post_fb= (EditText) findViewById(R.id.post_fb);
        youju= (CheckBox) findViewById(R.id.youju);
        post= (LinearLayout) findViewById(R.id.post);
        xianchang= (CheckBox) findViewById(R.id.xianchang);
        set= (LinearLayout) findViewById(R.id.set);
        isscene_tv= (TextView) findViewById(R.id.isscene_tv);
        save= (TextView) findViewById(R.id.save_sj);
        fabu_sj= (Button) findViewById(R.id.fabu_sj);
        Logger.d(temp1+"照片"+temp2);
        // Any isscene value other than 0 or 1 leaves the label as laid out.
        if(isscene==0){
            isscene_tv.setText("未设置");
        }else if (isscene==1){
            isscene_tv.setText("已设置");
        }

        //保存
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation order: at least one method must be checked. On-site exchange fails
                // while the merchant's info is unset (isscene 0). Postal exchange then needs a
                // non-empty postage. Example: both boxes checked, isscene 1, postage "5" gives
                // save(1). Both checked with isscene 0 shows the on-site toast and never looks at
                // postage.
                if(xianchang.isChecked()||youju.isChecked()){ //判断兑换方式
                    if(xianchang.isChecked()&&isscene==0){
                        Toast.makeText(Chanping3Activity.this, "现场兑换信息未设置请先选择兑换信息", Toast.LENGTH_SHORT).show();
                    }else  if(youju.isChecked()){ //判断邮费
                        postage = post_fb.getText().toString();
                        if("".equals(postage)){
                            Toast.makeText(Chanping3Activity.this, "请填写邮费", Toast.LENGTH_SHORT).show();
                        }else{
                            save(1);
                        }
                    }
                    else{
                        save(1);
                    }
                }else{
                    Toast.makeText(Chanping3Activity.this,"请选择兑换方式", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //发布上架
        fabu_sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same checks as the save button, but passes type 2, so a successful save goes on
                // to request verification.
                if(xianchang.isChecked()||youju.isChecked()){ //判断兑换方式
                    if(xianchang.isChecked()&&isscene==0){
                        Toast.makeText(Chanping3Activity.this, "现场兑换信息未设置请先选择兑换信息", Toast.LENGTH_SHORT).show();
                    }else  if(youju.isChecked()){ //判断邮费
                        postage = post_fb.getText().toString();
                        if("".equals(postage)){
                            Toast.makeText(Chanping3Activity.this, "请填写邮费", Toast.LENGTH_SHORT).show();
                        }else{
                            save(2);
                        }
                    }
                    else{
                        save(2);
                    }
                }else{
                    Toast.makeText(Chanping3Activity.this,"请选择兑换方式", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Integer.parseInt throws on a null or non-numeric stocknum. initData would then stop
        // before the set listener, date() and the checkbox listeners are installed.
        num=Integer.parseInt(stocknum);

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ShangjiaWsActivity when on-site info is not configured, or
                // XianzhangSetActivity when it is. onResume re-reads the flag after either
                // returns.
                if(isscene==0){
                    Intent i = new Intent(Chanping3Activity.this,ShangjiaWsActivity.class);
                    startActivity(i);
                }else if(isscene==1){
                    Intent i = new Intent(Chanping3Activity.this,XianzhangSetActivity.class);
                    startActivity(i);
                }
            }
        });
        // The response arrives asynchronously. Until it does, the static scene fields keep
        // whatever values they already held, and save() would send those values.
        date();
        youju.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking postal exchange reveals the postage row and swaps the checkbox
                // drawable. Unchecking hides the row, but postage keeps its last typed value until
                // the next click handler reads it again.
                if(b){
                    isPostoffice=1;
                    Logger.d("isPostoffice"+isPostoffice);
                    post.setVisibility(View.VISIBLE);
                    youju.setButtonDrawable(R.drawable.selected_cz);
                }else{
                    isPostoffice=0;
                    post.setVisibility(View.GONE);
                    Logger.d("isPostoffice"+isPostoffice);
                    youju.setButtonDrawable(R.drawable.unchecked_zf);
                }
            }
        });
        xianchang.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking on-site exchange shows the set row. isScene is what save() uses to
                // choose the parameter set, independent of the merchant-level isscene.
                if(b){
                    isScene=1;
                    set.setVisibility(View.VISIBLE);
                    Logger.d("isScene"+isScene);
                    xianchang.setButtonDrawable(R.drawable.selected_cz);
                }else{
                    isScene=0;
                    set.setVisibility(View.GONE);
                    Logger.d("isScene"+isScene);
                    xianchang.setButtonDrawable(R.drawable.unchecked_zf);
                }
            }
        });

    }

    @Override
    protected void initTitle() {

    }
    //返回按钮
    public void back(View view){
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag may have changed on a setup screen opened from the set row, so both the
        // label and the click validation are refreshed here.
        isscene=DianPuActivity.isscene;
        if(isscene==0){
            isscene_tv.setText("未设置");
        }else if (isscene==1){
            isscene_tv.setText("已设置");
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the shared queue keeps pending date() or Status() callbacks from running
        // against a destroyed activity.
        if(queue!=null){
            queue.stop();
        }
        super.onDestroy();
    }


    private void date() {
        queue = Volley.newRequestQueue(this);
        // The signature is computed over MySubString.str of this URL and appended after "sign=".
        // The local path shadows the field of the same name.
        String url = "http://203.0.113.10:8092/index.php/App/Test/queryMyMerchantSceneExchangeInfor?channelCode=0001&merchantId="+merchantId+"&sign=";
        String path=url+Md5Utils.MD5(MySubString.str(url));
        Logger.d(path);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path,null,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.d(response.toString());
                try {
                    // "merchant" is read before "code" is checked. If it is absent, get throws,
                    // the catch only prints the trace, and the static fields stay unchanged.
                    JSONObject json = (JSONObject) response.get("merchant");

                    // Only code 1 copies the five scene fields into the statics that save() later
                    // sends.
                    if(response.getInt("code")==1){
                        sceneExchangePhone=json.getString("sceneexchangephone");
                        sceneExchangeMobile=json.getString("sceneexchangemobile");
                        sceneExchangeAddress=json.getString("sceneexchangeaddress");
                        sceneExchangeDate=json.getString("sceneexchangedate");
                        sceneExchangeTime=json.getString("sceneexchangetime");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse errors are only logged, and the user sees nothing.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        queue.add(jsonObjectRequest);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_chanping3;
    }
    /*
  type 1: 保存后返回店铺   2: 发布后申请审核
   */
    public void save(final int type) {
        // path is used only to compute the signature, because the request itself goes to a
        // different URL as body parameters. The parameters appear in the same order as in the POST
        // body below. Only the three combinations with at least one flag set assign path, and the
        // click handlers call save only after a checkbox is checked.
        if(nowcity==null){
            Logger.d("nowcity"+nowcity);
            if(isPostoffice==1&&isScene==1){
                path= "http://203.0.113.10:8092/index.php/App/Test//publishProduct?channelCode=0001&merchantId="+merchantId+"&productName="+productname+"&categoryId="
                        +categoryId+"&categoryAttributeId="+categoryattributeid+"&stockNum="+num+"&marketPrice="+marketPrice+"&exchangePrice="+exchangeprice
                        +"&isPostoffice="+isPostoffice+"&postage="+postage+"&isScene="+isScene+"&sceneeEchangeAddress="+sceneExchangeAddress+"&sceneExchangeDate="
                        +sceneExchangeDate+"&sceneExchangeTime="+sceneExchangeTime+"&phone="+sceneExchangeMobile+"&description="+description+"&feature="+feature
                        +"&sign=";
            }else  if(isPostoffice==1&&isScene==0){
                path= "http://203.0.113.10:8092/index.php/App/Test//publishProduct?channelCode=0001&merchantId="+merchantId+"&productName="+productname+"&categoryId="
                        +categoryId+"&categoryAttributeId="+categoryattributeid+"&stockNum="+num+"&marketPrice="+marketPrice+"&exchangePrice="+exchangeprice
                        +"&isPostoffice="+isPostoffice+"&postage="+postage+"&description="+description+"&feature="+feature
                        +"&sign=";
            }else if(isPostoffice==0&&isScene==1){
                path= "http://203.0.113.10:8092/index.php/App/Test//publishProduct?channelCode=0001&merchantId="+merchantId+"&productName="+productname+"&categoryId="
                        +categoryId+"&categoryAttributeId="+categoryattributeid+"&stockNum="+num+"&marketPrice="+marketPrice+"&exchangePrice="+exchangeprice+"&isScene="+isScene
                        +"&sceneeEchangeAddress="+sceneExchangeAddress+"&sceneExchangeDate="
                        +sceneExchangeDate+"&sceneExchangeTime="+sceneExchangeTime+"&phone="+sceneExchangeMobile+"&description="+description+"&feature="+feature
                        +"&sign=";
            }
        }else{
            Logger.d("nowcitysss"+nowcity);
            if(isPostoffice==1&&isScene==1){
                path= "http://203.0.113.10:8092/index.php/App/Test//publishProduct?channelCode=0001&merchantId="+merchantId+"&productName="+productname+"&categoryId="
                        +categoryId+"&categoryAttributeId="+categoryattributeid+"&stockNum="+num+"&marketPrice="+marketPrice+"&exchangePrice="+exchangeprice
                        +"&city="+nowcity+"&isPostoffice="+isPostoffice+"&postage="+postage+"&isScene="+isScene+"&sceneeEchangeAddress="+sceneExchangeAddress+"&sceneExchangeDate="
                        +sceneExchangeDate+"&sceneExchangeTime="+sceneExchangeTime+"&phone="+sceneExchangeMobile+"&description="+description+"&feature="+feature
                        +"&sign=";
            }else  if(isPostoffice==1&&isScene==0){
                path= "http://203.0.113.10:8092/index.php/App/Test//publishProduct?channelCode=0001&merchantId="+merchantId+"&productName="+productname+"&categoryId="
                        +categoryId+"&categoryAttributeId="+categoryattributeid+"&stockNum="+num+"&marketPrice="+marketPrice+"&exchangePrice="+exchangeprice
                        +"&city="+nowcity+"&isPostoffice="+isPostoffice+"&postage="+postage+"&description="+description+"&feature="+feature
                        +"&sign=";
            }else if(isPostoffice==0&&isScene==1){
                path= "http://203.0.113.10:8092/index.php/App/Test//publishProduct?channelCode=0001&merchantId="+merchantId+"&productName="+productname+"&categoryId="
                        +categoryId+"&categoryAttributeId="+categoryattributeid+"&stockNum="+num+"&marketPrice="+marketPrice+"&exchangePrice="
                        +exchangeprice+"&city="+nowcity+"&isScene="+isScene
                        +"&sceneeEchangeAddress="+sceneExchangeAddress+"&sceneExchangeDate="
                        +sceneExchangeDate+"&sceneExchangeTime="+sceneExchangeTime+"&phone="+sceneExchangeMobile+"&description="+description+"&feature="+feature
                        +"&sign=";
            }
        }
        // The signature covers the query string chosen above, so any parameter added to the body
        // must be added to the matching path branch as well.
        String sign=Md5Utils.MD5(MySubString.str(path));
        Logger.d(path+sign);
        // The HttpUtils request is a multipart POST. Its body mirrors the signed path: the same
        // fields in the same order, plus the image files, which are not part of the signed string.
        HttpUtils http = new HttpUtils();
        String url = "http://203.0.113.10:8092/index.php/App/Test/publishProduct";
        RequestParams params = new RequestParams();
        params.addBodyParameter("channelCode", "0001");
        params.addBodyParameter("merchantId", merchantId);
        params.addBodyParameter("productName",productname);
        params.addBodyParameter("categoryId", categoryId + "");
        params.addBodyParameter("categoryAttributeId", categoryattributeid);
        params.addBodyParameter("stockNum", num  + "");
        params.addBodyParameter("marketPrice", marketPrice);
        params.addBodyParameter("exchangePrice",exchangeprice);
        // The city is sent only when known, matching the two path families above.
        if(nowcity!=null){
            params.addBodyParameter("city", nowcity);
        }
        //0:不开启 1: 开启
        if(isPostoffice==1&&isScene==1){
            //0:不开启 1: 开启
            params.addBodyParameter("isPostoffice", isPostoffice + "");
            params.addBodyParameter("postage", postage);
            //0:不开启 1: 开启
            params.addBodyParameter("isScene", isScene + "");
            params.addBodyParameter("sceneeEchangeAddress", sceneExchangeAddress);
            params.addBodyParameter("sceneExchangeDate", sceneExchangeDate);
            params.addBodyParameter("sceneExchangeTime", sceneExchangeTime);
            params.addBodyParameter("phone", sceneExchangeMobile);
        }else if(isPostoffice==1&&isScene==0){
            //0:不开启 1: 开启
            params.addBodyParameter("isPostoffice", isPostoffice + "");
            params.addBodyParameter("postage", postage);
        }else if(isPostoffice==0&&isScene==1){
            //0:不开启 1: 开启
            params.addBodyParameter("isScene", isScene + "");
            params.addBodyParameter("sceneeEchangeAddress", sceneExchangeAddress);
            params.addBodyParameter("sceneExchangeDate", sceneExchangeDate);
            params.addBodyParameter("sceneExchangeTime", sceneExchangeTime);
            params.addBodyParameter("phone", sceneExchangeMobile);
        }
        params.addBodyParameter("description", description);
        params.addBodyParameter("feature", feature);
        Logger.d("a=" + hasImageFile + "b=" + hasImageFile1 + "c=" + hasImageFile2 + "d=" + hasImageFile3 + "e=" + hasImageFile4 + "f=" + hasSmallImageFile);
        // Each file part is added only when its flag is "1". The temp files come from
        // ChanpingtwoActivity statics and are sent as they are.
        if(("1").equals(hasSmallImageFile)){
            params.addBodyParameter("smallImageFile",temp6);
        }
        if(("1").equals(hasImageFile)){
            Logger.d("a="+ hasImageFile);
            params.addBodyParameter("imageFile", temp1);
        }
        if(("1").equals(hasImageFile1)){
            Logger.d("b="+ hasImageFile1);
            params.addBodyParameter("imageFile1", temp2);
        }
        if(("1").equals(hasImageFile2)){
            Logger.d("c="+ hasImageFile2);
            params.addBodyParameter("imageFile2", temp3);
        }
        if(("1").equals(hasImageFile3)){
            Logger.d("d="+ hasImageFile3);
            params.addBodyParameter("imageFile3", temp4);
        }
        if(("1").equals(hasImageFile4)){
            Logger.d("e="+ hasImageFile4);
            params.addBodyParameter("imageFile4",temp5);
        }
        // The signature goes last, after every field it was computed from.
        params.addBodyParameter("sign", sign);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("我水电费"+responseInfo.result);
                JSONObject jo;
                try {
                    jo = new JSONObject(responseInfo.result);
                    String code = jo.getString("code");
                    // Success here is the string "001". date() and Status() instead compare an
                    // integer code with 1.
                    if ("001".equals(code)) {

                        Logger.d("ID号:" + jo.getInt("id") + "n" + type);

                        // Type 1 returns to the shop screen. Type 2 passes the new product id to
                        // Status, so the verification request happens only after the product
                        // exists.
                        if (type == 1) {
                            UIUtils.startActivity(Chanping3Activity.this, DianPuActivity.class);
                        } else if (type == 2) {
                            Status(jo.getInt("id"));
                        }
                    } else {
                        // The server's msg is shown for any code other than "001".
                        Toast.makeText(Chanping3Activity.this,jo.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when a "001" response lacks an int id, because getInt throws
                    // before navigation.
                    Toast.makeText(Chanping3Activity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
                //请求成功.
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                //请求失败
                Toast.makeText(getApplicationContext(), "访问失败"+error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /*
    发布完产品后申请审核
     */
    private void Status(int productId) {
        // This GET is signed the same way as date(): the signature is computed from
        // MySubString.str(path) and appended after "sign=".
        String path = "http://203.0.113.10:8092/index.php/App/Test/merchantApplyProductVerify?channelCode=0001&merchantId="+merchantId+"&productId="+productId+"&sign=";
        String ss=path+Md5Utils.MD5(MySubString.str(path));
        System.out.println("ss"+ss);
        // The queue is normally created already by date(). It is recreated only when still null.
        if(queue==null){
            queue = Volley.newRequestQueue(this);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss,null,  new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                try {
                    // Code 1 opens the publish-success screen. Any other code shows msg, and an
                    // exception shows the parse-failure toast.
                    if(response.getInt("code")==1){
                        UIUtils.startActivity(Chanping3Activity.this,FabuSuccessActivity.class);
                    }else{
                        Toast.makeText(Chanping3Activity.this, response.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(Chanping3Activity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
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
     * Empty callbacks required by the TextWatcher interface. This class does nothing on text
     * changes.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
