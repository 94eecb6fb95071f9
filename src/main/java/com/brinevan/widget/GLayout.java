/*
 * Holds an ordered list of widgets placed at an offset, and routes painting and touch events to
 * them. Painting walks the list front to back, so later widgets draw over earlier ones. Widgets
 * that ask for top-level painting are then drawn again once every widget is done. Touch handling
 * walks the list back to front, so the topmost widget under a press receives it and becomes the
 * focus widget. That widget then receives the move and release events. setWidgetOnFocus and the
 * press path both keep one focused widget: they call loseFocus on the old one and notify the
 * listener before calling onFocus on the new one.
 */
package com.brinevan.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.TouchAction;
import com.brinevan.widget.eventListener.GOnLayoutFocusChange;

import java.util.ArrayList;

/**
 * 布局管理器
 * 适用于单个布局内存在大量控件时候的各项统一操作，比如单击时候的获取指定控
 * 件，绘制不同优先级指定控件等操作
 * 
 */
public class GLayout implements Cloneable {
	private int layoutX, layoutY;
	private int layoutWidth, layoutHeight;
	private int backColor;
	private boolean useBackColor;
	private Paint paint;

	private ArrayList<Widget> widgetList;
	private Widget focusWidget;// 当前有焦点的控件

	private GOnLayoutFocusChange focusChangeListener;

	/**
	 * Set when a press hits a widget and cleared by every release; move events are forwarded only
	 * while it is true.
	 */
	private boolean focusWidgetTouchDown;// 表示控件是否正在被触摸

	/**
	 * Rebuilt on every paint, so hasPaintOnLayoutTop reflects the last paint call.
	 */
	private ArrayList<Widget> topPaintWidgets;// 记录需要在布局顶层绘制的widget

	public GLayout(ArrayList<Widget> widgetList) {
		// The given list itself is kept, so later changes the caller makes to it change this
		// layout.
		this.widgetList = widgetList;
		this.useBackColor = false;
		paint = new Paint();

		topPaintWidgets = new ArrayList<Widget>();
	}

	public GLayout() {
		widgetList = new ArrayList<Widget>();
		this.useBackColor = false;
		paint = new Paint();

		topPaintWidgets = new ArrayList<Widget>();
	}

	public GLayout(int x, int y, int w, int h) {
		this();

		setLayoutX(x);
		setLayoutY(y);
		setLayoutWidth(w);
		setLayoutHeight(h);
	}

	public void setFocusChangeListener(GOnLayoutFocusChange focusChangeListener) {
		this.focusChangeListener = focusChangeListener;
	}

	/**
	 * 设置布局的背景色
	 * 
	 * @param color
	 */
	public void setBackColor(int color) {
		// Once set, the background stays on; nothing in this class turns it off again.
		this.useBackColor = true;
		this.backColor = color;
	}

	public int getLayoutX() {
		return layoutX;
	}

	public void setLayoutX(int layoutX) {
		this.layoutX = layoutX;
	}

	public int getLayoutY() {
		return layoutY;
	}

	public void setLayoutY(int layoutY) {
		this.layoutY = layoutY;
	}

	public int getLayoutWidth() {
		return layoutWidth;
	}

	public void setLayoutWidth(int layoutWidth) {
		this.layoutWidth = layoutWidth;
	}

	public int getLayoutHeight() {
		return layoutHeight;
	}

	public void setLayoutHeight(int layoutHeight) {
		this.layoutHeight = layoutHeight;
	}

	public ArrayList<Widget> getWidgetList() {
		return widgetList;
	}

	public void setWidgetList(ArrayList<Widget> widgetList) {
		this.widgetList = widgetList;
	}

	public void paint(Canvas c) {
		paint(c, 0, 0);
	}

	public void paint(Canvas c, int startDrawX, int startDrawY) {
		// Cleared first, so widgets from an earlier frame are not drawn on top twice.
		topPaintWidgets.clear();
		if (useBackColor) {
			paint.setColor(backColor);
			c.drawRect(layoutX + startDrawX, layoutY + startDrawY, layoutX + startDrawX + layoutWidth, layoutY + startDrawY + layoutHeight, paint);
		}

		for (Widget w : widgetList) {
			w.paint(c, layoutX + startDrawX, layoutY + startDrawY);
			if (w.needPaintOnLayoutTop()) {
				// 记录下来，在所有控件绘制完后再绘制到顶层
				topPaintWidgets.add(w);
			}
		}
		// Runs after the loop, so top-level content covers every widget in the layout.
		paintOnLayoutTop(c, startDrawX, startDrawY);
	}
	
