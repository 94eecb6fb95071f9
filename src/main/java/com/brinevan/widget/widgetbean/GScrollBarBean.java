/*
 * Holds a scroll bar's placement and name plus a background bitmap and a bar bitmap, with plain
 * getters and setters.
 */
package com.brinevan.widget.widgetbean;

import android.graphics.Bitmap;

public class GScrollBarBean extends WidgetBean{
    private Bitmap backImg;
    private Bitmap barImg;

    public GScrollBarBean(int x, int y, int w, int h, String name,Bitmap backImg,Bitmap barImg){
        super(x, y, w, h, name);
        this.backImg = backImg;
        this.barImg = barImg;
    }

    public Bitmap getBackImg() {
        return backImg;
    }

    public void setBackImg(Bitmap backImg) {
        this.backImg = backImg;
    }

    public Bitmap getBarImg() {
        return barImg;
    }

    public void setBarImg(Bitmap barImg) {
        this.barImg = barImg;
    }

    /**
     * Drops both bitmap references; the getters then return null until they are set again.
     */
    @Override
    public void clean() {
        backImg = null;
        barImg = null;
    }
}
