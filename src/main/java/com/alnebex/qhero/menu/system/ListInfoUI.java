/*
 * Shows a small positioned menu whose picture, when clicked, runs an optional callback and then
 * removes the menu; touching outside it removes the last added component.
 */
package com.alnebex.qhero.menu.system;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.interfaces.handler.ListInfoHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

public class ListInfoUI extends MenuBase
{
	/**
	 * Clickable picture from the layout, and the only widget this menu wires up.
	 */
	private GPicture picInfo;
	public ListInfoUI(ListInfoHandler listHandler,float x,float y)
	{
		super("listInfoUI.xml");
		setComponentPosition((int)x, (int)y);
		picInfo = (GPicture)getSubWidgetById("picture_2");
		GOnClickListener info = new GOnClickListener()
		{

			@Override
			public void onClick()
			{
				// The handler may be null; the menu still closes on click.
				if(listHandler!=null)
				{
					listHandler.listHandler();
				}
				MyLogic.getInstance().removeComponent(ListInfoUI.this);
			}};
			picInfo.setOnClickListener(info);
		
		
		
		
	}


	@Override
	public void outOfAreaTouchEvent()
	{
		// Removes whatever component was added last, which is this menu only if nothing was added
		// after it.
		MyLogic.getInstance().removeLastComponent();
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

}
