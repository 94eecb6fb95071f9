/*
 * Plays a frame animation from a bitmap array. Each paintEnable call may advance index, when
 * autoRun is on and delay milliseconds have passed. It then scales the current frame to the
 * widget's size and draws it. The setters for index, delay, autoRun and bitmaps also write into
 * the GAnimationBean, which clone reuses. A click listener, once set, is called on a touch up that
 * lands inside the widget.
 */
package com.brinevan.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.brinevan.io.FileLoader;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.widgetbean.GAnimationBean;

/**
 * 这是一个显示动画的组件
 *
 *
 */
public class GAnimation extends Widget implements Clickable{

	/**
	 * Frames in play order; null means nothing is painted.
	 */
	private Bitmap[] bitmaps;
	/**
	 * Starts null until setPaint; Canvas.drawBitmap accepts a null Paint and then draws with
	 * defaults.
	 */
	private Paint paint;
	private GOnClickListener onClickListener;
	
	/**
	 * Reused on every paint and reset first, so no transform from an earlier frame leaks in.
	 */
	private Matrix matrix;
	private int index;
	private int delay;
	private boolean autoRun;
	/**
	 * Time of the last frame change; starting at 0 makes the first autoRun paint advance at once.
	 */
	private long delayTime;

	public GAnimation(GAnimationBean wBean,FileLoader fileLoader) {
		super(wBean,fileLoader);
		this.bitmaps = wBean.getBitmaps();
		this.matrix = new Matrix();
		this.delay = wBean.getDelay();
		this.index = wBean.getIndex();
		this.autoRun = wBean.isAtuoRun();
	}
	
	/**
	 * 返回动画总的帧数
	 * @return
	 */
	public int getAnimationCounts(){
		return bitmaps==null?0:bitmaps.length;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
		((GAnimationBean)getWidgetBean()).setIndex(index);
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
		((GAnimationBean)getWidgetBean()).setDelay(delay);
	}

	public boolean isAutoRun() {
		return autoRun;
	}

	public void setAutoRun(boolean autoRun) {
		this.autoRun = autoRun;
		((GAnimationBean)getWidgetBean()).setAtuoRun(autoRun);
	}
	
	/**
	 * 设置当前动画的图片
	 * @param bitmaps
	 */
	public void setBitmap(Bitmap[] bitmaps){
		this.bitmaps = null;
		this.bitmaps = bitmaps;	
		((GAnimationBean)getWidgetBean()).setBitmaps(bitmaps);
		// Keeps index valid for the new array: with index 5 and a 3-frame array it drops to 0,
		// going through setIndex so the bean matches.
		if(bitmaps!=null && index>=bitmaps.length) setIndex(0);
	}

	public void setOnClickListener(GOnClickListener setListener) {
		this.onClickListener = setListener;
		if(onClickListener!=null) setResponseTouchEvents(true);
	}
	
	/**
	 * 获得组件的画笔实例
	 * @return
	 */
	public Paint getPaint() {
		return paint;
	}

	/**
	 * 设置组件的绘图实例
	 * @param paint
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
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
	public void onTouchUp(float relativeX, float relativeY,boolean inWidget) {
		// The click fires only when the release lands inside the widget.
		if(onClickListener!=null&&inWidget) onClickListener.onClick();		
	}

	@Override
	public void paintEnable(Canvas c,int startDrawX,int startDrawY) {
		
		if(bitmaps!=null){
			if(autoRun){
				long now = System.currentTimeMillis();
				// Advances at most one frame per paint: with delay 100 and paints 250 ms apart,
				// the animation still steps one frame, not two. The advanced index is not written
				// to the bean.
				if(now-delayTime>=this.delay){
					this.delayTime = now;
					index++;
					if(index >= bitmaps.length) index = 0;
				}
			}
			matrix.reset();
			// Stretches the frame to the widget box: a 32x32 frame in a 64x48 widget gets sx 2 and
			// sy 1.5; matching sizes skip scaling.
			if(this.getW() != bitmaps[index].getWidth() || this.getH()!=bitmaps[index].getHeight()){
				float sx = (float)this.getW() / bitmaps[index].getWidth();
				float sy = (float)this.getH() / bitmaps[index].getHeight();
				matrix.setScale(sx, sy);
			}
			// postTranslate applies after the scale, so the offset is in screen pixels, not frame
			// pixels.
			matrix.postTranslate(this.getX()+startDrawX, this.getY()+startDrawY);
			c.drawBitmap(bitmaps[index], matrix,paint);
		}
	}

	@Override
	public void paintUnable(Canvas c,int startDrawX,int startDrawY) {
	}

	@Override
	public void subClean() {
		this.bitmaps = null;
		this.onClickListener = null;
		this.matrix = null;
	}

	@Override
	public void loseFocus() {
	}

	@Override
	public boolean needPaintOnLayoutTop() {
		return false;
	}

	@Override
	public void paintOnLayoutTop(Canvas c,int startDrawX,int startDrawY) {
	}

	@Override
	protected Widget clone()throws CloneNotSupportedException {
		
		// Shares this widget's bean, so values saved by the setters carry over; the listener and
		// paint do not.
		return new GAnimation((GAnimationBean) this.getWidgetBean(), getFileLoader());
	}
	
	
	
	
	
	
}
