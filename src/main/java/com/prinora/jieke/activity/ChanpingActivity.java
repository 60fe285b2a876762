/*
 * Collects the first page of a product listing (name, feature text, price, stock count and
 * description) and, when the screen is set up, fetches the merchant's category ids over HTTP with
 * Volley. The entered values and the fetched ids are kept in public static fields, so any other
 * class can read them after this screen is left. A text watcher keeps a derived price label in
 * step with the price input. The next button checks the fields in a fixed order before opening
 * ChanpingtwoActivity, and the request queue made for the merchant lookup is stopped in onDestroy.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Sores;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.Md5Utils;
import com.prinora.jieke.utils.MySubString;
import com.prinora.jieke.utils.SPUtils;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChanpingActivity  extends BaseActivity {

    TextView next;
    /**
     * These static fields are overwritten on each press of next that reaches the checks. The
     * values are not put in the Intent, so later screens must read them from here.
     */
    public static String productname;//产品名称
    public static String exchangeprice;//兑换价格
    public static String marketPrice;//市场价格
    public static String stocknum;//库存
    public static String description;//产品说明
    public static String tese;//产品特色

    /**
     * Set only from the merchant response in renzheng. They keep their previous values (0 and null
     * on first use) if the request fails or the JSON lacks the expected keys.
     */
    public static int categoryid;//一级分类id
    public static String categoryattributeid;//二级分类id

    String merchantId;
    EditText productname_fb;//产品名称
    EditText exchangeprice_fb;//兑换价格
    TextView jiebi;
    TextView yuan;
    EditText stocknum_fb;//库存
    EditText description_fb;//产品说明
    EditText tese_tv;
    String path;
    private List<Sores> sores = new ArrayList<>();

    @Override
    protected void initTitle() {

    }


    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(ChanpingActivity.this),0,0);
        }
        title_color();
        // merchantId must be read before renzheng, which builds its request URL from it.
        merchantId = SPUtils.getString(ChanpingActivity.this,"0");
        // The lookup runs asynchronously, so the category fields are filled only when the response
        // arrives, separately from the form below.
        renzheng();
        next = (TextView)findViewById(R.id.next);
        tese_tv = (EditText)findViewById(R.id.tese);
        productname_fb = (EditText)findViewById(R.id.productname_fb);
        exchangeprice_fb = (EditText)findViewById(R.id.exchangeprice_fb);
        stocknum_fb = (EditText)findViewById(R.id.stocknum_fb);
        description_fb = (EditText)findViewById(R.id.description_fb);
        jiebi = (TextView)findViewById(R.id.jiebi);
        yuan = (TextView)findViewById(R.id.yuan);

        exchangeprice_fb.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The label is the typed text with "00" appended, so an input of 12 shows
                    // 1200. jiebi is made visible on the first non-empty input, and the empty
                    // branch does not hide it again.
                    if(!TextUtils.isEmpty(exchangeprice_fb.getText().toString())){
                        yuan.setText(exchangeprice_fb.getText().toString()+"00");
                        jiebi.setVisibility(View.VISIBLE);
                    }else{
                        yuan.setText("");
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // marketPrice takes the price as typed, while exchangeprice takes the derived
                // label, so an input of 12 gives "12" and "1200".
                productname = productname_fb.getText().toString();
                marketPrice = exchangeprice_fb.getText().toString();
                stocknum = stocknum_fb.getText().toString();
                description = description_fb.getText().toString();
                exchangeprice = yuan.getText().toString();
                tese = tese_tv.getText().toString();
                // Checks run in form order and only the first empty field is reported. An empty
                // price input leaves the label empty, so the exchangeprice check catches it.
                // Whitespace-only text counts as filled.
                if("".equals(productname)){
                    Toast.makeText(ChanpingActivity.this, "请输入产品名称", Toast.LENGTH_SHORT).show();
                }else if("".equals(tese)){
                    Toast.makeText(ChanpingActivity.this, "请输入产品特色", Toast.LENGTH_SHORT).show();
                }else if("".equals(exchangeprice)){
                    Toast.makeText(ChanpingActivity.this, "请输入产品价格", Toast.LENGTH_SHORT).show();
                }else if("".equals(stocknum)){
                    Toast.makeText(ChanpingActivity.this, "请输入上架数量", Toast.LENGTH_SHORT).show();
                }else if("".equals(description)){
                    Toast.makeText(ChanpingActivity.this, "请输入产品描述", Toast.LENGTH_SHORT).show();
                }else{
                    Intent i= new Intent(ChanpingActivity.this,ChanpingtwoActivity.class);
                    startActivity(i);
                }

            }
        });
    }

    public void back(View v){
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chanping;
    }
    private RequestQueue queue;
    private  void renzheng() {
        // The sign value is computed from the URL up to and including "sign=" through
        // MySubString.str and Md5Utils.MD5, then appended, so every other query parameter must be
        // in place before the hash is taken.
        String path = "http://203.0.113.10:8092/index.php/App/Test/myMerchantInfor?channelCode=0001&merchantId="+merchantId+"&sign=";
        path = path + Md5Utils.MD5(MySubString.str(path));
        Logger.d(path);
        // A new queue is made on each call and kept in the field so onDestroy can stop it.
        queue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(path,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", response.toString());
                try {
                    // A missing "merchant" object, a missing key or a wrong type throws here. The
                    // exception is only printed and the static category fields stay as they were.
                    JSONObject json = response.getJSONObject("merchant");
                    categoryid = json.getInt("categoryid");
                    categoryattributeid = json.getString("categoryattributeid");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
            }
        });
        queue.add(jsonObjectRequest );
    }

    @Override
    protected void onDestroy() {
        // queue is null only if renzheng never ran. Stopping it halts the dispatchers that the
        // queue started.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }
}
