/*
 * A ListView subclass that adds nothing and is built only from layout XML.
 */
package com.prinora.jieke.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class TouchListView extends ListView {

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
