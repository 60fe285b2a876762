/*
 * Binds each earnings-ranking entry to a recycled ph_list row that shows the rank, a display name,
 * the earning and an avatar. getView reuses a row's ViewHodler from its tag and fills the texts.
 * It then picks a badge background by rank and loads the avatar through the ImageLoader taken once
 * from VolleyUtil in the constructor. The holder keeps the avatar request it started, so rebinding
 * a recycled row cancels that request before a new one begins.
 */
package com.prinora.jieke.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.prinora.jieke.R;
import com.prinora.jieke.bean.Model_queryEarningRanking;
import com.prinora.jieke.utils.VolleyUtil;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

/**
 * 排行榜收入
 */
public class PhsrBaseAdapter extends BaseAdapter {
    Context context;
    /**
     * Holder of the row bound most recently; every getView call reassigns it before use, so it
     * carries nothing from one call to the next.
     */
    ViewHodler vhodler = null;
    ArrayList<Model_queryEarningRanking.Rankings> list;
    private  ImageLoader imageLoader;
    public PhsrBaseAdapter(Context context, ArrayList<Model_queryEarningRanking.Rankings> json) {
        this.imageLoader= VolleyUtil.getInstance(context).getImageLoader();
        // The caller's list itself is kept, not a copy, so rows show its current contents whenever
        // the list view asks again.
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
        // The position doubles as the id, so an id follows the slot rather than the entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and searched; a recycled one brings its holder in the tag
        // set below, which avoids repeating the findViewById calls.
        if (convertView == null) {
            vhodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.ph_list, null);
            vhodler.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            vhodler.tv_id = (TextView) convertView.findViewById(R.id.tv_id);
            vhodler.sr_money = (TextView) convertView.findViewById(R.id.sr_money);
            vhodler.head_image= (CircularImageView) convertView.findViewById(R.id.head_image);
            convertView.setTag(vhodler);
        } else {
            vhodler = (ViewHodler) convertView.getTag();
        }
        // Appending "" turns the rank number into text, so setText does not treat it as a string
        // resource id.
        vhodler.tv_id.setText(list.get(position).getId() + "");
        // A null or empty nickname falls back to the user id, e.g. "用户ID:1024". Any other
        // nickname takes the first branch.
        if (list.get(position).getNickname() != null && !"".equals(list.get(position).getNickname())){
            vhodler.tv_username.setText(list.get(position).getNickname());
        }else {
            vhodler.tv_username.setText("用户ID:"+list.get(position).getUserid());
        }

        vhodler.sr_money.setText(list.get(position).getEarning());
        //如果是排名前三的用户，显示不同背景
        if (list.get(position).getId() == 1) {
            vhodler.tv_id.setBackgroundResource(R.drawable.ranking21);
        }else if (list.get(position).getId() == 2) {
            vhodler.tv_id.setBackgroundResource(R.drawable.ranking22);
        }else if (list.get(position).getId() == 3) {
            vhodler.tv_id.setBackgroundResource(R.drawable.ranking23);
        }else {
            vhodler.tv_id.setBackgroundResource(R.drawable.ranking24);
        }
        // A recycled row may still have an avatar request running for its previous entry.
        // Cancelling it keeps that image off this entry, and clearing the field covers the
        // branches below that start no request.
        if (vhodler.request != null) {
            vhodler.request.cancelRequest();
            vhodler.request = null;
        }
        if (list.get(position).getHeadimage() != null){
            //加载头像
            String path=list.get(position).getHeadimage();
            // Sizes 0,0 match the key used by the two-argument get below, so this asks whether
            // that exact bitmap is in the ImageLoader's memory cache.
            boolean cached =imageLoader.isCached(path,0,0);
            if(!cached) {
                // On a memory miss, the request queue's Cache is read by URL and, if an entry is
                // found, decoded on this thread without a network request; bytes that don't form
                // an image make decodeByteArray return null, leaving the view empty.
                Cache.Entry entry = VolleyUtil.getInstance(context).getRequestQueue().getCache().get(path);
                // 如果缓存中找到了该图片，则显示
                if (entry != null){
                    byte[] buffer = entry.data;
                    Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                    vhodler.head_image.setImageBitmap(bm);
                }else {
                    // Nothing is cached, so fetch through ImageLoader with headportrait shown
                    // while loading and on error, and keep the container so a later rebind can
                    // cancel it.
                    vhodler.request = imageLoader.get(path, ImageLoader.getImageListener(
                            vhodler.head_image, R.drawable.headportrait, R.drawable.headportrait));
                }
            }else {
                //从缓存中读取
                vhodler.request = imageLoader.get(path, ImageLoader.getImageListener(
                        vhodler.head_image, R.drawable.headportrait, R.drawable.headportrait));
            }
        }else {
            // Entries without an avatar URL show the fixed ranking14 image, which also replaces
            // any avatar left on a recycled row.
            vhodler.head_image.setImageResource(R.drawable.ranking14);
        }
        return convertView;
    }

    /**
     * Per-row store of the views found at inflation, plus the avatar request in flight for the
     * entry currently bound.
     */
    public static class ViewHodler {
        TextView tv_id;
        TextView tv_username;
        TextView sr_money;
        CircularImageView head_image;
        ImageLoader.ImageContainer request;
    }
}
