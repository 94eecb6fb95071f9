/*
 * Abstract game logic that owns a stack of components, where the last entry is the top screen.
 * Painting covers every component chain from bottom to top, scaled from the design size to the
 * real screen, while update and input reach only the top chain. Input goes first to registered
 * global keys, then from the deepest sub component up through its parents until one handles it,
 * and components get none while the lock count is above zero. Screen transitions are themselves
 * components, pushed onto or swapped into the stack.
 */
package com.brinevan.base;

import android.graphics.Canvas;
import android.graphics.Color;

import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.GLayout;
import com.brinevan.widget.Widget;

import java.util.ArrayList;
import java.util.Vector;

public abstract class Logic 
{
	private GameView workView;
	
	private boolean showFps;
	
	private float screenWidth,screenHeight;  // real screen
	private float originalWidth,originalHeight;  // design screen
	private boolean needScale;
	
	/**
	 * Milliseconds per frame that GameView sleeps up to; 50 means about 20 frames a second.
	 */
	private int fpsDelay=50;
	
	private boolean controlLock=false;
	private byte[] loadLock=new byte[0];
	
	private Vector<Component> componentList;
	
	private ArrayList<Integer> globalKeyCodeList;
	
	private int lockTimes=0;
	
	public Logic() 
	{
		componentList=new Vector<Component>();
		globalKeyCodeList=new ArrayList<Integer>();
	}
	
	public abstract void logicClean();
	
	public abstract void globalUpdate();
	
	public abstract void globalPaint(Canvas g);
	
	public abstract void onGlobalKeyEnvent(KeyAction keyAction);  // registered global keys go here instead of to the components
	
	public abstract void initGame();
	
	public abstract void pauseGame();
	
	public abstract void resumeGame();
	
	public abstract GLayout parse(String layoutSrc);
	
	public abstract SpriteRender loadSprite(String spriName,String atlasName);
	
	/**
	 * Widget.allowAnti is a static shared by all widgets and is cleared here only when the sizes
	 * match; a scaled screen leaves it as it was.
	 */
	public final void initScreenSize(int screenWidth,int screenheight,int originalWidth,int originalHeight)
	{
		this.screenHeight=screenheight;
		this.screenWidth=screenWidth;
		
		this.originalWidth=originalWidth;
		this.originalHeight=originalHeight;
	
		if (this.screenHeight!=originalHeight||this.screenWidth!=originalWidth) 
		{
			needScale=true;
		}
		else 
		{
			needScale=false;
			Widget.allowAnti=false; //turn off anti alias when using the original screen size
		}
	}
	
	public final int getFpsDelay() 
	{
		return fpsDelay;
	}
	
	/**
	 * Values below 1 are raised to 1. Integer division means setFps(30) gives a 33 ms delay, and
	 * any fps above 1000 gives 0.
	 */
	public final void setFps(int fps)
	{
		if (fps<1) 
		{
			fps=1;
		}
		fpsDelay=1000/fps;
	}
	
	/**
	 * Returns the design size, the space that components and scaled touches use, not the real
	 * screen size.
	 */
	public final int getScreenWidth() {
		return (int) originalWidth;
	}
	
	public final int getScreenHeight(){
		return (int) originalHeight;
	}
	
	public final void paint(Canvas g)
	{
		if (needScale) 
		{
			// Scales design units to real pixels; for example, a 480-wide design on a 960-wide
			// screen doubles everything.
			g.scale(screenWidth/originalWidth, screenHeight/originalHeight);
		}
		
		if (componentList!=null)
		{
			g.drawColor(Color.BLACK);
			for (int i = 0; i < componentList.size(); i++)
			{
				Component component=componentList.elementAt(i);
				if (component!=null) 
				{
					Component c=component;
					// A chain is painted from its root down and stops at the first invisible
					// component, so a hidden parent also hides its sub components. Each component
					// is translated by its own x and y and then back, so sub component positions
					// are in screen space, not relative to the parent.
					while (c!=null&&c.isVisable()) 
					{
						g.translate(c.getComponentX(), c.getComponentY());
						g.save();
						g.clipRect(0, 0, c.getComponentWidth(), c.getComponentHeight());
						g.restore();
						c.paint(g);
						g.translate(-c.getComponentX(), -c.getComponentY());
						g.save();
						g.clipRect(0, 0, getScreenWidth(), getScreenHeight());
						g.restore();
						c=c.getSubComponent();
					}
				}		
			}
		}
		globalPaint(g);
	}
	
