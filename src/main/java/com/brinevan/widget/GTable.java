/*
 * Shows a scrollable grid of data rows. Each row of valueList is written into the widgets of one
 * shared item layout, which is then painted once per visible cell. The focused row can instead use
 * a larger focus layout or a coloured rectangle. Touch down, move and up share the state offset,
 * focusIndex, itemClick and isWidgetInDrag, and use it to scroll, focus, select, fire per-widget
 * click listeners, or drag one widget of the focused item. While that drag lasts the widget is
 * painted above the layout. Cell index is row times column count plus column, and the column count
 * is table width divided by item width.
 */
package com.brinevan.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.brinevan.io.FileLoader;
import com.brinevan.util.TimeObject;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnDragListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.brinevan.widget.widgetbean.GListBean;
import com.brinevan.widget.widgetbean.GTableBean;

import java.util.ArrayList;

public class GTable extends Widget implements Dragable {
	/**
	 * Marks that no item has focus, and is also the result for touches that hit no cell.
	 */
	private static final int LIST_CHS_NONE = -1;
	private GOnIndexSelectListener selectListener;
	private float lastTx, lastTy;
	private float downTx, downTy;
	/**
	 * Holds the fractional part of the last vertical move, because offset is an int and sub-pixel
	 * finger motion would otherwise be lost.
	 */
	private float carry;

	/**
	 * Vertical scroll in pixels. It is zero at the top and negative when scrolled down, and touch
	 * scrolling keeps it between -(panel height - table height) and 0.
	 */
	private int offset;
	private int dragX, dragY;
	private boolean isWidgetInDrag;
	private int focusIndex = LIST_CHS_NONE;
	private Paint focusColorPaint;
	private GLayout itemLayout;
	private GLayout focusLayout;
	private GLayout fatherLayout;
	private OnScrollListener onScrollListener;
	private ArrayList<ArrayList<Object>> valueList;
	private Widget[] propertyWidgers, focusPropertyWidgers;
	/**
	 * Set on touch down and cleared by a move of more than 5 px, a focus change or touch up. A
	 * touch up counts as a click only while it is still true.
	 */
	private boolean itemClick;
	private String[] propertyIds;
	private int propertyCount;
	private boolean isFocusHoldMode;
	private boolean isQuickFocusMode;
	private boolean isAllowDragWidget;
	private Widget theAllowDragWidget;
	/**
	 * Shared by every table and used for the translucent rounded box behind a dragged widget.
	 */
	private static Paint dragPaint = new Paint();
	private GOnDragListener dragListener;
	/**
	 * This list and clickableWidgetListeners are parallel: the listener at position i belongs to
	 * the widget at position i, and setCanClickWidget adds and removes them in pairs.
	 */
	private ArrayList<Widget> clickableWidgets = new ArrayList<Widget>();
	private ArrayList<GOnClickListener> clickableWidgetListeners = new ArrayList<GOnClickListener>();
	static {
		dragPaint.setColor(0x80ffb833);
	}

	public GTable(GTableBean bean, GLayout fatherLayout, FileLoader fileLoader) {
		super(bean, fileLoader);
		this.itemLayout = bean.getItemLayout();
		this.fatherLayout = fatherLayout;
		isFocusHoldMode = true;
		focusColorPaint = new Paint();
		focusColorPaint.setColor(bean.getFocusColor());
		valueList = new ArrayList<ArrayList<Object>>();
		propertyIds = bean.getPropertyIds();
		propertyCount = propertyIds.length;
		// propertyWidgers[i] is the item-layout widget whose id is propertyIds[i]; column i of
		// each data row is written into it before painting.
		propertyWidgers = new Widget[propertyCount];

		for (int id = 0; id < propertyCount; id++) {
			propertyWidgers[id] = itemLayout.getWidgetById(propertyIds[id]);
		}

		resetPosition();
		setResponseTouchEvents(true);

		// Without a focus layout, the focused cell is drawn as a filled rectangle in the focus
		// colour.
		if (bean.getFocusLayout() != null)
			setFocusLayout(bean.getFocusLayout());

	}

