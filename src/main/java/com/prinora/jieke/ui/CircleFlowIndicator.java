/*
 * Draws a row of dots for a ViewFlow and follows its current page: setViewFlow supplies the count,
 * onSwitched the selected position, and each change triggers a redraw.
 */
package com.prinora.jieke.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prinora.jieke.adapter.ViewFlow;
import com.prinora.jieke.interfece.FlowIndicator;

/** One dot per ViewFlow item, the current one filled. */
public class CircleFlowIndicator extends View implements FlowIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float r;
    private ViewFlow viewFlow;
    private int position;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // r is the dot radius, 4dp in pixels; each dot takes 3r of width, its diameter plus a gap
        // of r.
        r = 4 * getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
    }

    private int count() {
        // With no ViewFlow set the count is 0, so nothing is drawn and the wanted width is 0.
        return viewFlow == null ? 0 : viewFlow.getViewsCount();
    }

    @Override
    public void setViewFlow(ViewFlow viewFlow) {
        this.viewFlow = viewFlow;
        // requestLayout is needed because the measured width depends on the count.
        requestLayout();
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        this.position = position;
        invalidate();
    }

    @Override
    public void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (count() * 3 * r), widthMeasureSpec), resolveSize((int) (3 * r), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        // Centres the dots, which span (3n - 1)r; with r = 8 and n = 3 that is 64, so in a width
        // of 100 the first centre sits at 18 + 8 = 26.
        float x = (getWidth() - (n * 3 - 1) * r) / 2 + r;
        for (int i = 0; i < n; i++) {
            // position % n keeps a position beyond the count on a dot; n is above 0 here because
            // the loop runs only then.
            paint.setStyle(i == position % n ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x + i * 3 * r, getHeight() / 2f, r, paint);
        }
    }
}
