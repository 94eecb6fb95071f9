/*
 * Confirms entry into the tower after asking the server whether the player can continue an earlier
 * run or start a new one, and at what cost. The constructor sends request 1015/1. dataResponse
 * parses reply 1015/2 into the state fields and calls initWidget, which loads one of two
 * sub-layouts or closes with a tip when no attempts remain. buttonManage wires close and OK. For a
 * new run, OK opens a confirmation whose TowerTipMessageHandler checks the balance captured at
 * construction before moving to EntryChooseUI. A continued run goes straight to ChallengeUI.
 */
package com.alnebex.qhero.menu.tower;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GDragPanel;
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
import com.alnebex.qhero.util.Resources;

/**
 * 进入锁妖塔确认弹出框
 */
public class IntoHintUI extends MenuBase {

    private Paint paint;
    private GDragPanel panel;
    private GPicture picClose;
    private GPicture picOk;
    // 数据相关
    private boolean isContinue;
    /**
     * Attempts left today. Zero or below closes this dialog with a tip instead of showing the
     * entry layout.
     */
    private int remainCount;
    private int supremeRecord;
    /**
     * Payment kind from the reply: 0 for silver, 1 for ingots, as noted in dataResponse.
     */
    private int isGold;
    private int needMoney;

    // 玩家身上的元宝
    private int roleGold;
    // 玩家身上的银币
    private int roleMoney;

    private BackToMenuListener endPveMapListener;

    public IntoHintUI(BackToMenuListener endPveMapListener) {
        super("intoHintPanel.xml");
        this.endPveMapListener = endPveMapListener;
        paint = new Paint();
        paint.setColor(0x99000000);
        this.setComponentPosition((MyLogic.getInstance().getScreenWidth() - this.getComponentWidth()) / 2,
                (MyLogic.getInstance().getScreenHeight() - this.getComponentHeight()) / 2);
        // Sets the first-entry flags for indexes 0 and 1 every time this dialog is created, before
        // the server replies.
        Resources.setIsFirsrIntoTower(0, true);
        Resources.setIsFirsrIntoTower(1, true);
        // 玩家身上的元宝和银币
        roleGold = MyLogic.getInstance().getRoleInfo().getRmb();
        roleMoney = MyLogic.getInstance().getRoleInfo().getGold();
        // 面板
        panel = (GDragPanel) getSubWidgetById("panel_1");
        // Widens the panel to the full screen width. Only the sub-layout chosen in initWidget
        // fills it.
        panel.setW(MyLogic.getInstance().getScreenWidth());
        // 向服务器发送id
        sendMessage();
    }

    /** 发送服务器通信 */
    private void sendMessage() {
        NetPackage netPackage = new NetPackage(1015, 1);
        netPackage.addInt(MyLogic.loginRoleId);
        // Sends module 1015, logic 1 with the role id and registers 2 as the expected reply, which
        // dataResponse handles.
        sendPackage(netPackage, 1015, 2);
    }

    /** 初始化 */
    private void initWidget() {
        // Runs only after the reply fields are set. picClose and picOk are filled here, so
        // buttonManage is called only in the two branches that load a layout.
        if (!isContinue) {
            if (remainCount > 0) {
                panel.setSubLayout(MyLogic.getInstance().parse("intoHint1.xml"));
                picClose = (GPicture) panel.getSubLayout().getWidgetById("picture_close");
                picOk = (GPicture) panel.getSubLayout().getWidgetById("picture_ok");
                GLable labMoney = (GLable) panel.getSubLayout().getWidgetById("lable_money");
                GAnimation anGold = (GAnimation) panel.getSubLayout().getWidgetById("animation_1");
                GAnimation anCount = (GAnimation) panel.getSubLayout().getWidgetById("animation_2");
                // The animations are driven by index. The cost icon uses isGold (0 or 1) and the
                // counter frame uses remainCount directly.
                anGold.setIndex(isGold);
                anCount.setIndex(remainCount);
                labMoney.setText(String.valueOf(needMoney));
                buttonManage();
            } else {
                MyLogic.getInstance().removeComponent(this);
                MyLogic.getInstance().addComponent(new TipDialog("今日登塔次数已耗尽,更高的vip等级可以提供更多的登塔次数哦！"));
            }
        } else {
            panel.setSubLayout(MyLogic.getInstance().parse("intoHint2.xml"));
            picClose = (GPicture) panel.getSubLayout().getWidgetById("picture_close");
            picOk = (GPicture) panel.getSubLayout().getWidgetById("picture_ok");
            buttonManage();
        }
    }

