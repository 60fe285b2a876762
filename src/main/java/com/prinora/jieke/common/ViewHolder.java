/*
 * Wraps a row view and sets itself as that view's tag in the constructor, which is how
 * CommonAdapter finds it again when the row is recycled.
 */
package com.prinora.jieke.common;

import android.view.View;
import android.widget.TextView;

/**
 * Row holder of CommonAdapter.
 */
public class ViewHolder {
    final View convertView;

    ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public void setText(int viewId, String text) {
        ((TextView) convertView.findViewById(viewId)).setText(text);
    }
}
