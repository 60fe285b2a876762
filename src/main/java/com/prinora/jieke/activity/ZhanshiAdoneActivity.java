/*
 * First step of publishing a display ad: shows the layout with the shared title color and moves to
 * the second step when the next view is tapped.
 */
package com.prinora.jieke.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class ZhanshiAdoneActivity extends BaseActivity implements View.OnClickListener{

    TextView next;

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhanshi_adone;
    }

    @Override
    protected void initData() {
        if (VersionUtils.getPhoneSDK() < 19) {
            findViewById(R.id.main).setPadding(0, -UIUtils.getStatusBarHeight(this), 0, 0);
        }
        title_color();
        next = (TextView) findViewById(R.id.next);
        // The activity itself handles the click, dispatching by view id in onClick.
        next.setOnClickListener(this);
    }

    @Override
    protected void initTitle() {

    }

    public void back(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.next:
                // No extras are passed, because step two collects its data itself.
                Intent i =new Intent(this,ZhanshiAdtwoActivity.class);
                startActivity(i);

                break;
            default:break;
        }
    }
}
