/*
 * Builds one child per adapter row whenever the data is marked dirty, lays them end to end at
 * their natural widths, and scrolls by moving this view's own scroll offset, kept between 0 and
 * maxScroll(). Every touch passes through one GestureDetector, which handles drags, flings driven
 * by a Scroller that computeScroll steps each frame, and taps hit-tested against the rows.
 * mDragging is shared by the gesture listener and onInterceptTouchEvent to take the gesture away
 * from the rows.
 */
package com.quabera.time2face.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * An AdapterView that lays its rows out side by side and scrolls them horizontally by drag or
 * fling; a tap on a row calls the OnItemClickListener. Every row is created (meant for short
 * lists such as a strip of thumbnails).
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/**
	 * Starts true so the first measure builds the rows; the observer sets it and fillRows clears
	 * it.
	 */
	private boolean mDirty = true;
	private boolean mDragging;
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	/**
	 * Registered only on the current adapter; any change or invalidation rebuilds every row on the
	 * next layout pass.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDirty = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running fling so a finger that lands on the list holds it in place.
				mScroller.forceFinished(true);
				mDragging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Until a drag starts, a move that is more vertical than horizontal is declined
				// (dx 3, dy 10 returns false); once dragging, every move scrolls.
				if (!mDragging && Math.abs(dx) < Math.abs(dy)) {
					return false; // a vertical drag is the parent's
				}
				mDragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				// dx is positive when the finger moves left, which raises the scroll offset; clamp
				// keeps it within 0..maxScroll().
				scrollTo(clamp(getScrollX() + (int) dx), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a finger moving right must lower the offset;
				// postInvalidate starts the computeScroll loop.
				mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
				postInvalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Rows sit at unscrolled positions, so the scroll is added to the tap; a child's
				// index is its adapter position, since every row is a child.
				float x = e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		// Resets the offset and rebuilds; with a null adapter getCount() is 0, so all rows are
		// removed.
		scrollTo(0, 0);
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// Puts the row's left edge at the left padding, clamped so the end of the strip cannot
			// be scrolled past; positions without a child are ignored.
			scrollTo(clamp(getChildAt(position).getLeft() - getPaddingLeft()), 0);
		}
	}

	@Override
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/** Re-creates the rows after a data change, handing each old row back as convertView. */
	private void fillRows() {
		if (!mDirty) {
			return;
		}
		mDirty = false;
		// Old rows are kept by index so the adapter can reuse the one at the same position as
		// convertView.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViewsInLayout();
		for (int i = 0; i < getCount(); i++) {
			View child = mAdapter.getView(i, i < old.length ? old[i] : null, this);
			LayoutParams lp = child.getLayoutParams();
			// Rows without params get WRAP_CONTENT width and MATCH_PARENT height; the final true
			// skips a new layout request while one is already running.
			addViewInLayout(child, -1, lp != null ? lp
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillRows();
		int width = 0, height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// A fixed row width is used exactly, otherwise the row takes its natural width; the
			// height follows the parent's spec minus vertical padding.
			child.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
			width += child.getMeasuredWidth();
			height = Math.max(height, child.getMeasuredHeight());
		}
		// Three 80 px rows plus 10 px padding each side ask for 260; an AT_MOST 200 spec resolves
		// that to 200.
		setMeasuredDimension(
				resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		fillRows();
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
					getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
		// Re-clamps because new data or a new width can shrink maxScroll() below the current
		// offset.
		scrollTo(clamp(getScrollX()), 0);
	}

	private int maxScroll() {
		int right = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
		// Example: last row right edge 250, right padding 10, width 200 gives 60; it is 0 when
		// everything fits.
		return Math.max(0, right + getPaddingRight() - getWidth());
	}

	private int clamp(int x) {
		return Math.max(0, Math.min(x, maxScroll()));
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each fling step is clamped, and postInvalidate keeps computeScroll being called
			// until the Scroller finishes.
			scrollTo(clamp(mScroller.getCurrX()), 0);
			postInvalidate();
		}
	}

	/** Every touch goes through the gesture detector; rows still get their own taps. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev);
		// The detector sees every event, even those a row consumes; the event counts as handled if
		// either side took it.
		return super.dispatchTouchEvent(ev) || handled;
	}

	/** Once a horizontal drag starts, it is the list's (rows get a cancel). */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Claims the gesture when no row takes the down, so later events keep arriving here.
		return true;
	}
}
