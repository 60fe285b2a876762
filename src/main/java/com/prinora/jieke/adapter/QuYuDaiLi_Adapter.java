/*
 * Shows Cashs entries as queryusermakeadcashs_item rows with a name, a cash date and the cash
 * amount prefixed by a plus sign. getView inflates a row only when no recycled view is given and
 * keeps its three TextViews in a ViewHodler attached as the tag, so recycled rows skip the
 * lookups.
 */
package com.prinora.jieke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_QuYuDaiLi;

import java.util.ArrayList;

/**
 * 区域代理的适配器
 */
public class QuYuDaiLi_Adapter extends BaseAdapter {
    Context context;
    ViewHodler vhodler = null;
    ArrayList<Model_QuYuDaiLi.Cashs> list;

    public QuYuDaiLi_Adapter(Context context, ArrayList<Model_QuYuDaiLi.Cashs> json) {
        this.list = json;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            vhodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.queryusermakeadcashs_item, null);
            vhodler.tv_adname = (TextView) convertView.findViewById(R.id.tv_adname);
            vhodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vhodler.tv_addcash = (TextView) convertView.findViewById(R.id.tv_addcash);
            convertView.setTag(vhodler);
        } else {
            vhodler = (ViewHodler) convertView.getTag();
        }

        vhodler.tv_adname.setText(list.get(position).getName());
        vhodler.tv_time.setText(list.get(position).getCashDate());
        // The text is built by concatenation, so a cash number of 5 shows as "+5" and a null value
        // would show "+null".
        vhodler.tv_addcash.setText("+" + list.get(position).getCashNum());
        return convertView;
    }

    public static class ViewHodler {

        TextView tv_adname;
        TextView tv_time;
        TextView tv_addcash;


    }
}
