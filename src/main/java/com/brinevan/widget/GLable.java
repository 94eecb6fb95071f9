/*
 * A text label widget. It draws its text aligned left, right, center, or wrapped over several
 * lines, with an optional one-pixel outline. When the text does not fit, it scrolls: each paint
 * moves rollCur by the elapsed milliseconds divided by TEXT_SCROLL_MSEC and wraps it back once the
 * text has fully left the widget. In multi-line mode the wrapped lines in vec are rebuilt by
 * StringUtil.autoNewLine whenever the text, size or alignment changes. The setters write their
 * values back to the GLableBean, and a release inside the widget calls the click listener.
 */
package com.brinevan.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.io.FileLoader;
import com.brinevan.util.StringUtil;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.widgetbean.GLableBean;

import java.util.Vector;

public class GLable extends Widget implements Clickable{
	public static final int ALIGN_LEFT=0;//对齐显示
	public static final int ALIGN_RIGHT=1;
	public static final int ALIGN_CENTER=2;
	/**
	 * MULTI wraps the text into lines stored in vec; the other three draw one line.
	 */
	public static final int ALIGN_MULTI=3;
	
	/**
	 * At 20 ms per pixel, scrolling text moves 50 px per second.
	 */
	private static int TEXT_SCROLL_MSEC=20;//文字每移动1像素需要等待的毫秒数
	
	private int align;
	private String text;
	private int textSize;
	private Paint paint,strokePaint;

	private GLableBean lableBean;
	
	private GOnClickListener onClickListener;
	
	
	private Vector<String> vec;
	
	/**
	 * Starts at 0 and decreases while scrolling. It is a horizontal offset in single-line modes
	 * and a vertical offset in MULTI.
	 */
	private float rollCur;//滚动位置
	private int textPxHeight;//文本背景框像素高度,包含部分上伸和下伸
	private int textBaselineHeight;//实际的基线位置，作为这个高度进行绘
	private long rollTime;//用来计算滚动位置的
	
