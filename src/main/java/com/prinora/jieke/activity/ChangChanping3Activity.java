/*
 * Lets a merchant review the delivery options of an existing product and submit its edited details
 * to the server, either just saving them or also applying for verification. Product fields, option
 * flags and image files are copied at construction from static fields of earlier activities, and
 * intent extras say which images to upload. initData binds the views, keeps the mail and on-site
 * checkboxes in step with the isPostoffice and isScene strings, and calls date() to load on-site
 * exchange details into static fields. Both buttons call save(), which posts a signed multipart
 * request; save(2) then chains Status() to request verification.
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

public class ChangChanping3Activity extends BaseActivity implements TextWatcher {
    Button fabu_sj;
    TextView isscene_tv;
    String merchantId;

    /**
     * The six image files are copied from ChanpingtwoActivity's static fields when this activity
     * object is created, so files assigned there afterwards are not seen; temp1 to temp5 feed
     * imageFile to imageFile4 and temp6 feeds smallImageFile.
     */
    File temp1 = ChanpingtwoActivity.temp1;
      File temp2 = ChanpingtwoActivity.temp2;
     File temp3 = ChanpingtwoActivity.temp3;
    File temp4 = ChanpingtwoActivity.temp4;
    File temp5 = ChanpingtwoActivity.temp5;
    File temp6 = ChanpingtwoActivity.temp6;
    EditText post_fb;
    LinearLayout post;
    LinearLayout set;
    TextView save;
    CheckBox youju, xianchang;
    private RequestQueue queue;
    /**
     * Filled from the date() response when its code is 1 and sent as the on-site phone, address,
     * date and time; being public static, they keep their values across instances of this
     * activity.
     */
    public static String sceneExchangeMobile, sceneExchangeAddress, sceneExchangeDate, sceneExchangeTime;

    /**
     * Stock count parsed from stocknum in initData and sent as stockNum.
     */
    int num;
    /**
     * String that save() hashes for the sign; the click handlers only call save() once at least
     * one option is "1", so one of its branches always assigns it.
     */
    String path;
    /**
     * Product state copied at construction from static fields of ChanpingActivity,
     * ChangChanpingActivity and MyApplication.
     */
    int categoryId = ChanpingActivity.categoryid;
    String isPostoffice = ChangChanpingActivity.isPostoffice;
    String isScene = ChangChanpingActivity.isScene;
    String city = MyApplication.nowCity;

    /**
     * Flags from intent extras a to f; only the exact value "1" attaches the matching image in
     * save(), while null or any other value skips it.
     */
    String hasImageFile = "";

    String hasImageFile1 = "";

    String hasImageFile2 = "";

    String hasImageFile3 = "";

    String hasImageFile4 = "";

    String hasSmallImageFile = "";
    /**
     * Starts from the earlier screen's value, prefills the postage box, and is overwritten with
     * the box text on clicks and in save().
     */
    String postage = ChangChanpingActivity.postage;
    String productId = ChangChanpingActivity.productId;
    String productname = ChangChanpingActivity.productname;
    String exchangeprice = ChangChanpingActivity.exchangeprice;
    String stocknum = ChangChanpingActivity.stocknum;
    String description = ChangChanpingActivity.description;
    String marketPrice = ChangChanpingActivity.marketPrice;
    String feature = ChangChanpingActivity.tese;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chanping3;
    }

    @Override
    protected void initTitle() {


    }

    @Override
    protected void initData() {
        //沉浸式标题栏
        if (VersionUtils.getPhoneSDK() < 19) {
            // Below API 19 the root view gets a negative top padding equal to the status bar
            // height; from 19 up the layout is left as it is.
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();

//接受传递过来的数据
       Intent i = getIntent();
        // getStringExtra gives null for a missing extra, which save() treats the same as no image.
        hasImageFile = i.getStringExtra("a");
        hasImageFile1 = i.getStringExtra("b");
         hasImageFile2 = i.getStringExtra("c");
         hasImageFile3 = i.getStringExtra("d");
         hasImageFile4 = i.getStringExtra("e");
         hasSmallImageFile = i.getStringExtra("f");
        Logger.d("a="+hasImageFile+"b="+hasImageFile1+"c="+hasImageFile2+"d="+hasImageFile3+"e="+hasImageFile4+"f="+hasSmallImageFile);
        // merchantId must be read before date() below, because date() puts it into its query.
        merchantId = SPUtils.getString(this, "0");
        post_fb = (EditText) findViewById(R.id.post_fb);//邮费
        youju = (CheckBox) findViewById(R.id.youju);
        post = (LinearLayout) findViewById(R.id.post);
        xianchang = (CheckBox) findViewById(R.id.xianchang);
        set = (LinearLayout) findViewById(R.id.set);
        isscene_tv = (TextView) findViewById(R.id.isscene_tv);
        save = (TextView) findViewById(R.id.save_sj);
        fabu_sj = (Button) findViewById(R.id.fabu_sj);
        post_fb.setText(postage);
        Logger.d("为什么" + isScene);
        // date() only starts an asynchronous request; until it answers, the static sceneExchange
        // fields keep whatever they held before, and that is what a quick save would send.
        date();
        //利用商家的id在用一个url获得 什么上门 邮寄
        Logger.d(temp1 + "照片" + temp2);
        isscene_tv.setText("已设置");
        // Any value other than "1", including null, counts as off, and the flag is rewritten as
        // the literal "1" or "0". setChecked here fires no listener because the listeners are
        // attached further down, which is why visibility and the drawable are also set by hand.
        if ("1".equals(isPostoffice)) {
            isPostoffice = "1";
            Logger.d("isPostoffice" + isPostoffice);
            post.setVisibility(View.VISIBLE);
            youju.setChecked(true);
            youju.setButtonDrawable(R.drawable.selected_cz);
        } else {
            isPostoffice = "0";
            post.setVisibility(View.GONE);
            Logger.d("isPostoffice" + isPostoffice);
            youju.setButtonDrawable(R.drawable.unchecked_zf);
        }
        if ("1".equals(isScene)) {
            isScene = "1";
            set.setVisibility(View.VISIBLE);
            Logger.d("isScene" + isScene);
            xianchang.setChecked(true);
            xianchang.setButtonDrawable(R.drawable.selected_cz);

        } else {
            isScene = "0";
            set.setVisibility(View.GONE);
            Logger.d("isScene" + isScene);
            xianchang.setButtonDrawable(R.drawable.unchecked_zf);
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After initData this class only ever assigns the literals "1" and "0" to both
                // flags, so these checks see just those two values; both off shows a prompt to
                // choose an exchange method.
                if (isPostoffice == "0" && isScene == "0") {
                    Toast.makeText(ChangChanping3Activity.this, "请选择兑换方式", Toast.LENGTH_SHORT).show();
                } else {
                    // With mail on, the postage box must be non-empty; for example "" shows a
                    // prompt while "5" goes on to save(1). Whitespace alone is not blocked.
                    if (youju.isChecked()) {
                        postage = post_fb.getText().toString();
                        if ("".equals(postage)) {
                            Toast.makeText(ChangChanping3Activity.this, "请填写邮费", Toast.LENGTH_SHORT).show();
                        } else {
                            // save(1) opens DianPuActivity once the server answers with success.
                            save(1);

                        }
                    } else {
                        save(1);
                    }
                }
            }
        });
        // Same checks as the save button, but save(2) goes on to apply for verification after a
        // successful update.
        fabu_sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPostoffice == "0" && isScene == "0") {
                    Toast.makeText(ChangChanping3Activity.this, "请选择兑换方式", Toast.LENGTH_SHORT).show();
                } else {
                    if (youju.isChecked()) {
                        postage = post_fb.getText().toString();
                        if ("".equals(postage)) {
                            Toast.makeText(ChangChanping3Activity.this, "请填写邮费", Toast.LENGTH_SHORT).show();
                        } else {
                            save(2);

                        }
                    } else {
                        save(2);
                    }
                }
            }
        });

        // A null or non-numeric stocknum throws NumberFormatException here, before the row and
        // checkbox listeners below are attached.
        num = Integer.parseInt(stocknum);

        // The on-site row opens ChangXianzhangSetActivity, which is where the on-site exchange
        // details are edited.
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ChangChanping3Activity.this, ChangXianzhangSetActivity.class);
                startActivity(i);
            }
        });


        // Both checkbox listeners keep the flag string, the row visibility and the drawable in
        // step; unchecking mail hides the postage row but leaves its text in the box.
        youju.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    isPostoffice = "1";
                    Logger.d("isPostoffice" + isPostoffice);

                    post.setVisibility(View.VISIBLE);
                    youju.setButtonDrawable(R.drawable.selected_cz);
                } else {
                    isPostoffice = "0";
                    post.setVisibility(View.GONE);
                    Logger.d("isPostoffice" + isPostoffice);
                    youju.setButtonDrawable(R.drawable.unchecked_zf);

                }
            }

        });
        xianchang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isScene = "1";

                    set.setVisibility(View.VISIBLE);
                    Logger.d("isScene" + isScene);

                    xianchang.setButtonDrawable(R.drawable.selected_cz);
                } else {
                    isScene = "0";

                    set.setVisibility(View.GONE);
                    Logger.d("isScene" + isScene);
                    xianchang.setButtonDrawable(R.drawable.unchecked_zf);
                }

            }


        });
    }

    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatchers of the queue used by date() and Status(), so queued requests are
        // no longer processed once the activity is destroyed.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    private void date() {
        // A new queue is created here and stored in queue, which Status() then reuses and
        // onDestroy stops.
        queue = Volley.newRequestQueue(this);
        String url = "http://203.0.113.1:8092/index.php/App/Test/queryMyMerchantSceneExchangeInfor?channelCode=0001&merchantId="
                + merchantId + "&sign=";
        // The sign goes last: MySubString.str derives a string from the unsigned URL and its MD5
        // becomes the sign value, so every other parameter must already be in url before hashing.
        String path = url + Md5Utils.MD5(MySubString.str(url));
        Logger.d(path);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        Logger.d(response.toString());
                        try {
                            // merchant is read before code is checked, so a response without it
                            // throws, is caught below and leaves the static fields unchanged; the
                            // four fields are stored only when code is 1.
                            JSONObject json = (JSONObject) response.get("merchant");
                            int code = response.getInt("code");
                            if (code == 1) {
                                sceneExchangeMobile = json.getString("sceneexchangemobile");
                                sceneExchangeAddress = json.getString("sceneexchangeaddress");
                                sceneExchangeDate = json.getString("sceneexchangedate");
                                sceneExchangeTime = json.getString("sceneexchangetime");
                            }


                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse errors are only logged, leaving the static fields as they
                // were.
                Log.e("TAG", error.getMessage(), error);
            }
        });
        queue.add(jsonObjectRequest);
    }

    /**
     * The TextWatcher callbacks are empty, so text changes trigger nothing here.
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
    /*
    商家上架
     */

    public void save(final int n) {
        // n picks the follow-up after a successful update: 1 opens DianPuActivity and 2 calls
        // Status(); n is final because the callback below reads it.
        Logger.d("ispost=" + isPostoffice + "isScene=" + isScene);

        // postage is re-read from the box so the text typed last is used, even when the click
        // handler skipped reading it because mail was off.
        postage = post_fb.getText().toString();
        // These three branches build a query-style string used only as input to the sign hash; the
        // request itself is a POST whose body parameters are added separately below under the same
        // three cases.
        if (isPostoffice == "1" && isScene == "1") {
            path = "http://203.0.113.1:8092/index.php/App/Test//updatePublishProduct?channelCode=0001&merchantId="
                    + merchantId + "&productId=" + productId +
                    "&productName=" + productname
                    + "&stockNum=" + num + "&marketPrice=" + marketPrice + "&exchangePrice=" + exchangeprice + "&isPostoffice="
                    + isPostoffice + "&postage=" + postage + "&isScene=" + isScene + "&sceneeEchangeAddress=" + sceneExchangeAddress + "&sceneExchangeDate="
                    + sceneExchangeDate + "&sceneExchangeTime=" + sceneExchangeTime + "&phone=" + sceneExchangeMobile
                    + "&description=" + description + "&feature=" + feature + "&sign=";

        } else if (isPostoffice == "1" && isScene == "0") {
            path = "http://203.0.113.1:8092/index.php/App/Test//updatePublishProduct?channelCode=0001&merchantId="
                    + merchantId + "&productId=" + productId +
                    "&productName=" + productname
                    + "&stockNum=" + num + "&marketPrice=" + marketPrice + "&exchangePrice=" + exchangeprice + "&isPostoffice="
                    + isPostoffice + "&isScene=" + isScene
                    + "&postage=" + postage + "&description=" + description + "&feature=" + feature + "&sign=";
        } else if (isPostoffice == "0" && isScene == "1") {
            // With only on-site exchange, postage is fixed at 0 in both the hashed string and the
            // body.
            path = "http://203.0.113.1:8092/index.php/App/Test//updatePublishProduct?channelCode=0001&merchantId="
                    + merchantId + "&productId=" + productId +
                    "&productName=" + productname
                    + "&stockNum=" + num + "&marketPrice=" + marketPrice + "&exchangePrice=" + exchangeprice + "&isPostoffice="
                    + isPostoffice + "&isScene=" + isScene
                    + "&postage=" + 0 + "&sceneeEchangeAddress=" + sceneExchangeAddress + "&sceneExchangeDate="
                    + sceneExchangeDate + "&sceneExchangeTime=" + sceneExchangeTime + "&phone=" + sceneExchangeMobile
                    + "&description=" + description + "&feature=" + feature + "&sign=";
        }

        String str = MySubString.str(path);
        // versionStr is the sign value; it is logged after path and added as the last body
        // parameter.
        String versionStr = Md5Utils.MD5(str);
        Logger.d(path + versionStr);
        // xUtils HttpUtils sends the multipart POST asynchronously to the bare endpoint; a new
        // instance is made on each call.
        HttpUtils http = new HttpUtils();
        String url = "http://203.0.113.1:8092/index.php/App/Test/updatePublishProduct";
        RequestParams params = new RequestParams();
        params.addBodyParameter("channelCode", "0001");
        params.addBodyParameter("merchantId", merchantId);
        params.addBodyParameter("productId", productId);
        params.addBodyParameter("productName", productname);
        params.addBodyParameter("stockNum", num + "");
        params.addBodyParameter("marketPrice", marketPrice);
        params.addBodyParameter("exchangePrice", exchangeprice);
        params.addBodyParameter("isPostoffice", isPostoffice + "");
        params.addBodyParameter("isScene", isScene + "");
        // Body fields follow the same three cases as the hashed string, and the on-site address
        // key is sceneeEchangeAddress in both places.
        if (isPostoffice == "1" && isScene == "1") {
            Logger.d("ispostt=" + isPostoffice + "isScene=" + isScene);
            params.addBodyParameter("postage", postage);
            params.addBodyParameter("sceneeEchangeAddress", sceneExchangeAddress);
            params.addBodyParameter("sceneExchangeDate", sceneExchangeDate);
            params.addBodyParameter("sceneExchangeTime", sceneExchangeTime);
            params.addBodyParameter("phone", sceneExchangeMobile);
        } else if (isPostoffice == "1" && isScene == "0") {
            Logger.d("isposttt=" + isPostoffice + "isScene=" + isScene);
            params.addBodyParameter("postage", postage);
        } else if (isPostoffice == "0" && isScene == "1") {
            Logger.d("ispostttt=" + isPostoffice + "isScene=" + isScene);
            params.addBodyParameter("postage", 0 + "");
            params.addBodyParameter("sceneeEchangeAddress", sceneExchangeAddress);
            params.addBodyParameter("sceneExchangeDate", sceneExchangeDate);
            params.addBodyParameter("sceneExchangeTime", sceneExchangeTime);
            params.addBodyParameter("phone", sceneExchangeMobile);
        }
        params.addBodyParameter("description", description);
        params.addBodyParameter("feature", feature);

        Logger.d("a=" + hasImageFile + "b=" + hasImageFile1 + "c=" + hasImageFile2 + "d=" + hasImageFile3 + "e=" + hasImageFile4 + "f=" + hasSmallImageFile);
        // Each image is attached only when its flag extra is exactly "1", using the File copied
        // from ChanpingtwoActivity at construction.
        if ("1".equals(hasSmallImageFile)) {
            params.addBodyParameter("smallImageFile", temp6);
        }
        if ("1".equals(hasImageFile)) {
            Logger.d("a=" + hasImageFile);
            params.addBodyParameter("imageFile", temp1);
        }
        if ("1".equals(hasImageFile1)) {
            Logger.d("b=" + hasImageFile1);
            params.addBodyParameter("imageFile1", temp2);
        }
        if ("1".equals(hasImageFile2)) {
            Logger.d("c=" + hasImageFile2);
            params.addBodyParameter("imageFile2", temp3);

        }
        if ("1".equals(hasImageFile3)) {
            Logger.d("d=" + hasImageFile3);
            params.addBodyParameter("imageFile3", temp4);
        }
        if ("1".equals(hasImageFile4)) {
            Logger.d("e=" + hasImageFile4);
            params.addBodyParameter("imageFile4", temp5);
        }

        params.addBodyParameter("sign", versionStr);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("我水电费" + responseInfo.result);
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String code = jo.getString("code");
                    // Success here is the string code "001", whereas date() and Status() test the
                    // integer code 1; any other code shows the server's msg as a long toast.
                    if ("001".equals(code)) {
                        if (n == 1) {
                            UIUtils.startActivity(ChangChanping3Activity.this, DianPuActivity.class);


                        } else if (n == 2) {
                            Status(productId);

                        }
                    } else {
                        Toast.makeText(ChangChanping3Activity.this, jo.getString("msg"), Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {

                    // A body that is not JSON, or lacks code, or lacks msg on a non-success code,
                    // ends up here with a generic failure toast.
                    e.printStackTrace();
                    Toast.makeText(ChangChanping3Activity.this, "访问失败", Toast.LENGTH_SHORT).show();

                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Transport failures show the exception text in a toast built with the application
                // context.
                Toast.makeText(getApplicationContext(), "访问失败" + error.fillInStackTrace(), Toast.LENGTH_SHORT).show();
            }

        });

    }

    //添加进店铺产品的状态
    private void Status(String productId) {
        // Applies for verification of the product just updated; the sign is built from the query
        // string the same way as in date().
        String path = "http://203.0.113.1:8092/index.php/App/Test/merchantApplyProductVerify?channelCode=0001&merchantId=" + merchantId
                + "&productId=" + productId + "&sign=";
        String str = MySubString.str(path);
        String versionStr = Md5Utils.MD5(str);
        String ss = path + versionStr;
        System.out.println("ss" + ss);
        // Reuses the queue made by date() and only creates one when none exists.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(ss,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", response.toString());
                        try {
                            int code = response.getInt("code");
                            // Code 1 opens FabuSuccessActivity and any other code shows msg; a
                            // missing code or msg throws, and the exception is only printed.
                            if (code == 1) {
                                UIUtils.startActivity(ChangChanping3Activity.this, FabuSuccessActivity.class);
                            } else {

                                Toast.makeText(ChangChanping3Activity.this, response.getString("msg"), Toast.LENGTH_SHORT).show();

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
