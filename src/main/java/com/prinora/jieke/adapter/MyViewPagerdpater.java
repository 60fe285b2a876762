/*
 * PagerAdapter for the home-screen grid pages. It builds one MyGradView per page from the map's
 * grid items, adds it to the container, and removes it when the pager discards the page.
 */
package com.prinora.jieke.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prinora.jieke.bean.GridModel;
import com.prinora.jieke.ui.MyGradView;

import java.util.ArrayList;
import java.util.HashMap;

/** 首页功能格子的翻页：第 n 页是 map 里键 n 的格子 */
public class MyViewPagerdpater extends PagerAdapter {
    private final HashMap<Integer, ArrayList<GridModel>> map;
    private final Context context;

    public MyViewPagerdpater(HashMap<Integer, ArrayList<GridModel>> map, Context context) {
        this.map = map;
        this.context = context;
    }

    @Override
    public int getCount() {
        return map.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object, so matching is by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keys are 1-based, so page 0 uses key 1. Because getCount is map.size(), keys must run
        // from 1 to size with no gaps, and a missing key passes null to MyGradView.
        View page = new MyGradView(context, map.get(position + 1));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
