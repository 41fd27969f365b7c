/*
 * Draws 27 labels, A–Z then "#", in equal rows and maps touches to them. onTouchEvent turns the
 * touch's y into a row index. Only when that index differs from mChoose does it store it, notify
 * the listener and the TextView, and redraw. onDraw colours the mChoose row. Release or cancel
 * resets mChoose to -1, so a new press reports its letter even if it is the same one.
 */
package com.quabera.time2face.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A–Z bar beside a sorted list. Touching or sliding over a letter reports it once per change
 * and shows it in the TextView given to setTextView, which hides again on release.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener mListener;
	private TextView mTextView;
	private int mChoose = -1;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// E.g. a 540 px bar gives 20 px rows and a text size of min(16 px, 14 sp).
		float rowHeight = (float) getHeight() / LETTERS.length;
		mPaint.setTextSize(Math.min(rowHeight * 0.8f,
				14 * getResources().getDisplayMetrics().scaledDensity));
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(0x33, 0x99, 0xff) : Color.GRAY);
			float x = (getWidth() - mPaint.measureText(LETTERS[i])) / 2;
			// The baseline sits 20% above each row's bottom.
			canvas.drawText(LETTERS[i], x, rowHeight * (i + 1) - rowHeight * 0.2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (mTextView != null) {
				mTextView.setVisibility(View.INVISIBLE);
			}
			invalidate();
			return true;
		}
		setBackgroundColor(0x22000000);
		// E.g. y 270 on a 540 px bar gives 13.5, so row 13, "N". The cast truncates toward zero,
		// so a y up to one row above the top still gives row 0.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index != mChoose && index >= 0 && index < LETTERS.length) {
			mChoose = index;
			if (mListener != null) {
				mListener.onTouchingLetterChanged(LETTERS[index]);
			}
			if (mTextView != null) {
				mTextView.setText(LETTERS[index]);
				mTextView.setVisibility(View.VISIBLE);
			}
			invalidate();
		}
		// Consuming every event keeps MOVE and UP coming to this view.
		return true;
	}
}