	public int getItemLayoutWidth() {
		return itemLayout == null ? 0 : itemLayout.getLayoutWidth();
	}

	public int getItemLayoutHeight() {
		return itemLayout == null ? 0 : itemLayout.getLayoutHeight();
	}

	private void resetPosition() {
		offset = 0;
		itemClick = false;
		focusIndex = LIST_CHS_NONE;
	}

	public void setOnSelectListener(GOnIndexSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * Out-of-range ids give null instead of throwing.
	 */
	public ArrayList<Object> getItemData(int id) {
		return (id >= 0 && id < valueList.size()) ? valueList.get(id) : null;
	}

	/**
	 * Only replaces existing rows; an index equal to the size does not append.
	 */
	public void setItemData(int i, ArrayList<Object> itemData) {
		if (i >= 0 && i < valueList.size()) {
			valueList.set(i, itemData);
		}
	}

	public void addItemData(ArrayList<Object> itemData) {
		valueList.add(itemData);
	}

	public void clearItemData() {
		valueList.clear();
		resetPosition();
	}

	/**
	 * Asks the parent layout for focus even when the index is invalid. Only a valid index changes
	 * focusIndex and notifies the listener.
	 */
	public void setItemFocusIndex(int index) {
		if (fatherLayout != null)
			fatherLayout.setWidgetOnFocus(this);
		if (index >= 0 && index < valueList.size()) {
			focusIndex = index;
			itemClick = false;
			if (selectListener != null)
				selectListener.onIndexFocused(index);
		}
	}

	/**
	 * Keeps focusIndex on the same row. With focus 5, deleting 2 gives focus 4, deleting 5 clears
	 * focus, and deleting 7 leaves it at 5.
	 */
	public void deleteItemData(int index) {
		if (index >= 0 && index < valueList.size()) {
			valueList.remove(index);
			if (index < focusIndex)
				focusIndex--;
			else if (index == focusIndex)
				focusIndex = LIST_CHS_NONE;
		}
	}

	public void setFocusColor(int color) {
		focusColorPaint.setColor(color);
		((GListBean) getWidgetBean()).setFocusColor(color);
	}

	public void setCanDragWidget(boolean allow, String theAllowDragWidgetId,
			GOnDragListener setDragListener) {
		isAllowDragWidget = allow;
		dragListener = setDragListener;
		// The widget is looked up in the focus layout when one exists, since drags start only on
		// the focused item and that item is painted with the focus layout.
		if (allow) {
			if (focusLayout != null)
				theAllowDragWidget = focusLayout.getWidgetById(theAllowDragWidgetId);
			else
				theAllowDragWidget = itemLayout.getWidgetById(theAllowDragWidgetId);
		}
	}
	
	public void setCanClickWidget(
			boolean allow, 
			String clickWidgetId, 
			GOnClickListener clickListener) {
		Widget clickWidget = null;
		if (focusLayout != null)
			clickWidget = focusLayout.getWidgetById(clickWidgetId);
		else
			clickWidget = itemLayout.getWidgetById(clickWidgetId);
		
		// Registering the same widget again replaces its listener, and allow=false just removes
		// it.
		int oldIndex = clickableWidgets.indexOf(clickWidget);
		if (oldIndex >= 0) {
			clickableWidgets.remove(oldIndex);
			clickableWidgetListeners.remove(oldIndex);
		}
		
		if (allow) {
			clickableWidgets.add(clickWidget);
			clickableWidgetListeners.add(clickListener);
		}
	}

	@Override
	public void callDragUp(float x, float y) {

		if (dragListener != null) {
			dragListener.draged(x, y);
		}
	}

	@Override
	public void cancelDrag() {
		isWidgetInDrag = false;
	}

	@Override
	public void setDragPosition(float x, float y) {
		// Setting a position also switches drag mode on, so needPaintOnLayoutTop starts returning
		// true.
		isWidgetInDrag = true;
		dragX = (int) x;
		dragY = (int) y;
	}

	private void setFocusLayout(GLayout focusLayout) {
		this.focusLayout = focusLayout;
		focusPropertyWidgers = new Widget[propertyCount];

		for (int id = 0; id < propertyCount; id++) {
			focusPropertyWidgers[id] = focusLayout
					.getWidgetById(propertyIds[id]);
		}

	}

	public boolean isQuickFocusMode() {
		return isQuickFocusMode;
	}

	public void setQuickFocusMode(boolean isQuickFocusMode) {
		this.isQuickFocusMode = isQuickFocusMode;
	}

	public void setFocusHoldMode(boolean isFocusHoldMode) {
		this.isFocusHoldMode = isFocusHoldMode;
	}

	public int getAllItemLength() {
		return valueList.size();
	}

	@Override
	public void onFocus(float relativeX, float relativeY) {

	}

	@Override
	public void loseFocus() {
		// Hold mode is on from the constructor, so by default the focused row survives the table
		// losing focus.
		if (!isFocusHoldMode) {
			focusIndex = LIST_CHS_NONE;
			itemClick = false;
		}
	}

	private int getRowsetCount() {
		// Integer division, e.g. width 300 and item width 100 give 3 columns.
		return getW() / itemLayout.getLayoutWidth();
	}

	private int computeIndex(float relativeX, float relativeY) {
		// Example with 3 columns, 100x50 items, offset -60 and a touch at (250, 80):
		// y=(80+60)/50=2, x=2, index 3*2+2=8. A touch right of the last whole column gives none.
		int y = (int) ((relativeY - offset) / itemLayout.getLayoutHeight());
		int x = (int) (relativeX / itemLayout.getLayoutWidth());
		if (x >= getRowsetCount())
			return LIST_CHS_NONE;
		return getRowsetCount() * y + x;
	}

	@Override
	public void onTouchDown(float relativeX, float relativeY) {
		lastTx = relativeX;
		lastTy = relativeY;
		downTx = relativeX;
		downTy = relativeY;
		// carry is reset so that fractions from the previous gesture do not leak into this one.
		carry = 0f;

		// Touch positions are still recorded for an empty list, so later moves measure from this
		// point.
		if (itemLayout == null || valueList.size() <= 0)
			return;

		int index = computeIndex(relativeX, relativeY);
		if (index >= valueList.size() || index < 0) {
			index = LIST_CHS_NONE;
		}

		// Quick focus mode focuses on touch down; otherwise focus waits for touch up in
		// dealListTouchUp.
		if (isQuickFocusMode && index != LIST_CHS_NONE) {
			setItemFocusIndex(index);
		}

		itemClick = true;

		// A widget drag can start only on the item that is already focused. In quick mode the item
		// just focused qualifies at once.
		if (index >= 0 && index == focusIndex) {
			dealWidgetDragTouchDown(relativeX, relativeY);
		}
	}

	private void dealWidgetDragTouchDown(float relativeX, float relativeY) {
		if (isAllowDragWidget) {
			int rsetCt = getRowsetCount();
			int itemX, itemY;
			if (focusLayout != null) {
				// Top-left of the focused item in table coordinates. A larger focus layout is
				// centred on its cell as in paintEnable, and the touch is made relative to that
				// corner before the hit test.
				itemX = (focusIndex % rsetCt) * itemLayout.getLayoutWidth()+ (itemLayout.getLayoutWidth() - focusLayout.getLayoutWidth()) / 2 ;
				itemY = itemLayout.getLayoutHeight() * (focusIndex / rsetCt) + offset- (focusLayout.getLayoutHeight() - itemLayout
								.getLayoutHeight()) / 2;
			} else {
				itemX = (focusIndex % rsetCt) * itemLayout.getLayoutWidth();
				itemY = itemLayout.getLayoutHeight() * (focusIndex / rsetCt)+ offset;
			}
			isWidgetInDrag = theAllowDragWidget.isPointInWidget(relativeX
					- itemX, relativeY - itemY);

			if (isWidgetInDrag) {
				computeDragXY(relativeX, relativeY);
			}
		}
	}

	@Override
	public void onTouchMove(float relativeX, float relativeY) {
		// Once a drag has started, moves reposition the dragged widget and the list no longer
		// scrolls.
		if (isWidgetInDrag)
			computeDragXY(relativeX, relativeY);
		else
			dealListTouchMove(relativeX, relativeY);
	}

	private void computeDragXY(float relativeX, float relativeY) {
		dragX = (int) relativeX;
		dragY = (int) relativeY;
		if (focusLayout != null) {
			// Shifts by half the size difference so the drag point matches the centred focus
			// layout.
			dragX -= (focusLayout.getLayoutWidth() - itemLayout.getLayoutWidth()) / 2;
			dragY -= (focusLayout.getLayoutHeight() - itemLayout
					.getLayoutHeight()) / 2;
		}
	}

	private int getAllItemsPanelHeight() {
		int listLen = valueList.size();
		int rowsetCount = getRowsetCount();
		// Rows are rounded up: 7 items in 3 columns of height 50 give 2*50+50=150.
		int h = (listLen / rowsetCount) * itemLayout.getLayoutHeight();
		if (listLen % rowsetCount != 0)
			h += itemLayout.getLayoutHeight();
		return h;
	}

	private void dealListTouchMove(float relativeX, float relativeY) {
		if (itemLayout != null && valueList.size() > 0) {
			int allItemH = getAllItemsPanelHeight();
			// Content that fits needs no scrolling, so offset stays 0.
			if (allItemH <= getH())
				return;
			// Example: last y 100, now 102.7, carry 0.5 gives dy 3.2, so offset grows by 3 and
			// carry becomes 0.2.
			float dy = relativeY - lastTy + carry;
			offset += (int) dy;
			carry = dy - (int) dy;
			if (offset > 0)
				offset = 0;
			else if (offset < -allItemH + getH())
				offset = -allItemH + getH();
			if (onScrollListener != null) {
				// 0 at the top and 1 when scrolled fully down.
				float percent = (float) -offset / (allItemH - getH());
				onScrollListener.onScroll(percent);
			}

			// Compared with the touch-down point, so a slow scroll also stops being a click.
			if (Math.abs(downTx - relativeX) > 5.0F
					|| Math.abs(downTy - relativeY) > 5.0F) {
				itemClick = false;
			}

		}
		// Updated even for an empty list, so the next move's delta starts from here.
		lastTx = relativeX;
		lastTy = relativeY;
	}

	@Override
	public void onTouchUp(float relativeX, float relativeY, boolean inWidgetArea) {

		// The drag end is reported in the parent's coordinates by adding the table position, and
		// is reported even outside the widget area.
		if (isWidgetInDrag) {
			isWidgetInDrag = false;
			callDragUp(getX() + relativeX, getY() + relativeY);
		} else if (inWidgetArea)
			dealListTouchUp(relativeX, relativeY);

		itemClick = false;
	}

	private void dealListTouchUp(float relativeX, float relativeY) {
		if (itemClick && itemLayout != null) {
			int index = computeIndex(relativeX, relativeY);
			if (index >= valueList.size() || index < 0) {
				index = LIST_CHS_NONE;
			}

			// In normal mode the first tap on an unfocused item focuses it and a tap on the
			// focused item selects it. In quick mode focus was set on touch down, so the same tap
			// selects.
			if (!isQuickFocusMode && index >= 0 && index != focusIndex) {
				setItemFocusIndex(index);
			} else if (index != LIST_CHS_NONE && index == focusIndex) {
				dealCliclableWidgetsEvent(relativeX, relativeY);
				if (selectListener != null)
					selectListener.onIndexSelected(focusIndex, relativeX,
							relativeY);
			}
		}
	}
	
	private void dealCliclableWidgetsEvent(float relativeX, float relativeY) {
		int rsetCt = getRowsetCount();
		int itemX, itemY;
		
		if (focusLayout != null) {
			itemX = (focusIndex % rsetCt) * itemLayout.getLayoutWidth()+ (itemLayout.getLayoutWidth() - focusLayout.getLayoutWidth()) / 2 ;
			itemY = itemLayout.getLayoutHeight() * (focusIndex / rsetCt) + offset- (focusLayout.getLayoutHeight() - itemLayout
							.getLayoutHeight()) / 2;
		} else {
			itemX = (focusIndex % rsetCt) * itemLayout.getLayoutWidth();
			itemY = itemLayout.getLayoutHeight() * (focusIndex / rsetCt)+ offset;
		}
		
		Widget tempW;
		// Every registered widget containing the point fires, so overlapping widgets each get
		// their listener called.
		for (int i = 0; i < clickableWidgets.size(); i++) {
			tempW = clickableWidgets.get(i);
			if (tempW.isPointInWidget(relativeX - itemX, relativeY - itemY)) {
				clickableWidgetListeners.get(i).onClick();
			}
		}
	}

	/**
	 * Maps a scroll fraction to offset, e.g. panel 300, height 100 and percent 0.5 give offset
	 * -100. Nothing changes when the content fits.
	 */
	public void setPosition(float percent) {
		if (valueList.size() == 0)
			return;

		int allItemH = getAllItemsPanelHeight();
		if (allItemH > getH()) {
			this.offset = (int) (-(allItemH - getH()) * percent);
		}

	}

	@Override
	public void paintEnable(Canvas c, int startDrawX, int startDrawY) {
		if (itemLayout == null)
			return;
		c.save();
		c.clipRect(getX() + startDrawX, getY() + startDrawY, getX()
				+ startDrawX + getW(), getY() + startDrawY + getH());
		int rsetCt = getRowsetCount();
		int itemW = itemLayout.getLayoutWidth();
		int itemH = itemLayout.getLayoutHeight();
		// Example: offset -60, height 120, item height 50 and 3 columns give startId (60/50)*3=3
		// and endId (180/50)*3+2=11. When the bottom edge falls exactly on a row boundary, that
		// next row is hidden, so it is dropped.
		int startId = (-offset / itemH) * rsetCt;
		int endId = ((-offset + getH()) / itemH) * rsetCt + rsetCt - 1;
		if ((-offset + getH()) % itemH == 0)
			endId -= rsetCt;
		for (int i = startId; i <= endId; i++) {
			// Painting stops at the first index past the data.
			if (!macthValueToLayout(i))
				break;
			// The focused cell is skipped here and drawn after the loop with the focus layout, so
			// it overlaps its neighbours.
			if (i == focusIndex && focusLayout != null)
				continue;
			itemLayout.paint(c, getX() + startDrawX + i % rsetCt * itemW,
					getY() + startDrawY + offset + i / rsetCt * itemH);
		}
		c.restore();

		if (focusIndex != LIST_CHS_NONE) {
			c.save();
			// The clip spans the whole canvas width, so a wider focus layout may spill sideways
			// but stays within the table's vertical band.
			c.clipRect(0, getY() + startDrawY, c.getWidth(), getY()
					+ startDrawY + getH());
			if (focusLayout != null) {
				int focusItemW = focusLayout.getLayoutWidth();
				int focusItemH = focusLayout.getLayoutHeight();
				int itemX = getX() + startDrawX - (focusItemW - itemW) / 2
						+ focusIndex % rsetCt * itemW;
				int itemY = getY() + startDrawY + offset + focusIndex / rsetCt
						* itemH - (focusItemH - itemH) / 2;
				focusLayout.paint(c, itemX, itemY);
			} else {
				int dx = getX() + startDrawX + focusIndex % rsetCt * itemW;
				int dy = getY() + startDrawY + offset + focusIndex / rsetCt
						* itemH;
				c.drawRect(dx, dy, dx + itemW, dy + itemH,
						focusColorPaint);
			}
			c.restore();
		}
	}

	/**
	 * Writes one row into the shared widgets and returns false when index is past the data. Each
	 * row needs at least propertyCount entries. Because the widgets are shared, a value type a
	 * widget does not handle leaves it showing the previous row's state.
	 */
	private boolean macthValueToLayout(int index) {
		if (index < valueList.size()) {
			ArrayList<Object> itemValueList = valueList.get(index);
			Widget[] widgets;
			if (index == focusIndex && focusLayout != null)
				widgets = focusPropertyWidgers;
			else
				widgets = propertyWidgers;
			for (int j = 0; j < propertyCount; j++) {
				Object value = itemValueList.get(j);

				if (widgets[j] instanceof GPicture) {
					// Null hides the picture, while a Bitmap shows it and replaces its image.
					if (value == null)
						widgets[j].setVisible(false);
					else if (value instanceof Bitmap) {
						widgets[j].setVisible(true);
						((GPicture) widgets[j]).setBitmap((Bitmap) value);
					}
				} else if (widgets[j] instanceof GLable) {
					if (value == null)
						((GLable) widgets[j]).setText("");
					else if (value instanceof Integer)
						((GLable) widgets[j]).setTextColor((Integer) value);
					else if (value instanceof TimeObject) {
						TimeObject to = (TimeObject) value;
						// The time is refreshed on each paint, so its text follows the current
						// moment.
						to.updateTime();
						((GLable) widgets[j]).setText(to.toString());
					} else if (value instanceof String)
						((GLable) widgets[j]).setText((String) value);
				} else if (widgets[j] instanceof GAnimation
						&& value instanceof Integer)
					((GAnimation) widgets[j]).setIndex((Integer) value);
				else if (widgets[j] instanceof GCheck && value instanceof Boolean)
					((GCheck) widgets[j]).setCheck((Boolean) value);
				else if (widgets[j] instanceof GSprite && value instanceof Boolean)
					widgets[j].setVisible((Boolean) value);
			}
		} else
			return false;
		return true;
	}

	@Override
	public void paintUnable(Canvas c, int startDrawX, int startDrawY) {

	}

	@Override
	public void subClean() {
		focusColorPaint = null;
		// After cleanup the table holds no layouts or data and can no longer be painted or
		// touched.
		itemLayout.clean();
		itemLayout = null;
		if (focusLayout != null) {
			focusLayout.clean();
			focusLayout = null;
		}
		selectListener = null;
		fatherLayout = null;
		if (valueList != null) {
			valueList.clear();
			valueList = null;
		}
		propertyWidgers = null;
		focusPropertyWidgers = null;
		if (clickableWidgets != null) {
			clickableWidgets.clear();
			clickableWidgets = null;
		}
		if (clickableWidgetListeners != null) {
			clickableWidgetListeners.clear();
			clickableWidgetListeners = null;
		}
	}

	/**
	 * whether the items are taller than the table and can be scrolled
	 * 
	 * @return true if the list can scroll, false if not
	 */
	public boolean canScroll() {
		if (itemLayout == null || valueList.size() <= 0)
			return false;
		int allItemH = getAllItemsPanelHeight();
		if (allItemH <= getH())
			return false;
		return true;
	}

	@Override
	public boolean needPaintOnLayoutTop() {
		// The top layer is only needed while a widget is being dragged.
		return isWidgetInDrag;
	}

	@Override
	public void paintOnLayoutTop(Canvas c, int startDrawX, int startDrawY) {
		if (focusIndex != LIST_CHS_NONE) {
			// Rebinds the focused row, because painting other cells may have left another row's
			// values in the shared widgets.
			macthValueToLayout(focusIndex);
			// Centres the dragged widget on the finger and draws the highlight box 8 px larger on
			// every side.
			int drawX = getX() + startDrawX + dragX - theAllowDragWidget.getW()
					/ 2;
			int drawY = getY() + startDrawY + dragY - theAllowDragWidget.getH()
					/ 2;
			RectF recf = new RectF(drawX - 8, drawY - 8, theAllowDragWidget.getW()
					+ drawX + 8, theAllowDragWidget.getH() + drawY + 8);
			c.drawRoundRect(recf, 12, 12, dragPaint);
			theAllowDragWidget.paint(c, drawX
					- theAllowDragWidget.getX(), drawY
					- theAllowDragWidget.getY());
		}
	}

	@Override
	protected GTable clone() throws CloneNotSupportedException {

		// The item and focus layouts are cloned so the copy gets its own widgets instead of
		// binding into this table's.
		GTableBean bean = new GTableBean(getX(), getY(), getW(), getH(),
				getId(), itemLayout.clone(),
				focusLayout == null ? null : focusLayout.clone(),
				propertyIds, ((GTableBean) getWidgetBean()).getFocusColor());
		return new GTable(bean, fatherLayout, getFileLoader());
	}

}
