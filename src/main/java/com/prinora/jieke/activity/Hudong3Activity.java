/*
 * Read-only summary of an interaction-ad entry, filled entirely from the launching intent's
 * extras. back(View) closes it.
 */
package com.prinora.jieke.activity;

import android.view.View;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

public class Hudong3Activity extends BaseActivity {

    TextView title_tv;
    @Override
    protected void initTitle() {

    }

    @Override
    protected void initData() {
        // Below SDK 19 as reported by VersionUtils, the root view is shifted up by the status-bar
        // height through negative top padding.
        if (VersionUtils.getPhoneSDK()<19){
            findViewById(R.id.main).setPadding(0,-UIUtils.getStatusBarHeight(this),0,0);
        }
        title_color();
        title_tv = (TextView) findViewById(R.id.title_tv);
        // Reads the extras that HudongtwoActivity.onClick puts: "title", "adress", "begin" and
        // "end" go to text views as given. The int "s" defaults to 0 when absent, and 0 shows 是
        // while any other value shows 否.
        title_tv.setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.adress_tv)).setText(getIntent().getStringExtra("adress"));
        ((TextView) findViewById(R.id.begin_tv)).setText(getIntent().getStringExtra("begin"));
        ((TextView) findViewById(R.id.end_tv)).setText(getIntent().getStringExtra("end"));
        ((TextView) findViewById(R.id.choose_tv)).setText(getIntent().getIntExtra("s", 0) == 0 ? "是" : "否");
    }

    public void back(View v){

        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_hudong3;
    }
}
