/*
 * Callback interface with a single no-argument timeUp notification.
 */
package com.brinevan.widget.eventListener;

public interface GTimeUpListener {
    void timeUp();
}
