package com.brinevan.base;

/**
 * One touch event queued by GameView. Type 1 is down, 2 up, 3 move and 0 any other action. It is
 * mutable: Logic rescales x and y in place.
 */
public class TouchAction 
{
	private int type;
	private float x;
	private float y;
	
	public TouchAction(int type, float x, float y) 
	{
		this.type = type;
		this.x = x;
		this.y = y;
	}

	public int getType() 
	{
		return type;
	}

	public void setType(int type) 
	{
		this.type = type;
	}

	public float getX() 
	{
		return x;
	}

	public void setX(float x) 
	{
		this.x = x;
	}

	public float getY() 
	{
		return y;
	}

	public void setY(float y) 
	{
		this.y = y;
	}

	// 按下
	public boolean isTouchDown() 
	{
		return type == 1;
	}

	// 抬起
	public boolean isTouchUp() 
	{
		return type == 2;
	}

	// 移动
	public boolean isTouchMove() 
	{
		return type == 3;
	}
}
