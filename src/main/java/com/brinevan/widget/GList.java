/*
 * A scrollable list widget that paints one shared item layout per row, binding each row's stored
 * values into that layout's property widgets just before painting it at the current scroll offset.
 * Touch-down finds the row under the finger. Touch-move either scrolls the offset or moves a
 * dragged widget copy. Touch-up either ends the drag or turns a tap into focusing or selecting a
 * row. These steps share offset, focusIndex, itemClick and isWidgetInDrag. A focused row can be
 * painted with a separate focus layout centred on the row, and the click and drag hit-tests shift
 * touch points into that layout's coordinates.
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

import java.util.ArrayList;

public class GList extends Widget implements Dragable {

    private static final int LIST_CHS_NONE = -1;//-1: no item focused
    /**
     * Any other scrollType value leaves the touched index at 0 and makes paintEnable draw nothing.
     */
    public static final int TYPE_VERTICAL = 1;
    public static final int TYPE_HORIZONTAL = 2;
    private int scrollType;
    /**
     * Pixel shift of row 0 along the scroll axis; zero or negative, changed by drag-scrolling or
     * setPosition and reset to 0 by resetPosition.
     */
    private int offset;

    /**
     * True while a copy of theAllowDragWidget follows the finger; it routes onTouchMove and
     * onTouchUp, and needPaintOnLayoutTop returns it.
     */
    private boolean isWidgetInDrag = false;
    private boolean isAllowDragWidget = false;
    private Widget theAllowDragWidget;
    private GOnDragListener dragListener;
    /**
     * Drag point relative to the list, shifted by the focus layout margin in computeDragXY;
     * paintOnLayoutTop centres the dragged widget on it.
     */
    private int dragX, dragY;
    private static Paint dragPaint;
    /**
     * The previous move point, so each move scrolls only by its own delta.
     */
    private float lastTx, lastTy;
    /**
     * The touch-down point, against which the tap-cancel distance is measured.
     */
    private float downTx, downTy;
    /**
     * Fractional pixels left over after offset takes the integer part of a move.
     */
    private float carry;
    private boolean itemClick;//true on touch down, false once the touch moves
    private GOnIndexSelectListener selectListener;
    /**
     * Parallel to clickableWidgetListeners: entry i of one belongs to entry i of the other, and
     * setCanClickWidget adds and removes both together.
     */
    private ArrayList<Widget> clickableWidgets=new ArrayList<Widget>();
    private ArrayList<GOnClickListener> clickableWidgetListeners=new ArrayList<GOnClickListener>();
    private OnScrollListener onScrollListener;

    private GLayout fatherLayout;
    private GLayout itemLayout;
    private GLayout focusLayout;
    private Paint focusColorPaint;
    /**
     * Index into valueList of the focused row, or LIST_CHS_NONE.
     */
    private int focusIndex = LIST_CHS_NONE;
    /**
     * When true, a row is focused on touch-down instead of on touch-up.
     */
    private boolean isQuickFocusMode;

    /**
     * One inner list per row, in propertyIds order; each inner list needs at least propertyCount
     * entries because macthValueToLayout reads one per property.
     */
    private ArrayList<ArrayList<Object>> valueList;
    private String[] propertyIds;
    private int propertyCount;
    /**
     * Widgets of the item layout found by property id, in the same order as propertyIds; the
     * focus-layout array mirrors it.
     */
    private Widget[] propertyWidgers;
    private Widget[] focusPropertyWidgers;

    static {
        dragPaint = new Paint();
        dragPaint.setColor(0x80FFB833);
    }

    /**
     * The item layout must be present here, since property widgets are looked up in it;
     * setFocusLayout runs after propertyCount is set because it sizes its array from it.
     */
    public GList(GListBean bean, GLayout fatherLayout, FileLoader fileLoader) {
        super(bean,fileLoader);
        itemLayout = bean.getItemLayout();
        this.fatherLayout = fatherLayout;
        this.focusColorPaint = new Paint();
        focusColorPaint.setColor(bean.getFocusColor());

        valueList = new ArrayList<ArrayList<Object>>();
        propertyIds = bean.getPropertyIds();
        propertyCount = propertyIds.length;
        propertyWidgers = new Widget[propertyCount];
        for (int i = 0; i < propertyCount; i++) {
            propertyWidgers[i] = itemLayout.getWidgetById(propertyIds[i]);
        }//get property Widget reference
        resetPosition();
        scrollType = bean.getType();
        // Without this the touch callbacks below would not be delivered.
        setResponseTouchEvents(true);
        if(bean.getFocusLayout()!=null){
            setFocusLayout(bean.getFocusLayout());
        }
    }

    public int getItemLayoutWidth(){
        // Returns 0 once subClean has released the item layout.
        return itemLayout==null?0:itemLayout.getLayoutWidth();
    }
    public int getItemLayoutHeight(){
        return itemLayout==null?0:itemLayout.getLayoutHeight();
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
     * Returns the stored row list itself, or null for an index outside the data.
     */
    public ArrayList<Object> getItemData(int index) {
        if (index < 0 || index >= valueList.size()) {
            return null;
        }
        return valueList.get(index);
    }

    /**
     * Only replaces an existing row; an out-of-range index is ignored, so new rows must go through
     * addItemData.
     */
    public void setItemData(int index, ArrayList<Object> values) {
        if (index < 0 || index >= valueList.size()) {
            return;
        }
        valueList.set(index, values);
    }

    public void addItemData(ArrayList<Object> values) {
        valueList.add(values);
    }

    /**
     * Also resets scroll and focus, so a refilled list starts at the top with nothing focused.
     */
    public void clearItemData() {
        valueList.clear();
        resetPosition();
    }

    /**
     * The parent layout gets widget focus before the range check, so an invalid index still moves
     * focus to this list but leaves focusIndex unchanged. onIndexFocused fires even when the index
     * is already focused.
     */
    public void setItemFocusIndex(int index) {
        if(fatherLayout!=null){
            fatherLayout.setWidgetOnFocus(this);
        }
        if (index < 0 || index >= valueList.size()) {
            return;
        }
        focusIndex = index;
        itemClick = false;
        if (selectListener != null) {
            selectListener.onIndexFocused(focusIndex);
        }
    }

    /**
     * Keeps focusIndex on the same row: with focus at 5, deleting row 2 moves focus to 4; deleting
     * the focused row clears focus.
     */
    public void deleteItemData(int index) {
        if (index < 0 || index >= valueList.size()) {
            return;
        }
        valueList.remove(index);
        if (index == focusIndex) {
            focusIndex = LIST_CHS_NONE;
        } else if (index < focusIndex) {
            focusIndex--;
        }
    }

    public void setFocusColor(int focusColor) {
        // The bean is updated too, so clone keeps the colour.
        focusColorPaint.setColor(focusColor);
        ((GListBean)getWidgetBean()).setFocusColor(focusColor);
    }

    /**
     * The drag widget is taken from the focus layout when there is one, because that is how the
     * focused row, the only one that can be dragged, is painted. The listener is replaced even
     * when canDrag is false.
     */
    public void setCanDragWidget(boolean canDrag, String widgetId, GOnDragListener setDragListener) {
        isAllowDragWidget = canDrag;
        dragListener = setDragListener;
        if (canDrag) {
            if(focusLayout!=null){
                theAllowDragWidget = focusLayout.getWidgetById(widgetId);
            }else {
                theAllowDragWidget = itemLayout.getWidgetById(widgetId);
            }
        }
    }

    /**
     * Any earlier registration of the same widget is removed first, so each widget keeps at most
     * one listener; passing canClick false only unregisters it.
     */
    public void setCanClickWidget(boolean canClick, String widgetId, GOnClickListener clickListener) {
        Widget widget;
        if(focusLayout!=null){
            widget= focusLayout.getWidgetById(widgetId);
        }else {
            widget = itemLayout.getWidgetById(widgetId);
        }
        int oldIndex = clickableWidgets.indexOf(widget);
        if (oldIndex >= 0) {
            clickableWidgets.remove(oldIndex);
            clickableWidgetListeners.remove(oldIndex);
        }
        if (canClick) {
            clickableWidgets.add(widget);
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
        this.isWidgetInDrag = true;
        this.dragX = (int) x;
        this.dragY = (int) y;
    }

    /**
     * Looks up the same property ids as the constructor, so index j matches in both widget arrays.
     */
    private void setFocusLayout(GLayout focusLayout){
        this.focusLayout=focusLayout;
        focusPropertyWidgers=new Widget[propertyCount];
        for (int i = 0; i < propertyCount; i++) {
            focusPropertyWidgers[i] = focusLayout.getWidgetById(propertyIds[i]);
        }
    }

    public int getScrollType(){
        return this.scrollType;
    }

    public void setScrollType(int type){
        // The bean is updated too, so clone keeps the type.
        this.scrollType=type;
        ((GListBean)getWidgetBean()).setType(type);
    }

    public boolean isQuickFocusMode(){
        return this.isQuickFocusMode;
    }

    public void setQuickFocusMode(boolean quickFocusMode){
        isQuickFocusMode =quickFocusMode;
    }

    public int getAllItemLength(){
        return valueList.size();
    }

    @Override
    public void onFocus(float relativeX, float relativeY) {

    }

    @Override
    public void loseFocus() {
        focusIndex = LIST_CHS_NONE;
        itemClick = false;
    }

    @Override
    public void onTouchDown(float relativeX, float relativeY) {
        lastTx = relativeX;
        lastTy = relativeY;
        downTx = relativeX;
        downTy = relativeY;
        carry = 0f;
        // Returns before itemClick is set, so a tap on an empty list never selects anything.
        if (itemLayout == null || valueList.size() <= 0) {
            return;
        }
        int index = 0;
        if (scrollType == TYPE_VERTICAL) {
            // Row under the finger. Example: offset -130, row height 60, y 20 gives (20 + 130) /
            // 60 = 2.5, truncated to row 2.
            index = (int) ((relativeY - offset) / itemLayout.getLayoutHeight());
        } else if (scrollType == TYPE_HORIZONTAL) {
            index = (int) ((relativeX - offset) / itemLayout.getLayoutWidth());
        }
        if (index >= valueList.size() || index < 0) {
            index = LIST_CHS_NONE;
        }
        // In quick mode the row is focused now, so the check below can start a drag on this same
        // touch.
        if(isQuickFocusMode&&index!=LIST_CHS_NONE){
            setItemFocusIndex(index);
        }
        // Set even when no row was hit; touch-up recomputes the index.
        itemClick = true;
        if(index>=0){
            // A drag can start only on the row that was already focused.
            if(index==focusIndex){
                dealWidgetDragTouchDown(relativeX,relativeY);
            }
        }
    }

    /**
     * Starts a drag only if the touch lands inside theAllowDragWidget, which must have been set
     * through setCanDragWidget.
     */
    private void dealWidgetDragTouchDown(float relativeX,float relativeY){
        if(!isAllowDragWidget){
            return;
        }
        int itemX=0,itemY=0;
        // itemX and itemY are the focused row's top-left in list coordinates, moved back by half
        // the size difference when a focus layout is centred on it. Example: row width 100, focus
        // width 140, focusIndex 2, offset -50 gives -50 + 200 - 20 = 130.
        if (scrollType == TYPE_HORIZONTAL) {
            if(focusLayout!=null){
                itemX=offset + itemLayout.getLayoutWidth() * focusIndex-(focusLayout.getLayoutWidth()-itemLayout.getLayoutWidth())/2;
                itemY=-(focusLayout.getLayoutHeight()-itemLayout.getLayoutHeight())/2;
            }else {
                itemX = offset + itemLayout.getLayoutWidth() * focusIndex;
                itemY=0;
            }
        } else if (scrollType == TYPE_VERTICAL) {
            if(focusLayout!=null){
                itemX=-(focusLayout.getLayoutWidth()-itemLayout.getLayoutWidth())/2;
                itemY=offset + itemLayout.getLayoutHeight() * focusIndex-(focusLayout.getLayoutHeight()-itemLayout.getLayoutHeight())/2;
            }else {
                itemX = 0;
                itemY=offset + itemLayout.getLayoutHeight() * focusIndex;
            }
        }
        isWidgetInDrag = theAllowDragWidget.isPointInWidget(relativeX - itemX, relativeY - itemY);
        if(isWidgetInDrag){
            computeDragXY(relativeX,relativeY);
        }
    }

    @Override
    public void onTouchMove(float relativeX, float relativeY) {
        if(isWidgetInDrag){
            computeDragXY(relativeX,relativeY);
        }else {
            dealListTouchMove(relativeX, relativeY);
        }
    }

    /**
     * Stores the touch point minus half the focus layout's extra width and height, the same margin
     * used to centre the focus layout on its row.
     */
    private void computeDragXY(float relativeX,float relativeY){
        dragX=(int)relativeX;
        dragY=(int)relativeY;
        if(focusLayout!=null){
            dragX-=(focusLayout.getLayoutWidth()-itemLayout.getLayoutWidth())/2;
            dragY-=(focusLayout.getLayoutHeight()-itemLayout.getLayoutHeight())/2;
        }
    }

    /**
     * Scrolls only when the rows are longer than the widget; otherwise the early return means
     * movement neither scrolls nor cancels the tap.
     */
    private void dealListTouchMove(float relativeX, float relativeY){
        if (itemLayout != null && valueList.size() > 0) {
            switch (scrollType) {
                case TYPE_VERTICAL:
                    int allItemH = valueList.size() * itemLayout.getLayoutHeight();
                    if (allItemH > getH()) {
                        // offset is an int; the fraction of each move is carried into the next. It
                        // stays in [getH() - allItemH, 0].
                        float dy = relativeY - lastTy + carry;
                        // Example: a move of 2.7 adds 2 and carries 0.7; a next move of 0.5
                        // becomes 1.2, adds 1 and carries 0.2.
                        offset += (int) dy;
                        carry = dy - (int) dy;
                        if (offset > 0) {
                            offset = 0;
                        } else if (offset < -allItemH + getH()) {
                            offset = -allItemH + getH();
                        }
                        if(onScrollListener!=null){
                            // Position reported as 0 at the top to 1 at the end: rows 600 high in
                            // a 200 high list at offset -100 give 100 / 400 = 0.25.
                            float percent = (float) (-offset) / (allItemH - getH());
                            onScrollListener.onScroll(percent);
                        }
                    } else {
                        return;
                    }
                    break;
                case TYPE_HORIZONTAL:
                    int allItemW = valueList.size() * itemLayout.getLayoutWidth();
                    if (allItemW > getW()) {
                        float dx = relativeX - lastTx + carry;
                        offset += (int) dx;
                        carry = dx - (int) dx;
                        if (offset > 0) {
                            offset = 0;
                        } else if (offset < -allItemW + getW()) {
                            offset = -allItemW + getW();
                        }
                        if(onScrollListener!=null){
                            float percent = (float) (-offset) / (allItemW - getW());
                            onScrollListener.onScroll(percent);
                        }
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }
            // Compared with the touch-down point, so a slow scroll also cancels the tap.
            if (Math.abs(downTx - relativeX) > 5 || Math.abs(downTy - relativeY) > 5) {
                itemClick = false;
            }
        }
        // Updated after scrolling so the next move measures from this point.
        lastTx = relativeX;
        lastTy = relativeY;
    }

    @Override
    public void onTouchUp(float relativeX, float relativeY,boolean inWidgetArea) {
        if(isWidgetInDrag){
            isWidgetInDrag=false;
            callDragUp(getX()+relativeX,getY()+relativeY);
        }else {
            if(inWidgetArea) {
                dealListTouchUp(relativeX, relativeY);
            }
        }
        itemClick = false;
    }

    /**
     * The index is recomputed at release with the current offset. In normal mode the first tap
     * focuses a row and a later tap on it selects. In quick mode the down already focused the row,
     * so the same tap selects.
     */
    private void dealListTouchUp(float relativeX, float relativeY){
        if (itemClick) {
            if (itemLayout == null) {
                return;
            }
            int index = 0;
            if (scrollType == TYPE_VERTICAL) {
                index = (int) ((relativeY - offset) / itemLayout.getLayoutHeight());
            } else if (scrollType == TYPE_HORIZONTAL) {
                index = (int) ((relativeX - offset) / itemLayout.getLayoutWidth());
            }
            if (index >= valueList.size() || index < 0) {
                index = LIST_CHS_NONE;
            }
            if (!isQuickFocusMode && index >= 0 && index != focusIndex) {
                setItemFocusIndex(index);
            }else if (index != LIST_CHS_NONE && index == focusIndex) {
                // Clickable widgets are checked before onIndexSelected fires for the same tap.
                dealCliclableWidgetsEvent(relativeX, relativeY);
                if (selectListener != null) {
                    selectListener.onIndexSelected(focusIndex, relativeX, relativeY);
                }
            }
        }
    }

    /**
     * Uses the same row origin as the drag hit-test. Every registered widget containing the point
     * fires, so overlapping widgets all get the click.
     */
    private void dealCliclableWidgetsEvent(float relativeX,float relativeY){
        int itemX=0,itemY=0;
        if (scrollType == TYPE_HORIZONTAL) {
            if(focusLayout!=null){
                itemX=offset + itemLayout.getLayoutWidth() * focusIndex-(focusLayout.getLayoutWidth()-itemLayout.getLayoutWidth())/2;
                itemY=-(focusLayout.getLayoutHeight()-itemLayout.getLayoutHeight())/2;
            }else {
                itemX = offset + itemLayout.getLayoutWidth() * focusIndex;
                itemY=0;
            }
        } else if (scrollType == TYPE_VERTICAL) {
            if(focusLayout!=null){
                itemX=-(focusLayout.getLayoutWidth()-itemLayout.getLayoutWidth())/2;
                itemY=offset + itemLayout.getLayoutHeight() * focusIndex-(focusLayout.getLayoutHeight()-itemLayout.getLayoutHeight())/2;
            }else {
                itemX = 0;
                itemY=offset + itemLayout.getLayoutHeight() * focusIndex;
            }
        }
        for(int i=0;i<clickableWidgets.size();i++){
            Widget w=clickableWidgets.get(i);
            if (w.isPointInWidget(relativeX - itemX, relativeY - itemY)) {
                clickableWidgetListeners.get(i).onClick();
            }
        }
    }

    /**
     * Maps a fraction of the scroll range to offset: rows 600 high in a 200 high list with percent
     * 0.5 give offset -200. It does nothing when the rows fit, and it does not notify
     * onScrollListener.
     */
    public void setPosition(float percent){
        if(valueList.size()==0){
            return;
        }
        switch (scrollType) {
            case TYPE_VERTICAL:
                int allItemH = valueList.size() * itemLayout.getLayoutHeight();
                if (allItemH > getH()) {
                    offset=(int)(-(allItemH - getH())*percent);
                }
                break;
            case TYPE_HORIZONTAL:
                int allItemW = valueList.size() * itemLayout.getLayoutWidth();
                if (allItemW > getW()) {
                    offset=(int)(-(allItemW - getW())*percent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void paintEnable(Canvas c, int startDrawX, int startDrawY) {
        if (itemLayout == null) {
            return;
        }
        if (scrollType == TYPE_VERTICAL) {
            verticalPaint2(c, startDrawX, startDrawY);
        } else if (scrollType == TYPE_HORIZONTAL) {
            horizontalPaint2(c, startDrawX, startDrawY);
        }
    }

    /**
     * 从左向右绘制
     */
    private void horizontalPaint2(Canvas c, int startDrawX, int startDrawY) {
        // Non-focused rows are clipped to the list's own bounds.
        c.save();
        c.clipRect(getX()+startDrawX, getY()+startDrawY, getX()+startDrawX + getW(), getY() +startDrawY+ getH());
        // Visible row range. Example: width 100, offset -150, list width 300 gives startId 1 and
        // endId 450 / 100 + 1 = 5, decremented to 4 because 450 leaves a remainder.
        int startId = -offset / itemLayout.getLayoutWidth();
        int endId = (-offset + getW()) / itemLayout.getLayoutWidth() + 1;
        if ((-offset + getW()) % itemLayout.getLayoutWidth() != 0) {
            endId--;
        }
        for (int i = startId; i <= endId; i++) {
            // macthValueToLayout binds this row's values into the shared widgets just before the
            // paint, and returns false past the last row to end the loop.
            if (!macthValueToLayout(i)) {
                break;
            }
            // With a focus layout the focused row is skipped here and drawn afterwards on top.
            if(i!=focusIndex||focusLayout==null){
                itemLayout.paint(c, getX()+startDrawX + offset + itemLayout.getLayoutWidth() * i, getY()+startDrawY);
            }
        }
        c.restore();
        if (focusIndex != LIST_CHS_NONE) {
            c.save();
            // Only the scroll axis is clipped, using the full canvas height, so a taller focus
            // layout can extend above and below the list.
            c.clipRect(getX()+startDrawX, 0, getX()+startDrawX + getW(), c.getHeight());
            if(focusLayout!=null){
                int itemX=getX()+startDrawX + offset + itemLayout.getLayoutWidth() * focusIndex-(focusLayout.getLayoutWidth()-itemLayout.getLayoutWidth())/2;
                int itemY=getY()+startDrawY-(focusLayout.getLayoutHeight()-itemLayout.getLayoutHeight())/2;
                focusLayout.paint(c, itemX, itemY);
            }else {
                int dx = getX()+startDrawX + offset + itemLayout.getLayoutWidth() * focusIndex;
                int dy = startDrawY+getY();
                // Without a focus layout, the focus is a rectangle in focusColorPaint drawn over
                // the already painted row.
                c.drawRect(dx, dy, dx + itemLayout.getLayoutWidth(), dy + itemLayout.getLayoutHeight(), focusColorPaint);
            }
            c.restore();
        }
    }

    /**
     * 从上向下绘制
     */
    private void verticalPaint2(Canvas c, int startDrawX, int startDrawY) {
        // Same scheme as horizontalPaint2 along the y axis, with row heights in place of widths.
        c.save();
        c.clipRect(getX()+startDrawX, getY()+startDrawY, getX()+startDrawX + getW(), getY() +startDrawY+ getH());
        int startId = -offset / itemLayout.getLayoutHeight();
        int endId = (-offset + getH()) / itemLayout.getLayoutHeight() + 1;
        if ((-offset + getH()) % itemLayout.getLayoutHeight() != 0) {
            endId--;
        }
        for (int i = startId; i <= endId; i++) {
            if (!macthValueToLayout(i)) {
                break;
            }
            if(i!=focusIndex||focusLayout==null){
                itemLayout.paint(c, getX()+startDrawX, getY()+startDrawY + offset + itemLayout.getLayoutHeight() * i);
            }
        }
        c.restore();

        if (focusIndex != LIST_CHS_NONE) {
            c.save();
            // Only the scroll axis is clipped, using the full canvas width, so a wider focus
            // layout can extend past the list's sides.
            c.clipRect(0, getY()+startDrawY, c.getWidth(), getY()+startDrawY + getH());
            if(focusLayout!=null){
                int itemX=getX()+startDrawX-(focusLayout.getLayoutWidth()-itemLayout.getLayoutWidth())/2;
                int itemY=getY()+startDrawY + offset + itemLayout.getLayoutHeight() * focusIndex-(focusLayout.getLayoutHeight()-itemLayout.getLayoutHeight())/2;
                focusLayout.paint(c, itemX, itemY);
            }else {
                int dx = startDrawX+getX();
                int dy = getY()+startDrawY + offset + itemLayout.getLayoutHeight() * focusIndex;
                c.drawRect(dx, dy, dx + itemLayout.getLayoutWidth(), dy + itemLayout.getLayoutHeight(), focusColorPaint);
            }
            c.restore();
        }
    }

    /**
     * The widgets are shared by all rows, so each row's values must be bound before it is painted.
     * A value of a type not handled below leaves the widget as the previous row set it.
     */
    private boolean macthValueToLayout(int index) {
        if (index >= valueList.size()) {
            return false;
        }
        ArrayList<Object> itemValueList = valueList.get(index);
        Widget[] widgets;
        if(index==focusIndex&&focusLayout!=null){
            widgets=focusPropertyWidgers;
        }else {
            widgets=propertyWidgers;
        }
        for (int j = 0; j < propertyCount; j++) {
            Object value = itemValueList.get(j);
            // A null picture value hides the widget; a Bitmap shows it with that image.
            if (widgets[j] instanceof GPicture) {
                if (value == null) {
                    widgets[j].setVisible(false);
                } else if (value instanceof Bitmap) {
                    widgets[j].setVisible(true);
                    ((GPicture) widgets[j]).setBitmap((Bitmap) value);
                }
            } else if (widgets[j] instanceof GLable) {
                // For labels, null clears the text, an Integer sets the text colour rather than
                // the text, and a TimeObject is refreshed at each paint before its text is shown.
                if (value == null) {
                    ((GLable) widgets[j]).setText("");
                } else if (value instanceof Integer) {
                    ((GLable) widgets[j]).setTextColor((Integer) value);
                }else if(value instanceof TimeObject){
                    TimeObject to=(TimeObject)value;
                    to.updateTime();
                    ((GLable) widgets[j]).setText(to.toString());
                }
                else if (value instanceof String) {
                    ((GLable) widgets[j]).setText((String) value);
                }
            } else if (widgets[j] instanceof GAnimation) {
                if (value instanceof Integer) {
                    ((GAnimation) widgets[j]).setIndex((Integer) value);
                }
            } else if (widgets[j] instanceof GCheck) {
                if (value instanceof Boolean) {
                    ((GCheck) widgets[j]).setCheck((Boolean) value);
                }
            }
            else if (widgets[j] instanceof GSprite) {
                if (value instanceof Boolean) {
                    widgets[j].setVisible((Boolean)value);
                }
            }
        }
        return true;
    }

    @Override
    public void paintUnable(Canvas c, int startDrawX, int startDrawY) {
    }

    @Override
    public void subClean() {
        focusColorPaint=null;
        itemLayout.clean();
        itemLayout=null;
        if(focusLayout!=null){
            focusLayout.clean();
            focusLayout=null;
        }
        selectListener=null;
        fatherLayout=null;
        if(valueList!=null){
            valueList.clear();
            valueList=null;
        }
        propertyWidgers=null;
        focusPropertyWidgers=null;
        if(clickableWidgets!=null){
            clickableWidgets.clear();
            clickableWidgets=null;
        }
        if(clickableWidgetListeners!=null){
            clickableWidgetListeners.clear();
            clickableWidgetListeners=null;
        }
    }

    /**
     * Same length test as dealListTouchMove: true only when the rows are longer than the widget
     * along the scroll axis.
     */
    public boolean canScroll() {
        if (itemLayout == null || valueList.size() <= 0) {
            return false;
        }
        boolean flag = false;
        switch (scrollType) {
            case TYPE_VERTICAL:
                int allItemH = valueList.size() * itemLayout.getLayoutHeight();
                if (allItemH > getH()) {
                    flag = true;
                }
                break;
            case TYPE_HORIZONTAL:
                int allItemW = valueList.size() * itemLayout.getLayoutWidth();
                if (allItemW > getW()) {
                    flag = true;
                }
                break;
            default:
                break;
        }
        return flag;
    }

    @Override
    public boolean needPaintOnLayoutTop() {
        return isWidgetInDrag;
    }

    @Override
    public void paintOnLayoutTop(Canvas c, int startDrawX, int startDrawY) {
        if (focusIndex != LIST_CHS_NONE) {
            macthValueToLayout(focusIndex);
            int drawX = getX() + startDrawX + dragX - theAllowDragWidget.getW()
                    / 2;
            int drawY = getY() + startDrawY + dragY - theAllowDragWidget.getH()
                    / 2;
            RectF recf = new RectF(drawX - 8, drawY - 8, theAllowDragWidget.getW() + drawX
                    + 8, theAllowDragWidget.getH() + drawY + 8);
            c.drawRoundRect(recf, 12, 12, dragPaint);
            theAllowDragWidget.paint(c, drawX - theAllowDragWidget.getX(), drawY
                    - theAllowDragWidget.getY());
        }
    }

    @Override
    protected GList clone() throws CloneNotSupportedException {
        // The copy gets cloned layouts and the current bounds, type and focus colour, but starts
        // with no rows, listeners, clickable or drag widgets.
        GListBean bean = new GListBean(getX(), getY(), getW(), getH(), getId(), itemLayout.clone(), focusLayout == null ? null : focusLayout.clone(), scrollType, propertyIds,((GListBean)getWidgetBean()).getFocusColor());
        return new GList(bean, fatherLayout, getFileLoader());
    }
}
