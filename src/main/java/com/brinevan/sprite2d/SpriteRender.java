package com.brinevan.sprite2d;

import android.graphics.Canvas;

/**
 * Frames are grouped into actions: setAction picks one, and frame indices count within it.
 */
public interface SpriteRender {

	/**
	 * 绘制动画关键帧
	 * @param g
	 * @param x
	 * @param y
	 */
	public void paint(Canvas g, int x,int y);
	
	/**
	 * 后一帧
	 */
	public void nextFrame();
	
	/**
	 * 前一帧
	 */
	public void previousFrame();

	/**
	 * 设置帧动作
	 * @param index
	 */
	public void setAction(int index);
	
	/**
	 * 设置帧
	 * @param index
	 */
	public void setFrame(int index);
	
	/**
	 * 当前帧动作
	 */
	public int getCurActionIndex();
	
	/**
	 * 当前帧
	 */
	public int getCurFrameIndex();

	/**
	 * 当前动作的帧长度
	 */
	public int getCurActionLength();
	
	/**
	 * 清空资源
	 */
	public void clean();

}
