/*
 * Binds ModelTiYan_Ad.Ads entries to tiyan_ad_item rows that show a name, an introduction, a cash
 * reward and an icon. Recycled rows reuse the ViewHodler kept in their tag. On each bind the icon
 * URL goes to Glide, which loads it asynchronously into the row's ImageView.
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
import com.prinora.jieke.bean.ModelTiYan_Ad;

import java.util.ArrayList;

/*
 * 体验区的listView的适配器
 */

public class TiyanAdBaseAdapter extends BaseAdapter {
    Context context;
    ViewHodler vhodler = null;
    ArrayList<ModelTiYan_Ad.Ads> list;

    public TiyanAdBaseAdapter(Context context, ArrayList<ModelTiYan_Ad.Ads> json) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.tiyan_ad_item, null);
            vhodler.tv_pingdao = (TextView) convertView.findViewById(R.id.tv_pingdao);
            vhodler.tv_renwu = (TextView) convertView.findViewById(R.id.tv_renwu);
            vhodler.tv_jia_jiebi = (TextView) convertView.findViewById(R.id.tv_jia_jiebi);
            vhodler.img_tu= (ImageView) convertView.findViewById(R.id.img_tu);
            convertView.setTag(vhodler);
        } else {
            vhodler = (ViewHodler) convertView.getTag();
        }
        vhodler.tv_pingdao.setText(list.get(position).getName());
        vhodler.tv_renwu.setText(list.get(position).getIntroduce());
        // The reward text is built by concatenation; for example, a cash of 20 becomes "✚ 20介币".
        vhodler.tv_jia_jiebi.setText("✚ " + list.get(position).getCash() + "介币");

        String url = list.get(position).getSoftwareiconurl();
        // Glide.with(context) ties the load to that context's lifecycle, and calling into on a
        // recycled ImageView replaces that view's earlier load, so an icon meant for an old entry
        // does not land on the new one.
        Glide.with(context).load(url).into(vhodler.img_tu);

        return convertView;
    }

    public static class ViewHodler {

        TextView tv_pingdao;
        TextView tv_renwu;
        TextView tv_jia_jiebi;
        ImageView img_tu;
    }
}