	public boolean hasPaintOnLayoutTop(){
		return topPaintWidgets.size()>0;
	}

	public void paintOnLayoutTop(Canvas c, int startDrawX, int startDrawY) {
		for (Widget w : topPaintWidgets) {
			w.paintOnLayoutTop(c, layoutX + startDrawX, layoutY + startDrawY);
		}
	}

	/**
	 * 通过指定ID获取指定widget对象
	 * 
	 * @param id
	 * @return
	 */
	public Widget getWidgetById(String id) {
		for (Widget w : widgetList) {
			// The first match in list order is returned; null means no widget has that id.
			if (w.getId().equals(id)) {
				return w;
			}
		}
		return null;
	}

	/** 将输入取得焦点，其内部将处理焦点变更事件的触发和处理 */
	protected void setWidgetOnFocus(Widget w) {
		// Ignores null and the already-focused widget. onFocus receives (0,0) because there is no
		// touch point.
		if (w != null && focusWidget != w) {
			if (focusWidget != null) {
				focusWidget.loseFocus();
			}
			focusWidget = w;
			if (focusChangeListener != null) {
				focusChangeListener.changeFocus(focusWidget);
			}
			focusWidget.onFocus(0, 0);
		}
	}

	public Widget getCurFocusWidget() {
		return focusWidget;
	}

	public boolean onTouchEvent(TouchAction touchAction) {
		int type = touchAction.getType();
		float x = touchAction.getX();
		float y = touchAction.getY();
		boolean touchResponsed = false;
		switch (type) {
		case 1: {// 按下
			// 触点不在当前焦点控件内时，让其失去焦点
			// Losing the focus alone does not take the touch: the component under this one (a
			// panel's close button under its tab) still gets it.
			if (focusWidget != null && !focusWidget.isPointInWidget(x, y)) {
				focusWidget.loseFocus();
				focusWidget = null;
			}

			// 从最上层的控件开始倒序查找被触摸的控件
			for (int i = widgetList.size() - 1; i >= 0; i--) {
				Widget w = widgetList.get(i);
				// 对控件的判断
				if (w.isVisible() && w.isEnable() && w.isResponseTouchEvents() && w.isPointInWidget(x, y)) {
					touchResponsed = true;
					// 找到这个控件，一次只响应一个控件
					if (focusWidget != w) {
						// 控件焦点发生了变化
						if (focusWidget != null) {
							focusWidget.loseFocus();
						}
						focusWidget = w;
						if (focusChangeListener != null) {
							focusChangeListener.changeFocus(w);
						}
						w.onFocus(x - w.getX(), y - w.getY());
						w.onTouchDown(x - w.getX(), y - w.getY());
					} else {
						// 控件焦点未变化
						w.onTouchDown(x - w.getX(), y - w.getY());
					}
					focusWidgetTouchDown = true;
					break;
				}
			}
			break;
		}
		case 2: {// 抬起
			// The release goes to the focus widget even when it lands outside it, with
			// inWidgetArea telling the widget which case applies. Focus is kept after the release.
			if (focusWidget != null) {
				touchResponsed = true;
				focusWidget.onTouchUp(x - focusWidget.getX(), y - focusWidget.getY(), focusWidget.isPointInWidget(x, y));
			}
			focusWidgetTouchDown = false;
			break;
		}
		case 3: {// 移动
			// 如果当前控件正在被触摸，那么把滑动事件交给它
			if (focusWidgetTouchDown && focusWidget != null) {
				touchResponsed = true;
				focusWidget.onTouchMove(x - focusWidget.getX(), y - focusWidget.getY());
			}
			break;
		}
		default:
			break;
		}

		return touchResponsed;
	}

	/**
	 * 释放布局及其所有控件的资源
	 */
	public void clean() {
		// Each widget is cleaned before the lists are dropped; afterwards both lists are null.
		if (widgetList != null) {
			for (Widget w : widgetList) {
				w.clean();
			}
			widgetList.clear();
			widgetList = null;
		}
		topPaintWidgets.clear();
		topPaintWidgets = null;

		focusWidget = null;
		focusChangeListener = null;
	}

	@Override
	protected GLayout clone() throws CloneNotSupportedException {
		// Each widget is cloned. Position, size, background and focus listener are not copied, so
		// the new layout starts with defaults.
		ArrayList<Widget> copyList = new ArrayList<Widget>();
		for (Widget w : widgetList) {
			copyList.add(w.clone());
		}
		return new GLayout(copyList);
	}
}
