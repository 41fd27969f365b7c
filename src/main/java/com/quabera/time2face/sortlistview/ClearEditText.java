/*
 * EditText that shows a clear icon in the right compound-drawable slot only while it has focus and
 * holds text. updateClearIcon checks both conditions after every focus change and text change. A
 * touch released over the icon area empties the field, which in turn hides the icon.
 */
package com.quabera.time2face.sortlistview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear icon at its right end while it has focus and text; tapping the
 * icon empties the field.
 */
public class ClearEditText extends EditText {

	private Drawable mClear;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		// Passing the platform editTextStyle attribute keeps the look of a plain EditText when
		// inflated from XML.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A right drawable set in XML is used as the icon; the system clear icon is used only when
		// none is given.
		mClear = getCompoundDrawables()[2];
		if (mClear == null) {
			mClear = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Bounds are required because setCompoundDrawables uses a drawable's current bounds; with
		// a 40 px text size the icon is 60 by 60 px.
		int size = (int) (getTextSize() * 1.5f);
		mClear.setBounds(0, 0, size, size);
		updateClearIcon();
	}

	private void updateClearIcon() {
		if (mClear == null) {
			return; // called by the super constructor before mClear is set
		}
		Drawable[] d = getCompoundDrawables();
		Drawable right = isFocused() && length() > 0 ? mClear : null;
		// Resets the drawables only when the right slot actually changes, which avoids a relayout
		// on every keystroke.
		if (d[2] != right) {
			setCompoundDrawables(d[0], d[1], right, d[3]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Acts only on release, and only while the icon is shown. The tap must lie between the
		// inner edge of the right padding (the icon's area) and the plain right padding.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			// Emptying the text calls onTextChanged, which hides the icon; the event is consumed
			// so the EditText does not also handle it.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		updateClearIcon();
	}
}
