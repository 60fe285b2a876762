/*
 * ViewPager subclass that only passes context and attributes to its parent constructor, adding no
 * behaviour.
 */
package com.prinora.jieke.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoSlideViewPager extends ViewPager {

    public AutoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
