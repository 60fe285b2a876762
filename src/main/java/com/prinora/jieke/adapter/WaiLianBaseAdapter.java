/*
 * Shows Model_WaiLian_List.Ads entries in wailian_list_xiao rows with a title, an introduction, a
 * cash reward, ad wording and a small image. A ViewHodler stored in each row's tag keeps the five
 * looked-up views, so recycled rows are filled directly. Text fields are set straight from the
 * entry. The image load goes through Glide inside a try block, and if starting the load throws,
 * the row is left as it is.
 */
package com.prinora.jieke.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_WaiLian_List;

import java.util.ArrayList;

/**
 * 外联行情列表适配
 */

public class WaiLianBaseAdapter extends BaseAdapter {
    Context context;
    ViewHodler vhodler = null;
    ArrayList<Model_WaiLian_List.Ads> list;

    public WaiLianBaseAdapter(Context context, ArrayList<Model_WaiLian_List.Ads> json) {
        this.list = json;
        this.context = context;
    }


    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.wailian_list_xiao, null);
            // The holder names differ from the layout ids: the title view is found by
            // wailian_txt_list_title but stored as wailian_name, and the image view comes from
            // img_xianshi.
            vhodler.wailian_name = (TextView) convertView.findViewById(R.id.wailian_txt_list_title);
            vhodler.wailian_txt_list_miaosu = (TextView) convertView.findViewById(R.id.wailian_txt_list_miaosu);
            vhodler.wailian_txt_list_jiebi = (TextView) convertView.findViewById(R.id.wailian_txt_list_jiebi);
            vhodler.wailian_txt_renwumiaosu = (TextView) convertView.findViewById(R.id.wailian_txt_renwumiaosu);
            vhodler.img_wailian = (ImageView) convertView.findViewById(R.id.img_xianshi);
            convertView.setTag(vhodler);
        } else {
            vhodler = (ViewHodler) convertView.getTag();
        }

        vhodler.wailian_name.setText(list.get(position).getName());
        vhodler.wailian_txt_list_miaosu.setText(list.get(position).getIntroduce());
        // The reward text comes from concatenation; for example, a cash of 30 gives "+30介币".
        vhodler.wailian_txt_list_jiebi.setText("+" + list.get(position).getCash() + "介币");
        vhodler.wailian_txt_renwumiaosu.setText(list.get(position).getAdword());
        // Only exceptions thrown while building or starting the load are caught here; a download
        // that fails later is reported inside Glide and never reaches this catch.
        try {
            Glide.with(context).load(list.get(position).getSmallimageurl()).into(vhodler.img_wailian);
        } catch (Exception e) {
            // 图片加载失败时忽略
        }
        return convertView;
    }

    public static class ViewHodler {

        TextView wailian_name;
        TextView wailian_txt_list_miaosu;
        TextView wailian_txt_list_jiebi;
        TextView wailian_txt_renwumiaosu;
        ImageView img_wailian;

    }
}
