/*
 * Marks widgets that accept a click listener through setOnClickListener.
 */
package com.brinevan.widget;

import com.brinevan.widget.eventListener.GOnClickListener;

/**
 * 这个接口作为组件是否可以响应点击事件的标志
 */
public interface Clickable {

	public void setOnClickListener(GOnClickListener setListener);
	
}
