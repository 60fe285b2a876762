/*
 * Shows the messages screen with no data of its own: it supplies the activity_mynews layout,
 * applies the title color and, below API 19, lifts the root view by the status-bar height; back
 * closes it.
 */
package com.prinora.jieke.activity;

import android.view.View;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

/**
 * 我的消息页面
 */
public class MynewsActivity extends BaseActivity {
    public void back(View v) {
        finish();
    }

    @Override
    protected void initTitle() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mynews;
    }

    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK() < 19) {//4.4以下手机统一样式
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
    }
}
