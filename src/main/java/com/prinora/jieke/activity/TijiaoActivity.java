/*
 * Shows a completion screen whose finish control routes by the "w" extra: "3" opens DianPuActivity
 * with the received "merchantId" forwarded, "5" opens SetActivity, and any other value leaves this
 * screen open.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class TijiaoActivity extends BaseActivity {

    TextView wancheng_tv;
    String w = "";
    String merchantId = "";

    @Override
    protected void initData() {

        // 低版本系统上抵消状态栏高度
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);

        }

        title_color();

        Intent i = getIntent();
        w = i.getStringExtra("w");
        merchantId = i.getStringExtra("merchantId");
        wancheng_tv = (TextView) findViewById(R.id.wancheng_tv);
        wancheng_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Comparing from the literal side keeps a missing "w" extra, which arrives as
                // null, from throwing; it just matches neither branch.
                if ("3".equals(w)) {
                    Intent i = new Intent(TijiaoActivity.this, DianPuActivity.class);
                    i.putExtra("merchantId", merchantId);
                    startActivity(i);
                    // Finishing after the launch removes this screen from the back stack, so Back
                    // from the next screen skips it.
                    finish();
                } else if ("5".equals(w)) {
                    Intent i = new Intent(TijiaoActivity.this, SetActivity.class);
                    startActivity(i);
                    finish();
                }


            }
        });

    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tijiao;
    }
}
