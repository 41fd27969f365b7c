/*
 * Supplies a wheel with its item count, each item's text by position, and the maximum item length.
 */
package com.quabera.time2face.widget;

public interface WheelAdapter {
	int getItemsCount();
	String getItem(int position);
	int getMaximumLength();
}
