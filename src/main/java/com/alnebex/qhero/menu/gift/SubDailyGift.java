/*
 * Shows the daily gift panel: six reward rows, each built from GiftDailyDefine, with the claim
 * decided by the first entry of the gift-list reply. The constructor loads the images and sends
 * the gift-list request, and that reply builds the rows. Tapping a row either sends a claim,
 * rejects it with a tip, or does nothing. A successful claim reply shows a dialog whose OK calls
 * giftupdate(1) on the handler, which in GiftMain rebuilds the menu with the daily category open.
 */
package com.alnebex.qhero.menu.gift;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GList;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.DailyGiftBean;
import com.alnebex.qhero.interfaces.handler.GiftHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.GiftDailyDefine;

import java.util.ArrayList;

public class SubDailyGift extends MenuBase {
    /**
     * A listState[0] equal to this means tapping any row does nothing.
     */
    private static final int NO_GET_DRAW = 0;
    /**
     * Sent as the category byte in the claim request.
     */
    private static final int DAILY_GIFT = 1;

    /**
     * Replaced by each claim reply, but nothing here reads it afterwards.
     */
    private DailyGiftBean gift;
    private TipMessageHandler tm = null;
    private GiftHandler giftHandler;
    private Bitmap gold;
    private Bitmap petStone;
    private Bitmap gold2;
    private Bitmap picOk;
    private Bitmap picBack;
    private GList list;// 滚动列表容器
    private GScrollBar scroll;
    private Bitmap[] dailyCount;
    private int listNumber;
    /**
     * Only index 0 of these arrays is read: listValue[0] is the row number, counted from 1, that
     * may be claimed, and listState[0] controls whether it can be claimed.
     */
    private int[] listState;
    private int[] listValue;

