/*
 * Draws the map's active buff icons: earlier buffs sit in a row near the top-left, while the
 * newest plays a 15-frame fly-in animation. addBuff appends a type and restarts the animation;
 * draw advances one frame per call and, when the animation ends, reedundancyCheck drops duplicates
 * and any EXP/MONEY pair. Icon bitmaps are loaded once per enum value in the constructor and
 * recycled in clean, after which the object cannot be drawn again.
 */
package com.alnebex.qhero.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.alnebex.qhero.MyLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * PVE buff效果，buff图像控制|
 *
 */
public class BuffIconControl implements Constants{
	
	//将要绘制的buff
	private ArrayList<MapBuffType> buffs;
	
	//最后一次增加buff,进行将要贴上图标、飞入的动画
	private boolean lastInfly;
	
	//飞入动画的当前帧
	private int lastFrame;
	
	/**
	 * One bitmap per MapBuffType, so draw never loads images.
	 */
	private HashMap<MapBuffType,Bitmap> imgMap = new HashMap<MapBuffType, Bitmap>();
	
	private Matrix matrix;
	
	//buff图标的绘制初始位置
	private static final int ICON_DRAW_X = 5;
	private static final int ICON_DRAW_Y = 95;
	
	//buff图标的像素尺寸
	private static final int ICON_WIDTH = 12;
	private static final int ICON_HEIGHT = 12;
	
	
	public BuffIconControl() {
		for(MapBuffType type : MapBuffType.values()) {
			imgMap.put(type, MyLogic.getInstance().loadImage(type.getImgFileName()));
		}
		matrix = new Matrix();
		buffs = new ArrayList<MapBuffType>();
		lastInfly = false;
	}
	
	//增加buff-----------------------------------------------------------------------------------------------
	/**
	 * 增加buff
	 */
	public void addBuff(MapBuffType buffType) {
		buffs.add(buffType);
		lastInfly = true;
		lastFrame = 0;
	}
	
	
	
	
	
	//绘制部分------------------------------------------------------------------------------------------------------
	/**
	 * 地图对象渲染
	 * @param c
	 * 
	 */
	public void draw(Canvas c,int mapOffsetX,int mapOffsetY) {
		// Despite the names these hold the full screen size; halving happens in the formulas
		// below.
		final int centerX = MyLogic.getInstance().getScreenWidth();
		final int centerY = MyLogic.getInstance().getScreenHeight();
		for(int i=0;i<buffs.size();i++) {
			MapBuffType buffType = buffs.get(i);
			
			//图标飞入效果
			if(i == buffs.size()-1 && lastInfly) {
				
				matrix.reset();
				
				float scaleSize = 1.0f;
				
				float x,y;
				
				x = y = 0;
				
				// Frames 0-3 grow the icon from scale 1.0 to 2.2 centered on screen; at frame 3 it
				// is 12 * 2.2 = 26.4 px wide.
				if(lastFrame < 4) {
					scaleSize = 1.0f + lastFrame*0.4f;
					x = mapOffsetX + (centerX - scaleSize*ICON_WIDTH)/2.0f;
					y = mapOffsetY + (centerY - scaleSize*ICON_HEIGHT)/2.0f;
				} else if(lastFrame < 7) {
					scaleSize = 2.2f - (lastFrame-3)*0.4f;
					x = mapOffsetX + (centerX - scaleSize*ICON_WIDTH)/2.0f;
					y = mapOffsetY + (centerY - scaleSize*ICON_HEIGHT)/2.0f;
				} else if(lastFrame < 15){
					scaleSize = 1.0f;
					final int addStepX = (centerX / 2 - ICON_DRAW_X)/10;
					final int addStepY = (centerY / 2 - ICON_DRAW_Y)/10;
					x = centerX / 2 + mapOffsetX - (lastFrame-7)*addStepX - ICON_WIDTH/2;
					y = centerY / 2 + mapOffsetY - (lastFrame-7)*addStepY - ICON_HEIGHT/2;
				}
				
				matrix.setScale(scaleSize, scaleSize);
				matrix.postTranslate(x, y);
				c.drawBitmap(imgMap.get(buffType), matrix, null);
				
				// The frame counter moves once per draw call, so the animation speed follows the
				// paint rate.
				++lastFrame;
				if(lastFrame >= 15) {
					lastInfly = false;
					// Dedupe waits until the animation ends, so the new icon is shown even when it
					// is then removed.
					reedundancyCheck();
				}
				
			} else {
				//其它buff图标平铺显示
				c.drawBitmap(imgMap.get(buffType), mapOffsetX + ICON_DRAW_X+17*i, mapOffsetY + ICON_DRAW_Y, null);
			}
		}
	}
	
	/**
	 * 冗余buff清除
	 */
	private void reedundancyCheck() {
		//避免buff中存在经验加成和金钱加成（不能同时享受）
		for(int i=0;i<buffs.size();i++) {
			// A later entry equal to an earlier one, or forming an EXP/MONEY pair with it, is
			// removed and the earlier one kept; the break removes at most one match per i, e.g.
			// [CURSE, EXP, MONEY] becomes [CURSE, EXP].
			MapBuffType tempType = buffs.get(i);
			for(int j=i+1;j<buffs.size();j++) {
				MapBuffType tempType2 = buffs.get(j);
				if(tempType == tempType2 || tempType == MapBuffType.MAP_BUFF_EXP && tempType2 == MapBuffType.MAP_BUFF_MONEY || tempType == MapBuffType.MAP_BUFF_MONEY && tempType2 == MapBuffType.MAP_BUFF_EXP) {
					buffs.remove(j);
					break;
				}
			}
		}
	}
	
	
	
	//清除部分：---------------------------------------------------------------------------------
	/**
	 * 清除
	 * 将图像和添加对象清除
	 */
	public void clean() {
		// After clean the list and map are null, so draw and addBuff must not be called again.
		buffs.clear();
		buffs = null;
		Iterator<Map.Entry<MapBuffType, Bitmap>> imgIte = imgMap.entrySet().iterator();
		while(imgIte.hasNext()) {
			Map.Entry<MapBuffType, Bitmap> tempMapBuff = imgIte.next();
			tempMapBuff.getValue().recycle();
		}
		imgMap.clear();
		imgMap = null;
	}
	
}
