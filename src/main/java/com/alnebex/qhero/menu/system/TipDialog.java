/*
 * Full-screen message box that shows a text and either a single acknowledge button or a confirm
 * and cancel pair, chosen by the constructor flag. Both click listeners play a sound, call the
 * optional TipMessageHandler and remove the dialog; paintBefore draws a full-screen rectangle with
 * the dialog's paint.
 */
package com.alnebex.qhero.menu.system;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

/**
 * 提示消息框
 */
public class TipDialog extends MenuBase
{
	private GPicture picOk;
	private GPicture picBack;
	private GLable lableText;
	private GLable lableOk;
	private GLable lableBack;
	private Paint paint;
	private GPicture picIknow;
	private GLable lableIknow;
	/**
	 * handler is final so the anonymous listeners can capture it; it may be null.
	 */
	public TipDialog(String text,boolean isShowOKBut,final TipMessageHandler handler)
	{
		super(0,0,MyLogic.getInstance().getScreenWidth(),
				MyLogic.getInstance().getScreenHeight(), "TipDialog.xml",true);
		picOk=(GPicture) getSubWidgetById("picOK");
		picBack=(GPicture) getSubWidgetById("picBack");
		lableText=(GLable) getSubWidgetById("lableText");
		lableOk=(GLable) getSubWidgetById("lableOK");
		lableBack=(GLable) getSubWidgetById("lableBack");
		
		lableText.setText(text);
		paint=new Paint();
		paint.setColor(0x95000000);
		
		picIknow=(GPicture) getSubWidgetById("pictIKnow");
		lableIknow=(GLable) getSubWidgetById("lableIk");
		GOnClickListener okHd=new GOnClickListener()
		{
			
			@Override
			public void onClick()
			{
				MyLogic.getInstance().playSound("sound/SYS/button.ogg", false);
				if(handler!=null)
				{
					handler.ok();
				}
				MyLogic.getInstance().removeComponent(TipDialog.this);
				
			}
		};
		GOnClickListener cancelHd=new GOnClickListener()
		{
			
			@Override
			public void onClick()
			{
				MyLogic.getInstance().playSound("sound/SYS/cancel.ogg", false);
				if(handler!=null)
				{
					handler.cancel();
				}
				MyLogic.getInstance().removeComponent(TipDialog.this);
				
			}
		};
		// When the flag is true, the OK and back pictures and labels are hidden and only the
		// acknowledge picture responds, calling ok; cancel is then never reached.
		if(isShowOKBut){
			picOk.setVisible(false);
			picBack.setVisible(false);
			lableOk.setVisible(false);
			lableBack.setVisible(false);
			picIknow.setOnClickListener(okHd);
		}else{
			picIknow.setVisible(false);
			lableIknow.setVisible(false);
			picOk.setOnClickListener(okHd);
			picBack.setOnClickListener(cancelHd);
		}
	}
	/**
	 * Single-button dialog with no handler, so clicking just plays the sound and closes it.
	 */
	public TipDialog(String text){
		this(text,true,null);
	}
	@Override
	public void outOfAreaTouchEvent()
	{
	}

	@Override
	public void menuPaint(Canvas canvas)
	{
		
	}

	@Override
	public void menuClean()
	{
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction)
	{
		return false;
	}

	@Override
	public void menuUpdate()
	{
	}

	@Override
	public void dataResponse(int logicCode, NetPackage pkg)
	{
	}
	

	@Override
	public void paintBefore(Canvas g)
	{
		// The rectangle is drawn after the base class's paintBefore and covers the whole screen
		// size.
		super.paintBefore(g);
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), paint);
	}
}
