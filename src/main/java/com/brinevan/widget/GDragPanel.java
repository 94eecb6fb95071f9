/*
 * Shows a GLayout inside a clipped window and lets the user drag it. Presses and releases always
 * pass to the sub layout, with coordinates moved into its space. Moves pass on only when canDrag
 * is off; when it is on, moves shift the layout instead and report scroll fractions to the
 * listeners. A release reaches the sub layout with real coordinates only if the finger stayed
 * within 5 pixels of the press. onTouchDown resets the tracking fields that later moves rely on.
 */
package com.brinevan.widget;

import android.graphics.Canvas;

import com.brinevan.base.TouchAction;
import com.brinevan.io.FileLoader;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.brinevan.widget.widgetbean.GDragPanelBean;

/**
 * 这是一个可以拖动整个包含组件布局的组件
 *
 */
public class GDragPanel extends Widget {
	private GLayout subLayout;
	/**
	 * Previous touch point, used for per-move deltas.
	 */
	private float lastTx;
	private float lastTy;
	/**
	 * Press point, used for the 5-pixel click test.
	 */
	private float downTx;
	private float downTy;
	/**
	 * Fractional movement left over after truncating to whole pixels.
	 */
	private float carryX;
	private float carryY;
	private boolean canDrag;
	/**
	 * True from the press until the drag exceeds 5 pixels or the touch ends.
	 */
	private boolean isClick;
	
	private OnScrollListener verticalScrollListener;
	private OnScrollListener horizontalScrollListener;;


	public GDragPanel(GDragPanelBean dpBean, FileLoader fileLoader) {
		super(dpBean,fileLoader);
		this.subLayout = dpBean.getLayout();
		this.canDrag = dpBean.isCanDrag();
		setResponseTouchEvents(true);
		
	}
	public GLayout getSubLayout() {
		return subLayout;
	}
	/**
	 * 设置下位的子 布局
	 * @param subLayout
	 */
	public void setSubLayout(GLayout subLayout) {
		// The old layout is cleaned before being replaced.
		if(this.subLayout!=null) this.subLayout.clean();
		this.subLayout = subLayout;
		((GDragPanelBean)getWidgetBean()).setLayout(subLayout);
	}
	@Override
	public void onFocus(float relativeX, float relativeY) {
	}

	@Override
	public void onTouchDown(float relativeX, float relativeY) {
		if(subLayout!=null){
			// Layout offsets are 0 or negative while dragged, so subtracting them maps panel
			// points into layout space: with layoutX -40, a touch at x 10 becomes 50.
			TouchAction t = new TouchAction(1,relativeX-subLayout.getLayoutX(),relativeY-subLayout.getLayoutY());
			subLayout.onTouchEvent(t);
		}
		lastTx = relativeX;
		lastTy = relativeY;
		downTx = relativeX;
		downTy = relativeY;
		// Reset so no fraction from the previous gesture shifts the new one.
		carryX = 0f;
		carryY = 0f;
		isClick = true;
	}

	@Override
	public void onTouchUp(float relativeX, float relativeY,boolean inWidget) {
		if(subLayout!=null){
			if(isClick){
				TouchAction t = new TouchAction(2,relativeX-subLayout.getLayoutX(),relativeY-subLayout.getLayoutY());
				subLayout.onTouchEvent(t);
			}else{
				// 拖动过后抬起，传入界外坐标，让子组件不触发点击
				TouchAction t = new TouchAction(2,-999f,-999f);
				subLayout.onTouchEvent(t);
			}
		}
		isClick = false;		
	}

	@Override
	public void onTouchMove(float relativeX, float relativeY) {
		
		if(subLayout!=null){
			
			if(canDrag){
				// Moves of 3.7 then 0.5 pixels shift by 3 then 1, leaving 0.2 carried. Negative
				// deltas truncate toward zero: -2.6 moves 2 left and carries -0.6.
				float dx = relativeX - lastTx + carryX;
				float dy = relativeY - lastTy + carryY;
				// Offsets are truncated to int; the fraction left over is carried into the next move.
				carryX = dx - (int)dx;
				carryY = dy - (int)dy;
				subLayout.setLayoutX( subLayout.getLayoutX()+(int)dx);
				subLayout.setLayoutY(subLayout.getLayoutY()+(int)dy);
				// Keeps the layout covering the panel: the offset stays at most 0, and the far
				// edge is never inside the panel. The size rules run last, so a layout narrower
				// than the panel ends right-aligned: W 300 and width 200 give layoutX 100.
				if(subLayout.getLayoutX() > 0) subLayout.setLayoutX(0);
				if(subLayout.getLayoutY() > 0) subLayout.setLayoutY(0);
				if(subLayout.getLayoutX() + subLayout.getLayoutWidth() < getW()) subLayout.setLayoutX(getW()-subLayout.getLayoutWidth());
				if(subLayout.getLayoutY() + subLayout.getLayoutHeight() < getH())subLayout.setLayoutY(getH()-subLayout.getLayoutHeight());
				
				// Listeners are told on every drag move, even when clamping left the position
				// unchanged.
				if(verticalScrollListener != null)verticalScrollListener.onScroll(getVerticalPercent());
				if(horizontalScrollListener != null)horizontalScrollListener.onScroll(getHorizontalPercent());

				// The 5px test uses the distance from the press, so a slow drag also cancels the click.
				if(Math.abs(downTx-relativeX) > 5 || Math.abs(downTy-relativeY) > 5) isClick =  false;
				

			}else{
				// Moves reach the sub layout only when dragging is off.
				TouchAction t = new TouchAction(3,relativeX-subLayout.getLayoutX(),relativeY-subLayout.getLayoutY());
				subLayout.onTouchEvent(t);
			}
			
		}
		// Updated in both modes so the next delta starts from here.
		lastTx = relativeX;
		lastTy = relativeY;	
				
		
	}

