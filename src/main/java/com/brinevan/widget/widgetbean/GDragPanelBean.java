/*
 * Holds a drag panel's placement and name, a flag for whether it may be dragged, and the GLayout
 * it contains.
 */
package com.brinevan.widget.widgetbean;

import com.brinevan.widget.GLayout;

public class GDragPanelBean extends WidgetBean{
    private boolean canDrag;
    private GLayout layout;

    public boolean isCanDrag() {
        return canDrag;
    }



    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public GLayout getLayout() {
        return layout;
    }

    public void setLayout(GLayout layout) {
        this.layout = layout;
    }

    public GDragPanelBean(int x, int y, int w, int h, String name,boolean canDrag,GLayout layout){
        super(x, y, w, h, name);
        this.canDrag = canDrag;
        this.layout = layout;
    }

    /**
     * Drops only the layout reference; canDrag keeps its value.
     */
    @Override
    public void clean() {
        layout = null;
    }
}
