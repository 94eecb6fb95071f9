/*
 * Hosts a sprite animation in the layout. The frames, action, anchor and flip all live in the
 * bean, and this widget only positions, clips and times them. Each enabled paint clips to the
 * widget box and may fill a background. It then turns the bean's anchor code into a point and
 * draws the sprite there, mirrored about the widget centre when flipped. Finally it advances at
 * most one frame once fpsDelay milliseconds have passed. The loop listener is checked just before
 * that advance, while the current action is on its last frame.
 */
package com.brinevan.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.io.FileLoader;
import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.brinevan.widget.widgetbean.GSpriteBean;

/** 2D动画播放控件，只是一个壳子用来将SpriteRender加入布局 */
public class GSprite extends Widget {

	//参考资源数据，控制绘制
	private GSpriteBean bean;

	private GOnSpriteLoopListener onSpriteLoopListener;
	private GOnClickListener onClickListener;

	public GSprite(GSpriteBean bean, FileLoader fileLoader,int fpsDelay) {
		super(bean, fileLoader);
		this.bean = bean;
		// fpsDelay is the minimum gap in milliseconds between frame advances. The real rate is
		// also limited by how often paintEnable runs.
		this.fpsDelay = fpsDelay;
	}

	public void setOnClickListener(GOnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		// A null listener does not switch touch events off again.
		if (onClickListener != null) {
			setResponseTouchEvents(true);
		}
	}

	/** 设定当一个动作循环完成后的一个回调接口 */
	public void setOnSpriteLoopListener(
			GOnSpriteLoopListener onSpriteLoopListener) {
		this.onSpriteLoopListener = onSpriteLoopListener;
	}

	public void setSprite(SpriteRender spriteRender) {
		// These setters write straight to the bean, so a clone built from the same bean sees the
		// changes too.
		bean.setSpriteRender(spriteRender);
	}

	public void setAction(int actionId) {
		bean.setAction(actionId);
	}

	public void setFrame1(int frameId) {
		bean.setFrame1(frameId);
	}

	public void setFrame2(int frameId) {
		bean.setFrame2(frameId);
	}

	public SpriteRender getSpriteRender() {
		return bean.getSpriteRender();
	}

	@Override
	public void loseFocus() {

	}

	@Override
	public void onFocus(float relativeX, float relativeY) {

	}

	@Override
	public void onTouchDown(float relativeX, float relativeY) {

	}

	@Override
	public void onTouchMove(float relativeX, float relativeY) {

	}

	@Override
	public void onTouchUp(float relativeX, float relativeY,boolean inWidgetArea) {
		if(inWidgetArea&&onClickListener!=null){
			onClickListener.onClick();
		}
	}

	/**
	 * Time of the last frame advance. Because it starts at 0, the first paint always advances.
	 */
	private long lastFrameTime;
	private int fpsDelay;
	/**
	 * Background fill; null turns the fill off.
	 */
	private Paint paint;

	public void setDrawBackgroundOff() {
		paint = null;
	}

	/** 设定背景绘制开关，并设定背景颜色 */
	public void setDrawBackgroundOn(int color) {
		paint = new Paint();
		paint.setColor(color);
	}

	/** 设置水平反转绘制开关 */
	public void setHorizontalFlip(boolean horizontalFlip) {
		bean.setHorizontalFlip(horizontalFlip);
	}

	@Override
	public void paintEnable(Canvas c, int startDrawX, int startDrawY) {
		// Clipping to the widget box cuts off any part of an anchored sprite that overhangs it.
		// The matching restore comes after drawing.
		c.save();
		c.clipRect(getX() + startDrawX, getY() + startDrawY, getX() + startDrawX + this.getW(), 
				getY()+ startDrawY + this.getH());
		if (paint != null) {
			c.drawRect(getX() + startDrawX, getY( )+ startDrawY, getX()+ startDrawX+ getW(), getY()+ startDrawY
					+ getH(), paint);
		}
		// x and y first hold the anchor point inside the widget. For example, anchor 4 with w 100
		// and h 60 gives 50 and 30.
		int x, y;
		// 锚点：0左上、1上中、2右上、3左中、4中心、5右中、6左下、7下中、8右下
		switch (bean.getAnchor()) {
		case 0:
			x = 0;
			y = 0;
			break;
		case 1:
			x = getW() / 2;
			y = 0;
			break;
		case 2:
			x = getW();
			y = 0;
			break;
		case 3:
			x = 0;
			y = getH() / 2;
			break;
		case 4:
			x = getW() / 2;
			y = getH() / 2;
			break;
		case 5:
			x = getW();
			y = getH() / 2;
			break;
		case 6:
			x = 0;
			y = getH();
			break;
		case 7:
			x = getW() / 2;
			y = getH();
			break;
		case 8:
			x = getW();
			y = getH();
			break;
		// Unknown anchor codes fall back to the top-left corner.
		default:
			x = 0;
			y = 0;
			break;
		}

		// Converts the anchor point from widget-relative to canvas coordinates.
		x += getX() + startDrawX;
		y += getY() + startDrawY;

			if (bean.isHorizontalFlip()) {
				// The inner save and restore undo the flip before the outer restore removes the
				// clip.
				c.save();
				// The pivot is the widget centre, so the mirrored sprite stays in the widget.
				c.scale(-1, 1, getW() / 2 + getX() + startDrawX, getH() / 2 + getY() + startDrawY);
				bean.paintSprite(c, x, y);
				c.restore();
			} else {
				bean.paintSprite(c, x, y);
			}
		
		c.restore();

		// One timestamp serves both the loop check and the advance, so the two agree.
		long curTime = System.currentTimeMillis();
		// This fires once per loop, on the paint that advances past the last frame.
		if (onSpriteLoopListener != null) {
			// 播放到当前动作最后一帧时回调监听器
			if (bean.getCurActionFrameLength() - 1 == bean.getCurFrame()
					&& curTime - lastFrameTime >= fpsDelay) {
				onSpriteLoopListener.loopOver();
			}
		}

		if (curTime - lastFrameTime >= fpsDelay) {
			bean.nextSpriteFrame();

			// The time is reset from this paint rather than by adding fpsDelay, so a late paint
			// also pushes later frames back.
			lastFrameTime = curTime;
		}
	}
	
	@Override
	public void paintOnLayoutTop(Canvas c, int startDrawX, int startDrawY) {

	}

	@Override
	public boolean needPaintOnLayoutTop() {
		return false;
	}

	@Override
	public void paintUnable(Canvas c, int startDrawX, int startDrawY) {

	}

	@Override
	protected Widget clone() throws CloneNotSupportedException {
		// The copy gets this same bean object, so the two share animation state.
		return new GSprite(bean, getFileLoader(), fpsDelay);
	}

	@Override
	public void subClean() {
		bean.clean();
		bean = null;
		onClickListener = null;
		onSpriteLoopListener = null;
	}

}
