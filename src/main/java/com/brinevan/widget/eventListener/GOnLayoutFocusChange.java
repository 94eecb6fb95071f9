/*
 * Callback interface that receives the Widget that layout focus changes to.
 */
package com.brinevan.widget.eventListener;

import com.brinevan.widget.Widget;

public interface GOnLayoutFocusChange {
    void changeFocus(Widget wg);
}
