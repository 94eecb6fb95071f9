/*
 * A touchable text input widget. It draws a background bitmap with its content centered and an
 * optional blinking cursor. When a release lands inside its bounds, it asks the Logic to open a
 * text or number input dialog. The dialog's answer comes back through an anonymous InputHandler,
 * which replaces the content and notifies the text-changed listener. The setters for type, text
 * color, text size and max length also write their value back to the GInputBean, so a widget
 * rebuilt from that bean starts with them.
 */
package com.brinevan.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.brinevan.base.InputHandler;
import com.brinevan.base.Logic;
import com.brinevan.io.FileLoader;
import com.brinevan.widget.eventListener.GOnTextChanggedListener;
import com.brinevan.widget.widgetbean.GInputBean;

public class GInput extends Widget {
	/**
	 * NUMBER opens the number dialog and keeps content parseable as a long; ANY opens the text
	 * dialog and stores content as given.
	 */
	public static final int INPUT_TYPE_NUMBER = 1;
	public static final int INPUT_TYPE_ANY = 2;
	
	private Bitmap generalImg,activeImg;
	
	/**
	 * True from a press until the finger slides outside the bounds or is released inside them;
	 * while true, activeImg is drawn instead of generalImg.
	 */
	private boolean touchDown;
	private boolean showCursor;
	
	private Matrix matrix;
	private Paint paint;
	
	private int textSize,textColor;
	private String content;
	private int inputType,inputMaxLength;
	
	private Logic logic;//用来在触摸时显示输入界面
	
	private GOnTextChanggedListener textChanggedListener;
	
	public GInput(GInputBean bean,FileLoader fileLoader,Logic logic){
		super(bean, fileLoader);
		
		this.logic=logic;
		
		matrix=new Matrix();
		paint=new Paint();
		// These setters configure paint, so paint must be created before them; they also copy the
		// bean's values back into the bean.
		setTextSize(bean.getTextSize());
		setTextColor(bean.getTextColor());
		setResponseTouchEvents(true);
		inputType=bean.getInputType();
		// In number mode this empty content is not corrected to "0" here; it stays "" until
		// setContent or setInputType runs.
		content="";
		inputMaxLength=bean.getInputMaxLength();
		generalImg=bean.getGeneralImg();
		activeImg=bean.getActiveImg();
	}

	public int getInputType() {
		return inputType;
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
		// Switching to number mode turns existing non-numeric content into "0".
		correctTypeValue();
		((GInputBean)super.getWidgetBean()).setInputType(inputType);
	}
	
	/**
	 * Only acts in number mode. Long.parseLong throws on null, empty, non-digit or out-of-range
	 * text such as "12a" or "", and any such failure replaces the content with "0". Valid text
	 * such as "-42" is kept as typed.
	 */
	private void correctTypeValue(){
		if(inputType==INPUT_TYPE_NUMBER){
			try{
				Long.parseLong(content);
			}catch(Exception e){
				content="0";
			}
		}
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		// Content is stored only for the two known input types; with any other inputType value the
		// call changes nothing.
		if(inputType==INPUT_TYPE_ANY){
			this.content = content;
		}else if(inputType==INPUT_TYPE_NUMBER){
			this.content = content;
			correctTypeValue();
		}
		
		
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		paint.setColor(textColor);
		((GInputBean)super.getWidgetBean()).setTextColor(textColor);
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		paint.setTextSize(textSize);
		((GInputBean)super.getWidgetBean()).setTextSize(textSize);
	}

	public int getInputMaxLength() {
		return inputMaxLength;
	}

	public void setInputMaxLength(int inputMaxLength) {
		this.inputMaxLength = inputMaxLength;
		((GInputBean)super.getWidgetBean()).setInputMaxLength(inputMaxLength);
	}

	public boolean isShowCursor() {
		return showCursor;
	}

	public void setShowCursor(boolean showCursor) {
		this.showCursor = showCursor;
	}
	
	public void setGeneralImg(Bitmap img){
		generalImg=img;
	}
	
	public void setActiveImg(Bitmap img){
		activeImg=img;
	}
	
	@Override
	public void loseFocus() {
		
	}

	@Override
	public void onFocus(float relativeX, float relativeY) {

	}

	@Override
	public void onTouchDown(float relativeX, float relativeY) {
		touchDown=true;
	}

