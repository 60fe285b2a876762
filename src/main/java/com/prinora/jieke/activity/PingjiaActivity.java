/*
 * Shows the activity_pingjia layout with only title_color applied in initData; initTitle does
 * nothing and no data is loaded.
 */
package com.prinora.jieke.activity;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;

public class PingjiaActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_pingjia;
    }

    @Override
    protected void initData() {
        title_color();
    }

    @Override
    protected void initTitle() {

    }
}
