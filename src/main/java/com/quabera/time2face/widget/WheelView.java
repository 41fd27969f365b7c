/*
 * Lets a WheelAdapter feed the date package's wheel by wrapping it in a BaseAdapter that shows
 * each item as a centred TextView. The superclass's hooks for selection and movement changes are
 * passed on to two listener lists, each called in the order its listeners were added.
 */
package com.quabera.time2face.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quabera.time2face.date.TosGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items from a WheelAdapter, reporting OnWheelChangedListener when the middle item
 * changes and OnWheelScrollListener when scrolling starts and settles (the date package's wheel
 * underneath).
 */
public class WheelView extends com.quabera.time2face.date.WheelView {

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	/**
	 * Kept only for getWheelAdapter; the wheel itself reads the BaseAdapter wrapper.
	 */
	private WheelAdapter mWheelAdapter;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WheelAdapter getWheelAdapter() {
		return mWheelAdapter;
	}

	public void setAdapter(final WheelAdapter adapter) {
		mWheelAdapter = adapter;
		// Calls the superclass's setAdapter, which takes a different parameter type, not this
		// method again.
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// A null adapter gives an empty wheel.
				return adapter == null ? 0 : adapter.getItemsCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Only newly created views are styled; a recycled one is reused as a TextView with
				// just its text replaced.
				TextView text = (TextView) convertView;
				if (text == null) {
					text = new TextView(parent.getContext());
					text.setGravity(Gravity.CENTER);
					text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
					text.setTextColor(0xff000000);
					// Makes each row at least as many ems wide as the adapter's getMaximumLength.
					text.setMinEms(adapter.getMaximumLength());
					// Rows are 40 dp tall: 80 px at density 2.
					int h = (int) (40 * parent.getResources().getDisplayMetrics().density);
					text.setLayoutParams(new TosGallery.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, h));
				}
				text.setText(adapter.getItem(position));
				return text;
			}
		});
	}

	public int getCurrentItem() {
		// The current item is the superclass's selected position, and setCurrentItem sets that
		// same selection.
		return getSelectedItemPosition();
	}

	public void setCurrentItem(int index) {
		setSelection(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		// Duplicates are allowed and each registration is notified; remove drops one occurrence.
		mChangingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.remove(listener);
	}

	@Override
	protected void onSelectionChanged(int oldPosition, int newPosition) {
		// Passes the old and new middle positions to every changing listener.
		for (OnWheelChangedListener l : mChangingListeners) {
			l.onChanged(this, oldPosition, newPosition);
		}
	}

	@Override
	protected void onMovingChanged(boolean moving) {
		for (OnWheelScrollListener l : mScrollingListeners) {
			// moving true reports scrolling started, false reports it settled.
			if (moving) {
				l.onScrollingStarted(this);
			} else {
				l.onScrollingFinished(this);
			}
		}
	}
}
