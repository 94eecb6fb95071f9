/*
 * Loads one animation from a binary file and plays it through SpriteRender. The constructor reads
 * four sections in a fixed order: images, modules, frames, actions. Each section indexes into the
 * arrays built before it: modules point at images, sprites at modules, and sequences at frames.
 * Playback state is the current action index plus that action's own frame cursor, and every
 * playback method delegates to actions[curAction].
 */
package com.alnebex.qhero.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.sprite2d.SpriteRender;
import com.alnebex.qhero.MyLogic;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 基础动画类
 *
 */
public class Animation implements SpriteRender {
	/*
	************************************************************************
	* 属性定义部分
	************************************************************************
	*/
	private String fileName;	//动画文件路径
	private Action[] actions;	//动画要使用的动作
	private Bitmap[] images;	//动画要用的图片
	private Module[] modules;	//动画要用的模块
	private Frame[] frames;		//动画要用的关键帧
	/**
	 * This is an index into actions; every playback method reads actions[curAction], so the value
	 * must stay in range.
	 */
	private int curAction;		//当前动画
	/*
	************************************************************************
	* 函数定义部分
	************************************************************************
	*/
	/**
	 * 构造函数
	 * @param fileName 动画文件路径
	 * @param prefix 图片文件路径前缀
	 */
	public Animation(String fileName, String prefix) {
		this.fileName = fileName;
		//开始加载文件
		DataInputStream dis = null;
		InputStream is = null;
		try {
			is = MyLogic.getInstance().getInputStream(fileName);
			dis = new DataInputStream(is);
			//创建图片列表
			int imgCount = dis.readInt();
			images = new Bitmap[imgCount];
			for(int i = 0; i < imgCount; ++i){
				String imgFileName = readAString(dis);
				images[i] = MyLogic.getInstance().loadImage(prefix + imgFileName);
			}
			//创建模块列表
			int moduleCount = dis.readInt();
			modules = new Module[moduleCount];
			for(int i = 0; i < moduleCount; ++i){
				int imageId = dis.readInt();
				int x = dis.readInt();
				int y = dis.readInt();
				int w = dis.readInt();
				int h = dis.readInt();
				// imageId must index an image that was already read in the first section.
				modules[i] = new Module(images[imageId], x, y, w, h);
			}
			//创建关键帧列表
			int frameCount = dis.readInt();
			frames = new Frame[frameCount];
			for(int i = 0; i < frameCount; ++i){
				frames[i] = new Frame(readAString(dis), modules);
				int sptCount = dis.readInt();
				for(int j = 0; j < sptCount; ++j){
					int x = dis.readInt();
					int y = dis.readInt();
					int flip = dis.readInt();
					int moduleId = dis.readInt();
					frames[i].addSprite(new Sprite(x, y, flip, moduleId));
				}
			}
			//创建动作列表
			int actionCount = dis.readInt();
			actions = new Action[actionCount];
			for(int i = 0; i < actionCount; ++i){
				actions[i] = new Action(readAString(dis), frames);
				int sqcCount = dis.readInt();
				for(int j = 0; j < sqcCount; ++j){
					int frameId = dis.readInt();
					int duration = dis.readInt();
					int flag = dis.readInt();
					// Duration is unrolled into copies. A frameId of 2 with a duration of 3 adds
					// three identical Sequence entries, so an action's length is counted in ticks,
					// not in key frames.
					for(int n = 0; n < duration; ++n){
						actions[i].addSequence(new Sequence(frameId, flag));
					}
				}
			}
			//关闭文件开关
			dis.close();
			is.close();
		} catch (IOException e) {
			// The error is only printed, so the constructor never throws, and the arrays of
			// sections not yet reached stay null.
			e.printStackTrace();
		}
	}
	
	/**
	 * 读取一个字符串
	 * 要求格式需与美工工具生成的一致
	 * @param dis 数据流
	 * @return 读取到的字符串
	 * @throws IOException 
	 */
	private String readAString(DataInputStream dis) throws IOException {
		int len = dis.readInt();
		byte[] data = new byte[len];
		dis.readFully(data);
		// The bytes are decoded with the platform default charset.
		return new String(data);
	}

	/**
	 * 获取当前动画文件名
	 * @return 动画文件名
	 */
	public String getFileName(){
		return fileName;
	}
	
	@Override
	public int getCurActionIndex(){
		return curAction;
	}
	
	/**
	 * 设置当前动画
	 * @param curAction
	 */
	@Override
	public void setAction(int curAction){
		this.curAction = curAction;
		// Switching to an action always restarts it from its first tick.
		actions[curAction].setCurFrame(0);
	}
	
	@Override
	public void nextFrame(){
		actions[curAction].nextFrame();
	}
	
	@Override
	public void previousFrame(){
		actions[curAction].previousFrame();
	}

	@Override
	public void setFrame(int frame){
		actions[curAction].setCurFrame(frame);
	}
	
	@Override
	public int getCurFrameIndex(){
		return actions[curAction].getCurFrame();
	}

	@Override
	public int getCurActionLength(){
		return actions[curAction].getFrameLength();
	}
	
	/**
	 * 画当前动画
	 * @param c 画布
	 * @param startX 画笔的x平移距离
	 * @param startY 画笔的y平移距离
	 */
	@Override
	public void paint(Canvas c, int startX, int startY){
		actions[curAction].paint(c, startX, startY);
	}

	/**
	 * 清理资源
	 */
	@Override
	public void clean(){
		// This drops every array reference, so no playback or paint call may follow clean.
		images = null;
		modules = null;
		frames = null;
		actions = null;
		fileName = null;
	}
}
