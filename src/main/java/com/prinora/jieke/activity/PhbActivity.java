/*
 * Ranking screen with three tabs, for fans, best-sellers and income, each backed by one fragment
 * created with the activity. tabs and fragments are parallel arrays. show(i) colours tab i blue
 * and the others grey, and makes fragment i the only visible one in ph_content.
 */
package com.prinora.jieke.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.common.BaseActivity;
import com.prinora.jieke.utils.UIUtils;
import com.prinora.jieke.utils.VersionUtils;

/**
 * 排行榜：粉丝榜、热销榜、收入榜
 */
public class PhbActivity extends BaseActivity implements View.OnClickListener {
    private final int[] tabs = {R.id.tv_fsb, R.id.tv_rxb, R.id.tv_srb};
    private final Fragment[] fragments = {new PhfsFragment(), new PhnewFragment(), new PhsrFragment()};

    public void back(View v) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phb;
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
        for (int id : tabs) {
            findViewById(id).setOnClickListener(this);
        }
        show(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v.getId()) {
                show(i);
            }
        }
    }

    // 各榜只加载一次，切换时显示或隐藏
    private void show(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            ((TextView) findViewById(tabs[i])).setTextColor(UIUtils.getColor(i == index ? R.color.lanse : R.color.huise));
            // A fragment is added only when its tab is first picked, so tabs that are never opened
            // never load. For example, show(2) after start-up adds fragment 2, hides fragment 0
            // and leaves fragment 1 alone.
            if (!fragments[i].isAdded()) {
                if (i == index) {
                    ft.add(R.id.ph_content, fragments[i]);
                }
            } else if (i == index) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        // commitNow runs the transaction at once, so isAdded is already true when the next tap
        // calls show.
        ft.commitNow();
    }
}
