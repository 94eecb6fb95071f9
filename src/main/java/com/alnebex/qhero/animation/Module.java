package com.alnebex.qhero.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 基础模块类
 *
 */
public class Module implements Constants {
	/*
	************************************************************************
	* 属性定义部分
	************************************************************************
	*/
	private Bitmap useImg;	//本模块使用的图片
	private int x;			//本模块在图片的x坐标
	private int y;			//本模块在图片的y坐标
	private int w;			//本模块在图片的宽
	private int h;			//本模块在图片的高
	//注意这些变量值的设定需和美工工具的输出一致

	/*
	************************************************************************
	* 函数定义部分
	************************************************************************
	*/
	/**
	 * 构造函数
	 * @param useImg	本模块使用的图片
	 * @param x			本模块在图片的x坐标
	 * @param y			本模块在图片的y坐标
	 * @param w			本模块在图片的宽
	 * @param h			本模块在图片的高
	 */
	public Module(Bitmap useImg, int x, int y, int w, int h) {
		this.useImg = useImg;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	/**
	 * 绘制本模块
	 * @param c 画布
	 * @param destX 绘制图像的x坐标
	 * @param destY 绘制图像的y坐标
	 * @param flipType	绘制对当前模块翻转
	 * 					0:不翻转
	 * 					1:逆时针旋转90度
	 * 					2:逆时针旋转180度
	 * 					3:逆时针旋转270度
	 * 					4:水平镜像
	 * 					5:逆时针旋转180度 + 水平镜像 => 垂直镜像
	 */
	public void paint(Canvas c, int destX, int destY, int flipType){
		// save/restore confine the rotation, scale and clip to this one module.
		c.save();
		
		// ix/iy shift the clip so the turned image still starts at (destX, destY). For FLIP_180,
		// the rect from (destX-w, destY-h) is turned onto destX..destX+w, destY..destY+h.
		int ix = 0;
		int iy = 0;
		switch(flipType){
		// Values outside 0-5 also reach here with no transform and draw like FLIP_NONE.
		case FLIP_NONE:
			break;
		case FLIP_90:
			c.rotate(270, destX, destY);
			ix = w;
			break;
		case FLIP_180:
			c.rotate(180, destX, destY);
			ix = w;
			iy = h;
			break;
		case FLIP_270:
			c.rotate(90, destX, destY);
			iy = h;
			break;
		case FLIP_MIRROR:
			c.scale(-1, 1, destX, destY);
			ix = w;
			break;
		case FLIP_180_MIRROR:
			// Mirror plus 180 degrees is a vertical flip about destY. x is unchanged, so only iy
			// is set.
			c.scale(-1, 1, destX, destY);
			c.rotate(180, destX, destY);
			iy = h;
			break;
		}
		// The clip keeps only the w x h module area. The bitmap is offset by -x,-y so the module's
		// corner sits at the clip corner.
		c.clipRect(destX-ix, destY-iy, destX-ix+w, destY-iy+h);
		c.drawBitmap(useImg, destX-ix-x, destY-iy-y, null);
		c.restore();
	}
	
	/**
	 * 获取本模块在useImg中的x
	 * @return 本模块在useImg中的x
	 */
	public int getX() {
		return x;
	}

	/**
	 * 设置本模块在useImg中的x
	 * @param x 本模块在useImg中的x
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * 获取本模块在useImg中的y
	 * @return 本模块在useImg中的y
	 */
	public int getY() {
		return y;
	}

	/**
	 * 设置本模块在useImg中的y
	 * @param y 本模块在useImg中的y
	 */
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * 获取本模块在useImg中的w
	 * @return 本模块在useImg中的w
	 */
	public int getW() {
		return w;
	}

	/**
	 * 设置本模块在useImg中的w
	 * @param w 本模块在useImg中的w
	 */
	public void setW(int w) {
		this.w = w;
	}

	/**
	 * 获取本模块在useImg中的h
	 * @return 本模块在useImg中的h
	 */
	public int getH() {
		return h;
	}

	/**
	 * 设置本模块在useImg中的h
	 * @param h 本模块在useImg中的h
	 */
	public void setH(int h) {
		this.h = h;
	}
}
