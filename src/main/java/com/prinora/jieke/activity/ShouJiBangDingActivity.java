/*
 * Phone number binding screen: the user asks for an SMS code, types it in, and the number is then
 * sent to the bind endpoint together with the stored user id. Tapping send creates a four-digit
 * code on the device. It also starts a 60-second countdown that drives the send button through the
 * WeakHandler, and posts the number and code to the SMS endpoint with OkHttpUtils. The save and
 * next buttons run the same checks against num and phonenum, which were stored by the last send
 * tap. Both then make the same xUtils POST and differ only in the screen opened on success.
 */
package com.prinora.jieke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.prinora.jieke.utils.WeakHandler;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.security.SecureRandom;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号绑定页面
 */
public class ShouJiBangDingActivity extends AppCompatActivity {
    @Bind(R.id.common_tv_title)
    TextView commonTvTitle;
    /**
     * Seconds left before the code can be sent again. Each send tap resets it to 60, each tick
     * lowers it by one, and a failed send sets it to 0 so the countdown stops at its next check.
     */
    int everyTime = 60;// 倒计时秒数
    @Bind(R.id.imageView1)
    ImageView imageView1;//返回
    @Bind(R.id.ll_back)
    LinearLayout llBack;//返回
    @Bind(R.id.tv_xiayibu)
    TextView tvXiayibu;//下一步
    /**
     * Found by findViewById in onCreate using the same id that ButterKnife binds to commonTvTitle.
     */
    private TextView common_tv_title;//标题
    @Bind(R.id.et_shoujihao)
    EditText etShoujihao;//输入的手机号
    @Bind(R.id.et_yanzhengma)
    EditText etYanzhengma;//验证码
    @Bind(R.id.tv_fasong_yanzheng)
    TextView tvFasongYanzheng;//发送验证码按钮
    /**
     * The code from the last send tap. It is null until then, so the code check in save and next
     * rejects any typed code before a send, because equals(null) is false.
     */
    private String num = null;//短信验证码
    /**
     * The number captured at the last send tap. Save and next require the field to still match it,
     * so editing the number after sending means another send is needed.
     */
    private String phonenum;//用户手机号

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouji_bangding);
        // Must follow setContentView, so that the annotated fields and the onClick bindings find
        // views in the inflated layout.
        ButterKnife.bind(this);
        // 如果是Android4.4以上版本需要方法
        UIUtils.setStatusBarColor(this);
        // 调整头布局
        if (VersionUtils.getPhoneSDK() < 19) {
            View v = findViewById(R.id.main);
            v.setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        common_tv_title = (TextView) findViewById(R.id.common_tv_title);
        common_tv_title.setText("手机号绑定");
    }

    /******************************************* 获取验证码 ***********************************************************************************************/
    /**
     * 获取1000到9999之间的随机数,作为短信验证码
     *
     * @return
     */
    public String randNum() {
        int max = 10000;
        int min = 1000;
        Random random = new SecureRandom();

        // nextInt(9000) yields 0 to 8999, and adding 1000 gives 1000 to 9999, so the code always
        // has four digits; for example, 4321 plus 1000 gives 5321.
        int s = (random.nextInt(max - min) + min);

        return s + "";
    }

    @OnClick({R.id.tv_fasong_yanzheng, R.id.sj_save, R.id.ll_back, R.id.tv_xiayibu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fasong_yanzheng:
                // A new code replaces num on every tap, even when the number is then rejected, so
                // only the most recent code will pass the later check.
                num = randNum();
                phonenum = etShoujihao.getText().toString();
                if (phonenum == null || phonenum.equals("")) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();

                } else if (phonenum.length() >= 11 && !phonenum.equals("") && phonenum != null) {
                    everyTime = 60;
                    // The first tick runs on a new thread. Each tick posts the same Runnable back
                    // through handler with a 1000 ms delay and sends a what=2 message carrying the
                    // seconds left. Starting from 60, the messages carry 59, 58 and so on down to
                    // 0, and then the ticks stop.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (everyTime > 0) {
                                everyTime--;
                                handler.postDelayed(this, 1000);
                                Message msg = new Message();
                                msg.arg1 = everyTime;
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        }
                    }).start();
                    // The SMS request starts right after the countdown. If it fails, onError in
                    // loginPost ends the countdown and restores the button.
                    loginPost(phonenum, num);
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.sj_save://保存
                // The checks run in order and stop at the first failure: empty number, empty code,
                // code different from num, then number different from phonenum.
                if (TextUtils.isEmpty(etShoujihao.getText())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etYanzhengma.getText())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!etYanzhengma.getText().toString().equals(num)) {
                    Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                } else if (!phonenum.equals(etShoujihao.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    save();
                }
                break;

            case R.id.ll_back://返回
                finish();
                break;
            case R.id.tv_xiayibu://下一步

                // These are the same checks as in the save branch; only the follow-up differs,
                // which is tijiao rather than save.
                if (TextUtils.isEmpty(etShoujihao.getText())) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etYanzhengma.getText())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!etYanzhengma.getText().toString().equals(num)) {
                    Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                } else if (!phonenum.equals(etShoujihao.getText().toString())) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    tijiao();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 绑定手机号网络请求，成功后进入银行卡绑定
     */
    public void tijiao() {
        // The URL up to and including sign= goes through MySubString.str and MD5, and the result
        // is appended. The signed text and the sent URL therefore come from this same string,
        // including the user id and phone values.
        String path = "http://203.0.113.10:8092/index.php/App/Test/setBindPhone?channelCode=0001&userId=" + SPUtils.getString(ShouJiBangDingActivity.this, "userid") + "&phone=" + phonenum + "&sign=";//拼接
        String sign = Md5Utils.MD5(MySubString.str(path));//获得md5加密后的sign
        HttpUtils http = new HttpUtils();//创建httpUtil对象
        String url = path + sign;
        http.send(HttpRequest.HttpMethod.POST,
                url,

                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logger.d(responseInfo.result);
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);

                            System.out.println(jo);
                            String code = jo.getString("code");
                            System.out.println("msg" + code);
                            // Any code other than 001 shows the server's msg text. Only code 001
                            // opens the bank card binding screen and finishes this one.
                            if (!"001".equals(code)) {
                                Toast.makeText(ShouJiBangDingActivity.this, jo.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                            if (code.equals("001")) {
                                UIUtils.startActivity(ShouJiBangDingActivity.this, YinhangBangdingAcitivity.class);
                                finish();
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks code or msg, ends up here and
                            // shows a generic failure toast instead.
                            e.printStackTrace();
                            Toast.makeText(ShouJiBangDingActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        // Network or HTTP failures show a short toast with the exception's text
                        // appended.
                        Toast.makeText(getApplicationContext(), "失败" + e.fillInStackTrace(), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * 绑定手机号网络请求，成功后进入安全页面
     */
    public void save() {
        // This is the same signed request as tijiao; on code 001 it opens AnQuanActivity instead.
        String path = "http://203.0.113.10:8092/index.php/App/Test/setBindPhone?channelCode=0001&userId=" + SPUtils.getString(ShouJiBangDingActivity.this, "userid") + "&phone=" + phonenum + "&sign=";//拼接
        String sign = Md5Utils.MD5(MySubString.str(path));//获得md5加密后的sign
        HttpUtils http = new HttpUtils();//创建httpUtil对象
        String url = path + sign;
        http.send(HttpRequest.HttpMethod.POST,
                url,

                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logger.d(responseInfo.result);
                        try {
                            JSONObject jo = new JSONObject(responseInfo.result);

                            System.out.println(jo);
                            String code = jo.getString("code");
                            System.out.println("msg" + code);
                            if (!"001".equals(code)) {
                                Toast.makeText(ShouJiBangDingActivity.this, jo.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                            if (code.equals("001")) {
                                UIUtils.startActivity(ShouJiBangDingActivity.this, AnQuanActivity.class);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(ShouJiBangDingActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                        Toast.makeText(getApplicationContext(), "失败" + e.fillInStackTrace(), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Turns each what=2 message into the send button's state. When arg1 is 0, the button becomes
     * clickable again with its normal background and label. Any other value disables it and shows
     * the seconds left; for example, arg1 45 puts 45 into the resend label.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (msg.arg1 == 0) {
                        tvFasongYanzheng.setClickable(true);
                        tvFasongYanzheng.setBackgroundResource(R.drawable.verification_1);
                        tvFasongYanzheng.setText("获取验证码");
                    } else {
                        tvFasongYanzheng.setText("重新发送（" + msg.arg1 + "s）");
                        tvFasongYanzheng.setClickable(false);
                        tvFasongYanzheng.setBackgroundResource(R.drawable.verification_2);
                    }
                    break;
            }
            // Returning true marks every message as handled, including what values that no case
            // matches.
            return true;
        }
    });

    /**
     * 获取验证码
     *
     * @param phone
     * @param rnum
     */
    public void loginPost(String phone, String rnum) {
        // path is built only to compute sign. The request itself goes to the bare endpoint, with
        // the same six values sent as form parameters, so those parameters must stay in step with
        // path for the signature to cover what is sent.
        String path = "http://203.0.113.10:8092/index.php/App/Test/sendValidateCode?channelCode=0001&source=1&mobile=" + phone + "&validateCode=" + rnum + "&templateId=0&sign=";//拼接
        String sign = Md5Utils.MD5(MySubString.str(path));//获得md5加密后的sign
        String url = "http://203.0.113.10:8092/index.php/App/Test/sendValidateCode";
        OkHttpUtils
                .post()
                .url(url)

                .addParams("channelCode", "0001")
                .addParams("source", "1")
                .addParams("mobile", phone)
                .addParams("validateCode", rnum)
                .addParams("templateId", "0")
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Logger.d(e.toString());
                        // Setting everyTime to 0 stops the countdown Runnable at its next check,
                        // and the arg1 0 message restores the send button at once instead of
                        // waiting for a tick.
                        everyTime = 0;
                        Message msg = new Message();
                        msg.what = 2;
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                        Toast.makeText(ShouJiBangDingActivity.this, "验证码发送失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is only logged and its code is never inspected, so a rejected
                        // send still leaves the countdown running.
                        try {
                            JSONObject jo = new JSONObject(response.toString());


                            Logger.d(response.toString() + jo.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Logger.d(response.toString());
                    }
                });
    }

}
