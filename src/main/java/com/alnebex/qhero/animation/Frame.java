package com.alnebex.qhero.animation;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * 基础关键帧类
 *
 */
public class Frame {
	/*
	************************************************************************
	* 属性定义部分
	************************************************************************
	*/
	private ArrayList<Sprite> spriteList;	//该关键帧包括的精灵
	/**
	 * Shared with every frame of the same Animation.
	 */
	private Module[] useModules;			//该关键帧使用的模块
	private String name;					//关键帧的名字，不影响正常功能
	/*
	************************************************************************
	* 函数定义部分
	************************************************************************
	*/
	/**
	 * 构造函数
	 */
	public Frame(String name, Module[] useModules) {
		this.name = name;
		this.useModules = useModules;
		spriteList = new ArrayList<Sprite>();
	}
	
	/**
	 * 绘制所有精灵
	 * @param c 画布
	 * @param destX 绘制图像的x坐标
	 * @param destY 绘制图像的y坐标
	 */
	public void paint(Canvas c, int destX, int destY){
		// Sprites are drawn in insertion order, so later sprites cover earlier ones.
		for(Sprite sprt : spriteList){
			sprt.paint(c, destX, destY, useModules);
		}
	}
	
	/**
	 * 增加一个精灵
	 * @param spt 增加的精灵
	 */
	public void addSprite(Sprite spt){
		spriteList.add(spt);
	}
	
	/**
	 * 获得此关键帧名字，没什么作用
	 * @return 关键帧名字
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置此关键帧名字，没什么作用
	 * @param name 关键帧名字
	 */
	public void setName(String name) {
		this.name = name;
	}
}
