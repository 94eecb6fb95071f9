/*
 * Shows the tower failure dialog and lets the player either retry from the failed layer or leave
 * with half the accumulated experience. The constructor hides the cost and free widgets and then
 * calls failLeave, which shows one of them and wires both buttons. Both choices go to the server
 * through sendFailMessage: retry sends logic 11 and expects 12, and leaving sends logic 9 and
 * expects 10. dataResponse handles those two replies, closing the dialog and, after a retry,
 * opening ChallengeUI.
 */
package com.alnebex.qhero.menu.tower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.BackToMenuListener;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;

/**
 * 失败离开
 */
public class FailLeaveUI extends MenuBase {

    /**
     * Semi-transparent black (alpha 0x99) used by paintBefore to dim the whole screen behind the
     * dialog.
     */
    private Paint paint;
    private GLable labExp;
    private GLable labHalfExp;
    private GPicture butOne;
    private GPicture butTwo;
    private GPicture picGold;
    private GLable labNeedGold;
    private GLable labFree;

    private TipMessageHandler tp;

    /**
     * Passed on to the ChallengeUI opened after a successful retry.
     */
    private BackToMenuListener endPveMapListener;

    public FailLeaveUI(int freeCount, int totalEXP, int resultLayer, BackToMenuListener endPveMapListener) {
        // The component starts full-screen so the layout can be loaded; it is recentred a few
        // lines below using the layout's own size.
        super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(),
                "towerFailLeave.xml", true);
        this.endPveMapListener = endPveMapListener;
        paint = new Paint();
        paint.setColor(0x99000000);
        // Centres the dialog. For example, an 800-wide screen and a 500-wide component give x =
        // 150.
        setComponentPosition((MyLogic.getInstance().getScreenWidth() - this.getComponentWidth()) / 2,
                (MyLogic.getInstance().getScreenHeight() - this.getComponentHeight()) / 2);
        labExp = (GLable) getSubWidgetById("lable_EXP");
        labHalfExp = (GLable) getSubWidgetById("lable_halfEXP");
        butOne = (GPicture) getSubWidgetById("picture_bt1");
        butTwo = (GPicture) getSubWidgetById("picture_bt2");
        picGold = (GPicture) getSubWidgetById("picture_gold");
        labNeedGold = (GLable) getSubWidgetById("lable_needGold");
        labFree = (GLable) getSubWidgetById("lable_free");
        GLable labFailCue = (GLable) this.getSubWidgetById("lable_failCue");
        labFailCue.setText("对不起，您在第" + resultLayer + "层的挑战中，一时失手败于妖魔。积累的经验被妖魔");
        // The gold cost widgets and the free label start hidden; failLeave shows exactly one group
        // depending on freeCount.
        picGold.setVisible(false);
        labNeedGold.setVisible(false);
        labFree.setVisible(false);
        failLeave(freeCount, totalEXP);
    }

    /**
     * Any freeCount of zero or below is treated as a paid retry. The retry cost shown here and
     * checked in the handler is always 10.
     */
    public void failLeave(final int freeCount, int totalEXP) {
        if (freeCount > 0) {
            labFree.setVisible(true);
        } else {
            picGold.setVisible(true);
            labNeedGold.setVisible(true);
            labNeedGold.setText("10");
        }
        labExp.setText(String.valueOf(totalEXP));
        // Integer division drops the remainder, so 15 experience shows 7 as the half kept on
        // leaving.
        labHalfExp.setText(String.valueOf(totalEXP / 2));
        butOne.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                TipMessageHandler th = new TipMessageHandler() {
                    @Override
                    public void ok() {
                        // The balance is read at click time, not when the dialog was built. Below
                        // 10 it goes to the payment flow and sends no retry request.
                        if (MyLogic.getInstance().getRoleInfo().getRmb() >= 10) {
                            sendFailMessage(1015, 11, 12);
                        } else {
                            Payment.checkBalanceAndAskForPay(10, "重返战场");
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                };
                // 分免费机会和收费机会
                if (freeCount > 0) {
                    sendFailMessage(1015, 11, 12);
                } else {
                    MyLogic.getInstance().addComponent(new TipDialog("此次操作将消耗你10元宝！", false, th));
                }
            }
        });
        butTwo.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                // tp is replaced on every click, so each confirmation dialog gets its own handler.
                if (tp != null) {
                    tp = null;
                }
                tp = new TipMessageHandler() {
                    @Override
                    public void ok() {
                        // 发送消息
                        sendFailMessage(1015, 9, 10);
                    }

                    @Override
                    public void cancel() {

                    }
                };
                MyLogic.getInstance().addComponent(new TipDialog("现在离开只能获得一半的经验！", false, tp));
            }
        });
    }

    /** 发送失败信息 */
    private void sendFailMessage(int moduleId, int LogicId, int needLogicId) {
        // Only the two pairs (9, 10) and (11, 12) under module 1015 build a package, and both
        // carry just the logged-in role id. Any other combination sends nothing.
        if (moduleId == 1015 && LogicId == 9
                && needLogicId == 10) {
            NetPackage netPackage = new NetPackage(moduleId, LogicId);
            netPackage.addInt(MyLogic.loginRoleId);
            sendPackage(netPackage, moduleId, needLogicId);
        } else if (moduleId == 1015 && LogicId == 11
                && needLogicId == 12) {
            NetPackage netPackage = new NetPackage(moduleId, LogicId);
            netPackage.addInt(MyLogic.loginRoleId);
            sendPackage(netPackage, moduleId, needLogicId);
        }
    }

    @Override
    public void menuUpdate() {
    }

    @Override
    public void menuPaint(Canvas c) {
    }

    @Override
    public void dataResponse(int result, NetPackage netPackage) {
        // Reply to leaving. The two ints are read to consume them, and then the top component is
        // removed.
        if (netPackage.getModuleIndex() == 1015
                && netPackage.getLogicIndex() == 10) {
            netPackage.getInt();
            netPackage.getInt();
            MyLogic.getInstance().removeLastComponent();
        } else if (netPackage.getModuleIndex() == 1015
                && netPackage.getLogicIndex() == 12) {
            // Reply to a retry. It consumes one int, removes the top component and opens
            // ChallengeUI with 3 and the stored listener.
            netPackage.getInt();
            MyLogic.getInstance().removeLastComponent();
            MyLogic.getInstance().addComponent(new ChallengeUI(3, endPveMapListener));
        }
    }

    @Override
    public boolean menuKeyEvent(KeyAction e) {
        return false;
    }

    @Override
    public void paintBefore(Canvas g) {
        // The dim rectangle is drawn after the base class's paintBefore, across the full screen
        // size.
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