	@Override
	public void onTouchMove(float relativeX, float relativeY) {
		// Sliding outside the widget cancels the pressed look, and sliding back in does not
		// restore it.
		if(relativeX<0 || relativeX>getW()
				|| 	relativeY<0 || relativeY>getH()){
			touchDown=false;
		}
	}

	@Override
	public void onTouchUp(float relativeX, float relativeY,
			boolean inWidgetArea) {
		if(inWidgetArea){
			touchDown=false;
			
			//弹出输入框，进行输入控制
			InputHandler handler=new InputHandler() {
				
				@Override
				public void stringBack(String str) {
					// The returned string is stored as is, without passing through setContent's
					// number check.
					content=str;
					if(textChanggedListener!=null){
						textChanggedListener.onTextChangged(str);
					}
				}
				
				@Override
				public void cancelInput() {
					
				}
			};
			
			if(inputType==INPUT_TYPE_ANY){
				logic.createInputTextDialog(handler, content, inputMaxLength);
			}else if(inputType==INPUT_TYPE_NUMBER){
				// Content that fails to parse, for example the initial "", gives the number dialog
				// 0 as its starting value.
				long num=0;
				try{
					num=Long.parseLong(content);
				}catch(Exception e){
					;
				}
				logic.createInputNumberDialog(handler, num, inputMaxLength);
			}
		}
	}

	@Override
	public void paintEnable(Canvas c, int startDrawX, int startDrawY) {
		final int x=startDrawX+getX();
		final int y=startDrawY+getY();
		c.save();
		// The clip keeps the bitmaps and text inside the widget; restore() at the end removes it
		// so later widgets are not clipped.
		c.clipRect(x, y,x+ getW(),y+ getH());
		if(touchDown && activeImg!=null){
			matrix.reset();
			// If the sizes differ, the bitmap is stretched to the widget: a 200x60 widget with a
			// 100x30 bitmap gives sx=2.0, sy=2.0. The scale is set before postTranslate, so the
			// offset is not scaled.
			if(getW()!=activeImg.getWidth() || getH()!=activeImg.getHeight()){
				//图片尺寸与控件不同时进行缩放
				float sx=(float)getW()/activeImg.getWidth();
				float sy=(float)getH()/activeImg.getHeight();
				matrix.setScale(sx, sy);
			}
			matrix.postTranslate(getX()+startDrawX, getY()+startDrawY);
			c.drawBitmap(activeImg, matrix, null);
		}else if(touchDown==false && generalImg!=null){
			//绘制普通图片
			matrix.reset();
			if(getW()!=generalImg.getWidth() || getH()!=generalImg.getHeight()){
				//图片尺寸与控件不同时进行缩放
				float sx=(float)getW()/generalImg.getWidth();
				float sy=(float)getH()/generalImg.getHeight();
				matrix.setScale(sx, sy);
			}
			matrix.postTranslate(getX()+startDrawX, getY()+startDrawY);
			c.drawBitmap(generalImg, matrix, null);
		}
		
		float sx=x;//文字绘制起始X
		float sy=y;//文字绘制起始Y
		float textWidth=0;
		if(content!=null && !"".equals(content)){
			textWidth=paint.measureText(content);
			sx+=(getW()-textWidth)/2;
			// The baseline is the top plus textSize plus half the spare height. For example, h=60
			// and textSize=20 put it 20+20=40 px below the top.
			sy+=textSize+(getH()-textSize)/2;
			c.drawText(content, sx, sy, paint);
		}else{
			// With no text, the cursor position falls at the horizontal center.
			sx+=(getW()/2);
			sy+=textSize+(getH()-textSize)/2;
		}
		//绘制光标
		if(showCursor && System.currentTimeMillis()%500<250){
			// The cursor sits right after the end of the text (sx+textWidth).
			c.drawText("|", sx+textWidth, sy, paint);
		}
		
		c.restore();
	}

	@Override
	public void paintUnable(Canvas c, int startDrawX, int startDrawY) {

	}

	@Override
	public void subClean() {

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
		// Rebuilt from the bean rather than field by field, so values held only here do not carry
		// over: the content, the listener, showCursor and images set through setGeneralImg or
		// setActiveImg.
		return new GInput((GInputBean)super.getWidgetBean(), super.getFileLoader(), logic);
	}

	/**
	 * @param textChanggedListener the textChanggedListener to set
	 */
	public void setOnTextChanggedListener(GOnTextChanggedListener textChanggedListener) {
		// The listener is called with each string returned by the input dialog.
		this.textChanggedListener = textChanggedListener;
	}

}
