package com.alnebex.qhero.animation;

import android.graphics.Canvas;

/**
 * 基础根类
 * 每个根对应一个关键帧，动作按根的顺序逐帧播放
 *
 */
public class Sequence {
	/*
	************************************************************************
	* 属性定义部分
	************************************************************************
	*/
	private int frameId;	//当前根使用的关键帧
	/**
	 * Stored from the file; paint ignores it.
	 */
	private int flag;		//根的标示
	/*
	************************************************************************
	* 函数定义部分
	************************************************************************
	*/
	/**
	 * 构造函数
	 * @param frameId 使用的关键帧的id
	 * @param flag 根的标示
	 */
	public Sequence(int frameId, int flag) {
		this.frameId = frameId;
		this.flag = flag;
	}

	/**
	 * 画当前根对应的关键帧
	 * @param c 画布
	 * @param destX 绘制图像的x坐标
	 * @param destY 绘制图像的y坐标
	 * @param useFrames 本根使用的关键帧列表
	 */
	public void paint(Canvas c, int destX, int destY, Frame[] useFrames){
		// frameId indexes the owning Animation's frames. A bad id from the file fails here at draw
		// time, not at load.
		useFrames[frameId].paint(c, destX, destY);
	}
	
	/**
	 * 获取根使用的关键帧id
	 * @return 根使用的关键帧id
	 */
	public int getFrameId() {
		return frameId;
	}

	/**
	 * 设置根使用的关键帧id
	 * @param frameId 设置根使用的关键帧id
	 */
	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}

	/**
	 * 获得根的标示
	 * @return 根的标示
	 */
	public int getFlag() {
		return flag;
	}

	/**
	 * 设置根的标示
	 * @param flag 根的标示
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
}
