/*
 * Horizontal pager that keeps at most three adapter views as children, the current one and its
 * neighbours, and lays them out one width apart around the current view. A move takes two steps:
 * snap() starts a Scroller animation toward the target and computeScroll drives it, and when the
 * animation ends show() rebuilds the children around the target and resets the scroll to 0. Drags
 * scroll directly, and on release the target is chosen from the fling velocity or from how far the
 * view was dragged. The auto-flow Runnable snaps one step forward every timeSpan ms, and the
 * indicator is told of each switch.
 */
package com.prinora.jieke.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.prinora.jieke.interfece.FlowIndicator;

/**
 * Shows one view of its adapter at a time. A sideways drag or fling moves to the neighbouring view,
 * and the auto-flow timer moves on every timeSpan ms. The side buffer is the number of real items,
 * which the indicator draws.
 */
public class ViewFlow extends AdapterView<Adapter> {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter adapter;
    /**
     * current is the position on screen, first is the adapter position of child 0, and next is the
     * target of the running snap. sideBuffer is only stored and returned by getViewsCount.
     */
    private int current, first, next, sideBuffer;
    private long timeSpan = 3000;
    private boolean auto;
    private float lastX;
    private FlowIndicator indicator;
    private VelocityTracker tracker;
    private final Scroller scroller;
    private final int slop;
    private final Handler handler = new Handler();
    /**
     * Snaps one step forward and then reschedules itself. snap clamps at the last item, so on a
     * finite adapter the timer keeps landing on the end.
     */
    private final Runnable flow = new Runnable() {
        @Override
        public void run() {
            snap(current + 1);
            handler.postDelayed(this, timeSpan);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // The old children are removed before show(0), so none of them is reused for the new
        // adapter.
        removeAllViewsInLayout();
        show(0);
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
    }

    public int getViewsCount() {
        return sideBuffer;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        this.indicator = indicator;
        indicator.setViewFlow(this);
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    @Override
    public View getSelectedView() {
        // The child index is the position minus first. For example, current 5 and first 4 give
        // child 1, while at position 0 first is also 0, so child 0.
        return getChildAt(current - first);
    }

    @Override
    public void setSelection(int position) {
        // Stopping the animation means computeScroll will not later finish it and show its old
        // target.
        scroller.forceFinished(true);
        show(position);
    }

    public void startAutoFlowTimer() {
        auto = true;
        // Any pending post is removed first, so repeated starts never stack up timers.
        handler.removeCallbacks(flow);
        handler.postDelayed(flow, timeSpan);
    }

    public void stopAutoFlowTimer() {
        auto = false;
        handler.removeCallbacks(flow);
    }

    /** Makes position the current view; its neighbours stay as children, reused where they were. */
    private void show(int position) {
        // Old children are keyed by adapter position (first plus index), so those still in range
        // are reused instead of rebuilt by the adapter.
        SparseArray<View> old = new SparseArray<View>();
        for (int i = 0; i < getChildCount(); i++) {
            old.put(first + i, getChildAt(i));
        }
        removeAllViewsInLayout();
        current = next = position;
        // show(0) keeps positions 0 and 1, and show(5) keeps 4, 5 and 6, each limited by the
        // adapter's count.
        first = Math.max(position - 1, 0);
        for (int p = first; p <= position + 1 && p < adapter.getCount(); p++) {
            View v = old.get(p);
            addViewInLayout(v != null ? v : adapter.getView(p, null, this), -1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        }
        // After the rebuild the current view sits at x 0, so resetting the scroll to 0 causes no
        // visible jump.
        scrollTo(0, 0);
        requestLayout();
        invalidate();
        if (indicator != null) {
            indicator.onSwitched(getSelectedView(), position);
        }
    }

    private void snap(int position) {
        // The target is clamped to 0 through count − 1; with an empty adapter it becomes 0.
        next = Math.max(0, Math.min(position, adapter.getCount() - 1));
        // Before the view has a width there is nothing to animate, so it jumps straight to the
        // target.
        if (getWidth() == 0) {
            show(next);
            return;
        }
        // The distance runs from the current scroll to the target's offset. For example, width
        // 1080, current 2, next 3 and scrollX 200 give dx = 1080 − 200 = 880 over 400 ms.
        scroller.startScroll(getScrollX(), 0, (next - current) * getWidth() - getScrollX(), 0, 400);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            if (scroller.isFinished()) {
                // show is posted rather than called, so the children are not rebuilt inside the
                // draw pass that called computeScroll.
                post(() -> show(next));
            } else {
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every child is forced to this view's full width. The height is the tallest child,
        // resolved against the parent's spec.
        int w = MeasureSpec.getSize(widthMeasureSpec), h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
            h = Math.max(h, c.getMeasuredHeight());
        }
        setMeasuredDimension(w, resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Children sit (position − current) widths from 0, so at scrollX 0 the current child
            // fills the view. For example, with first 4, current 5 and width 1080, child 0 is at
            // −1080, child 1 at 0 and child 2 at 1080.
            int x = (first + i - current) * w;
            getChildAt(i).layout(x, 0, x + w, b - t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
        }
        // The gesture is taken over only once a move passes the touch slop, so taps and small
        // moves still reach the children.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - lastX) > slop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(ev);
        float x = ev.getX();
        int w = getWidth();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            scroller.forceFinished(true);
            break;
        case MotionEvent.ACTION_MOVE:
            // Stops an enclosing scroller from taking the drag, and pauses the auto-flow timer
            // while the user drags.
            getParent().requestDisallowInterceptTouchEvent(true);
            handler.removeCallbacks(flow);
            // The scroll follows the finger but stays within one width either way, so a drag can
            // reach only the adjacent view.
            scrollTo(Math.max(-w, Math.min(w, getScrollX() + (int) (lastX - x))), 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            tracker.computeCurrentVelocity(1000);
            float v = tracker.getXVelocity();
            tracker.recycle();
            tracker = null;
            // A fling faster than 1000 px/s picks a neighbour by direction: positive velocity,
            // with the finger moving right, goes back one. Otherwise the drag rounds to the
            // nearest view. For example, with width 1080, scrollX 600 rounds to 1 and moves
            // forward, while 400 rounds to 0 and snaps back.
            snap(current + (v > 1000 ? -1 : v < -1000 ? 1 : Math.round(getScrollX() / (float) w)));
            if (auto) {
                // Restarting the timer leaves a full timeSpan before the next automatic move.
                startAutoFlowTimer();
            }
            break;
        }
        // lastX is updated on every event, so each MOVE scrolls only by the distance since the
        // previous event.
        lastX = x;
        return true;
    }
}
