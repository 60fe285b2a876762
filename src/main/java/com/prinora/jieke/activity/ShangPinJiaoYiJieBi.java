/*
 * A static screen that shows the shangping_jiaoyi layout, adjusts the top padding on older
 * devices, applies the title color, and closes via back().
 */
package com.prinora.jieke.activity;

import android.view.View;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class ShangPinJiaoYiJieBi extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.shangping_jiaoyi;
    }
    public void back(View v){
        this.finish();
    }
    @Override
    protected void initTitle() {
    }

    @Override
    protected void initData() {
        // Below API 19, pulls the root view up by the status-bar height.
        if(VersionUtils.getPhoneSDK()<19){
            this.findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
    }
}
