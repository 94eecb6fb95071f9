/*
 * Holds a list's placement and name, the GLayout used for each item and for the focused item, an
 * int type, an array of property ids and a focus color. clean drops the layouts and the array.
 */
package com.brinevan.widget.widgetbean;

import com.brinevan.widget.GLayout;

public class GListBean extends WidgetBean{
    private GLayout itemLayout;
    private GLayout focusLayout;
    private int type;
    private String[] propertyIds;
    private int focusColor;

    public GListBean(int x, int y, int w, int h, String name,  GLayout itemLayout, GLayout focusLayout, int type, String[] propertyLables,int focusColor){
        super(x, y, w, h, name);
        this.itemLayout = itemLayout;
        this.focusLayout = focusLayout;
        this.type = type;
        // Stores the caller's array itself, so later changes to that array show through
        // getPropertyIds; the parameter name differs from the field, but it holds the same value.
        propertyIds = propertyLables;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String[] getPropertyIds() {
        return propertyIds;
    }

    public void setPropertyIds(String[] propertyLables) {
        this.propertyIds = propertyLables;
    }

    public int getFocusColor() {
        return focusColor;
    }

    public void setFocusColor(int focusColor) {
        this.focusColor = focusColor;
    }

    /**
     * type and focusColor are ints and keep their values after clean.
     */
    @Override
    public void clean() {
        propertyIds = null;
        focusLayout = null;
        itemLayout = null;
    }
}
