/*
 * Shows the military gift panel, driven by the second entry of the gift-list reply. That entry
 * sets the claim button frame, the honour text and picture, and the reward label. The constructor
 * sends the gift-list request, and the reply runs init, which sets the widgets and wires the
 * button. A claim reply opens a dialog: OK calls giftupdate(2) so GiftMain rebuilds with this
 * category, and cancel removes the last added component.
 */
package com.alnebex.qhero.menu.gift;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.DailyGiftBean;
import com.alnebex.qhero.interfaces.handler.GiftHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

public class SubMilitaryGift extends MenuBase {
    private static final int NO_GET_DRAW = 0;
    private static final int MILIATARY_GIFT = 2;

    private DailyGiftBean gift;
    private GiftHandler giftHandler;
    private TipMessageHandler tm = null;
    private GPicture picMili;
    private GAnimation checkDraw;
    private int listNumber;
    private int[] listState;
    private int[] listValue;

    public SubMilitaryGift(GiftHandler giftHandler) {
        // Unlike the other panels, this one is sized to the full screen at the origin instead of
        // being centred.
        super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(),
                getLayout(), true);
        this.giftHandler = giftHandler;
        gift = new DailyGiftBean();
        checkDraw = (GAnimation) getSubWidgetById("animation_1");
        picMili = (GPicture) getSubWidgetById("picMili");
        sendMessage();
    }

    private static String getLayout() {
        String res = "giftMilitary.xml";
        if (MyLogic.getInstance().getScreenWidth() == 533
                || MyLogic.getInstance().getScreenWidth() == 526) {
            res = "giftMilitary533_320.xml";
        } else if (MyLogic.getInstance().getScreenWidth() == 569) {
            res = "giftMilitary569_320.xml";
        }
        return res;
    }

    @Override
    public void menuClean() {
    }

    @Override
    public boolean menuKeyEvent(KeyAction keyAction) {
        return false;
    }

    @Override
    public void menuPaint(Canvas c) {
    }

    @Override
    public void menuUpdate() {
    }

    @Override
    public void outOfAreaTouchEvent() {
    }

    private void init() {
        // Frame 0 of the animation is shown when listState[1] is nonzero, and frame 1 when it is
        // 0.
        if (listState[1] != 0) {
            checkDraw.setIndex(0);
        } else {
            checkDraw.setIndex(1);
        }
        checkDraw.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
                // Tapping with state 0 only shows a tip; any other state sends the claim request.
                if (listState[1] == NO_GET_DRAW) {
                    MyLogic.getInstance().addComponent(new TipDialog("暂时不能领取"));
                } else {
                    sendMessageGift();
                }
            }
        });
        GLable lableGold = (GLable) getSubWidgetById("lable_5");
        GLable lableArmy = (GLable) getSubWidgetById("lable_3");
        // listValue[1] is used both as text for the honour lookup and as an int for the honour
        // picture.
        lableArmy.setText(Resources.getHonourInfo(String.valueOf(listValue[1])));
        picMili.setBitmap(Resources.getArmyHonour(listValue[1]));
        // The reward label is only set when the value is nonzero, so with 0 it keeps its layout
        // text.
        if (listValue[1] != 0) {
            lableGold.setText(Resources.getDailyGift(listValue[1]));
        }
    }

    private void sendMessageGift() {
        NetPackage send = new NetPackage(1017, 3);
        send.addInt(MyLogic.loginRoleId);
        // Same claim request as the daily panel but with the military category byte; the reply
        // comes back through the second branch of dataResponse.
        send.addByte(MILIATARY_GIFT);
        send.addByte(0);
        sendPackage(send, 1017, 4);
    }

    /**
     * 请求礼包信息
     */
    private void sendMessage() {
        NetPackage send = new NetPackage(1017, 1);
        send.addInt(MyLogic.loginRoleId);
        sendPackage(send, 1017, 2);
    }

    @Override
    public void dataResponse(int actionType, NetPackage data) {
        // 返回的礼包列表
        if ((data.getModuleIndex() == 1017)
                && (data.getLogicIndex() == 2)) {
            data.getInt();
            listNumber = data.getByte();// 界面所需数量
            listState = new int[listNumber];
            listValue = new int[listNumber];
            for (int i = 0; i < listNumber; i++) {
                listState[i] = data.getByte();
                listValue[i] = data.getInt();
            }
            // init reads index 1, so the reply must hold at least two entries.
            init();
        } else if ((data.getModuleIndex() == 1017)
                && (data.getLogicIndex() == 4)) {
            gift = DailyGiftBean.parse(data);
            tm = new TipMessageHandler() {
                @Override
                public void ok() {
                    if (SubMilitaryGift.this.giftHandler != null) {
                        // Passes 2 so the rebuilt GiftMain reopens on the military row.
                        SubMilitaryGift.this.giftHandler.giftupdate(2);
                    }

                }

                @Override
                public void cancel() {
                    // Cancel removes the most recently added component instead of leaving it open
                    // as the daily panel does.
                    MyLogic.getInstance().removeLastComponent();
                }
            };
            MyLogic.getInstance().addComponent(new TipDialog("领取奖励成功", true, tm));
        }
    }
}
