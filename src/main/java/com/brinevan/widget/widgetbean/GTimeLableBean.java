/*
 * Stores a timer label's running time, limit time, text size, color and alignment on top of
 * WidgetBean's position, size and id. Each field has its own setter, and none of them normalises
 * or checks its value, so a second of 90 stays 90 rather than becoming 1 minute 30.
 */
package com.brinevan.widget.widgetbean;

/**
 * Timer label bean: the running time (hour, minute, second) and the limit time (extre*), which
 * GTimerLable writes back as it changes. align: 0 left, 1 right, 2 center.
 */
public class GTimeLableBean extends WidgetBean{
    private int textSize;
    /**
     * Hour, minute and second are kept as three fields rather than one count of seconds, so a
     * caller that changes one must keep the others consistent itself.
     */
    private int hour;
    private int minute;
    private int second;
    private int extreHour;
    private int extreMinute;
    private int extreSecond;
    private int textColor;
    private int align;

    /**
     * After name come text size, running hour, minute and second, then limit hour, minute and
     * second, then color and align. Every argument except name is an int, so swapping two of them
     * still compiles.
     */
    public GTimeLableBean(int x, int y, int w, int h, String name,int textSize,int hour,int minute,int second,
            int extreHour,int extreMinute,int extreSecond,int textColor,int align){
        super(x, y, w, h, name);
        this.textSize = textSize;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.extreHour = extreHour;
        this.extreMinute = extreMinute;
        this.extreSecond = extreSecond;
        this.textColor = textColor;
        this.align = align;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getExtreHour() {
        return extreHour;
    }

    public void setExtreHour(int extreHour) {
        this.extreHour = extreHour;
    }

    public int getExtreMinute() {
        return extreMinute;
    }

    public void setExtreMinute(int extreMinute) {
        this.extreMinute = extreMinute;
    }

    public int getExtreSecond() {
        return extreSecond;
    }

    public void setExtreSecond(int extreSecond) {
        this.extreSecond = extreSecond;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * Holds no references, so there is nothing to drop.
     */
    @Override
    public void clean() {
    }
}
