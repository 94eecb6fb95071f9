/*
 * Vertical scroll bar. A track image is stretched over the widget, and an unscaled thumb image
 * sits at (h - thumb height) * percent. Touch handling is switched on at construction. Each move
 * either drags the thumb by the finger's change since the previous event, or steps percent by 0.01
 * when the finger is above or below the thumb. Each of these changes is reported to the scroll
 * listener after clamping.
 */
package com.brinevan.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.brinevan.io.FileLoader;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.brinevan.widget.widgetbean.GScrollBarBean;

public class GScrollBar extends Widget {
	
	private Bitmap backImg;
	private Bitmap barImg;
	private Matrix matrix;
	/**移动距离比例,范围0.00~1.00f*/
	private float percent;
	
	private OnScrollListener onScrollListener;

	public GScrollBar(GScrollBarBean widgetBean, FileLoader fileLoader) {
		super(widgetBean, fileLoader);
		backImg = widgetBean.getBackImg();
		barImg = widgetBean.getBarImg();
		this.matrix = new Matrix();
		percent = 0;
		super.setResponseTouchEvents(true);
	}

	@Override
	public void loseFocus() {

	}
	
	/**
	 * Finger y from the previous down or move event; each move measures its delta from it.
	 */
	private float lastTy;

	@Override
	public void onFocus(float relativeX, float relativeY) {
		
	}

	@Override
	public void onTouchDown(float relativeX, float relativeY) {
		lastTy = relativeY;
	}

	@Override
	public void onTouchMove(float relativeX, float relativeY) {
		float barH = barImg.getHeight();
		// Thumb top in widget coordinates for the current percent. With h 200, a thumb of 40 and
		// percent 0.5, this gives 80.
		float barY = (getH() - barH) * percent;
		// The bounds are strict. A finger exactly on the thumb's top edge, or at y 0 or above the
		// widget, changes nothing.
		if (relativeY > barY && relativeY < barY + barH) {
			// The finger delta is divided by the travel range. Moving 20 px with h = 200 and thumb 40
			// adds 0.125, so the thumb moves 20 px.
			float offsetPixel = relativeY - lastTy;
			float travel = getH() - barH;
			// When the thumb is as tall as the track there is no travel, so the division is
			// skipped and percent stays the same.
			if (travel > 0)
				setPercent(getPercent() + offsetPixel / travel);
			if (onScrollListener != null)
				onScrollListener.onScroll(percent);
		} 
		
		else if (relativeY > 0 && relativeY < barY) {
			// On the track above the thumb, each move event pages up by 0.01, so the thumb only
			// creeps while move events keep arriving.
			setPercent(getPercent() - 0.01f);
			if (onScrollListener != null)
				onScrollListener.onScroll(percent);
		}
		
		else if (relativeY > barY + barH) {
			setPercent(getPercent() + 0.01f);
			if (onScrollListener != null)
				onScrollListener.onScroll(percent);
		}
		
		// Updated whichever branch ran, so the next drag delta is taken from this event, not from
		// touch-down.
		lastTy = relativeY;
	}

	@Override
	public void onTouchUp(float relativeX, float relativeY,boolean inWidgetArea) {

	}

	@Override
	public void paintEnable(Canvas c, int startDrawX, int startDrawY) {
		matrix.reset();
		if (getW() != backImg.getWidth() || getH() != backImg.getHeight()) {
			float sx = getW() / (float) backImg.getWidth();
			float sy = getH() / (float) backImg.getHeight();
			matrix.setScale(sx, sy);
		}
		matrix.postTranslate(getX() + startDrawX, getY() + startDrawY);
		c.drawBitmap(backImg, matrix, null);
		
		// The thumb is centred horizontally using integer division of the width difference. Its
		// top is offset by the free travel times percent.
		float barX = (getW() - barImg.getWidth()) / 2 + getX() + startDrawX;
		float barY = getY() + startDrawY + (getH() - barImg.getHeight())
				* percent;
		c.drawBitmap(barImg, barX, barY, null);
	}

	@Override
	public void paintUnable(Canvas c, int startDrawX, int startDrawY) {
		// The disabled look shows the track only, with no thumb.
		matrix.reset();
		if (getW() != backImg.getWidth() || getH() != backImg.getHeight()) {
			float sx = getW() / (float) backImg.getWidth();
			float sy = getH() / (float) backImg.getHeight();
			matrix.setScale(sx, sy);
		}
		matrix.postTranslate(getX() + startDrawX, getY() + startDrawY);
		c.drawBitmap(backImg, matrix, null);
	}

	@Override
	public void subClean() {
		backImg = null;
		barImg = null;
		onScrollListener = null;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		// Clamps to 0..1, so 1.3 becomes 1 and -0.2 becomes 0. Painting and the listener never see
		// values outside that range.
		if (percent < 0)
			percent = 0f;
		else if (percent > 1)
			percent = 1f;
		this.percent = percent;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	public boolean needPaintOnLayoutTop() {
		return false;
	}

	@Override
	public void paintOnLayoutTop(Canvas c, int startDrawX, int startDrawY) {
		
	}

	@Override
	protected Widget clone() throws CloneNotSupportedException {
		return new GScrollBar((GScrollBarBean)getWidgetBean(), getFileLoader());
	}
	
	
	
	

}
