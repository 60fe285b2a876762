/*
 * A WebView that sorts each scroll change into one of three listener calls: page end when the
 * scaled content bottom is within one pixel of the visible bottom, page top when the vertical
 * offset is zero, and a plain scroll change otherwise. Only one listener is held, and setting
 * another replaces it.
 */
package com.prinora.jieke.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** WebView that reports its scrolling, and when it reaches the top or the end of the page. */
public class ScrollWebView extends WebView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onPageEnd(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener listener;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener l) {
        listener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without a listener the scroll is still applied by super; it is only not reported.
        if (listener == null) {
            return;
        }
        // Content height is in CSS pixels, so it is scaled before being compared with view pixels:
        // at height 1000, scale 2 and view height 800, the end is reported once t reaches 1199.
        // The end check comes first, so a page shorter than the view reports end even at t == 0.
        if (getContentHeight() * getScale() - (getHeight() + t) <= 1) {
            listener.onPageEnd(l, t, oldl, oldt);
        } else if (t == 0) {
            listener.onPageTop(l, t, oldl, oldt);
        } else {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
