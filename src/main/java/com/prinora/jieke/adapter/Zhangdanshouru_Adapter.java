/*
 * Renders the same Model_ZhangDan.Details entries as the expense adapter, in
 * queryusermakeadcashs_item rows with a name, a detail date, a plus-signed amount and a 元 label.
 * Rows are recycled through the ViewHodler tag. Each bind rewrites all four texts, so a recycled
 * row shows nothing of its previous entry.
 */
package com.prinora.jieke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_ZhangDan;

import java.util.ArrayList;

/**
 * 账单收入的适配器
 */
public class Zhangdanshouru_Adapter extends BaseAdapter {
    Context context;
    ViewHodler vhodler = null;
    ArrayList<Model_ZhangDan.Details> list;

    public Zhangdanshouru_Adapter(Context context, ArrayList<Model_ZhangDan.Details> json) {
        this.list = json;
        this.context = context;
    }


    @Override
    public int getCount() {
        // Zero rows when the list is null.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an entry when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            vhodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.queryusermakeadcashs_item, null);
            vhodler.tv_adname = (TextView) convertView.findViewById(R.id.tv_adname);
            vhodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vhodler.tv_addcash = (TextView) convertView.findViewById(R.id.tv_addcash);
            vhodler.yuan_tv = (TextView) convertView.findViewById(R.id.yuan_tv);
            convertView.setTag(vhodler);
        } else {
            vhodler = (ViewHodler) convertView.getTag();
        }
        vhodler.tv_adname.setText(list.get(position).getName());
        vhodler.tv_time.setText(list.get(position).getDetaildate());
        // Income is marked with a plus, so a num of 40 shows "+40" followed by 元; the expense
        // adapter uses the same Details type and layout with a minus.
        vhodler.tv_addcash.setText("+" + list.get(position).getNum());
        vhodler.yuan_tv.setText("元");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        return convertView;
    }

    public static class ViewHodler {

        TextView tv_adname;
        TextView tv_time;
        TextView tv_addcash;
        TextView yuan_tv;

    }
}
