/*
 * Base for drawable, touchable widgets. It holds position, size, id and the enabled and visible
 * flags, copies them from a WidgetBean at construction, and writes them back through every
 * geometry and id setter. paint is the drawing entry point: it skips hidden widgets, wraps drawing
 * in an optional anti-aliasing filter and hands off to paintEnable or paintUnable. clean returns
 * recorded bitmap names through the file loader, releases the bean and then calls subClean so
 * subclasses free their own state.
 */
package com.brinevan.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.brinevan.io.FileLoader;
import com.brinevan.widget.widgetbean.WidgetBean;

import java.util.ArrayList;

public abstract class Widget implements Cloneable {
	/**
	 * A global switch: anti-aliasing applies only when both this flag and the widget's own anti
	 * flag are true.
	 */
	public static boolean allowAnti = true;
	/**
	 * One shared filter that adds the anti-alias and bitmap-filter flags and clears no flags,
	 * since the first argument is 0.
	 */
	private static PaintFlagsDrawFilter antiFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private boolean enable = true;
	private boolean visible = true;
	private boolean anti = false;
	private FileLoader fileLoader;
	/**
	 * Names registered through addBitmapQuote; clean hands each one to the file loader.
	 */
	private ArrayList<String> useBitmapNames;
	private WidgetBean widgetBean;
	// 基本
	private int x;
	private int y;
	private int w;
	private int h;
	private String id;
	/**
	 * Starts false; subclasses turn it on, for example GTimerLable when a click listener is set.
	 */
	private boolean isResponseTouchEvents;

	public Widget(WidgetBean widgetBean, FileLoader fileLoader) {
		this.widgetBean = widgetBean;
		this.x = widgetBean.getX();
		this.y = widgetBean.getY();
		this.w = widgetBean.getW();
		this.h = widgetBean.getH();
		this.id = widgetBean.getId();
		this.fileLoader = fileLoader;
		useBitmapNames = new ArrayList<String>();
		isResponseTouchEvents = false;
	}

	protected final WidgetBean getWidgetBean() {
		return widgetBean;
	}

	/**
	 * 告知系统本组件使用的图片名称
	 * 
	 * @param fileName
	 */
	public final void addBitmapQuote(String fileName) {
		useBitmapNames.add(fileName);
	}

	public void setAnti(boolean anti) {
		this.anti = anti;
	}

	public final boolean isEnable() {
		return enable;
	}

	public final void setEnable(boolean enable) {
		this.enable = enable;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public FileLoader getFileLoader() {
		return fileLoader;
	}

	public boolean isResponseTouchEvents() {
		return isResponseTouchEvents;
	}

	public void setResponseTouchEvents(boolean isResponseTouchEvents) {
		this.isResponseTouchEvents = isResponseTouchEvents;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		// Each setter updates both the field and the bean, so the bean stays in step with the
		// widget.
		this.id = id;
		widgetBean.setId(id);
	}

	public final int getX() {
		return x;
	}

	public final void setX(int x) {
		this.x = x;
		widgetBean.setX(x);
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
		widgetBean.setY(y);
	}

	public final int getW() {
		return w;
	}

	public final void setW(int w) {
		this.w = w;
		widgetBean.setW(w);
	}

	public final int getH() {
		return h;
	}

	public final void setH(int h) {
		this.h = h;
		widgetBean.setH(h);
	}

	public final boolean isPointInWidget(float cx, float cy) {
		// Both edges count, so with x=10 and w=20, cx from 10 through 30 is inside. The point must
		// use the same coordinates as x and y; the paint-time startDraw offsets are not added.
		return cx >= x && cx <= x + w && cy >= y && cy <= y + h;
	}

	public final void paint(Canvas c, int startDrawX, int startDrawY) {
		if (isVisible()) {
			// The filter is removed after drawing, so it does not carry over to other drawing on
			// the same canvas.
			if (anti && allowAnti) {
				// 是否抗锯齿
				c.setDrawFilter(antiFilter);
			}
			if (isEnable()) {
				// 使能绘制
				paintEnable(c, startDrawX, startDrawY);
			} else {
				// 禁止绘制
				paintUnable(c, startDrawX, startDrawY);
			}
			if (anti && allowAnti) {
				// 消除抗锯齿状态
				c.setDrawFilter(null);
			}
		}
	}

	public final void clean() {
		// Call clean at most once, because it nulls useBitmapNames, fileLoader and widgetBean,
		// which it also reads. subClean runs after the bean is already gone.
		for (String file : useBitmapNames) {
			fileLoader.wipeBitmapToPool(file);
		}
		useBitmapNames.clear();
		useBitmapNames = null;
		fileLoader = null;
		widgetBean.clean();
		widgetBean = null;
		subClean();
	}

	protected abstract void subClean();

	public abstract void paintEnable(Canvas c, int startDrawX, int startDrawY);

	public abstract void paintUnable(Canvas c, int startDrawX, int startDrawY);

	public abstract boolean needPaintOnLayoutTop();

	public abstract void paintOnLayoutTop(Canvas c, int startDrawX, int startDrawY);

	public abstract void onFocus(float relativeX, float relativeY);

	public abstract void onTouchDown(float relativeX, float relativeY);

	public abstract void onTouchMove(float relativeX, float relativeY);

	public abstract void onTouchUp(float relativeX, float relativeY,
			boolean inWidgetArea);

	public abstract void loseFocus();

	protected abstract Widget clone() throws CloneNotSupportedException;
}
