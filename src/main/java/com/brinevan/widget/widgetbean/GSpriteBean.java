/*
 * Binds a SpriteRender to a widget's placement and name, with an action index, a frame range from
 * frame1 to frame2, an anchor and a flip flag. Setting the action or frame1 forwards the value to
 * the render when one is present; nextSpriteFrame loops the render within the range, and
 * paintSprite delegates drawing to it.
 */
package com.brinevan.widget.widgetbean;

import android.graphics.Canvas;

import com.brinevan.sprite2d.SpriteRender;

public class GSpriteBean extends WidgetBean{
    private SpriteRender spriteRender;
    private int action;
    private int frame1;
    private int frame2;
    private int anchor;
    private boolean horizontalFlip;

    /**
     * Anchors number a three-by-three grid row by row as row times three plus column, so
     * CENTER_MIDDLE is 1*3+1 = 4.
     */
    public static final int LEFT_TOP=0;
    public static final int CENTER_TOP=1;
    public static final int RIGHT_TOP=2;
    public static final int LEFT_MIDDLE=3;
    public static final int CENTER_MIDDLE=4;
    public static final int RIGHT_MIDDLE=5;
    public static final int LEFT_BOTTOM=6;
    public static final int CENTER_BOTTOM=7;
    public static final int RIGHT_BOTTOM=8;


    public GSpriteBean(int x, int y, int w, int h, String name,SpriteRender render,int action,int frame1,int frame2,int anchor,boolean horizontalFlip){
        super(x, y, w, h, name);
        // The render is assigned before setAction and setFrame1 so that both calls forward to it;
        // frame2 is only stored.
        this.spriteRender= render;
        setAction(action);
        setFrame1(frame1);
        setFrame2(frame2);
        this.anchor = anchor;
        this.horizontalFlip = horizontalFlip;
    }


    public SpriteRender getSpriteRender() {
        return spriteRender;
    }

    public void setSpriteRender(SpriteRender spriteRender) {
        // Assigning the same render again keeps the stored action and frames.
        if(spriteRender!=this.spriteRender) {
            this.spriteRender = spriteRender;
            if(this.spriteRender!=null) {
                this.action = spriteRender.getCurActionIndex();
                this.frame1 = spriteRender.getCurFrameIndex();
                // Setting frame2 equal to frame1 makes a one-frame range, so nextSpriteFrame stays
                // idle until setFrame2 widens it.
                this.frame2 = frame1;
            }else{
                this.action =0;
                this.frame1=0;
                this.frame2=0;
            }
        }

    }

    public void paintSprite(Canvas c,int startDrawX,int startDrawY){
        if(spriteRender!=null){
            spriteRender.paint(c,startDrawX,startDrawY);
        }
    }

    public void nextSpriteFrame(){
        // Needs a range wider than one frame; if the index passes frame2 it returns to frame1. For
        // example, with frame1 2 and frame2 4, an index of 5 resets to 2.
        if(frame2>frame1&&spriteRender!=null){
            spriteRender.nextFrame();
            if(spriteRender.getCurFrameIndex()>frame2){
                spriteRender.setFrame(frame1);
            }
        }
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
        if(spriteRender!=null)
            spriteRender.setAction(action);
    }

    public int getFrame1() {
        return frame1;
    }

    public void setFrame1(int frame1) {
        this.frame1 = frame1;
        if(spriteRender!=null) {
            spriteRender.setFrame(frame1);
        }

    }

    public int getFrame2() {
        return frame2;
    }

    public void setFrame2(int frame2) {
        this.frame2 = frame2;
    }

    public int getCurFrame(){ return spriteRender.getCurFrameIndex(); }
    public int getCurActionFrameLength(){ return spriteRender.getCurActionLength(); }

    public int getAnchor() {
        return anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public boolean isHorizontalFlip() {
        return horizontalFlip;
    }

    public void setHorizontalFlip(boolean horizontalFlip) {
        this.horizontalFlip = horizontalFlip;
    }

    @Override
    public void clean() {
        // Calls the render's own clean, then drops it; the stored action and frame fields keep
        // their values.
        if(spriteRender!=null) {
            spriteRender.clean();
            spriteRender = null;
        }
    }
}
