/*
 * Runs a full-screen drag tutorial step: a looping sprite hint plays until the player presses on
 * the source widget, drags it and releases it over the target slot. Touch handling turns screen
 * points into menu-local offsets, and paint hands these offsets to the Dragable widget on every
 * frame. A release inside the enlarged slot forwards the drop to the widget and starts a countdown
 * in update, which also drives the wrapped menu's update.
 */
package com.alnebex.qhero.guide;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.base.TouchAction;
import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.Dragable;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;

public class AnimationGuide extends GuideExcutor {

    //拉取区域放大
    private static final int DRAG_AREA_ZOOM = 10;

    private MenuBase menu;
    private WidgetTarget widget;
    private WidgetTarget targetWidget;

    private boolean drawSprite;
    private SpriteRender sprite;
    private int spriteX;
    private int spriteY;

    private boolean inDrag;
    private float dragX;
    private float dragY;

    private int startX;
    private int startY;
    private int removeCount = -1;

    public AnimationGuide(int guideId, int[] completeId, MenuBase menu, int menuX, int menuY,
            WidgetTarget widget, WidgetTarget targetWidget, SpriteRender sprite, int spriteX,
            int spriteY) {
        super(guideId, completeId, 0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
                .getInstance().getScreenHeight());

        startX = menuX;
        startY = menuY;
        this.menu = menu;
        this.widget = widget;
        this.targetWidget = targetWidget;
        this.sprite = sprite;
        this.spriteX = spriteX;
        this.spriteY = spriteY;
        drawSprite = true;
    }

    @Override
    public void clean() {
        sprite.clean();
        sprite = null;
        targetWidget = null;
        widget = null;
    }

    @Override
    public boolean onKeyEvent(KeyAction event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(TouchAction event) {
        boolean ret = false;
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.isTouchDown() || event.isTouchMove()) {
            drawSprite = false;
        } else {
            drawSprite = true;
            sprite.setFrame(0);
        }

        if (event.isTouchDown() && (inWidgetArea(widget, x, y))) {
            inDrag = true;
            // Offset is relative to the widget's draw position in menu space: with startX 20,
            // widget drawX 100 and touch x 150, dragX is 30.
            dragX = x - startX - widget.getDrawX();
            dragY = y - startY - widget.getDrawY();
            ret = true;
        } else if (event.isTouchMove() && inDrag) {
            dragX = x - startX - widget.getDrawX();
            dragY = y - startY - widget.getDrawY();
            ret = true;
        } else if (event.isTouchUp()) {
            // The drag flag is read before it is cleared, so a release whose press never started
            // on the widget cannot count as a drop.
            boolean wasDrag = inDrag;
            inDrag = false;
            // 恢复物品栏拖拽逻辑
            ((Dragable) widget.getWidget()).cancelDrag();
            // 武器装备拖拽
            float weaponX = dragX + widget.getDrawX();
            // Adding the draw position back gives the last touch point minus the menu origin,
            // matching the space of the slot's draw coordinates.
            float weaponY = dragY + widget.getDrawY();
            int slotX = targetWidget.getDrawX();
            int slotY = targetWidget.getDrawY();
            int slotW = targetWidget.getW();
            int slotH = targetWidget.getH();
            if (wasDrag && weaponX >= slotX - DRAG_AREA_ZOOM && weaponY >= slotY - DRAG_AREA_ZOOM
                    && weaponX <= slotX + slotW + DRAG_AREA_ZOOM
                    && weaponY <= slotY + slotH + DRAG_AREA_ZOOM) {
                ((Dragable) widget.getWidget()).callDragUp(weaponX, weaponY);
                removeCount = 0;
            }
            // Every touch up is consumed, even when no drag was active.
            ret = true;
        }
        return ret;
    }

    @Override
    public void outOfAreaTouchEvent() {
    }

    @Override
    public void paint(Canvas c) {
        if (drawSprite) {
            sprite.paint(c, startX + spriteX, startY + spriteY);
            sprite.nextFrame();
        }
        // The drag position is pushed to the widget here on each frame, not in the touch handler.
        if (inDrag && widget.getWidget() instanceof Dragable) {
            ((Dragable) widget.getWidget()).setDragPosition(dragX, dragY);
        }
    }

    @Override
    public void update() {
        menu.update();
        if (!MyLogic.getInstance().isLock()) {
            // The countdown starts from 0 after a drop, pauses while MyLogic reports a lock, and
            // keeps the hint hidden.
            if (removeCount >= 0) {
                drawSprite = false;
                removeCount++;
            }
            // Testing for exactly five ends the guide once; later updates push the counter past
            // five.
            if (removeCount == 5) {
                // 指引结束
                endGuideAndSetDone();
            }
        }
    }

    // 判断触点是否在组件的范围内
    private boolean inWidgetArea(WidgetTarget w, float x, float y) {
        // Inclusive bounds test in screen coordinates, shifting the widget's draw rectangle by the
        // menu origin.
        return x >= (startX + w.getDrawX()) && y >= (startY + w.getDrawY())
                && x <= (startX + w.getDrawX() + w.getW())
                && y <= (startY + w.getDrawY() + w.getH());
    }

}
