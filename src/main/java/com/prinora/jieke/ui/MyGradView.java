/*
 * Wraps a GridView of menu entries, each drawn by WanNengBaseAdapter from the given GridModel
 * list. A tap reads the tapped entry's name and compares it with a fixed set of labels. Most
 * labels open a matching activity. One label posts a ToPage(2) event on the default EventBus, and
 * one moves HomeFragment's static view pager to page 1. A name that matches no label does nothing.
 */
package com.prinora.jieke.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.prinora.jieke.R;
import com.prinora.jieke.activity.AboutActivity;
import com.prinora.jieke.activity.FavoriteActivity;
import com.prinora.jieke.activity.EventActivity;
import com.prinora.jieke.activity.FansActivity;
import com.prinora.jieke.activity.HelpActivity;
import com.prinora.jieke.activity.JoinActivity;
import com.prinora.jieke.activity.MyCashActivity;
import com.prinora.jieke.activity.PhbActivity;
import com.prinora.jieke.activity.ShopsActivity;
import com.prinora.jieke.activity.StoreActivity;
import com.prinora.jieke.activity.TackActivity;
import com.prinora.jieke.adapter.WanNengBaseAdapter;
import com.prinora.jieke.bean.GridModel;
import com.prinora.jieke.event.ToPage;
import com.prinora.jieke.fragment.HomeFragment;
import com.prinora.jieke.utils.UIUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyGradView extends FrameLayout {
    ArrayList<GridModel> list;

    public MyGradView(final Context context, final ArrayList<GridModel> list) {
        super(context);
        this.list = list;
        // Inflated with no parent, so layout_ attributes on the root of mygridview are not
        // applied, and addView gives it FrameLayout's default parameters.
        View mygridview = LayoutInflater.from(context).inflate(R.layout.mygridview, null);
        addView(mygridview);
        GridView mGridView = (GridView) mygridview.findViewById(R.id.mgridview);
        mGridView.setAdapter(new WanNengBaseAdapter(context, list));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Labels are compared with exact equals, so the grid text must match these
                // literals character for character. The chain stops at the first match.
                if (((GridModel) list.get(position)).getName().equals("粉丝")) {
                    UIUtils.startActivity(MyGradView.this.getContext(), FansActivity.class);
                } else if (((GridModel) list.get(position)).getName().equals("我的关注")) {
                    UIUtils.startActivity(MyGradView.this.getContext(), FavoriteActivity.class);
                } else if (((GridModel) list.get(position)).getName().equals("排行榜")) {
                    UIUtils.startActivity(MyGradView.this.getContext(), PhbActivity.class);
                } else if (((GridModel) list.get(position)).getName().equals("关于介客")) {
                    UIUtils.startActivity(MyGradView.this.getContext(), AboutActivity.class);
                } else if (((GridModel) list.get(position)).getName().equals("任务攻略")) {
                    UIUtils.startActivity(MyGradView.this.getContext(), TackActivity.class);
                } else if (((GridModel) list.get(position)).getName().equals("活动专区")) {
                    // This entry builds its own Intent so it can attach the extra n with the value
                    // "2". The other activity entries go through UIUtils.startActivity.
                    Intent i = new Intent(MyGradView.this.getContext(), EventActivity.class);
                    i.putExtra("n", "2");
                    MyGradView.this.getContext().startActivity(i);
                } else if (((GridModel) list.get(position)).getName().equals("代理加盟")) {
                    UIUtils.startActivity(MyGradView.this.getContext(), JoinActivity.class);
                } else if (((GridModel) list.get(position)).getName().equals("帮助中心")) {
                    UIUtils.startActivity(MyGradView.this.getContext(), HelpActivity.class);
                } else if (((GridModel) list.get(position)).getName().equals("赚银子")) {
                    // Switches page through an event rather than an activity, so handling is left
                    // to whatever subscribes to ToPage.
                    EventBus.getDefault().post(new ToPage(2));
                } else if (((GridModel) list.get(position)).getName().equals("商城")) {
                    UIUtils.startActivity(MyGradView.this.getContext(), StoreActivity.class);
                } else if (((GridModel) list.get(position)).getName().equals("今日收益")) {
                    // Started with a plain Intent and no extras.
                    Intent intent = new Intent(MyGradView.this.getContext(), MyCashActivity.class);
                    MyGradView.this.getContext().startActivity(intent);
                } else if (((GridModel) list.get(position)).getName().equals("更多")) {
                    // Reaches the pager through a static field, so a HomeFragment must have set
                    // mViewPager before this tap.
                    HomeFragment.mViewPager.setCurrentItem(1, true);
                } else if (((GridModel) list.get(position)).getName().equals("附近商家")) {
                    UIUtils.startActivity(MyGradView.this.getContext(), ShopsActivity.class);
                }
            }
        });
    }
}
