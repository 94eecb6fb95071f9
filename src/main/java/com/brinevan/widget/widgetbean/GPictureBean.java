/*
 * Holds a picture's placement and name, one bitmap and an int rotate type; the constructor's type
 * argument is stored as rotateType.
 */
package com.brinevan.widget.widgetbean;

import android.graphics.Bitmap;

public class GPictureBean extends WidgetBean{
    private Bitmap bitmap;
    private int rotateType;

    public GPictureBean(int x, int y, int w, int h, String name,Bitmap bitmap,int type){
        super(x, y, w, h, name);
        this.bitmap = bitmap;
        this.rotateType = type;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getRotateType() {
        return rotateType;
    }

    public void setRotateType(int type) {
        this.rotateType = type;
    }

    /**
     * Nulls the bitmap reference only; rotateType keeps its value.
     */
    @Override
    public void clean() {
        bitmap = null;
    }
}