	public final void update() 
	{
		if (componentList!=null&&componentList.size()!=0) 
		{
			// Only the top entry's chain is updated; entries beneath it are painted but not
			// updated.
			Component c=componentList.lastElement();
			while (c!=null) 
			{
				c.update();
				c=c.getSubComponent();
			}
		}
		globalUpdate();
	}
	
	public final Component getTopComponent()
	{
		if(componentList!=null&&componentList.size()!=0)
		{
			return componentList.elementAt(componentList.size()-1);
		}
		return null;
	}
	
	public final void addComponent(Component component) 
	{
		componentList.addElement(component);
	}
	
	public final void addComponent(Component component,ScreenTransition inTransition,ScreenTransition outTransition)
	{
		component.setOutTransition(outTransition);
		addComponent(component,inTransition);
	}
	
	public final void addComponent(Component component,ScreenTransition transition)
	{
		// The transition is pushed in place of the component, with the component attached to it in
		// mode 1.
		transition.setAppliedComponent(component, 1);
		addComponent(transition);
	}
	
	/**
	 * Matches the exact class, not subclasses, and looks only at stack entries, not at sub
	 * components.
	 */
	public final boolean haveComponent(Class<?> classType)
	{
		boolean re=false;
		if (componentList!=null&&componentList.size()>=1) 
		{
			for (int i = 0; i < componentList.size(); i++) 
			{
				Component tmpCom=componentList.elementAt(i);
				if (tmpCom.getClass().equals(classType)) 
				{
					re=true;
					break;
				}
			}
		}
		return re;
	}
	
	public final void removeAllComponents()
	{
		for (int i = 0; i < componentList.size(); i++)
		{
			Component component=componentList.elementAt(i);
			if (component!=null) 
			{
				component.clean();
				component.removeSubComponent();
			}		
		}
		componentList.removeAllElements();
	}
	
	public final void removeComponent(Component rmvCom)
	{
		if (componentList!=null&&componentList.size()>=1) 
		{
			for (int i = 0; i < componentList.size(); i++) 
			{
				Component tmpCom=componentList.elementAt(i);
				if (tmpCom==rmvCom) 
				{
					removeComponentAt(i);
					break;
				}
			}
		}
	}
	
	public final void removeLastComponent() 
	{
		if (componentList!=null&&componentList.size()>0)
		{
			Component c=componentList.get(componentList.size()-1);
			
			// When an out transition is set, the top entry is swapped for that transition instead
			// of being removed and cleaned.
			if (c.getOutTransition()==null) 
			{
				removeComponentAt(componentList.size()-1);
			}
			else 
			{	
				removeLastComponent(c.getOutTransition());
			}
		}
	}
	
	public final void removeLastComponent(ScreenTransition transition)
	{
		if (componentList!=null&&componentList.size()>0)
		{
			// The top entry is replaced in place by the transition, applied in mode 2, and is not
			// cleaned here.
			transition.setAppliedComponent(getTopComponent(), 2);
			componentList.setElementAt(transition, componentList.size()-1);
		}	
	}
	
