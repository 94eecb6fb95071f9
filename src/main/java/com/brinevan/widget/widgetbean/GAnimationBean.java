package com.brinevan.widget.widgetbean;

import android.graphics.Bitmap;

/**
 * Frame animation bean: the frames, the starting frame index, the delay between frames in
 * milliseconds and whether it runs by itself.
 */
public class GAnimationBean extends WidgetBean{
    private Bitmap[] bitmaps;
    private int index;
    private int delay;
    private boolean atuoRun;

    public GAnimationBean(int x, int y, int w, int h, String name,Bitmap[] bitmaps,int index,int delay,boolean autoRun){
        super(x, y, w, h, name);
        this.bitmaps = bitmaps;
        this.index = index;
        this.delay = delay;
        this.atuoRun = autoRun;
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public boolean isAtuoRun() {
        return atuoRun;
    }

    public void setAtuoRun(boolean atuoRun) {
        this.atuoRun = atuoRun;
    }

    /**
     * Drops the frame array without recycling the bitmaps; the file loader's pool owns them.
     */
    @Override
    public void clean() {
        bitmaps = null;
    }
}
