/*
 * Custom view that draws a ring chart whose coloured segments grow with a progress value.
 * setMyCash takes two percentages and setData takes five. Each turns its percentages into running
 * end angles in degrees and reads the ring colour and width from styled attributes, so one of them
 * must run before the ring gets its colour and width. setProgress caps the value at 100 and asks
 * for a redraw, and onDraw paints each non-empty segment from its start angle up to the current
 * sweep.
 */
package com.prinora.jieke.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prinora.jieke.R;
import com.prinora.jieke.utils.UIUtils;

public class RoundProgress extends View {
    private int black1;
    private int blue1;
    private int cost;
    private int green1;
    private int progress = 0;
    private int px;
    int rWidth;
    private int read1;
    private int remain;
    private int roundColor;
    private float roundWidth;
    private int yellow1;
    private Context context;
    private AttributeSet attrs;


	public RoundProgress(Context context) {
        this(context, null);
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        this.attrs=attrs;
    }

    

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.roundColor);
        paint.setStrokeWidth(this.roundWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The centre uses the width for both axes, and the radius is inset by half the stroke so
        // the ring stays inside the view.
        int center = getWidth() / 2;
        int radius = (int) (((float) center) - (this.roundWidth / 2.0f));
        canvas.drawCircle((float) center, (float) center, (float) radius, paint);
        // Uses integer maths, so progress 50 gives 180 degrees and progress 33 gives 118.
        float sweepAngle = (float) ((this.progress * 360) / 100);
        RectF oval = new RectF((float) (center - radius), (float) (center - radius), (float) (center + radius), (float) (center + radius));
        paint.setStrokeWidth(this.roundWidth);
        // -1 is opaque white, laid over the base circle as the unfilled track.
        paint.setColor(-1);
        canvas.drawArc(oval, 0.0f, 360.0f, false, paint);
        // Each later segment starts at the previous end angle and runs to the sweep, painting over
        // the earlier ones. Only the part past its start stays visible, and a nonzero end value is
        // what turns a segment on.
        if (!(this.remain == 0 || sweepAngle < 0.0f)) {
            paint.setColor(Color.parseColor("#f75555"));
            canvas.drawArc(oval, 0.0f, sweepAngle, false, paint);
        }
        // With setMyCash(30, 50), remain is 108 and cost is 288. At full sweep, red covers 0 to
        // 360 and blue is drawn from 108 to 360, which leaves red showing from 0 to 108. The blue
        // arc ends at the sweep, not at cost.
        if (!(this.cost == 0 || sweepAngle < ((float) this.remain))) {
            paint.setColor(Color.parseColor("#3d94ee"));
            canvas.drawArc(oval, (float) this.remain, sweepAngle - ((float) this.remain), false, paint);
        }
        // Segments from setData follow the same pattern, bounded by read1, blue1, green1, yellow1
        // and black1 in that order.
        if (!(this.read1 == 0 || sweepAngle < 0.0f)) {
            paint.setColor(Color.parseColor("#fa5298"));
            canvas.drawArc(oval, 0.0f, sweepAngle, false, paint);
        }
        if (!(this.blue1 == 0 || sweepAngle < ((float) this.read1))) {
            paint.setColor(Color.parseColor("#4cc789"));
            canvas.drawArc(oval, (float) this.read1, sweepAngle - ((float) this.read1), false, paint);
        }
        if (!(this.green1 == 0 || sweepAngle < ((float) this.blue1))) {
            paint.setColor(Color.parseColor("#c182e8"));
            canvas.drawArc(oval, (float) this.blue1, sweepAngle - ((float) this.blue1), false, paint);
        }
        if (!(this.yellow1 == 0 || sweepAngle < ((float) this.green1))) {
            paint.setColor(Color.parseColor("#edca3b"));
            canvas.drawArc(oval, (float) this.green1, sweepAngle - ((float) this.green1), false, paint);
        }
        if (this.black1 == 0 || sweepAngle < ((float) this.yellow1)) {
            return;
        }
        paint.setColor(Color.parseColor("#b9b9b9"));
        canvas.drawArc(oval, (float) this.yellow1, sweepAngle - ((float) this.yellow1), false, paint);
    }

    public void setMyCash(int data1, int data2) {
        // The +0.5 is added after integer division, so angles are truncated, and 33 percent
        // becomes 118 degrees.
        this.remain = (int) ((((double) ((data1 * 360) / 100)) + 0.5d));
        this.cost = (int) ((((double) (this.remain + ((data2 * 360) / 100))) + 0.5d));
        // Sets a 20dp default width. Index 0 of the RoundProgress styleable gives the ring colour,
        // grey when unset, and index 2 gives the width.
        this.px = UIUtils.dp2px(20);
        this.rWidth = this.px;
        TypedArray typedArray = this.context.obtainStyledAttributes(this.attrs,
				R.styleable.RoundProgress);
		roundColor = typedArray.getColor(0,
				Color.GRAY);
		roundWidth = typedArray.getDimension(
				2, rWidth);
		typedArray.recycle();
    }

    /**
     * Uses the same conversion over five running totals with a 16dp default width. For example,
     * 10, 20, 30, 20, 20 gives 36, 108, 216, 288 and 360.
     */
    public void setData(int data1, int data2, int data3, int data4, int data5) {
        this.read1 = (int) ((((double) ((data1 * 360) / 100)) + 0.5d));
        this.blue1 = (int) ((((double) (this.read1 + ((data2 * 360) / 100))) + 0.5d));
        this.green1 = (int) ((((double) (this.blue1 + ((data3 * 360) / 100))) + 0.5d));
        this.yellow1 = (int) ((((double) (this.green1 + ((data4 * 360) / 100))) + 0.5d));
        this.black1 = (int) ((((double) (this.yellow1 + ((data5 * 360) / 100))) + 0.5d));
        this.px = UIUtils.dp2px(16);
        this.rWidth = this.px;
        TypedArray typedArray = this.context.obtainStyledAttributes(this.attrs,
				R.styleable.RoundProgress);
		roundColor = typedArray.getColor(0,
				Color.GRAY);
		roundWidth = typedArray.getDimension(
				2, rWidth);
		typedArray.recycle();
    }

    /**
     * Values of 100 or more become 100, and lower values are stored as given. postInvalidate
     * allows the call from a thread other than the UI thread.
     */
    public void setProgress(int progress) {
        if (progress >= 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        postInvalidate();
    }
}
