/*
 * Dims the whole screen except a rectangle around one target widget, outlines that rectangle in
 * yellow and draws tip bubbles added through addTipBox. Only a release inside the widget's bounds
 * is acted on: it ends the guide and then replays a press and a release on the widget, so the
 * widget's own click still happens. The widget's draw position is menu-local, so every test and
 * drawing step adds the menu origin passed in.
 */
package com.alnebex.qhero.guide;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;

import com.brinevan.base.KeyAction;
import com.brinevan.base.TouchAction;
import com.alnebex.qhero.MyLogic;

import java.util.ArrayList;

public class ClickAndTipGuide extends GuideExcutor {

    // 亮区最外侧金色描边线宽
    private static final int GOLDEN_LINE_STROKE = 2;
    // 亮区撑大的范围
    private static final int TARGET_WIDGET_SPACING = 8;
    // 目标亮区
    private WidgetTarget targetWidget;
    private int startX;
    private int startY;
    // 气泡提示框
    private ArrayList<TipBox> tipList;

    private Paint darkPaint;
    private Paint goldenPaint;

    public ClickAndTipGuide(WidgetTarget widget, int menuX, int menuY, int guideId,
            int[] completeIds) {
        super(guideId, completeIds, 0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
                .getInstance().getScreenHeight());

        targetWidget = widget;
        startY = menuY;
        startX = menuX;

        tipList = new ArrayList<TipBox>();

        darkPaint = new Paint();
        // ARGB colour for partly transparent black over the dimmed area.
        darkPaint.setColor(0xa0000000);

        goldenPaint = new Paint();
        goldenPaint.setStyle(Paint.Style.STROKE);
        goldenPaint.setStrokeWidth(GOLDEN_LINE_STROKE);
        goldenPaint.setColor(0xffffff00);
    }

    // 增加一个教程提示框
    public void addTipBox(String tip, int boxX, int boxY) {
        tipList.add(new TipBox(tip, boxX, boxY));
    }

    @Override
    public boolean onKeyEvent(KeyAction event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(TouchAction event) {
        // Inclusive screen-space bounds; touches outside, and presses or moves inside, return
        // false.
        if (event.getX() >= (startX + targetWidget.getDrawX())
                && event.getY() >= (startY + targetWidget.getDrawY())
                && event.getX() <= (startX + targetWidget.getDrawX() + targetWidget.getW())
                && event.getY() <= (startY + targetWidget.getDrawY() + targetWidget.getH())) {

            // The event is shifted to menu-local coordinates for any touch inside the bounds, not
            // only for a release.
            event.setX(event.getX() - startX);
            event.setY(event.getY() - startY);

            if (event.isTouchUp()) {
                // 教程结束
                endGuideAndSetDone();
                // The press is replayed one pixel inside the widget's event origin, after the
                // guide has already been marked done.
                targetWidget.getWidget().onTouchDown(targetWidget.getWidgetEventX() + 1,
                        targetWidget.getWidgetEventY() + 1);
                targetWidget.getWidget().onTouchUp(targetWidget.getWidgetEventX() + 1,
                        targetWidget.getWidgetEventY() + 1, true);
                return true;
            }
        }
        return false;
    }

    @Override
    public void outOfAreaTouchEvent() {
    }

    @Override
    public void paint(Canvas c) {

        c.save();

        // 裁剪亮区外围
        c.clipRect(startX + targetWidget.getDrawX() - 8, startY + targetWidget.getDrawY()
                - 8, startX + targetWidget.getDrawX() + targetWidget.getW() + 8, startY
                + targetWidget.getDrawY() + targetWidget.getH() + 8, Region.Op.XOR);
        // 画菜单背景，(黑色)
        c.drawRect(0, 0, getComponentWidth(), getComponentHeight(), darkPaint);
        // Restoring drops the clip, so the outline and the tips draw over the whole screen.
        c.restore();

        // 画亮区描边
        c.drawRect(startX + targetWidget.getDrawX() - TARGET_WIDGET_SPACING, startY
                + targetWidget.getDrawY() - TARGET_WIDGET_SPACING, startX
                + targetWidget.getDrawX() + targetWidget.getW() + TARGET_WIDGET_SPACING, startY
                + targetWidget.getDrawY() + targetWidget.getH() + TARGET_WIDGET_SPACING, goldenPaint);

        // 绘制教程提示框
        for (TipBox tip : tipList) {
            tip.draw(c);
        }

    }

    @Override
    public void update() {
    }

    private void clearTipList() {
        for (TipBox tip : tipList) {
            tip.clean();
        }
        tipList.clear();
    }

    /**
     * Cleans each tip and drops the list; paint and addTipBox need the list, so this must be the
     * last call.
     */
    public void clean() {
        clearTipList();
        tipList = null;
    }

}
