/*
 * Asks the player to confirm leaving the tower, showing the experience they would take. OK closes
 * this dialog and asks the passed ChallengeUI to send leave request 1015/9, with 10 as the
 * expected reply. Cancel only closes the dialog. No replies are handled here, because the request
 * goes out through ChallengeUI.
 */
package com.alnebex.qhero.menu.tower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

/**
 * 选择离开
 */
public class LeavelTower extends MenuBase {
    /**
     * Semi-transparent black used to dim the whole screen in paintBefore.
     */
    private Paint paint;

    public LeavelTower(final int EXP, final ChallengeUI challenge) {
        // It is sized to the full screen and, unlike the failure dialog, is never recentred
        // afterwards.
        super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), "towerLeave.xml",
                true);
        paint = new Paint();
        paint.setColor(0x99000000);
        GLable labEXP = (GLable) getSubWidgetById("lable_exp");
        GPicture picOk = (GPicture) getSubWidgetById("picture_ok");
        GPicture picNo = (GPicture) getSubWidgetById("picture_no");
        labEXP.setText(String.valueOf(EXP));
        picOk.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                // 发送离开消息
                MyLogic.getInstance().removeComponent(LeavelTower.this);
                challenge.sendMessage(1015, 9, 10);

            }
        });
        picNo.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                MyLogic.getInstance().removeComponent(LeavelTower.this);
            }
        });
    }

    @Override
    public void menuUpdate() {
    }

    @Override
    public void menuPaint(Canvas c) {
    }

    @Override
    public void dataResponse(int result, NetPackage netPackage) {
    }

    @Override
    public boolean menuKeyEvent(KeyAction e) {
        return false;
    }

    @Override
    public void paintBefore(Canvas g) {
        // The full-screen dim is drawn after the base class's paintBefore.
        super.paintBefore(g);
        int w = MyLogic.getInstance().getScreenWidth();
        int h = MyLogic.getInstance().getScreenHeight();
        g.drawRect(0, 0, w, h, paint);
    }

    @Override
    public void menuClean() {

    }

    @Override
    public void outOfAreaTouchEvent() {

    }
}
