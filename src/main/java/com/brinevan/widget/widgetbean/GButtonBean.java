/*
 * Holds a button's placement and name, which go to WidgetBean, plus three bitmaps for its general,
 * active and invalid looks. Each bitmap has a plain getter and setter, and clean drops all three
 * references.
 */
package com.brinevan.widget.widgetbean;

import android.graphics.Bitmap;

public class GButtonBean extends WidgetBean{
    private Bitmap generalImg;
    private Bitmap activeImg;
    private Bitmap invalidImg;

    public GButtonBean(int x, int y, int w, int h, String name,Bitmap generalImg,Bitmap activeImg,Bitmap invalidImg){
        super(x, y, w, h, name);
        this.generalImg = generalImg;
        this.activeImg = activeImg;
        this.invalidImg = invalidImg;
    }

    public Bitmap getGeneralImg() {
        return generalImg;
    }

    public Bitmap getActiveImg() {
        return activeImg;
    }

    public Bitmap getInvalidImg() {
        return invalidImg;
    }

    public void setGeneralImg(Bitmap generalImg) {
        this.generalImg = generalImg;
    }

    public void setActiveImg(Bitmap activeImg) {
        this.activeImg = activeImg;
    }

    public void setInvalidImg(Bitmap invalidImg) {
        this.invalidImg = invalidImg;
    }

    /**
     * Nulls the bitmap references only; placement and name stay in the base bean, and no bitmap is
     * recycled here.
     */
    @Override
    public void clean() {
        generalImg = null;
        activeImg = null;
        invalidImg = null;
    }
}
