package com.brinevan.base;

/**
 * One key event queued by GameView. Type 1 is a press and type 2 a release; keyCode is the
 * Android KeyEvent.KEYCODE_* value.
 */
public class KeyAction 
{
	private int type;
	private int keyCode;
	
	public KeyAction(int type, int keyCode) 
	{
		this.type = type;
		this.keyCode = keyCode;
	}

	public int getType() 
	{
		return type;
	}

	public int getKeyCode() 
	{
		return keyCode;
	}

	// 按键抬起
	public boolean isKeyPressUp() 
	{
		return type == 2;
	}
}
