/*
 * Holds a table's placement and name, the GLayout for each item and for the focused item, an array
 * of property ids and a focus color, each with a plain getter and setter.
 */
package com.brinevan.widget.widgetbean;

import com.brinevan.widget.GLayout;

public class GTableBean extends WidgetBean{
    private GLayout itemLayout;
    private GLayout focusLayout;
    private String[] propertyIds;
    private int focusColor;

    public GTableBean(int x, int y, int w, int h, String name,GLayout itemLayout,GLayout focusLayout,String[] propertyIds,int focusColor){
        super(x, y, w, h, name);
        this.itemLayout = itemLayout;
        this.focusLayout = focusLayout;
        // The caller's array is kept by reference, so later edits to it show through
        // getPropertyIds.
        this.propertyIds = propertyIds;
        this.focusColor = focusColor;
    }


    public GLayout getItemLayout() {
        return itemLayout;
    }

    public void setItemLayout(GLayout itemLayout) {
        this.itemLayout = itemLayout;
    }

    public GLayout getFocusLayout() {
        return focusLayout;
    }

    public void setFocusLayout(GLayout focusLayout) {
        this.focusLayout = focusLayout;
    }

    public String[] getPropertyIds() {
        return propertyIds;
    }

    public void setPropertyIds(String[] propertyIds) {
        this.propertyIds = propertyIds;
    }

    public int getFocusColor() {
        return focusColor;
    }

    public void setFocusColor(int focusColor) {
        this.focusColor = focusColor;
    }

    /**
     * Drops both layouts and the array; focusColor keeps its value.
     */
    @Override
    public void clean() {
        propertyIds = null;
        focusLayout = null;
        itemLayout = null;
    }
}
