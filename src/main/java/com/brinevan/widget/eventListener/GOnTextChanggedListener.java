/*
 * Callback interface that receives the text after it changes.
 */
package com.brinevan.widget.eventListener;

public interface GOnTextChanggedListener {
    void onTextChangged(String txt);
}
