package com.quabera.time2face.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

/**
 * A TosGallery drawn as a wheel: rows fade out towards the top and bottom edges and two lines
 * frame the selected row in the middle.
 */
public class WheelView extends TosGallery {

	private final GradientDrawable mTopShade = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xeeffffff, 0x00ffffff });
	private final GradientDrawable mBottomShade = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP, new int[] { 0xeeffffff, 0x00ffffff });
	private final Paint mLine = new Paint();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mLine.setColor(0xff999999);
		mLine.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		int row = getChildAt(0).getHeight();
		int top = getScrollY(), w = getWidth(), h = getHeight();
		int bandTop = top + getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - row) / 2;
		mTopShade.setBounds(0, top, w, bandTop);
		mTopShade.draw(canvas);
		mBottomShade.setBounds(0, bandTop + row, w, top + h);
		mBottomShade.draw(canvas);
		canvas.drawLine(0, bandTop, w, bandTop, mLine);
		canvas.drawLine(0, bandTop + row, w, bandTop + row, mLine);
	}
}
