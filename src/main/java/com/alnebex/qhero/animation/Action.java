package com.alnebex.qhero.animation;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * 基础动作类
 *
 */
public class Action {
	/*
	************************************************************************
	* 属性定义部分
	************************************************************************
	*/
	private ArrayList<Sequence> sequenceList;	//关键帧的顺序列表
	/**
	 * Indexes sequenceList, not useFrames. A keyframe held for several ticks appears as several
	 * sequence entries.
	 */
	private int curFrame;						//当前播放的关键帧索引
	private Frame[] useFrames;					//动作使用的关键帧列表
	private String name;						//动作名，不影响正常功能
	
	/*
	************************************************************************
	* 函数定义部分
	************************************************************************
	*/
	/**
	 * 构造函数
	 */
	public Action(String name, Frame[] useFrames) {
		this.name = name;
		this.useFrames = useFrames;
		sequenceList = new ArrayList<Sequence>();
		curFrame = 0;
	}
	
	/**
	 * 逐帧绘制当前动画
	 * @param c 画布
	 * @param destX 绘制图像的x坐标
	 * @param destY 绘制图像的y坐标
	 */
	public void paint(Canvas c, int destX, int destY){
		// Throws if no sequence was added or curFrame is out of range.
		sequenceList.get(curFrame).paint(c, destX, destY, useFrames);
	}
	
	/**
	 * 增加一个根
	 * @param sequence 要增加的根
	 */
	public void addSequence(Sequence sequence){
		sequenceList.add(sequence);
	}
	
	/**
	 * 得到根的长度
	 * @return 当前动作使用根的数量
	 */
	public int getFrameLength(){
		return sequenceList.size();
	}

	/**
	 * 到下一个关键帧，如果是根的最后一个则切换到根列表的第一个
	 */
	public void nextFrame(){
		// Wraps to 0 after the last entry; with an empty list curFrame stays 0.
		++curFrame;
		if(curFrame >= sequenceList.size()){
			curFrame = 0;
		}
	}
	
	/**
	 * 到上一个关键帧，如果是根的第一个则切换到最后一个
	 */
	public void previousFrame(){
		// Wraps to the last entry; with an empty list this leaves curFrame at -1.
		--curFrame;
		if(curFrame < 0){
			curFrame = sequenceList.size()-1;
		}
	}
	/*
	************************************************************************
	* getter/setter
	************************************************************************
	*/
	/**
	 * 获取当前所在根的索引
	 * @return 当前根
	 */
	public int getCurFrame() {
		return curFrame;
	}

	/**
	 * 设置当前根
	 * @param curFrame 当前根
	 */
	public void setCurFrame(int curFrame) {
		// No range check, so callers must pass 0 to getFrameLength()-1.
		this.curFrame = curFrame;
	}

	/**
	 * 获得该动作的名字，没什么作用
	 * @return 动作的名字
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置动作的名字，没什么作用
	 * @param name 动作的名字
	 */
	public void setName(String name) {
		this.name = name;
	}
}
