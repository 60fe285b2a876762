/*
 * Bill screen with two rows that open the income list or the expense list.
 */
package com.prinora.jieke.activity;

import android.view.View;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

/**
 * 账单：收入和支出
 */
public class Zhangdan_Activity extends BaseActivity implements View.OnClickListener {

    public void back(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhangdan;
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
        findViewById(R.id.ll_shouru).setOnClickListener(this);
        findViewById(R.id.ll_zhichu).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these two rows register this listener, so any id other than ll_shouru is the
        // expense row.
        UIUtils.startActivity(this, v.getId() == R.id.ll_shouru ? ShouruActivity.class : ZhichuActivity.class);
    }
}
