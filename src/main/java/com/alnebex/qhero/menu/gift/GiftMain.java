/*
 * Shows the gift menu: a side list of up to five gift categories plus the player's two currency
 * balances, with one category's detail panel open beside it. Data arrives through a fixed chain.
 * The constructor sends the gift-list request, that reply triggers the rank request, and the rank
 * reply calls initData. initData builds the list rows and asks for the role's currencies, whose
 * reply fills the two labels. The static type field survives across instances, so giftupdate can
 * rebuild the whole menu and have the new instance reopen the category that was active.
 */
package com.alnebex.qhero.menu.gift;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.interfaces.handler.GiftHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class GiftMain extends MenuBase implements GiftHandler {

    /**
     * Static so it outlives any one instance: giftupdate writes it before creating a new GiftMain,
     * and that instance's initData reads it to pick which panel and row open first.
     */
    private static int type = 0; // 0是vip的奖励 ,1是每日奖励,2是军团的奖励,3是等级奖励,4是排行奖励
    /**
     * Filled from the gift-list reply; initData reads indexes 0, 1, 2 and 4, so the reply must
     * hold at least five entries.
     */
    private int[] listValue;// 领取过的内容
    private int[] listState;// 领取状态
    private int listNumber;// 界面所需数量
    /**
     * Filled from the rank reply; initData reads the first nine states, so the reply must hold at
     * least nine entries.
     */
    private int[] listRankValue;// 领取过的内容
    private int[] listRankState;// 领取状态
    private int listRankNumber;// 界面所需数量
    /**
     * Read once in the constructor; initData turns it into how many category rows are shown.
     */
    private int curMapID;
    private GScrollBar scroll;
    private int RMB; // 元宝
    private int gold; // 金币
    private GLable lableRMB;
    private GLable lableGold;
    private Component lastMenu;
    /**
     * Index i holds the image for list row i, used when that row's state is nonzero; giftPayGift2
     * holds the same rows' images used when the state is 0.
     */
    private Bitmap[] giftPayGift1;
    private Bitmap[] giftPayGift2;
    private Bitmap[] giftBack;
    private GList list;// 滚动列表容器

    public GiftMain() {
        super(getLayout());
        // Centres the menu, for example a 600-wide layout on an 800-wide screen gets x = (800 -
        // 600) / 2 = 100.
        setComponentPosition(
                (MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
                (MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
        this.lableGold = (GLable) getSubWidgetById("lable_1");
        this.lableRMB = (GLable) getSubWidgetById("lable_2");
        GPicture picClose = (GPicture) getSubWidgetById("picture_11");
        this.scroll = (GScrollBar) getSubWidgetById("scroll_1");
        picClose.setOnClickListener(new GOnClickListener() {

            @Override
            public void onClick() {
                MyLogic.getInstance().removeComponent(GiftMain.this);

            }
        });
        curMapID = MyLogic.getInstance().getRoleInfo().getCurMap();// 地图的ID
        list = (GList) getSubWidgetById("list_1");// 获得滚动列表容器
        giftPayGift1 = new Bitmap[5];
        giftPayGift2 = new Bitmap[5];
        giftBack = new Bitmap[2];
        giftPayGift1[0] = MyLogic.getInstance().loadImage("public/GiftBag/chongzhiyouli_zi_023.png");
        giftPayGift1[1] = MyLogic.getInstance().loadImage("public/GiftBag/libao_meirilibao.png");
        giftPayGift1[2] = MyLogic.getInstance().loadImage("public/GiftBag/libao_doujielibao.png");
        giftPayGift1[3] = MyLogic.getInstance().loadImage("public/GiftBag/libao_dengjilibao.png");
        giftPayGift1[4] = MyLogic.getInstance().loadImage("public/GiftBag/libao_paihanglibao.png");
        giftPayGift2[0] = MyLogic.getInstance().loadImage("public/GiftBag/chongzhiyouli_zi_024.png");
        giftPayGift2[1] = MyLogic.getInstance().loadImage("public/GiftBag/libao_meirilibao_hui.png");
        giftPayGift2[2] = MyLogic.getInstance().loadImage("public/GiftBag/libao_doujielibao_hui.png");
        giftPayGift2[3] = MyLogic.getInstance().loadImage("public/GiftBag/libao_dengjilibao_hui.png");
        giftPayGift2[4] = MyLogic.getInstance().loadImage("public/GiftBag/libao_paihanglibao_hui.png");
        giftBack[0] = MyLogic.getInstance().loadImage("public/GiftBag/hongkuangG_005.png");
        giftBack[1] = MyLogic.getInstance().loadImage("public/GiftBag/hongkuangG_005_hui.png");
        if (lastMenu != null) {
            lastMenu.setVisable(false);
        }
        GPicture picture1 = (GPicture) getSubWidgetById("picture_19");
        GPicture picture2 = (GPicture) getSubWidgetById("picture_20");
        picture1.setOnClickListener(new GOnClickListener() {

            @Override
            public void onClick() {
                Payment.callRechargePay();
            }
        });
        picture2.setOnClickListener(new GOnClickListener() {

            @Override
            public void onClick() {
                Payment.callRechargePay();
            }
        });
        // Nothing is shown in the list until both replies in the chain have arrived and initData
        // has run.
        sendMessage();
    }

    /**
     * Static because it is called inside the super(...) argument, before the instance exists;
     * widths 533 and 526 share one layout, 569 has its own, and any other width falls back to the
     * default.
     */
    private static String getLayout() {
        String res = "giftMainUI.xml";
        if (MyLogic.getInstance().getScreenWidth() == 533
                || MyLogic.getInstance().getScreenWidth() == 526) {
            res = "giftMainUI533.xml";
        } else if (MyLogic.getInstance().getScreenWidth() == 569) {
            res = "giftMainUI569.xml";
        }
        return res;
    }

    /**
     * 请求礼包信息
     */
    public void sendMessage() {
        NetPackage send = new NetPackage(1017, 1);
        send.addInt(MyLogic.loginRoleId);
        // The expected reply is handled by the first branch of dataResponse.
        sendPackage(send, 1017, 2);
    }

    /**
     * 请求排行信息
     */
    private void sendRankMessage() {
        NetPackage send = new NetPackage(1017, 5);
        send.addInt(MyLogic.loginRoleId);
        // The expected reply is handled by the second branch of dataResponse.
        sendPackage(send, 1017, 6);
    }

    @Override
    public void menuPaint(Canvas g) {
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
     * Each reply is matched by its module and logic index. The first two branches return so that a
     * later branch is never also tested against the same package.
     */
    @Override
    public void dataResponse(int actionType, NetPackage data) {
        // 返回的礼包列表
        if ((data.getModuleIndex() == 1017)
                && (data.getLogicIndex() == 2)) {
            // Skips a leading int in the reply that this menu does not use; the count that follows
            // is read as a single byte.
            data.getInt();
            listNumber = data.getByte();// 界面所需数量
            listState = new int[listNumber];
            listValue = new int[listNumber];
            for (int i = 0; i < listNumber; i++) {
                listState[i] = data.getByte();
                listValue[i] = data.getInt();
            }
            // The rank request is only sent after the gift arrays are set, which is why initData,
            // run from the rank reply, can read both sets of arrays.
            sendRankMessage();

            return;
        }
        // 返回的排行列表
        if ((data.getModuleIndex() == 1017)
                && (data.getLogicIndex() == 6)) {

            data.getInt();
            listRankNumber = data.getByte();// 界面所需数量
            listRankState = new int[listRankNumber];
            listRankValue = new int[listRankNumber];
            for (int i = 0; i < listRankNumber; i++) {
                listRankState[i] = data.getByte();
                listRankValue[i] = data.getInt();
            }

            // Both the gift and rank arrays are filled at this point, which initData depends on.
            initData();
            return;
        }

        // Reply to the currency request made in initData; it only refreshes the two labels.
        if ((data.getModuleIndex() == 1004)
                && (data.getLogicIndex() == 6)) {
            RoleBean message = RoleBean.parse(data);
            RMB = message.getRmb();
            gold = message.getGold();
            lableRMB.setText(Resources.getCashDisplayValue(RMB));
            lableGold.setText(Resources.getCashDisplayValue(gold));
        }

    }

    private void initData() {
        // Requests the role's currencies; the third branch of dataResponse fills the labels when
        // the reply arrives.
        NetPackage send = new NetPackage(1004, 5);
        send.addInt(MyLogic.loginRoleId);
        sendPackage(send, 1004, 6);

        // Set to 1 when any of the first nine rank entries has state 1, so the rank row uses the
        // images for state 1.
        int be = 0;
        if ((listRankState[0] == 1) || (listRankState[1] == 1)
                || (listRankState[2] == 1) || (listRankState[3] == 1)
                || (listRankState[4] == 1) || (listRankState[5] == 1)
                || (listRankState[6] == 1) || (listRankState[7] == 1)
                || (listRankState[8] == 1)) {
            be = 1;
        }

        // Maps list rows to states: row 0 uses listState[4], rows 1 to 3 use listState[0] to [2],
        // and row 4 uses the combined rank flag.
        int[] data = {listState[4], listState[0], listState[1], listState[2],
                be};
        // Row count from map progress: below 102001 no rows, 102001 to 103001 two, 103002 to
        // 104001 three, 104002 and above all five; for example map 103500 gives three rows.
        int n = 0;
        if (curMapID >= 102001) {
            n = 2;
        }
        if (curMapID >= 103002) {
            n = 3;
        }
        if (curMapID >= 104002) {
            n = 5;
        }
        for (int i = 0; i < n; i++) {
            ArrayList<Object> item = new ArrayList<Object>();
            // A state of 0 picks giftBack[1] and the giftPayGift2 image; any other value picks
            // giftBack[0] and the giftPayGift1 image.
            if (data[i] == 0) {
                item.add(giftBack[1]);
                item.add(giftPayGift2[i]);
            } else {
                item.add(giftBack[0]);
                item.add(giftPayGift1[i]);
            }
            list.addItemData(item);
        }
        list.setOnSelectListener(new GOnIndexSelectListener() {
            @Override
            public void onIndexSelected(int index, float clickX, float clickY) {
            }

            @Override
            public void onIndexFocused(int index) {
                // Focusing a row replaces the detail panel with a fresh one of that category,
                // passing this menu as the handler so a claim can call giftupdate.
                switch (index) {
                    case 0:
                        GiftMain.this.setSubComponent(new VipGiftUI(GiftMain.this));
                        break;
                    case 1:
                        GiftMain.this.setSubComponent(new SubDailyGift(GiftMain.this));
                        break;
                    case 2:
                        GiftMain.this.setSubComponent(new SubMilitaryGift(GiftMain.this));
                        break;
                    case 3:
                        GiftMain.this.setSubComponent(new subLevelGift(GiftMain.this));
                        break;
                    case 4:
                        GiftMain.this.setSubComponent(new SubRankGift(GiftMain.this));
                        break;
                }
            }
        });
        list.setItemFocusIndex(0);
        // The list and the scroll bar update each other, so dragging either one keeps both at the
        // same percentage.
        list.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(float percent) {
                GiftMain.this.scroll.setPercent(percent);
            }
        });
        scroll.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(float percent) {
                GiftMain.this.list.setPosition(percent);
            }
        });
        // Opens the panel saved in type and moves the focus to its row; type starts at 0, so a
        // first opening shows the VIP panel.
        if (GiftMain.type == 0) {
            this.setSubComponent(new VipGiftUI(this));
            list.setItemFocusIndex(0);
        } else if (GiftMain.type == 1) {
            this.setSubComponent(new SubDailyGift(this));
            list.setItemFocusIndex(1);
        } else if (GiftMain.type == 2) {
            this.setSubComponent(new SubMilitaryGift(this));
            list.setItemFocusIndex(2);
        } else if (GiftMain.type == 3) {
            this.setSubComponent(new subLevelGift(this));
            list.setItemFocusIndex(3);
        } else if (GiftMain.type == 4) {
            this.setSubComponent(new SubRankGift(this));
            list.setItemFocusIndex(4);
        }
    }

    @Override
    public void giftupdate(int type) {
        GiftMain.type = type;
        MyLogic.getInstance().removeComponent(this);
        MyLogic.getInstance().addComponent(new GiftMain());

    }
}
