/*
 * Callback interface that reports the new checked state of a check control.
 */
package com.brinevan.widget.eventListener;

public  interface GOnCheckListener {
    /**
     * 当check按钮状态发生改变的时候，触发的回调方法
     * @param isCheck
     */
    void onCheck(boolean isCheck);
}
