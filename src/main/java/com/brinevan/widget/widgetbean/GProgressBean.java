/*
 * Holds a progress control's placement and name plus two bitmaps, img and backImg, each with a
 * plain getter and setter; clean nulls both.
 */
package com.brinevan.widget.widgetbean;

import android.graphics.Bitmap;

public class GProgressBean extends WidgetBean{
    private Bitmap img;
    private Bitmap backImg;

    public GProgressBean(int x, int y, int w, int h, String name,Bitmap img,Bitmap backImg){
        super(x, y, w, h, name);
        this.img = img;
        this.backImg = backImg;
    }


    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public Bitmap getBackImg() {
        return backImg;
    }

    public void setBackImg(Bitmap backImg) {
        this.backImg = backImg;
    }

    /**
     * After clean, both getters return null until the setters are called again.
     */
    @Override
    public void clean() {
        img = null;
        backImg = null;
    }
}
