/*
 * Draws a button from up to three images: generalImg normally, activeImg while pressed, and
 * invalidImg from paintUnable. Touch down sets touchDown; a move outside the widget's bounds or a
 * touch up clears it. A release inside the widget calls the click listener. Image setters also
 * write into the GButtonBean, which clone reuses.
 */
package com.brinevan.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.io.FileLoader;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.widgetbean.GButtonBean;

/**
 * 一个按钮类，具有几种状态。
 *
 */
public class GButton extends Widget implements Clickable{
	//按下前的图
	private Bitmap generalImg;
	//按下时的活动图
	private Bitmap activeImg;
	//失效时的图
	private Bitmap invalidImg;
	//是否被按下
	private boolean touchDown;
	//绘图实例
	private Paint paint;
	//注册监听
	private GOnClickListener clickListener;

	public GButton(GButtonBean buttonBean,FileLoader fileLoader){
		super(buttonBean,fileLoader);
		this.activeImg = buttonBean.getActiveImg();
		this.generalImg = buttonBean.getGeneralImg();
		this.invalidImg = buttonBean.getInvalidImg();
		// Each button gets its own Paint; setPaint replaces it, and clone builds a fresh one.
		this.paint = new Paint();
		// Called at construction, whether or not a listener is ever set.
		setResponseTouchEvents(true);
	}
	
	public Paint getPaint() {
		return paint;
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	@Override
	public void onFocus(float tx,float ty) {

	}

	@Override
	public void onTouchDown(float tx,float ty) {
		touchDown = true;		
	}

	@Override
	public void onTouchMove(float tx,float ty) {
		
		// Bounds are in widget-relative coordinates: with W 100, tx -1 or 101 clears the pressed
		// look. Moving back inside does not restore it.
		if(tx<0||tx>this.getW() || ty<0 ||ty>getH()){
			touchDown = false;
		}
		
	}

	@Override
	public void onTouchUp(float tx,float ty,boolean inWidget) {
		touchDown = false;
		// The click depends only on inWidget, not on touchDown, so a release inside after sliding
		// out still clicks.
		if(clickListener!=null&&inWidget) clickListener.onClick();		
	}

	@Override
	public void setOnClickListener(GOnClickListener onClickListener) {
		// A null listener just turns off the click callback.
		this.clickListener = onClickListener;		
	}

	@Override
	public void loseFocus() {
		
	}
	
	
	/**
	 * 设置正常的（未按下）状态的图片
	 * @param generalImg
	 */
	public void setGeneralImg(Bitmap generalImg) {
		this.generalImg = generalImg;
		((GButtonBean)getWidgetBean()).setGeneralImg(generalImg);
	}
	/**
	 * 设置按下状态的图片
	 * @param activeImg
	 */
	public void setActiveImg(Bitmap activeImg) {
		this.activeImg = activeImg;
		((GButtonBean)getWidgetBean()).setActiveImg(activeImg);
	}
	/**
	 * 设置无效状态下的图片
	 * @param invalidImg
	 */
	public void setInvalidImg(Bitmap invalidImg) {
		this.invalidImg = invalidImg;
		((GButtonBean)getWidgetBean()).setInvalidImg(invalidImg);
	}

	@Override
	public void paintEnable(Canvas c,int startDrawX,int startDrawY){

		// Images are drawn at their own size from the widget's top-left corner, not scaled to W
		// and H.
		int dX = startDrawX + this.getX();                                       //获得相对于当前视口坐标绘制点
		int dY = startDrawY + this.getY();
		// While pressed with no activeImg nothing is drawn, because the general branch needs
		// touchDown false.
		if(touchDown && activeImg!=null){                                       //有效状态下，点下后需要换成选中图片
			c.drawBitmap(activeImg, dX,dY, paint);
		}else if(!touchDown && generalImg!=null){
			c.drawBitmap(generalImg, dX,dY, paint);
		}
	}
	
	@Override
	public void paintUnable(Canvas c,int startDrawX,int startDrawY){
		if(invalidImg!=null){
			int dX = startDrawX + this.getX();                                       //获得相对于当前视口坐标绘制点
			int dY = startDrawY + this.getY();
			c.drawBitmap(invalidImg, dX,dY, paint);
		}
	}

	@Override
	public boolean needPaintOnLayoutTop() {
		return false;
	}

	@Override
	public void paintOnLayoutTop(Canvas c,int startDrawX,int startDrawY) {
		
	}

	@Override
	public void subClean() {
		// After this the paint methods draw nothing, since each draw checks its image for null.
		this.clickListener = null;
		this.generalImg = null;
		this.activeImg = null;
		this.invalidImg = null;		
	}

	@Override
	protected Widget clone()throws CloneNotSupportedException {
		// Reuses the bean, so images set through the setters carry over; the listener and Paint do
		// not.
		return new GButton((GButtonBean) this.getWidgetBean(),getFileLoader());
	}
}
