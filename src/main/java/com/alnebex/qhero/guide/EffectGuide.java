/*
 * Plays a set of sprite effects once, each centred on the widget at the same index in a parallel
 * target list, and ends the guide on the first paint that finds no sprites left.
 */
package com.alnebex.qhero.guide;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.base.TouchAction;
import com.brinevan.sprite2d.SpriteRender;
import com.alnebex.qhero.MyLogic;

import java.util.ArrayList;

public class EffectGuide extends GuideExcutor {

    private ArrayList<SpriteRender> spriteList;
    private ArrayList<WidgetTarget> targetList;

    public EffectGuide(int guideId, int[] completeIds, ArrayList<SpriteRender> spriteList,
            ArrayList<WidgetTarget> targetList) {
        super(guideId, completeIds, 0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
                .getInstance().getScreenHeight());
        this.spriteList = spriteList;
        this.targetList = targetList;
    }

    public void clean() {
        spriteList = null;
        targetList = null;
    }

    @Override
    public boolean onKeyEvent(KeyAction event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(TouchAction event) {
        return false;
    }

    @Override
    public void outOfAreaTouchEvent() {
    }

    @Override
    public void paint(Canvas c) {
        if (spriteList.isEmpty()) {
            endGuideAndSetDone();
        } else {
            // Walking backwards lets finished entries be removed from both lists without skipping
            // or misaligning the entries still to visit.
            for (int i = spriteList.size() - 1; i >= 0; i--) {
                SpriteRender sprite = spriteList.get(i);
                WidgetTarget target = targetList.get(i);
                // Centred on the target's draw rectangle: drawX 100 and width 50 put the sprite at
                // x 125.
                sprite.paint(c, target.getDrawX() + target.getW() / 2, target.getDrawY()
                        + target.getH() / 2);
                // A sprite is dropped after its last frame has been painted, so each frame shows
                // once.
                if (sprite.getCurFrameIndex() >= sprite.getCurActionLength() - 1) {
                    spriteList.remove(i);
                    targetList.remove(i);
                } else {
                    sprite.nextFrame();
                }
            }
        }
    }

    @Override
    public void update() {
    }

}
