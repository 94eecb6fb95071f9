/*
 * Holds a check control's placement and name plus the bitmaps for its unchecked and checked
 * states, with getters, setters and a clean that drops both.
 */
package com.brinevan.widget.widgetbean;

import android.graphics.Bitmap;

public class GCheckBean extends WidgetBean{
    private Bitmap unCheckImg;
    private Bitmap checkImg;

    public GCheckBean(int x, int y, int w, int h, String name,Bitmap generalImg,Bitmap activeImg){
        super(x, y, w, h, name);
        // The constructor's generalImg becomes the unchecked image and activeImg becomes the
        // checked one.
        this.unCheckImg = generalImg;
        this.checkImg = activeImg;
    }

    public Bitmap getUnCheckImg() {
        return unCheckImg;
    }

    public void setUnCheckImg(Bitmap unCheckImg) {
        this.unCheckImg = unCheckImg;
    }

    public Bitmap getCheckImg() {
        return checkImg;
    }

    public void setCheckImg(Bitmap checkImg) {
        this.checkImg = checkImg;
    }

    @Override
    public void clean() {
        unCheckImg = null;
        checkImg = null;
    }
}
