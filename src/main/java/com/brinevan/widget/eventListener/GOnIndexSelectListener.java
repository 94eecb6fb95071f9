/*
 * Callback interface with one notification for selecting an index with a position and another for
 * focusing an index.
 */
package com.brinevan.widget.eventListener;

public interface GOnIndexSelectListener {
	void onIndexSelected(int newIndex,float x,float y);
	void onIndexFocused(int newIndex);
}
