/*
 * Shows a check box that flips on each release inside it and draws checkImg or unCheckImg
 * stretched to the widget's size. setGroup links checks so they act like radio buttons. In a
 * group, checking one unchecks the others, and a checked box cannot be unchecked by
 * setCheck(false) or a tap. Listeners receive the new state on every change, including changes
 * forced by a group member.
 */
package com.brinevan.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.brinevan.io.FileLoader;
import com.brinevan.widget.eventListener.GOnCheckListener;
import com.brinevan.widget.widgetbean.GCheckBean;

import java.util.ArrayList;

/**
 * 可以设置的选择框
 *
 */
public class GCheck extends Widget{
	
	/**
	 * Gives each entry a list of every other entry, compared by reference: for [a,b,c], a gets
	 * [b,c]. Repeated calls append again, so lists can hold duplicates; a single-entry array
	 * leaves groupList null.
	 */
	public static final void setGroup(GCheck[] groupCheck){
		for(int i=0;i<groupCheck.length;i++){
			for(int j=0;j<groupCheck.length;j++){
				if(groupCheck[j]!=groupCheck[i]){
					if(groupCheck[i].groupList==null){
						groupCheck[i].groupList = new ArrayList<GCheck>();
					}
					groupCheck[i].groupList.add(groupCheck[j]);
				}
			}
		}
	}
	private boolean check;
	/**
	 * Null means ungrouped; setCheck picks its rule from this.
	 */
	private ArrayList<GCheck> groupList;
	
	private Bitmap unCheckImg;
	private Bitmap checkImg;
	/**
	 * Reused for every draw and reset before use.
	 */
	private Matrix matrix;
	private GOnCheckListener onCheckListener;
	public GCheck(GCheckBean wBean,FileLoader fileLoader) {
		super(wBean,fileLoader);
		this.setResponseTouchEvents(true);
		// Every new instance starts unchecked, so clone copies neither the state nor the group.
		check = false;
		matrix = new Matrix();
		unCheckImg = wBean.getUnCheckImg();
		checkImg = wBean.getCheckImg();
	}

	
	

	@Override
	public void loseFocus() {
	
	}

	/**
	 * 此方法此组件无效 在 Tap 和 UP 之间选中和取消是不可能的，因此这个带有判断的处理工作要交给up来
	 */
	@Override
	public void onFocus(float relativeX, float relativeY) {
	}
	
	/**
	 * 此方法此组件无效
	 */
	@Override
	public void onTouchDown(float relativeX, float relativeY) {
	}

	/**
	 * 此方法此组件无效
	 */
	@Override
	public void onTouchMove(float relativeX, float relativeY) {
		
	}

	/**
	 * 此方法有效
	 */
	@Override
	public void onTouchUp(float relativeX, float relativeY,boolean inWidget) {
		
		// Delegates to setCheck, so in a group a tap on the checked box does nothing.
		if(inWidget) setCheck(!this.check);		
	}

	@Override
	public void paintEnable(Canvas c,int startDrawX,int startDrawY) {
		
		if(check && checkImg!=null){
			drawBitmapResize(c,checkImg,startDrawX,startDrawY);
		}else if(!check && unCheckImg!=null){
			drawBitmapResize(c,unCheckImg,startDrawX,startDrawY);
		}
		
	}
	
	/**
	 * Scales bitmap to the widget box, then moves it to the widget's position; a 20x20 image in a
	 * 40x30 widget gets sx 2, sy 1.5. No Paint is used.
	 */
	private  void drawBitmapResize(Canvas c,Bitmap bitmap,int startDrawX,int startDrawY){
		matrix.reset();
		if(this.getW() != bitmap.getWidth() || this.getH()!=bitmap.getHeight()){
			float sx = (float)this.getW() / bitmap.getWidth();
			float sy = (float)this.getH() / bitmap.getHeight();
			matrix.setScale(sx, sy);
		}
		matrix.postTranslate(this.getX()+startDrawX, this.getY()+startDrawY);
		c.drawBitmap(bitmap, matrix,null);
		
		
	}
	
	/**
	 * A disabled check draws nothing.
	 */
	@Override
	public void paintUnable(Canvas c,int startDrawX,int startDrawY) {
		
	}

	@Override
	public void subClean() {
		unCheckImg = null;
		checkImg = null;
		// Clears only this box's own list; other members still hold references to it.
		if(groupList!=null){
			groupList.clear();
			groupList = null;
		}
	}

	public boolean isCheck() {
		return check;
	}


	public void setCheck(boolean setCheck) {
				
		if(groupList!=null ){
			// Only a change from unchecked to checked acts; setCheck(false) on a grouped box is
			// ignored. This box's listener fires before the others are cleared.
			if(!check && setCheck){
				check = true;
				if(onCheckListener != null) onCheckListener.onCheck(check);
				for(GCheck tmp : groupList){
					if(tmp.isCheck()){
						// Writes the field directly instead of calling setCheck, so the other box
						// does not run the group logic again.
						tmp.check = false;
						if(tmp.onCheckListener != null) tmp.onCheckListener.onCheck(tmp.check );
					}	
				}
			}
		}else if(this.check!=setCheck){
			// Ungrouped: the listener fires only when the value actually changes.
			check = setCheck;
			if(onCheckListener != null) onCheckListener.onCheck(check);	
		}
				
	}
	
	public void setUnCheckImg(Bitmap unCheckImg) {
		this.unCheckImg = unCheckImg;
		((GCheckBean)getWidgetBean()).setUnCheckImg(unCheckImg);
	}

	public void setCheckImg(Bitmap checkImg) {
		this.checkImg = checkImg;
		((GCheckBean)getWidgetBean()).setCheckImg(checkImg);
	}


	@Override
	public boolean needPaintOnLayoutTop() {
		return false;
	}
	
	@Override
	public void paintOnLayoutTop(Canvas c,int startDrawX,int startDrawY) {
	}

	public void setOnCheckListener(GOnCheckListener onCheckListener) {
		this.onCheckListener = onCheckListener;
	}

	@Override
	protected Widget clone() throws CloneNotSupportedException {
		return new GCheck((GCheckBean) this.getWidgetBean(),getFileLoader());
	}
}
