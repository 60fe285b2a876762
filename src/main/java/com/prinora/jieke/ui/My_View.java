package com.prinora.jieke.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The head-portrait image view of the profile screens. */
public class My_View extends ImageView {

    public My_View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
