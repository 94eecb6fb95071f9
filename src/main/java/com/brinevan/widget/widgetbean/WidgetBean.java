package com.brinevan.widget.widgetbean;

/**
 * Data shared by every widget: position, size and id. The name given to the constructor is the
 * widget id.
 */
public abstract class WidgetBean {
    private int x;
    private int y;
    private int w;
    private int h;
    private String id;

    public WidgetBean(int x, int y, int w, int h, String name){
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.id = name;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Drops the references the bean holds.
     */
    public abstract void clean();
}