	public GLable(GLableBean lableBean,FileLoader fileLoader) {
		super(lableBean,fileLoader);

		this.lableBean=lableBean;
		
		paint=new Paint();
		paint.setAntiAlias(true);
		
		strokePaint=new Paint();
		strokePaint.setAntiAlias(true);
		
		rollCur=0;
		rollTime=System.currentTimeMillis();
		
		//开始进行参数设置
		text=lableBean.getText();
		
		paint.setColor(lableBean.getTextColor());
		
		textSize=lableBean.getTextSize();
		paint.setTextSize(textSize);
		// Must run after paint.setTextSize, because it reads the font metrics of paint.
		computeTextPxHeight();
		
		align=lableBean.getAlign();
		// vec is built only for MULTI and stays null otherwise, which is why paintEnable reads it
		// only in that branch. It wraps to getW(), so the width set by the superclass constructor
		// is used.
		if(align==ALIGN_MULTI){
			//如果确实是这样的对齐方式，而且要自动换行，那么必须进行分析，这样才能高效绘图
			vec=StringUtil.autoNewLine(paint, text, getW());
		}
		
		// With the outline off, strokePaint keeps its default size and color until setUseStroke is
		// called.
		if(lableBean.isUseStroke()){
			strokePaint.setTextSize(textSize);
			strokePaint.setColor(lableBean.getStrokeColor());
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
	public void onTouchUp(float relativeX, float relativeY,
			boolean inWidgetArea) {
		// The click fires only on a release inside the bounds; touch events reach this label only
		// after setOnClickListener has enabled them.
		if(inWidgetArea && onClickListener!=null){
			onClickListener.onClick();
		}
	}

	@Override
	public void paintEnable(Canvas c, int startDrawX, int startDrawY) {
		c.save();
		c.clipRect(getX()+startDrawX, getY()+startDrawY, getX()+startDrawX+getW(), getY()+startDrawY+getH());

		float textWidth=paint.measureText(text);
		if(align==ALIGN_MULTI){
			int allStrHeight = vec.size() * textPxHeight;
			// Even in MULTI, text that fits on one line is drawn as a single centered line, and
			// vec is not read.
			if(textWidth<=getW()){
				//直接使用文字居中绘制
				drawText(c, text, getX()+startDrawX+(getW()-textWidth)/2, getY()+startDrawY+textBaselineHeight+(getH()-textPxHeight)/2);
			}else if(allStrHeight>getH()){
				//高度超过的时候使用自动滚动算法
				String str;
				
				// Scrolls vertically when the wrapped lines are taller than the widget. For
				// example, 5 lines of 24 px give 120 px, which overflows a 100 px widget.
				for(int i=0;i<vec.size();i++){
					str=vec.get(i);
					drawText(c, str, getX()+startDrawX, getY()+startDrawY+textBaselineHeight*(i+1)+rollCur);
				}
				updateScroll();
				
				// Once every line has moved above the top, the block restarts from the bottom
				// edge.
				if(rollCur<-allStrHeight){
					rollCur=getH();
				}
			}else{
				//不用滚，直接纵向居中绘制
				String str;
				for(int i=0;i<vec.size();i++){
					str=vec.get(i);
					// Centers the block vertically. For example, h=100 with 3 lines of 24 px
					// starts the first line's box (100-72)/2=14 px down.
					drawText(c, str, getX()+startDrawX, getY()+startDrawY+(getH()-allStrHeight)/2+textPxHeight*i+textBaselineHeight);
				}
			}
			
		}else{
			// Overflowing single-line text scrolls horizontally whatever the alignment; only
			// CENTER also centers it vertically.
			if(textWidth>getW()){//需要滚动绘制
				int yy=0;
				if(align==ALIGN_CENTER){//根据align设置来使用不同的绘制方法
					yy=(getH()-textPxHeight)/2;
				}
				
				drawText(c, text, getX()+startDrawX+rollCur, getY()+startDrawY+textBaselineHeight+yy);
				
				updateScroll();
				
				// Once the whole text has passed the left edge, it re-enters from the right edge.
				if(rollCur < -textWidth){
					rollCur=getW();
				}
			}else{//不用滚动
				if(align==ALIGN_LEFT){//根据align设置来使用不同的绘制方法
					drawText(c, text, getX()+startDrawX, getY()+startDrawY+textBaselineHeight);
				}else if(align==ALIGN_RIGHT){
					drawText(c, text, getX()+startDrawX+getW()-textWidth, getY()+startDrawY+textBaselineHeight);
				}else if(align==ALIGN_CENTER){
					drawText(c, text, getX()+startDrawX+(getW()-textWidth)/2, getY()+startDrawY+textBaselineHeight+(getH()-textPxHeight)/2);
				}
			}
		}
		
		c.restore();
	}
	
	/**
	 * The outline is the text drawn in strokePaint four times, shifted 1 px left, right, up and
	 * down, with the fill drawn last on top.
	 */
	private void drawText(Canvas c,String str,float x,float y){
		if(lableBean.isUseStroke()){
			c.drawText(str, x-1, y, strokePaint);
			c.drawText(str, x+1, y, strokePaint);
			c.drawText(str, x, y-1, strokePaint);
			c.drawText(str, x, y+1, strokePaint);
		}
		c.drawText(str, x, y, paint);
	}
	
	/**使用时间控制文字滚动位置更新*/
	private void updateScroll(){//使用时间控制文字滚动更新
		final long time=System.currentTimeMillis();
		// Moves only in whole pixels. For example, 45 ms elapsed gives 2 px, and rollTime resets
		// to now, so the 5 ms remainder is dropped. Under 20 ms nothing moves, and the time keeps
		// adding up.
		if((time-rollTime) >= TEXT_SCROLL_MSEC){
			rollCur-=(time-rollTime)/TEXT_SCROLL_MSEC;
			rollTime=time;
		}
	}

	@Override
	public void paintUnable(Canvas c, int startDrawX, int startDrawY) {
		
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		// Rewraps in MULTI; the scroll position is not reset, so new text continues from the
		// current offset.
		if(align==ALIGN_MULTI){
			vec=StringUtil.autoNewLine(paint, text, getW());
		}
		lableBean.setText(text);
	}

	public int getTextColor() {
		return lableBean.getTextColor();
	}

	public void setTextColor(int textColor) {
		this.paint.setColor(textColor);
		lableBean.setTextColor(textColor);
	}

	/**判断文字效果是否使用的是描边*/
	public boolean isUseStroke(){
		return lableBean.isUseStroke();
	}
	
	/**
	 * 设置文字的绘制效果是否使用描边，以达到一定程度的文字效果的优化
	 * */
	public void setUseStroke(boolean useStroke){
		// strokePaint takes the current size and colour here, and later from setTextSize or
		// setStrokeColor.
		lableBean.setUseStroke(useStroke);
		strokePaint.setTextSize(textSize);
		strokePaint.setColor(lableBean.getStrokeColor());
	}
	
	public int getStrokeColor() {
		return lableBean.getStrokeColor();
	}

	/**设置文字描边的颜色，请查看setUseStroke()来启动文字描边效果*/
	public void setStrokeColor(int strokeColor) {
		lableBean.setStrokeColor(strokeColor);
		strokePaint.setColor(strokeColor);
	}
	
	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		paint.setTextSize(textSize);
		strokePaint.setTextSize(textSize);
		if(align==ALIGN_MULTI){
			vec=StringUtil.autoNewLine(paint, text, getW());
		}
		lableBean.setTextSize(textSize);
		// Heights are recomputed after the new size is on paint, so later paints use the new line
		// height.
		computeTextPxHeight();
	}
	
	private void computeTextPxHeight(){
		Paint.FontMetrics fm=paint.getFontMetrics();
		// ascent is negative. For example, ascent -18.5 and descent 4.9 give a box height of
		// ceil(23.4)=24 and a baseline 18 px below the top.
		textPxHeight=(int)Math.ceil(fm.descent-fm.ascent);
		textBaselineHeight=(int)-fm.ascent;
	}

	public int getAlign() {
		return align;
	}

	public void setAlign(int align) {
		this.align = align;
		if(align==ALIGN_MULTI){
			// Switching into MULTI builds vec; switching out leaves the old vec in place, unused.
			vec=StringUtil.autoNewLine(paint, text, getW());
		}
		lableBean.setAlign(align);
	}

	@Override
	public void setOnClickListener(GOnClickListener onClickListener) {
		this.onClickListener=onClickListener;
		// Passing null removes the listener but leaves touch responses on.
		if(onClickListener!=null){
			this.setResponseTouchEvents(true);
		}
	}

	@Override
	public void subClean() {
		// Drops the text, paint, listener and wrapped lines; strokePaint and lableBean are kept.
		text=null;
		paint=null;
		onClickListener=null;
		if(vec!=null){
			vec.clear();
			vec=null;
		}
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
		// The new label is built from the same bean, so its scroll position and click listener
		// start fresh.
		return new GLable(lableBean,super.getFileLoader());
	}

}
