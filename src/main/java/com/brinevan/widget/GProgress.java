/*
 * Draws a horizontal progress bar. A background image is stretched over the whole widget, and a
 * foreground image is stretched the same way but clipped to the left fraction given by value.
 * value is stored as given, with no clamping. A release inside the widget calls the click
 * listener, and setting a listener turns touch events on.
 */
package com.brinevan.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.brinevan.io.FileLoader;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.widgetbean.GProgressBean;

public class GProgress extends Widget {
	private Bitmap img;
	private Bitmap backImg;
	/**
	 * One Matrix serves both images. Each draw resets it first so the previous scale and translate
	 * don't carry over.
	 */
	private Matrix matrix;
	/** 范围 0~1.0f */
	private float value;

	/** 事件接口，没有事件不会响应这个范围*/
	private GOnClickListener onClickListener;

	public GProgress(GProgressBean widgetBean, FileLoader fileLoader) {
		super(widgetBean, fileLoader);
		img = widgetBean.getImg();
		backImg = widgetBean.getBackImg();
		this.matrix = new Matrix();
		value = 0;
	}

	public void setImg(Bitmap img) {
		this.img = img;
		((GProgressBean)getWidgetBean()).setImg(img);
	}

	public void setBackImg(Bitmap backImg) {
		this.backImg = backImg;
		((GProgressBean)getWidgetBean()).setBackImg(backImg);
	}
	
	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
	
	public void setOnClickListener(GOnClickListener onClickListener) {
		this.onClickListener = onClickListener;
		// A null listener does not switch touch events off again.
		if (onClickListener != null) {
			setResponseTouchEvents(true);
		}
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
		if(inWidgetArea){
			if(onClickListener!=null)
			onClickListener.onClick();
		}
	}

	@Override
	public void paintEnable(Canvas c, int startDrawX, int startDrawY) {

		if (backImg != null) {
			matrix.reset();
			// Scaling is added only when the image size differs from the widget's, but the
			// translation always applies, placing the image at the widget's draw origin.
			if (getW() != backImg.getWidth() || getH() != backImg.getHeight()) {
				float sx = getW() / (float) backImg.getWidth();
				float sy = getH() / (float) backImg.getHeight();
				matrix.setScale(sx, sy);
			}
			matrix.postTranslate(getX() + startDrawX, getY() + startDrawY);
			c.drawBitmap(backImg, matrix, null);
		}

		if (img != null) {
			matrix.reset();
			if (getW() != img.getWidth() || getH() != img.getHeight()) {
				float sx = getW() / (float) img.getWidth();
				float sy = getH() / (float) img.getHeight();
				matrix.setScale(sx, sy);
			}
			matrix.postTranslate(getX() + startDrawX, getY() + startDrawY);

			// Width of the visible foreground. With w 200 and value 0.25, len is 50, so only the
			// left 50 px show; value 0 hides the foreground entirely.
			float len = value * getW();
			// save and restore keep the clip to this draw, so later drawing on the same canvas is
			// not clipped.
			c.save();
			c.clipRect(getX() + startDrawX, getY() + startDrawY, getX()
					+ startDrawX + len, getY() + startDrawY + getH());
			c.drawBitmap(img, matrix, null);
			c.restore();
		}
	}

	@Override
	public void paintUnable(Canvas c, int startDrawX, int startDrawY) {
		// The disabled state shows only the background, with no fill.
		if (backImg != null) {
			matrix.reset();
			if (getW() != backImg.getWidth() || getH() != backImg.getHeight()) {
				float sx = getW() / (float) backImg.getWidth();
				float sy = getH() / (float) backImg.getHeight();
				matrix.setScale(sx, sy);
			}
			matrix.postTranslate(getX() + startDrawX, getY() + startDrawY);
			c.drawBitmap(backImg, matrix, null);
		}
	}

	@Override
	public void subClean() {
		this.backImg = null;
		this.img = null;
		this.onClickListener = null;
		matrix = null;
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
		// The copy is built from the same bean, so it starts with the same images but with value
		// 0.
		return new GProgress((GProgressBean)getWidgetBean(), getFileLoader());
	}

}
