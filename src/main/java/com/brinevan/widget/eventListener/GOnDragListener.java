/*
 * Callback interface that reports a drag as two float offsets, dx and dy.
 */
package com.brinevan.widget.eventListener;

public interface GOnDragListener {
	void draged(float dx,float dy);
}
