/*
 * Adapts ReFlashListView to a two-method listener and other method names: each method forwards to
 * the base class's refresh, load and header controls.
 */
package com.prinora.jieke.listviewrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.prinora.jieke.ui.ReFlashListView;

/**
 * Pull-to-refresh list whose header also shows the last refresh time; load-more is off until
 * setPullLoadEnable(true).
 */
public class XListView extends ReFlashListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXListViewListener(IXListViewListener l) {
        // Both base listeners are replaced by method references to the one object.
        setOnRefreshListener(l::onRefresh);
        setOnLoadListener(l::onLoadMore);
    }

    public void setPullLoadEnable(boolean enable) {
        // Shows or hides the footer at once; with loadEnable false, idle scrolling starts no load.
        loadEnable = enable;
        showFooter();
    }

    public void stopRefresh() {
        reflashComplete();
    }

    public void stopLoadMore() {
        loadComplete();
    }

    public void setRefreshTime2(String time) {
        this.time = time;
        // Redraws the header at its current pulled height so the new time shows at once.
        pull(pulled);
    }

    public void startHeaderRefresh() {
        refresh();
    }
}