	public final boolean isAnyComponentDrawing()
	{
		if(!componentList.isEmpty())
		{
			for(Component c:componentList)
			{
				if(c.isVisable())
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Ignores a key that is already registered, so each code appears at most once.
	 */
	public final void registGlobalKeyListen(int keyCode)
	{
		for(int i:globalKeyCodeList)
		{
			if(i==keyCode)
			{
				return;
			}
		}
		globalKeyCodeList.add(keyCode);
	}
	
	public final void wipeGlobalKeyListen(int keyCode)
	{
		for(int i=0;i<globalKeyCodeList.size();i++)
		{
			if(globalKeyCodeList.get(i)==keyCode)
			{
				globalKeyCodeList.remove(i);
				break;
			}
		}
	}
	
	protected final void onKeyEvent(KeyAction keyAction)
	{
		// A registered key goes only to onGlobalKeyEnvent and never reaches the components, even
		// while input is locked.
		for(int globalKeyCode:globalKeyCodeList)
		{
			if(globalKeyCode==keyAction.getKeyCode())
			{
				onGlobalKeyEnvent(keyAction);
				return;
			}
		}
		if (!controlLock&&componentList!=null&&componentList.size()!=0) 
		{
			// Starts at the deepest sub component of the top entry and moves up through parents
			// until one returns true; invisible components are passed over.
			Component c=componentList.lastElement();
			while (c.getSubComponent()!=null) 
			{
				c=c.getSubComponent();
			}
			boolean re=false;
			while (c!=null) 
			{
				if (c.isVisable()) 
				{
					re=c.onKeyEvent(keyAction);
				}
				if (re) 
				{
					break;
				}
				c=c.getParentComponent();
			}
		}
	}
	
	protected final void onTouchEvent(TouchAction touchAction)
	{
		if (needScale)
		{
			// Maps real-screen pixels back to design units: with a 960-pixel screen and a
			// 480-pixel design, x 400 becomes 200.
			touchAction.setX(touchAction.getX()*originalWidth/screenWidth);
			touchAction.setY(touchAction.getY()*originalHeight/screenHeight);
		}
		if (!controlLock&&componentList!=null&&componentList.size()!=0) 
		{
			Component topCom=componentList.lastElement();
			Component c=topCom;
			while (c.getSubComponent()!=null) 
			{
				c=c.getSubComponent();
			}
			boolean re=false;
			while (c!=null) 
			{
				if(c.isVisable())
				{
					// translate the touch into the component's coordinates
					TouchAction tmpTouch=new TouchAction(touchAction.getType(),
					touchAction.getX()-c.getComponentX(),touchAction.getY()-c.getComponentY());
					re=c.onTouchEvent(tmpTouch);
				}
				if (re)
				{
					break;
				}
				c=c.getParentComponent();
			}
			// When no component in the chain takes the touch, the top entry is told about it only
			// on release (type 2).
			if (!re) 
			{
				if (topCom!=null&&touchAction.getType()==2)
				{
					topCom.outOfAreaTouchEvent();
				}
			}
		}
	}
	
	private final void removeComponentAt(int index)
	{
		if (index>=0&&index<componentList.size()) 
		{
			Component component=componentList.elementAt(index);
			component.clean();
			component.removeSubComponent();
			componentList.removeElementAt(index);
		}	
	}
	
	
	/**
	 * Components are cleaned before logicClean runs, and the view link is dropped, so later dialog
	 * requests do nothing.
	 */
	public final void clean()
	{
		removeAllComponents();
		globalKeyCodeList.clear();
		logicClean();
		workView=null;
	}
	
	
	/**
	 * Calls nest: two increaseLock calls need two wipeLock calls before input flows again, and
	 * extra wipes keep the count at zero.
	 */
	public void increaseLock()
	{
		synchronized (loadLock) 
		{
			lockTimes++;
			controlLock=true;
		}
	}
	
	public void wipeLock()
	{
		synchronized (loadLock) 
		{
			lockTimes--;
			if (lockTimes<=0) 
			{
				lockTimes=0;
				controlLock=false;
			}
		}
	}
	
	public boolean isLock()
	{
		return controlLock;
	}
	
	public final GameView getWorkView() 
	{
		return workView;
	}
	public final void setWorkView(GameView workView) 
	{
		this.workView = workView;
	}
	
	public void createInputNumberDialog(final InputHandler handler,long defaultStr,int maxLength)
	{
		createInputNumberDialog(handler, "数值输入:", defaultStr, maxLength);
	}
	
	public void createInputNumberDialog(final InputHandler handler,String tittle,long defaultStr,int maxLength)
	{
		if (workView!=null) 
		{
			workView.createInputNumberDialog(handler, tittle, defaultStr, maxLength);
		}
	}
	
	public void createInputTextDialog(final InputHandler handler,String defaultStr,int maxLength)
	{
		createInputTextDialog(handler, "文本输入:", defaultStr, maxLength);
	}
	
	public void createInputTextDialog(final InputHandler handler,String tittle,String defaultStr,int maxLength)
	{
		if (workView!=null) 
		{
			workView.createInputTextDialog(handler, tittle, defaultStr, maxLength);
		}
	}

	public boolean isShowFps() 
	{
		return showFps;
	}

	public void setShowFps(boolean showFps) 
	{
		this.showFps = showFps;
	}
	
}
