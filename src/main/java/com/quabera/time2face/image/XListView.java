package com.quabera.time2face.image;

import android.content.Context;
import android.util.AttributeSet;

import com.quabera.time2face.widget.PullToRefreshView2;

/**
 * A ListView whose top row is a pull-down header: pulling it at the top asks the listener for
 * earlier items (onRefresh) until stopRefresh. The header is list position 0.
 */
public class XListView extends PullToRefreshView2 {

	public interface IXListViewListener extends PullToRefreshView2.OnRefreshListener {
	}

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Turns pull-to-load on or off. */
	public void setPullLoadEnable(boolean enable) {
		setPullEnabled(enable);
	}

	public void setXListViewListener(IXListViewListener listener) {
		setonRefreshListener(listener);
	}

	public void stopRefresh() {
		onRefreshComplete();
	}

	/** Shows when the list was last loaded, under the header's hint. */
	public void setRefreshTime(String time) {
		setHeaderTime("最近更新：" + time);
	}
}
