/*
 * Component whose look and touch handling come from a GLayout: the menu takes over the layout's
 * rectangle and moves the layout to its own origin, because Logic already translates the canvas to
 * the component. Touches go to the layout and keys go to menuKeyEvent, while subclasses add
 * painting, updates and cleanup around the layout. The anti-alias helpers switch widgets given by
 * reference, by id or as a whole layout.
 */
package com.brinevan.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.widget.GLable;
import com.brinevan.widget.GLayout;
import com.brinevan.widget.Widget;
import com.brinevan.widget.eventListener.GOnLayoutFocusChange;

import java.util.ArrayList;

public abstract class Menu extends Component implements GOnLayoutFocusChange
{
	protected GLayout layout;

	public Menu(GLayout layout)
	{
		super(layout.getLayoutX(), layout.getLayoutY(), layout.getLayoutWidth(), layout.getLayoutHeight());
		this.layout=layout;
		// Set to zero because the canvas is already translated by the component position; without
		// this the layout would be offset twice.
		layout.setLayoutX(0);
		layout.setLayoutY(0);
		layout.setFocusChangeListener(this);
	}

	public abstract boolean menuKeyEvent(KeyAction keyAction); 
	public abstract void  menuPaint(Canvas g); 
	public abstract void menuUpdate();   
	public abstract void menuClean();
	
	public final Widget getSubWidgetById(String id)
	{
		return layout.getWidgetById(id);
	}
	public final void setWidgetsAntiAlias(boolean isAnti,Widget...widgets)
	{
		for(Widget w:widgets)
		{
			w.setAnti(isAnti);
		}
	}
	public final void setWidgetsAntiAlias(boolean isAnti,String...widgetIds)
	{
		if(layout!=null)
		{
			for (String id:widgetIds) 
			{
				Widget w=layout.getWidgetById(id);
				if(w!=null)
				{
					w.setAnti(isAnti);
				}
			}
		}
	}
	
	public final void setLayoutAntiAlias(boolean isAnti,GLayout layout)
	{
		if (layout!=null) 
		{
			ArrayList<Widget> list=layout.getWidgetList();		
			for(Widget w:list)
			{
				w.setAnti(isAnti);
			}
		}
	}
	
	public void setAllLayoutWdigetsAnti(boolean anti)
	{
		if(layout!=null)
		{
			ArrayList<Widget> list=layout.getWidgetList();		
			for(Widget w:list)
			{
				// GLable widgets keep their current setting.
				if(!(w instanceof GLable))
				{
					w.setAnti(anti);
				}
			}
		}
	}
	
	@Override
	public void clean()  //dont override
	{
		// The layout is cleaned and set to null before menuClean runs, so layout is already null
		// inside menuClean.
		if (layout!=null) 
		{
			layout.clean();
			layout=null;
		}
		menuClean();
	}
	
	@Override
	public final boolean onKeyEvent(KeyAction keyAction) //dont override
	{
		return menuKeyEvent(keyAction);
	}
	
	@Override
	public final boolean onTouchEvent(TouchAction touchAction) //dont override
	{
		// Subtracts the layout offset to reach layout coordinates; the offset is 0 after
		// construction unless the layout has been moved.
		TouchAction layTouch=new TouchAction(touchAction.getType(), touchAction.getX()-layout.getLayoutX(), touchAction.getY()-layout.getLayoutY());
		return layout.onTouchEvent(layTouch);
	}
	
	@Override
	public final void paint(Canvas g)  //dont override
	{
		// paintBefore draws under the layout and menuPaint draws on top of it.
		paintBefore(g);
		layout.paint(g);
		menuPaint(g);
	}
	
	@Override
	public void update()  //dont override
	{
		menuUpdate();
	}
	
	public void paintBefore(Canvas g)  //called before the layout is painted
	{
		return;
	}
	
	public Bitmap getUiImage()    //paints the menu into a new bitmap
	{
		// Paints at the bitmap origin with no translation, giving an image the size of the menu.
		Bitmap img=Bitmap.createBitmap(getComponentWidth(), getComponentHeight(), Bitmap.Config.ARGB_8888);
		Canvas c=new Canvas(img);
		paint(c);
		return img;	
	}
	
	public Widget getCurFocusWidget()
	{
		if(layout!=null)
		{
			return layout.getCurFocusWidget();
		}
		else
		{
			return null;
		}
	}
	
	public abstract void changeFocus(Widget nextWidget);
}
