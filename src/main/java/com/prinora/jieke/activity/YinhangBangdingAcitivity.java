/*
 * Collects a bank card number and account name, then submits them with the user id as a signed
 * POST to setBindCard. save and next validate and send the same request. They differ only in where
 * a success code of "001" leads: AnQuanActivity for save and ShenFenActivity for next, after which
 * this screen finishes. Any other code shows the server's msg, and an unparsable body shows a
 * parse-failure toast.
 */
package com.prinora.jieke.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinora.jieke.R;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class YinhangBangdingAcitivity extends AppCompatActivity {
    @Bind(R.id.common_tv_title)
    TextView commonTvTitle;
    @Bind(R.id.et_yinhanghao)
    EditText etYinhanghao;
    @Bind(R.id.et_huming)
    EditText etHuming;
    /**
     * Code from whichever request callback completed most recently; both save and next write it.
     */
    String code;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yinhang_bangding);
        // Must follow setContentView because the binder looks the views up in the content just
        // set; moving it earlier makes findRequiredView throw.
        ButterKnife.bind(this);
        //将状态栏的颜色改变
        UIUtils.setStatusBarColor(this);
        // Below API 19 the root view is shifted up by the status-bar height through a negative top
        // padding.
        if(VersionUtils.getPhoneSDK()<19){
            findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
        }
        commonTvTitle.setText("银行卡认证");

    }

    /**
     * An id added to the annotation also needs a case in this switch, or its clicks do nothing.
     */
    @OnClick({R.id.tv_baocun, R.id.ll_back, R.id.tv_xiayibu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_baocun:
                save();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_xiayibu:
                next();
                break;
        }
    }

    public void save(){
        String cardno=etYinhanghao.getText().toString();
        String cardname=etHuming.getText().toString();
        // The card number is checked before the name, so with both empty only the card-number
        // prompt appears; whitespace-only input passes both checks.
        if("".equals(cardno)){
            Toast.makeText(this,"请输入认证的卡号",Toast.LENGTH_LONG).show();
        }else if("".equals(cardname)){
            Toast.makeText(this,"请输入开卡的户名",Toast.LENGTH_LONG).show();
        }else {
            // Both values go through enc before joining the query string. The sign is the MD5 of
            // MySubString.str over this exact text ending in "&sign=", so changing parameter order
            // or encoding changes the sign.
            String url="http://203.0.113.10:8092/index.php/App/Test/setBindCard?channelCode=0001&userId="+SPUtils.getString(this, "userid")+"&cardNo="+enc(cardno)+"&cardName="+enc(cardname)+"&sign=";
            String md5=MySubString.str(url);
            String sign=Md5Utils.MD5(md5);
            //创建http对象来获取网络数据
            HttpUtils http=new HttpUtils();
            //拼接带签名的请求地址
            String real_url=url+sign;
            // POST with every parameter in the query string and no body; the callbacks run later,
            // after save has returned.
            http.send(HttpRequest.HttpMethod.POST,real_url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Logger.d(responseInfo.result);
                            try {
                                JSONObject jo=new JSONObject(responseInfo.result);
                                System.out.println(jo);
                                code=jo.getString("code");
                                System.out.println("msg"+code);
                                // Compared as a string, so only "001" counts as success. A missing
                                // msg key throws into the parse-failure branch, as does a missing
                                // code key.
                                if(!"001".equals(code)){
                                    Toast.makeText(YinhangBangdingAcitivity.this,jo.getString("msg"),Toast.LENGTH_LONG).show();
                                }else {
                                    if(code.equals("001")){
                                        UIUtils.startActivity(YinhangBangdingAcitivity.this,AnQuanActivity.class);
                                        finish();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(YinhangBangdingAcitivity.this,"数据解析失败",Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Toast.makeText(getApplicationContext(),"失败"+e.fillInStackTrace(),Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }

    /**
     * Form-encodes as UTF-8, then turns the '+' that URLEncoder uses for spaces into %20; a
     * literal '+' was already encoded as %2B, so only spaces change. Example: "Li Ming" becomes
     * "Li%20Ming", "a+b" becomes "a%2Bb".
     */
    private static String enc(String s){
        try {
            return URLEncoder.encode(s,"UTF-8").replace("+","%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }

    /**
     * Same validation, URL and signing as save; only the success destination differs, so changes
     * to the request belong in both methods.
     */
    public void next(){
        String cardno=etYinhanghao.getText().toString();
        String cardname=etHuming.getText().toString();
        if("".equals(cardno)){
            Toast.makeText(this,"请输入认证的卡号",Toast.LENGTH_LONG).show();
        }else if("".equals(cardname)){
            Toast.makeText(this,"请输入开卡的户名",Toast.LENGTH_LONG).show();
        }else {
            String url="http://203.0.113.10:8092/index.php/App/Test/setBindCard?channelCode=0001&userId="+SPUtils.getString(this, "userid")+"&cardNo="+enc(cardno)+"&cardName="+enc(cardname)+"&sign=";
            String md5=MySubString.str(url);
            String sign=Md5Utils.MD5(md5);
            //创建http对象来获取网络数据
            HttpUtils http=new HttpUtils();
            //拼接带签名的请求地址
            String real_url=url+sign;
            http.send(HttpRequest.HttpMethod.POST,real_url,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Logger.d(responseInfo.result);
                            try {
                                JSONObject jo=new JSONObject(responseInfo.result);
                                System.out.println(jo);
                                code=jo.getString("code");
                                System.out.println("msg"+code);
                                if(!"001".equals(code)){
                                    Toast.makeText(YinhangBangdingAcitivity.this,jo.getString("msg"),Toast.LENGTH_LONG).show();
                                }else {
                                    if(code.equals("001")){
                                        // Success here continues to ShenFenActivity instead of
                                        // AnQuanActivity.
                                        UIUtils.startActivity(YinhangBangdingAcitivity.this,ShenFenActivity.class);
                                        finish();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(YinhangBangdingAcitivity.this,"数据解析失败",Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Toast.makeText(getApplicationContext(),"失败"+e.fillInStackTrace(),Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }
}