    /** 监听 */
    private void buttonManage() {
        picClose.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                MyLogic.getInstance().removeLastComponent();
            }
        });
        picOk.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                // st is built only when remainCount > 0. This listener is set only on that path of
                // initWidget, so it is not null here.
                if (!isContinue) {
                    String st = null;
                    if (remainCount > 0) {
                        if (isGold == 0) {
                            st = "你确定要支付" + needMoney + "银币进入锁妖塔吗？";
                        } else {
                            st = "你确定要支付" + needMoney + "元宝进入锁妖塔吗？";
                        }
                    }

                    TipDialog td = new TipDialog(st, false, new TowerTipMessageHandler());
                    MyLogic.getInstance().addComponent(td);
                } else {
                    if (isContinue) {
                        MyLogic.getInstance().removeComponent(IntoHintUI.this);
                        MyLogic.getInstance().addComponent(new ChallengeUI(3, endPveMapListener));
                    }
                }
            }
        });
    }

    @Override
    public void paintBefore(Canvas g) {
        super.paintBefore(g);
        int w = MyLogic.getInstance().getScreenWidth();
        int h = MyLogic.getInstance().getScreenHeight();
        // The rectangle starts at component size minus screen size, which is negative when the
        // dialog is smaller than the screen. It then extends to the screen width and height.
        g.drawRect(this.getComponentWidth() - w, this.getComponentHeight() - h, w, h, paint);
    }

    @Override
    public void menuUpdate() {

    }

    @Override
    public void menuPaint(Canvas c) {

    }

    @Override
    public void dataResponse(int result, NetPackage netPackage) {
        if (netPackage.getModuleIndex() == 1015
                && netPackage.getLogicIndex() == 2) {
            // The fields are read in a fixed order: an int that is not used, then four bytes
            // (continue flag, remaining count, record, payment kind), then the cost int.
            netPackage.getInt();
            int boo = netPackage.getByte();
            isContinue = boo == 1 ? true : false;
            remainCount = netPackage.getByte();
            supremeRecord = netPackage.getByte();
            // 是否需要银币或者元宝：0 是银币，1是元宝
            isGold = netPackage.getByte();
            needMoney = netPackage.getInt();
            initWidget();
        }
    }

    @Override
    public boolean menuKeyEvent(KeyAction e) {
        boolean result = false;
        if (e.isKeyPressUp()) {
            // 返回键
            if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                MyLogic.getInstance().removeComponent(this);
                result = true;
            }
        }
        return result;
    }

    /**
     * Handles OK on the cost confirmation from a new run.
     */
    class TowerTipMessageHandler implements TipMessageHandler {
        @Override
        public void ok() {
            if (remainCount > 0) {
                // For example, with isGold 0, needMoney 500 and roleMoney 300, the check fails and
                // the silver shortage tip is shown. With isGold 1 and too few ingots, the payment
                // prompt opens instead. Any isGold other than 0 or 1 does nothing.
                if ((isGold == 0 && roleMoney >= needMoney) || (isGold == 1 && roleGold >= needMoney)) {
                    // 走
                    MyLogic.getInstance().removeComponent(IntoHintUI.this);
                    MyLogic.getInstance().addComponent(new EntryChooseUI(endPveMapListener));
                } else if (isGold == 0) {
                    String st = "对不起，您所拥有的银币不足本次操作！";
                    MyLogic.getInstance().addComponent(new TipDialog(st));
                } else if (isGold == 1) {
                    Payment.checkBalanceAndAskForPay(needMoney, "进入锁妖塔");
                }
            }
        }

        @Override
        public void cancel() {

        }

    }

    @Override
    public void menuClean() {

    }

    @Override
    public void outOfAreaTouchEvent() {

    }
}
