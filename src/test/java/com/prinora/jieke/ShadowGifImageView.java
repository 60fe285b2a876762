package com.prinora.jieke;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

import pl.droidsonroids.gif.GifImageView;

/** The host has no native part for android-gif-drawable: a GIF background set on a GifImageView shows nothing here. */
@Implements(GifImageView.class)
public class ShadowGifImageView extends ShadowView {
    @Implementation
    protected void setBackgroundResource(int resId) {
    }
}
