/*
 * A View subclass with no drawing or behaviour of its own, built only from layout XML.
 */
package com.prinora.jieke.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SlidePagerPiontsView extends View {

    /**
     * The only constructor needs attributes, so it is built by inflation rather than from a bare
     * Context.
     */
    public SlidePagerPiontsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
