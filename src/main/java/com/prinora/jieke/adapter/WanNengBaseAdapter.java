/*
 * Feeds a grid or list of icon-and-label cells from a list of GridModel items, one cell per item
 * in list order. Cells are recycled: a row view is inflated only when the caller passes no old
 * view, and then its image and text are reset on every call.
 */
package com.prinora.jieke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.bean.GridModel;

import java.util.ArrayList;

/*
 * 首页功能格子的适配器：每格一个图标和名称
 */
public class WanNengBaseAdapter extends BaseAdapter {
    Context context;
    ArrayList<GridModel> list;

    /**
     * Keeps the caller's list by reference, so later changes to that list change what the adapter
     * reports.
     */
    public WanNengBaseAdapter(Context context, ArrayList<GridModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so position 3 has id 3 and ids move when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has the wanneng_item layout, so only a fresh row pays for
        // inflation; both child views are rebound right after, so no stale icon or name from an
        // earlier row stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wanneng_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.grid_img)).setImageResource(list.get(position).getImg());
        ((TextView) convertView.findViewById(R.id.grid_name)).setText(list.get(position).getName());
        return convertView;
    }
}
