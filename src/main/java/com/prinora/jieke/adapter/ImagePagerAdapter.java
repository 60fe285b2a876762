/*
 * Turns image URLs into center-cropped ImageViews loaded by Glide for ViewFlow's banner. With the
 * infinite loop on, getCount reports Integer.MAX_VALUE and every position is taken modulo the list
 * size. For example, position 7 with 3 images shows image 1.
 */
package com.prinora.jieke.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/** Banner images for ViewFlow; a tap opens the image's link. Infinite: the images repeat. */
public class ImagePagerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> imageUrls, links;
    private boolean infinite;

    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls, ArrayList<String> links) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.links = links;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean infinite) {
        this.infinite = infinite;
        return this;
    }

    @Override
    public int getCount() {
        // An empty list reports 0 even in infinite mode, which avoids the modulo by zero in
        // getItem and getView.
        return infinite && !imageUrls.isEmpty() ? Integer.MAX_VALUE : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position % imageUrls.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int i = position % imageUrls.size();
        // convertView is reused only when it is already an ImageView.
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(imageUrls.get(i)).into(iv);
        iv.setOnClickListener(v -> {
            // Images past the end of links open nothing, so links may be shorter than imageUrls.
            if (i < links.size()) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(i))));
            }
        });
        return iv;
    }
}
