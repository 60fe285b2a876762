/*
 * Handles the pull gesture itself in onTouchEvent: while the list is at the top, downward moves
 * grow the header by half the finger distance, and release either starts a refresh, past the
 * trigger height, or collapses the header. Loading more is driven from onScrollStateChanged and
 * guarded by the loading flag until loadComplete. pull and showFooter rebuild header and footer
 * text from the current state, so state fields must be set before calling them.
 */
package com.prinora.jieke.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header (its own first header row) and a load-more footer; loading
 * starts when the list stops scrolling with its last row (or the footer) in view.
 */
public class ReFlashListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * True from refresh until reflashComplete; it blocks further pulling and selects the
     * refreshing label.
     */
    public boolean mPullRefreshing;
    protected boolean loadEnable = true;
    protected String time;
    protected int pulled;
    private boolean loading;
    /**
     * -1 means no touch is tracked; it is reset on up or cancel.
     */
    private float lastY = -1;
    /**
     * trigger is 60dp in pixels: pulling past it arms a refresh, and it is the header height while
     * refreshing.
     */
    private final int trigger;
    private final TextView header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;

    public ReFlashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        header = row(true);
        footer = row(false);
        // The header starts collapsed at height 0.
        pull(0);
        showFooter();
        // super is called so the list itself is its scroll listener and its onScrollStateChanged
        // can start loading.
        super.setOnScrollListener(this);
    }

    private TextView row(boolean head) {
        LinearLayout holder = new LinearLayout(getContext());
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        t.setPadding(0, trigger / 6, 0, trigger / 6);
        holder.addView(t, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (head) {
            // Added in the constructor and not selectable, so it is the first header row and
            // adapter rows start at position 1.
            addHeaderView(holder, null, false);
        } else {
            addFooterView(holder, null, false);
        }
        return t;
    }

    protected void pull(int h) {
        // Negative heights are clamped to 0, which hides the header.
        pulled = Math.max(h, 0);
        header.getLayoutParams().height = pulled;
        // The label checks refreshing first, then past-trigger against still-pulling; the time
        // line is appended only once a time is set.
        header.setText((mPullRefreshing ? "正在刷新..." : pulled > trigger ? "松开刷新" : "下拉刷新")
                + (time == null ? "" : "\n最近更新：" + time));
        header.requestLayout();
    }

    protected void showFooter() {
        footer.setVisibility(loadEnable ? VISIBLE : GONE);
        footer.setText(loading ? "正在加载..." : "加载更多");
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    public void setOnLoadListener(OnLoadListener l) {
        loadListener = l;
    }

    protected void refresh() {
        mPullRefreshing = true;
        pull(trigger);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void reflashComplete() {
        mPullRefreshing = false;
        pull(0);
    }

    public void loadComplete() {
        loading = false;
        showFooter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose ACTION_DOWN never reached this view.
        if (lastY < 0) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // Takes the move when already pulled or when at the top and moving down; a dy of 30
            // adds 15 to the header height.
            if (!mPullRefreshing && (pulled > 0 || getFirstVisiblePosition() == 0 && dy > 0)) {
                pull(pulled + (int) (dy / 2));
                // Returning true keeps the list from scrolling while the header is being pulled.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            lastY = -1;
            if (pulled > 0 && !mPullRefreshing) {
                if (pulled > trigger) {
                    refresh();
                } else {
                    pull(0);
                }
                // The event is turned into a cancel so the list does not treat the release as a
                // tap on a row.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        if (state == SCROLL_STATE_IDLE && loadEnable && !loading && loadListener != null
                && getLastVisiblePosition() >= getCount() - 2) {
            // Set before calling the listener so another idle event cannot start a second load
            // before loadComplete.
            loading = true;
            showFooter();
            loadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }
}
