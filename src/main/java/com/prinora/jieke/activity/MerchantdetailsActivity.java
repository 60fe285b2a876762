/*
 * Merchant-details hub with three rows that open the merchant info, goods and reviews screens. The
 * merchant id comes from the launching intent's "id" extra and is kept in the static merid instead
 * of being passed on. Because the field is static, opening another merchant's details replaces the
 * value for every screen that reads it.
 */
package com.prinora.jieke.activity;

import android.os.Bundle;
import android.view.View;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

/**
 * 商家详情：商家信息、商品、评价
 */
public class MerchantdetailsActivity extends BaseActivity implements View.OnClickListener {
    // 商家id，商家信息页和商品页创建时读取
    public static int merid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs. A missing "id" extra leaves merid at 0.
        merid = getIntent().getIntExtra("id", 0);
        super.onCreate(savedInstanceState);
    }

    public void back(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_merchantdetails;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        findViewById(R.id.ll_shangjia).setOnClickListener(this);
        findViewById(R.id.ll_shangping).setOnClickListener(this);
        findViewById(R.id.ll_pingjia).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shangjia:
                UIUtils.startActivity(this, ShangjiaActivity.class);
                break;
            case R.id.ll_shangping:
                UIUtils.startActivity(this, ShangpingActivity.class);
                break;
            case R.id.ll_pingjia:
                UIUtils.startActivity(this, PingjiaActivity.class);
                break;
        }
    }
}
