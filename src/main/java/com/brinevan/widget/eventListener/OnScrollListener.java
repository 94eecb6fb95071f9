/*
 * Callback interface that reports the scroll position as one float percent value.
 */
package com.brinevan.widget.eventListener;

public interface OnScrollListener {
	void onScroll(float percent);
}
