/*
 * Ring view drawn inside a square taken from the smaller side. It draws a white ring, a full red
 * ring over it, then a yellow arc sized by the static percentage cashoutPut. The percentage fields
 * are static, so every instance shares and draws the same values. Drawing also starts a runnable
 * that counts i up and requests a redraw once a second until the view detaches.
 */
package com.prinora.jieke.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View {
		
	public static boolean isc;
	
	
	private int mMaxProgress = 100;
	private final int mCircleLineStrokeWidth = 20;
	/**
	 * Static, so it is shared by every instance and set from outside before drawing.
	 */
	public static  int cashoutPut;
	public static int cashInput;
	public static int tiyan;
	public static int action;
	public static int show;
	public static int other;
    public static int wanlian;
	int i = 1;
	
	/**
	 * Reposts itself through mHandler every 1000 ms and requests a redraw each time. i stops
	 * rising at 101.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (i < 101) {
				i++;
			}
			mHandler.postDelayed(mRunnable, 1000);
		     postInvalidate();
		}
	};

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			
		}
	};

	private final RectF mRectF;
	private final Paint mPaint;
	private String mTxtHint1;
	private String mTxtHint2;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRectF = new RectF();
		mPaint = new Paint();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending repost so the once-a-second loop ends when the view leaves the window.
		mHandler.removeCallbacks(mRunnable);
		super.onDetachedFromWindow();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = this.getWidth();
		int height = this.getHeight();
		// A 200 by 300 view becomes 200 by 200, and the insets below then give a rect from 20 to
		// 180.
		if (width != height) {
			int min = Math.min(width, height);
			width = min;
			height = min;
		}
		
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.rgb(233, 233, 233));
		canvas.drawColor(Color.TRANSPARENT);
		mPaint.setStrokeWidth(mCircleLineStrokeWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		mRectF.left = mCircleLineStrokeWidth;
		mRectF.top = mCircleLineStrokeWidth;
		mRectF.right = width - mCircleLineStrokeWidth;
		mRectF.bottom = height - mCircleLineStrokeWidth;
		
		
		
		mPaint.setStrokeWidth(30);
		Thread t = new Thread(mRunnable);
		t.start();
		
		//绘制白色外圈
		mPaint.setColor(Color.WHITE);
		canvas.drawArc(mRectF, -90, 360, false, mPaint);
		
		//设置红色首层
		mPaint.setColor(Color.RED);
		canvas.drawArc(mRectF, 0, 360, false, mPaint);
		
		mPaint.setColor(Color.YELLOW);
		// The angle starts at 0, the 3 o'clock position, and runs clockwise. A cashoutPut of 25
		// gives 90 degrees.
		canvas.drawArc(mRectF, 0, Math.round(cashoutPut * 360 / 100), false, mPaint);
	}
	

	
	

	public int getMaxProgress() {
		return mMaxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.mMaxProgress = maxProgress;
	}

	public void setProgress(int progress) {
		invalidate();
	}

	public void setProgressNotInUiThread(int progress) {
		postInvalidate();
	}

	public String getmTxtHint1() {
		return mTxtHint1;
	}

	public void setmTxtHint1(String mTxtHint1) {
		this.mTxtHint1 = mTxtHint1;
	}

	public String getmTxtHint2() {
		return mTxtHint2;
	}

	public void setmTxtHint2(String mTxtHint2) {
		this.mTxtHint2 = mTxtHint2;
	}

}
