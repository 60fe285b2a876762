/*
 * Top-up screen where the user picks one of two currency types, enters an amount and confirms. The
 * radio group listener records the choice and shows only that type's input and preview line, while
 * per-field watchers rewrite the preview as the user types. On confirm, onClick builds the amount
 * and payType for the chosen type, signs a GET request to submitUserPayInfor and, on a "001" code,
 * opens TopUpPayment with the amount, type, typed value and returned orderNo. The activity itself
 * also watches both fields to clear a lone "0".
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinora.jieke.R;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.MyUtils;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigInteger;
import java.util.Map;

import okhttp3.Call;

public class Top_UpActivity extends AppCompatActivity implements TextWatcher{
    @Bind(R.id.common_tv_title)
    TextView commonTvTitle;
    @Bind(R.id.rb_jiebi)
    RadioButton rbJiebi;
    @Bind(R.id.rb_jinbi)
    RadioButton rbJinbi;
    @Bind(R.id.rg_Top_up_type)
    RadioGroup rgTopUpType;
    @Bind(R.id.et_jiebi_amount)
    EditText etJiebiAmount;
    @Bind(R.id.ll_jiebi)
    LinearLayout llJiebi;
    @Bind(R.id.et_jinbi_amount)
    EditText etJinbiAmount;
    @Bind(R.id.ll_jinbi)
    LinearLayout llJinbi;
    @Bind(R.id.tv_determine_top_up)
    TextView tvDetermineTopUp;
    @Bind(R.id.tv_jiebishu)
    TextView tvJiebishu;
    @Bind(R.id.tv_jinbishu)
    TextView tvJinbishu;
    @Bind(R.id.ll_back)
    LinearLayout ll_back;
    /**
     * Holds the ID last reported by the radio group listener; onClick takes the rbJiebi branch
     * only when it equals rbJiebi's ID and treats any other value as the second type.
     */
    private int checkedId2;
    TextView wancheng;
    /**
     * 1 for the rbJiebi type, 0 for the other; sent as payType and passed on as the "top_upType"
     * extra.
     */
    private int top_upType;
    /**
     * Amount sent to the server: for the rbJiebi type the typed digits with "00" appended, so "5"
     * becomes "500"; for the other type the digits as typed.
     */
    private String money = "";
    private String price = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);
        ButterKnife.bind(this);
        UIUtils.setStatusBarColor(this);

        // 低版本系统上抵消状态栏高度
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        wancheng = (TextView) findViewById(R.id.wancheng);
        wancheng.setVisibility(View.GONE);
        checkedId2 = llJiebi.getId();
        commonTvTitle.setText("充值");



        // Registers the activity's own watcher, whose afterTextChanged clears a lone zero; the
        // preview watchers are added separately below.
        etJiebiAmount.addTextChangedListener(this);
        etJinbiAmount.addTextChangedListener(this);
        rgTopUpType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkedId2 = checkedId;
                if (checkedId == rbJiebi.getId()) {
                    llJiebi.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the hidden block's space so the layout does not shift, while
                    // the preview lines use GONE.
                    llJinbi.setVisibility(View.INVISIBLE);
                    tvJiebishu.setVisibility(View.VISIBLE);
                    tvJinbishu.setVisibility(View.GONE);
                } else if (checkedId == rbJinbi.getId()) {
                    llJiebi.setVisibility(View.INVISIBLE);
                    llJinbi.setVisibility(View.VISIBLE);
                    tvJinbishu.setVisibility(View.VISIBLE);
                    tvJiebishu.setVisibility(View.GONE);
                }
            }
        });
        rbJiebi.setChecked(true);
        etJiebiAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the field is emptied the preview keeps its last text, since it is only
                // rewritten for non-empty input.
                if (!TextUtils.isEmpty(etJiebiAmount.getText().toString())) {
                    // Appends "00" the same way onClick builds money, so typing 12 previews 1200.
                    tvJiebishu.setText("充值的介币数为:" + etJiebiAmount.getText() + "00");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etJinbiAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(etJinbiAmount.getText().toString())) {
                    tvJinbishu.setText("充值的金币数为:" + etJinbiAmount.getText());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @OnClick({ R.id.tv_determine_top_up, R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_determine_top_up:
                top_upType = 1;
                if (checkedId2 == rbJiebi.getId()) {//判断是否选择的介币充值
                    money = etJiebiAmount.getText().toString().trim() + "00";
                    price = etJiebiAmount.getText().toString().trim();
                    Logger.d("111111111"+price);
                    top_upType = 1;
                } else {
                    money = etJinbiAmount.getText().toString().trim();
                    top_upType = 0;
                    price = etJinbiAmount.getText().toString().trim();
                    Logger.d("2222"+price);
                }

                // Skips the request for an empty or zero amount: an empty rbJiebi field yields
                // "00", which is not empty but parses to zero, so signum is 0. BigInteger accepts
                // only an optional sign and decimal digits.
                if (!money.equals("")&& new BigInteger(money).signum()!=0) {
                    // The URL ending in an empty sign parameter is hashed and the hash appended,
                    // so the sign covers every earlier parameter in exactly this order.
                    String url = "http://203.0.113.10:8092/index.php/App/Test/submitUserPayInfor?channelCode=0001&userId=" + SPUtils.getString(Top_UpActivity.this, "userid") + "&tradeName=1&payType=" + top_upType + "&amount=" + money + "&describe=1&sign=";
                    String sign = Md5Utils.MD5(MySubString.str(url));
                    String path = url + sign;

                    OkHttpUtils.get().url(path).build().execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            Map<String, String> map = MyUtils.parseData(response);
                            // Only the "001" code acts; any other code in a parsed response leaves
                            // the screen unchanged with no message.
                            if (map.get("code").equals("001")) {
                                String orderNo = map.get("orderNo");
                                Intent intent = new Intent(Top_UpActivity.this, TopUpPayment.class);
                                intent.putExtra("TOP_UP_MONEY", money);//充值金额
                                intent.putExtra("top_upType", top_upType);//1为介币充值 0 为金币充值
                                Logger.d("wwwwwwwwww"+price);
                                // The "gold" extra carries the typed value without the "00"
                                // suffix, unlike TOP_UP_MONEY.
                                intent.putExtra("gold",price);
                                intent.putExtra("orderNo", orderNo);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(Top_UpActivity.this, "网络错误，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    Logger.d("2222"+price);
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Clears the field when its whole content is the single character "0", so typing 0 first
     * leaves it empty; text entered in one step, such as pasting "05", is kept.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String s1 = s.toString();
        if (s.toString().length() == 1) {

            if (s1.equals("0")) {

                s.clear();

            }

        }
    }
}