    public SubDailyGift(GiftHandler giftHandler) {
        super(getLayout());
        this.setComponentPosition(
                (MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
                (MyLogic
                .getInstance().getScreenHeight() - getComponentHeight()) / 2);

        this.giftHandler = giftHandler;
        gift = new DailyGiftBean();

        gold = MyLogic.getInstance().loadImage("public/daoju_010.png");// 加载图片
        petStone = MyLogic.getInstance().loadImage("public/daoju_001.png");
        gold2 = MyLogic.getInstance().loadImage("public/daoju_010.png");
        picOk = MyLogic.getInstance().loadImage("public/GiftBag/lingqu.png");
        this.scroll = (GScrollBar) getSubWidgetById("scroll_1");
        picBack = MyLogic.getInstance().loadImage("public/GiftBag/lingqu_hui.png");
        // Six images, loaded from files numbered 1 to 6, one for each row.
        dailyCount = new Bitmap[6];
        for (int i = 0; i < dailyCount.length; i++) {
            dailyCount[i] = MyLogic.getInstance().loadImage("public/GiftBag/vip_" + (i + 1) + ".png");
        }
        list = (GList) getSubWidgetById("list_1");// 获得滚动列表容器
        sendMessage();

    }

    /**
     * Static because it is evaluated in the super(...) call; widths 533 and 526 share a layout,
     * 569 has its own, and other widths use the default.
     */
    private static String getLayout() {
        String res = "subDailyGift.xml";
        if (MyLogic.getInstance().getScreenWidth() == 533
                || MyLogic.getInstance().getScreenWidth() == 526) {
            res = "subDailyGift533_320.xml";
        } else if (MyLogic.getInstance().getScreenWidth() == 569) {
            res = "subDailyGift569_320.xml";
        }
        return res;
    }

    @Override
    public void menuPaint(Canvas c) {
    }

    @Override
    public void menuUpdate() {
    }

    @Override
    public boolean menuKeyEvent(KeyAction keyAction) {
        return false;
    }

    @Override
    public void menuClean() {
    }

    @Override
    public void outOfAreaTouchEvent() {
    }

    /**
     * 初始化
     */
    private void init() {
        // Cleared first so that a repeated gift-list reply does not append a second set of rows.
        list.clearItemData();// 清空列表容器
        for (int i = 0; i < 6; i++) {
            // Row i uses definition i + 1, so row 0 shows definition 1 and row 5 shows definition
            // 6.
            GiftDailyDefine gi = GiftDailyDefine.getSkillInfo(i + 1);// 根据索引获取每个礼包的信息
            ArrayList<Object> item = new ArrayList<Object>();
            item.add(gold);// 加载的图片（固定）
            item.add("x" + gi.getGold());// 数量
            // An empty reward adds a null image and empty text, so every row keeps the same number
            // and order of items.
            if (gi.getPetStone().equals("")) {
                item.add(null);
                item.add("");
            } else {
                item.add(petStone);
                item.add("x" + gi.getPetStone().toString());
            }
            if (gi.getSkillScroll().equals("")) {
                item.add(null);
                item.add("");
            } else {
                item.add(gold2);
                item.add("x" + gi.getSkillScroll().toString());
            }

            item.add(dailyCount[i]);
            // Only the row whose number equals listValue[0], and only when listState[0] is exactly
            // 1, gets picOk; for example listValue[0] = 3 marks row 2.
            if ((listValue[0] == (i + 1)) && (listState[0] == 1)) {// 判断是否领取过图片已经存在的礼包
                item.add(picOk);
            } else {
                item.add(picBack);
            }
            // Rows 0 to 4 get one suffix text; the last row, index 5, gets the other.
            if (i <= 4) {
                item.add("天");
            } else {
                item.add("天以上");
            }

            list.addItemData(item);
        }
        list.setOnSelectListener(new GOnIndexSelectListener() {

            @Override
            public void onIndexSelected(int index, float clickX, float clickY) {
                // With a nonzero state, tapping a row other than listValue[0] shows a tip, and
                // tapping the matching row sends the claim; with state 0 both branches are
                // skipped.
                if ((listState[0] != NO_GET_DRAW) && (listValue[0] != (index + 1))) {
                    MyLogic.getInstance().addComponent(new TipDialog("这不属于您领取的范围"));

                } else if (listState[0] != NO_GET_DRAW) {
                    sendMessageGift();
                }
            }

            @Override
            public void onIndexFocused(int index) {
            }
        });
        list.setItemFocusIndex(0);
        list.setOnScrollListener(new OnScrollListener() {// 滚动列表和滚动条互动
            @Override
            public void onScroll(float percent) {
                SubDailyGift.this.scroll.setPercent(percent);
            }
        });
        scroll.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(float percent) {
                SubDailyGift.this.list.setPosition(percent);
            }
        });
    }

    /**
     * 请求礼包信息
     */
    private void sendMessage() {
        NetPackage send = new NetPackage(1017, 1);
        send.addInt(MyLogic.loginRoleId);
        sendPackage(send, 1017, 2);
    }

    /**
     * 领取礼物
     */
    private void sendMessageGift() {
        // The request carries the role id, the daily category byte and a trailing 0 byte; the
        // reply is handled by the second branch of dataResponse.
        NetPackage send = new NetPackage(1017, 3);
        send.addInt(MyLogic.loginRoleId);
        send.addByte(DAILY_GIFT);
        send.addByte(0);
        sendPackage(send, 1017, 4);
    }

    @Override
    public void dataResponse(int actionType, NetPackage data) {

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
            // The rows are only built once the arrays exist, because init reads listState[0] and
            // listValue[0].
            init();

        } else if ((data.getModuleIndex() == 1017)
                && (data.getLogicIndex() == 4)) {
            gift = DailyGiftBean.parse(data);
            // OK triggers giftupdate(1), which reopens the menu on the daily category; cancel does
            // nothing.
            tm = new TipMessageHandler() {
                @Override
                public void ok() {
                    if (SubDailyGift.this.giftHandler != null) {
                        SubDailyGift.this.giftHandler.giftupdate(1);
                    }
                }

                @Override
                public void cancel() {
                }
            };
            MyLogic.getInstance().addComponent(new TipDialog("领取奖励成功", true, tm));
        }

    }

}
