/*
 * Callback interface with a single no-argument notification, loopOver, for a sprite loop.
 */
package com.brinevan.widget.eventListener;

public interface GOnSpriteLoopListener {
	void loopOver();
}
