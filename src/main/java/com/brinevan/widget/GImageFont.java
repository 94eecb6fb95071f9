/*
 * Renders text with glyphs cut from one image strip, whose width is split evenly among the
 * characters of the bean's formater. setText redraws the whole string into an offscreen buffer.
 * paintEnable draws that buffer clipped to the widget, aligned left, right or centered, and scaled
 * by scale around the buffer's middle. Changing scale needs no rebuild; changing text does.
 */
package com.brinevan.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.brinevan.io.FileLoader;
import com.brinevan.widget.widgetbean.GImageFontBean;

import java.util.HashMap;

public class GImageFont extends Widget{
	
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;
	public static final int ALIGN_CENTER = 2;
	/**
	 * Applied only at paint time and not stored in the bean.
	 */
	private float scale;
	private GImageFontBean widgetBean;
	/**
	 * Maps each formater character to its glyph's x offset in the strip.
	 */
	private HashMap<Character,Integer> charMap;
	private String text;
	/**
	 * Rendered text; null when text is null or empty.
	 */
	private Bitmap buffer;
	private Matrix matrix;

	
	public GImageFont(GImageFontBean widgetBean,FileLoader fileLoader) {
		super(widgetBean,fileLoader);
		this.widgetBean = widgetBean;
		matrix = new Matrix();
		scale = 1.0f;
		
		charMap = new HashMap<Character,Integer>();
		// Starts empty, so nothing is painted until setText.
		text = "";
		
		String formater = widgetBean.getFormater();
		int len = formater.length();
		// A 100-pixel strip with a 10-character formater gives pixelW 10, so the sixth character
		// maps to 50. A character listed twice keeps the later offset.
		int pixelW = widgetBean.getImage().getWidth() / len;
		for(int i=0;i<len;i++){				
			charMap.put(formater.charAt(i), pixelW*i);
		}
	}
	
	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		createBuffer();
	}	
	

	
	private void createBuffer(){
		
		if(text==null || text.length()==0){
			buffer = null;
			return;
		}
		
		Bitmap img = this.widgetBean.getImage();
		int pixelW = img.getWidth() / this.widgetBean.getFormater().length();
		int pixelH = img.getHeight();
		
		// One glyph cell per character, as tall as the strip.
		buffer = Bitmap.createBitmap(text.length()*pixelW, img.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(buffer);
		
		// Turns on anti-aliasing and bitmap filtering for draws on this buffer.
		c.setDrawFilter( new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG)); 
		for(int i=0;i<text.length();i++){
			char chr = text.charAt(i);
			// Characters not in the formater leave their cell blank.
			if(charMap.containsKey(chr)){
				int pos  = charMap.get(chr).intValue();
							
				c.save();
				c.clipRect(i*pixelW, 0, i*pixelW+pixelW,pixelH);			
				// Shifting the whole strip by i*pixelW - pos puts the glyph in cell i, and the
				// clip hides the rest. With pixelW 10, a glyph at 30 placed in cell 1 draws the
				// strip at -20.
				c.drawBitmap(img, i*pixelW - pos, 0,null);
				c.restore();

			}
		}
	
		
	}


	@Override
	protected Widget clone() throws CloneNotSupportedException {
		// Reuses the bean but not the text or scale, so the copy starts blank.
		return new GImageFont(widgetBean,getFileLoader());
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
	public void onTouchUp(float relativeX, float relativeY,boolean inWidget) {
	}

	@Override
	public void paintEnable(Canvas c,int startDrawX,int startDrawY) {

		if(buffer!=null){
			matrix.reset();

			c.save();
			//匀称的膨涨与星缩，需要四个面的缩放
			c.clipRect(this.getX()+startDrawX,this.getY()+startDrawY,this.getX()+startDrawX+this.getW(),this.getY()+startDrawY+this.getH());
			// An align value other than the three constants draws nothing.
			int align = widgetBean.getAlign();
			if(align == ALIGN_LEFT){
				matrix.setScale(scale, scale);
				// Subtracting (scale-1)*size/2 keeps the scaled buffer centered on its unscaled
				// spot: a 100-pixel-wide buffer at scale 1.2 spans -10 to 110 instead of 0 to 120.
				matrix.postTranslate(this.getX()+startDrawX - (scale-1)*buffer.getWidth()/2.0f, this.getY()+startDrawY - (scale-1)*buffer.getHeight()/2.0f);
				c.drawBitmap(buffer, matrix, null);
			}else if(align == ALIGN_RIGHT){
				matrix.setScale(scale, scale);
				// Puts the unscaled buffer's right edge on the widget's right edge, then applies
				// the same scale correction.
				matrix.postTranslate(this.getX()+startDrawX + this.getW() - buffer.getWidth()-(scale-1)*buffer.getWidth()/2.0f,  this.getY()+startDrawY - (scale-1)*buffer.getHeight()/2.0f);
				c.drawBitmap(buffer, matrix, null);
			}else if(align == ALIGN_CENTER){
				matrix.setScale(scale, scale);
				// Centering uses integer division, so an odd leftover loses half a pixel.
				matrix.postTranslate(this.getX()+startDrawX + (this.getW()-buffer.getWidth())/2 - (scale-1)*buffer.getWidth()/2.0f, this.getY()+(this.getH()-buffer.getHeight())/2+startDrawY - (scale-1)*buffer.getHeight()/2.0f);
				c.drawBitmap(buffer, matrix, null);
			}
			
			c.restore();
			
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
	public void paintUnable(Canvas c,int startDrawX,int startDrawY) {
		
	}

	@Override
	public void subClean() {
		charMap.clear();
		charMap = null;
		widgetBean = null;
		text = null;
		buffer = null;		
	}

	

}
