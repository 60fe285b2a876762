/*
 * Fills queryusermakeadcashs_item rows from List entries with a name, a cash date and a cash
 * amount. Rows are recycled through a ViewHodler stored in each view's tag, so only a newly
 * inflated row pays for the findViewById lookups. The caller's list is read on every call, not
 * copied.
 */
package com.prinora.jieke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_queryUserMakeAdCashs;

import java.util.ArrayList;

/**
 * 获取我的界面数据的适配器
 */
public class QueryUserMakeAdCashsBaseAdapter extends BaseAdapter {
    Context context;
    ViewHodler vhodler = null;
    ArrayList<Model_queryUserMakeAdCashs.List> list;

    public QueryUserMakeAdCashsBaseAdapter(Context context, ArrayList<Model_queryUserMakeAdCashs.List> json) {
        this.list = json;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0 rather than an entry; getCount is then
        // zero, so no row asks for it.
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
        vhodler.tv_time.setText(list.get(position).getCashdate());
        // Concatenating with "" guarantees a String argument, so a numeric amount shows as digits
        // rather than being looked up as a resource id; unlike the other cash rows, no sign is
        // added.
        vhodler.tv_addcash.setText(list.get(position).getCashnum()+"");
        return convertView;
    }

    public static class ViewHodler {

        TextView tv_adname;
        TextView tv_time;
        TextView tv_addcash;


    }
}
