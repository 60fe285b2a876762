/*
 * Confirmation screen shown after an application is submitted; both the wc_tv click and back(View)
 * simply finish it.
 */
package com.prinora.jieke.activity;

import android.view.View;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class ShengqingSuccessActivity extends BaseActivity {
private TextView wc_tv;

    @Override
    protected void initData() {
        // Below API 19, the root is pulled up by the status bar height, as on the other screens.
        if (VersionUtils.getPhoneSDK() < 19) {
            View view1 = findViewById(R.id.main);
            view1.setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        wc_tv=(TextView)findViewById(R.id.wc_tv);
        wc_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initTitle() {

    }
    public void back(View v){
        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_shengqing_success;
    }
}
