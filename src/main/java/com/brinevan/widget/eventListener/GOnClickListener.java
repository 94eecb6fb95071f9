/*
 * Callback interface for a click notification that carries no arguments.
 */
package com.brinevan.widget.eventListener;

public interface GOnClickListener {
	void onClick();
}
