/*
 * Draws a progress ring and its percentage inside the padded content area, recomputing all
 * geometry from the view's current size and padding on every draw. The two setters share one
 * clamped field and differ only in how they ask for a redraw: invalidate() directly, or
 * postInvalidate() to reach the UI thread from elsewhere.
 */
package com.quabera.time2face.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top with the progress (0–100), the percentage inside in the same colour. */
public class CircleProgressBar extends View {

	/**
	 * Used for both the progress arc and the percentage text; the track behind them has its own
	 * translucent grey.
	 */
	private static final int COLOR = Color.rgb(0x33, 0x99, 0xff);
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	/**
	 * Volatile because setProgressNotInUiThread may write it on a worker thread while onDraw reads
	 * it on the UI thread.
	 */
	private volatile int mProgress;

	public CircleProgressBar(Context context) {
		this(context, null);
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Sets the progress, clamped to 0–100; call on the UI thread. */
	public void setProgress(int progress) {
		// Clamps out-of-range input, so 150 draws as 100% and -5 as 0%.
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	/** Same as setProgress, from any thread. */
	public void setProgressNotInUiThread(int progress) {
		mProgress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		// Worked example: a 200x100 content area gives size 100, stroke 10 and r 45, so the ring's
		// outer edge lies 50 from the centre and fits the shorter side.
		float stroke = size / 10;
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The stroke is centred on the circle's path, so half a stroke is taken off each side to
		// keep the ring inside the content square.
		float r = (size - stroke) / 2;
		mOval.set(cx - r, cy - r, cx + r, cy + r);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(0x55888888);
		canvas.drawCircle(cx, cy, r, mPaint);
		mPaint.setColor(COLOR);
		// -90 degrees is twelve o'clock; progress 25 gives a 90 degree clockwise sweep.
		canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(size / 4);
		// ascent() is negative and descent() positive, so taking off their average puts the text's
		// vertical middle on cy rather than its baseline.
		canvas.drawText(mProgress + "%", cx, cy - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
	}
}