	@Override
	public void paintEnable(Canvas c,int startDrawX,int startDrawY) {
		
		c.save();
		// Limits painting to the panel's rectangle; save and restore keep the clip from reaching
		// later drawing.
		c.clipRect(this.getX()+startDrawX, this.getY()+startDrawY,this.getX()+startDrawX+this.getW(),this.getY()+startDrawY+this.getH());
		
		if(subLayout!=null){
			subLayout.paint(c, this.getX()+startDrawX, this.getY()+startDrawY);
		}
		c.restore();
	}
	
	@Override
	public void paintUnable(Canvas c,int startDrawX,int startDrawY){
		
	}
	@Override
	public void subClean() {
		if(subLayout!=null){
			subLayout.clean();
		}
		subLayout = null;
		
		verticalScrollListener = null;
		horizontalScrollListener = null;
		

	}
	@Override
	public void loseFocus() {
		
	}
	public boolean isCanDrag() {
		return canDrag;
	}
	
	/**
	 * 设置是否可以拖动子组件
	 * @param canDrag
	 */
	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
		((GDragPanelBean)getWidgetBean()).setCanDrag(canDrag);
	}
	
	public float getVerticalPercent(){
		// Fraction of the scroll range in use: H 300 and layout height 500 give a range of 0 to
		// -200, so layoutY -50 returns 0.25.
		return (float)subLayout.getLayoutY()/(this.getH()-subLayout.getLayoutHeight());
	}
	
	public float getHorizontalPercent(){
		return (float)subLayout.getLayoutX()/(this.getW()- subLayout.getLayoutWidth());
	}

	public void setVerticalPercent(float value){
		
		// Clamped to 0..1, then mapped back onto the range: 0.25 with the sizes above sets layoutY
		// -50. No listener is told.
		if(value<0)value = 0f;
		else if(value>1)value = 1f;
		
		subLayout.setLayoutY((int)((this.getH()-subLayout.getLayoutHeight())*value));
	}
	
	public void setHorizontalPercent(float value){
		
		if(value<0)value = 0f;
		else if(value>1)value = 1f;
		
		subLayout.setLayoutX((int)((this.getW()- subLayout.getLayoutWidth())*value));
	}

	/**
	 * 设置X偏移的绝对值
	 * @param offsetX
	 */
	public void setSubLayoutOffsetX(int offsetX){
		
		// Positive offsets become 0. Otherwise an offset that would leave the right side uncovered
		// is raised: W 300, width 500 and offset -250 give -200.
		if(offsetX>0) offsetX = 0;
		else if(subLayout.getLayoutWidth()+offsetX < this.getW()) offsetX = this.getW() - subLayout.getLayoutWidth();
		subLayout.setLayoutX(offsetX);
	}
	
	/**
	 * 返回当前位移的距离
	 * @return
	 */
	public int getSubLayoutOffsetX(){
		return subLayout.getLayoutX();
	}
	
	/**
	 * 设置子组件的Y方向的偏移的绝对值
	 * @param offsetY
	 */
	public void setSubLayoutOffsetY(int offsetY) {
		
		// Same clamping as setSubLayoutOffsetX, on the vertical axis.
		if(offsetY>0) offsetY = 0;
		else if(subLayout.getLayoutHeight()+offsetY < this.getH()) offsetY = this.getH() - subLayout.getLayoutHeight();
		subLayout.setLayoutY(offsetY);
	}

	/**
	 * 获得当前Y方向上的偏移
	 * @return
	 */
	public int getSubLayoutOffsetY(){
		return subLayout.getLayoutY();
	}
	
	
	/**
	 * 设置竖直方向上的监听，网页可以及用这种方法，即拖动画布的方法，编写一个滚动条，此监听返回的值是    当前画布相对于组件本身的画布的相对值的百分比
	 * @param onScrollListener
	 */
	public void setOnVerticalScrollListener(OnScrollListener onScrollListener){
		this.verticalScrollListener = onScrollListener;
	}
	
	/**
	 * 设置水平方向上的 滚动监听，拖动画布时会有值向外传。其值是当前画布相对于组件本身 画布的  百分比
	 * @param onScrollListener
	 */
	public void setOnHorizontalScrollListener(OnScrollListener onScrollListener){
		this.horizontalScrollListener = onScrollListener;
	}

	@Override
	public boolean needPaintOnLayoutTop() {
		return false;
	}
	
	@Override
	public void paintOnLayoutTop(Canvas c,int startDrawX,int startDrawY) {
	}
	
	@Override
	protected GDragPanel clone() throws CloneNotSupportedException {		
		// Builds a fresh bean with a cloned sub layout, so the copy drags on its own; the scroll
		// listeners are not copied.
		GDragPanelBean bean = new GDragPanelBean(this.getX(), this.getY(), this.getW(), getH(), getId(), canDrag,this.subLayout.clone());
		return new GDragPanel(bean,getFileLoader());
	}
}
