/*
 * Holds an input field's placement and name, its general and active bitmaps, and its text color,
 * text size, input type and maximum input length, each with a plain getter and setter.
 */
package com.brinevan.widget.widgetbean;

import android.graphics.Bitmap;

public class GInputBean extends WidgetBean{
    private Bitmap generalImg;
    private Bitmap activeImg;
    /**
     * Text color, size, input type and length limit are stored as given; no range check is made
     * here.
     */
    private int textColor;
    private int textSize;
    private int inputType;
    private int inputMaxLength;

    public GInputBean(int x, int y, int w, int h, String name,Bitmap generalImg,Bitmap activeImg,int textColor,int textSize,int inputType,int inputMaxLength){
        super(x, y, w, h, name);
        this.generalImg = generalImg;
        this.activeImg = activeImg;
        this.textColor = textColor;
        this.textSize = textSize;
        this.inputType = inputType;
        this.inputMaxLength = inputMaxLength;
    }


    public Bitmap getGeneralImg() {
        return generalImg;
    }

    public void setGeneralImg(Bitmap generalImg) {
        this.generalImg = generalImg;
    }

    public Bitmap getActiveImg() {
        return activeImg;
    }

    public void setActiveImg(Bitmap activeImg) {
        this.activeImg = activeImg;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public int getInputMaxLength() {
        return inputMaxLength;
    }

    public void setInputMaxLength(int inputMaxLength) {
        this.inputMaxLength = inputMaxLength;
    }

    /**
     * Only the two bitmaps are nulled; the four int settings keep their values, so a cleaned bean
     * still reports its text and input settings.
     */
    @Override
    public void clean() {
        generalImg = null;
        activeImg = null;
    }
}
