/*
 * Builds one centre-cropped ImageView per URL, loads each with Glide, wires its click to the
 * listener with its index and sets the views as pages through YingDaoPageradapter.
 */
package com.prinora.jieke.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinora.jieke.adapter.YingDaoPageradapter;

import java.util.ArrayList;

/** Swipeable pager of images loaded from URLs; a tap reports the image's position. */
public class ImageCycleView extends ViewPager {

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResources(ArrayList<String> urls, final ImageCycleViewListener listener) {
        ArrayList<View> pages = new ArrayList<View>();
        for (int i = 0; i < urls.size(); i++) {
            // A final copy of i is captured per page so each click reports its own index.
            final int position = i;
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(urls.get(i)).into(iv);
            // The listener is called without a null check, so it must be non-null when a tap
            // arrives.
            iv.setOnClickListener(v -> listener.onImageClick(position, v));
            pages.add(iv);
        }
        // Each call installs a new adapter, replacing any earlier pages.
        setAdapter(new YingDaoPageradapter(pages));
    }
}
