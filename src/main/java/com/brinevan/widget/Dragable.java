/*
 * Marks widgets that show hints while dragged: constants give the highlight rectangle's color,
 * corner radii and margin; callers report drag position, release or cancellation.
 */
package com.brinevan.widget;

/**
 * 一个特性接口，实现了这个接口，就可以在拖动的时候显示一些提示信息。
 */
public interface Dragable {
	//上色效果的矩形背景颜色值
	public static final int dragBackgroundColor = 0x80FFB833;
	//上色效果的矩形背景X方向半径
	public static final int dragBackgroundRadiusX = 12;
	//上色效果的矩形背景Y方向半径
	public static final int dragBackgroundRadiusY = 12;
	//上色效果的矩形边界
	
	public static final int dragBackgroundSpace = 8;
	
	
	public void setDragPosition(float x,float y);
	public void callDragUp(float x,float y);
	public void cancelDrag();
	
}
