/*
 * Lists Cashs entries in queryusermakeadcashs_item rows showing who the income came from, its date
 * and a plus-signed amount. Row views are reused through the ViewHodler stored as the tag, and
 * each bind also sets a click listener on the row.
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

/*
 * 推广收入的适配器
 */
public class TuiGuang_Adapter extends BaseAdapter {
    Context context;
    ViewHodler vhodler = null;
    ArrayList<Model_QuYuDaiLi.Cashs> list;

    public TuiGuang_Adapter(Context context, ArrayList<Model_QuYuDaiLi.Cashs> json) {
        this.list = json;
        this.context = context;
    }


    @Override
    public int getCount() {
        // A null list shows no rows.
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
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
        // Only an exactly empty nickname falls back to the sender id, for example "代理商Id:88"; a
        // null nickname takes the else branch and is passed to setText as it is.
        if ("".equals(list.get(position).getFromnickname())){
            vhodler.tv_adname.setText("代理商Id:"+list.get(position).getFromuserid());
        }else {
            vhodler.tv_adname.setText(list.get(position).getFromnickname());
        }

        vhodler.tv_time.setText(list.get(position).getCashDate());
        // The amount gets a leading plus, so 12 shows as "+12".
        vhodler.tv_addcash.setText("+" + list.get(position).getCashNum());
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


    }
}
