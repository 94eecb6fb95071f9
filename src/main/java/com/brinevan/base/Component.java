/*
 * Base of a screen element with a rectangle, a visibility flag and a single-child chain: each
 * component can hold one sub component, which points back to it as its parent. Logic walks these
 * chains to paint, update and route input, so subclasses supply painting, updating, event handling
 * and cleanup, and an optional out transition is kept for use when the component is removed.
 */
package com.brinevan.base;

import android.graphics.Canvas;

public abstract class Component 
{
	private int componentX,componentY;
	private int componentWidth,componentHeight;
	
	private boolean isVisable;
	
	private Component subComponent;
	private Component parentComponent;
	private ScreenTransition outTransition;
	
	public Component(int x, int y, int width, int height) 
	{
		setComponentPosition(x, y, width, height);
		isVisable=true;
	}

	public abstract void paint(Canvas g);
	public abstract void update();
	public abstract boolean onKeyEvent(KeyAction keyAction);  //one false,next component can receive keyevent;when go to last one,stop running onkeyevent 
	public abstract boolean onTouchEvent(TouchAction touchAction);
	public abstract void outOfAreaTouchEvent();
	
	public abstract void clean();
	
	public ScreenTransition getOutTransition() 
	{
		return outTransition;
	}
	 
	public void setOutTransition(ScreenTransition outTransition) 
	{
		this.outTransition = outTransition;
	}
	
	/**
	 * Any earlier sub component is detached and cleaned before the new one is stored and linked
	 * back to this component as its parent, so a component never holds two.
	 */
	public final void setSubComponent(Component subCom)
	{
		removeSubComponent();
		subComponent=subCom;
		subComponent.parentComponent=this;
	}
	
	public final void removeSubComponent()
	{
		if (subComponent!=null) 
		{
			subComponent.parentComponent=null;
			subComponent.clean();
			subComponent=null;
		}
	}
	
	public final Component getSubComponent()
	{
		return subComponent;
	}
	
	public Component getParentComponent() 
	{
		return parentComponent;
	}
	
	
	public final void setComponentPosition(int x,int y,int width,int height)
	{
		componentX=x;
		componentY=y;
		componentWidth=width;
		componentHeight=height;
	}
	
	public final void setComponentPosition(int x,int y)
	{
		componentX=x;
		componentY=y;
	}
	
	/**
	 * Edges are inclusive: with componentX 10 and width 100, any cx from 10 to 110 counts. The
	 * point must be in the same coordinate space as componentX and componentY.
	 */
	public final boolean pointInComponent(float cx,float cy)
	{
		if(cx>=componentX&&cx<=componentX+componentWidth&&cy>=componentY&&cy<=componentY+componentHeight)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public final int getComponentX() {
		return componentX;
	}
	public final int getComponentY() {
		return componentY;
	}
	public final int getComponentWidth() {
		return componentWidth;
	}
	public final int getComponentHeight() {
		return componentHeight;
	}
	public final void setVisable(boolean isVisable) {
		this.isVisable = isVisable;
	}
	public final boolean isVisable() {
		return isVisable;
	}
	
	/**
	 * Starts at the parent, so this component's own flag is left as it is, while every ancestor up
	 * to the root gets the value.
	 */
	public final void setAllParentsVisable(boolean isVisable)
	{
		Component c=this;
		while (c.getParentComponent()!=null) 
		{
			c=c.getParentComponent();
			c.setVisable(isVisable);	
		}
	}
	
}
