/*
 * Keeps a label's text, size, color, alignment and stroke settings on top of WidgetBean's
 * position, size and id. Every setter stores its value as given, with no range or null check, so
 * an align outside 0 to 3 or a null text is accepted.
 */
package com.brinevan.widget.widgetbean;

/**
 * Label bean. align: 0 left, 1 right, 2 center, 3 multi-line. The stroke is off until
 * setUseStroke(true).
 */
public class GLableBean extends WidgetBean{
    private int textSize;
    private String text;
    private int textColor;
    private int align;
    private boolean useStroke = false;
    /**
     * Stays 0 until setStrokeColor is called, because the constructor takes no stroke color.
     */
    private int strokeColor;

    public GLableBean(int x, int y, int w, int h, String name,int textSize,String text,int textColor,int align){
        super(x, y, w, h, name);
        this.textSize = textSize;
        this.text = text;
        this.textColor = textColor;
        this.align = align;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public boolean isUseStroke() {
        return useStroke;
    }

    public void setUseStroke(boolean useStroke) {
        this.useStroke = useStroke;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    @Override
    public void clean() {
        // Only text is dropped. The numeric fields and the stroke flag keep their values, and
        // getText returns null afterwards.
        text = null;
    }
}
