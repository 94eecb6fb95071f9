package com.brinevan.widget.widgetbean;

import android.graphics.Bitmap;

/**
 * Image font bean. The image holds formater.length() glyphs of equal width, in the order of the
 * characters of formater. align: 0 left, 1 right, 2 center.
 */
public class GImageFontBean extends WidgetBean{
    private Bitmap image;
    private String formater;
    private int align;

    public GImageFontBean(int x, int y, int w, int h, String name,Bitmap img,String formater,int align){
        super(x, y, w, h, name);
        this.image = img;
        this.formater = formater;
        this.align = align;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getFormater() {
        return formater;
    }

    public int getAlign() {
        return align;
    }

    /**
     * Drops the image reference without recycling it; the file loader's pool owns it.
     */
    @Override
    public void clean() {
        image = null;
        formater = null;
    }
}
