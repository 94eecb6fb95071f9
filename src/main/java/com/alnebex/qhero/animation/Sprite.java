package com.alnebex.qhero.animation;

import android.graphics.Canvas;

/**
 * 基础精灵类
 *
 */
public class Sprite implements Constants{
	/*
	************************************************************************
	* 属性定义部分
	************************************************************************
	*/
	private int x;			//精灵的x坐标
	private int y;			//精灵的y坐标
	/**
	 * Values outside Constants' 0-5 draw untransformed.
	 */
	private int flip;		//需要对精灵执行翻转的方式, 值参见Constants接口
	private int moduleId;	//精灵使用的模块的id
	/*
	************************************************************************
	* 函数定义部分
	************************************************************************
	*/
	/**
	 * 构造函数
	 * @param x			精灵的x坐标
	 * @param y			精灵的y坐标
	 * @param flip		需要对精灵执行翻转的方式, 值参见Constants接口
	 * @param moduleId	精灵使用的模块的id
	 */
	public Sprite(int x, int y, int flip, int moduleId) {
		this.x = x;
		this.y = y;
		this.flip = flip;
		this.moduleId = moduleId;
	}
	
	/**
	 * 绘制当前精灵
	 * @param c 画布
	 * @param destX 绘制图像的x坐标
	 * @param destY 绘制图像的y坐标
	 * @param useModules 模块列表
	 */
	public void paint(Canvas c, int destX, int destY, Module[] useModules){
		// x,y are offsets from the draw position. A sprite at (10,-5) drawn at (100,200) puts its
		// module at (110,195). moduleId is only checked here, when drawn.
		useModules[moduleId].paint(c, x+destX, y+destY, flip);
	}

	/**
	 * 获得当前精灵的x位置
	 * @return 当前精灵的x位置
	 */
	public int getX() {
		return x;
	}

	/**
	 * 设置当前精灵的x位置
	 * @param x 当前精灵的x位置
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * 获得当前精灵的y位置
	 * @return 当前精灵的y位置
	 */
	public int getY() {
		return y;
	}

	/**
	 * 设置当前精灵的y位置
	 * @param y 当前精灵的y位置
	 */
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * 获得当前精灵的flip变量
	 * @return 当前精灵的flip变量
	 */
	public int getFlip() {
		return flip;
	}

	/**
	 * 设置当前精灵的flip变量
	 * @param flip 当前精灵的flip变量
	 */
	public void setFlip(int flip) {
		this.flip = flip;
	}

	/**
	 * 获得当前精灵的moduleId变量
	 * @return 当前精灵的moduleId变量
	 */
	public int getModuleId() {
		return moduleId;
	}

	/**
	 * 设置当前精灵的moduleId变量
	 * @param moduleId 当前精灵的moduleId变量
	 */
	public void setModuleId(int moduleId) {
		this.moduleId = moduleId;
	}
}
