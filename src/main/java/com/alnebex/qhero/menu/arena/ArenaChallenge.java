/*
 * Runs the arena challenge screen: it shows twelve opponent slots, the player's rank, win rate and
 * challenge count, and three card sprites that can be claimed once a row is beaten. Loading is a
 * chain of network round trips in dataResponse: a role request leads to an opponent-list request,
 * then a view-info request, then a challenge-quota request, and only that last reply with TYPE 0
 * fills the widgets through initChallenge. Clicks on heads, sprites and the refresh picture show
 * TipDialogs, open a Challenge or BoxUI component, or send a purchase or refresh request.
 * battleOver and updateHandler restart the same chain so the screen reflects the latest server
 * state.
 */
package com.alnebex.qhero.menu.arena;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.BuyArenaQualifi;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.bean.UpdateOpponent;
import com.alnebex.qhero.bean.ViewChallengeInfo;
import com.alnebex.qhero.interfaces.handler.BattleResultHandler;
import com.alnebex.qhero.interfaces.handler.BoxArenaHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.BoxUI;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

/**
 * The two handler interfaces supply the callbacks battleOver and updateHandler; both react by
 * reloading the arena data.
 */
public class ArenaChallenge extends MenuBase implements BoxArenaHandler, BattleResultHandler {

    /**
     * Set by the first challenge-quota reply so the start sound plays once per screen, not on
     * every reload.
     */
    private boolean isLoadFinish = false;
    private ArenaMenu am;
    private GPicture picUpdate;
    private GLable[] lableLV;
    private GLable[] lableName;
    private GPicture[] picWin;
    private GPicture[] picHead;
    /**
     * Filled from the reply with module 1009 and logic index 4; initChallenge and the sprite and
     * refresh listeners read it, so they rely on that reply having arrived.
     */
    private ViewChallengeInfo vci;
    private BuyArenaQualifi buyQualifi;
    /**
     * 0 while the quota request only reads the status, 1 after a paid challenge purchase;
     * dataResponse uses it to choose between rebuilding the widgets and handling the purchase
     * result.
     */
    private int TYPE;
    /**
     * Opponent slot of the pending paid challenge, kept so the purchase reply can start the battle
     * against uoList.get(index).
     */
    private int index;
    /**
     * Twelve per-slot defeat states copied from vci; 0 means not beaten today, and the head click
     * treats 1 as already beaten.
     */
    private int[] numb1;
    private Paint paint;
    private ArrayList<UpdateOpponent> uoList;
    private GSprite spriteGold;
    private GSprite spriteSilver;
    private GSprite spriteCopper;
    private  int vipLevel ;
    /**
     * Static, so it is shared by every instance of the screen, while the constructor sets it back
     * to false.
     */
    private static boolean isFirstOpen;
    /**
     * Card states as vci reports them for copper, silver and gold: 0 locked, 1 ready to claim, 2
     * already claimed, 3 backpack full.
     */
    private static final int CLOSE = 0;
    private static final int OPEN = 1;
    private static final int ALREADOPEN = 2;
    private static final int ERRORFULL = 3;

    /**
     * 根据屏幕分辨率，载入不同的UI布局
     */
    private static String getLayout() {
        // The width alone picks the layout; for example a width of 526 or 533 loads
        // NewArenaOne533_320.xml, and any width not listed falls back to NewArenaOne.xml.
        int w = MyLogic.getInstance().getScreenWidth();
        if (w == 533 || w == 526) {
            return "NewArenaOne533_320.xml";
        } else if (w == 569) {
            return "NewArenaOne569_320.xml";
        } else {
            return "NewArenaOne.xml";
        }
    }
    
    public ArenaChallenge(ArenaMenu am) {
        super(getLayout());
        // Centres the panel with integer division; on an 800-pixel-wide screen with a 700-pixel
        // panel, x becomes (800 - 700) / 2 = 50.
        setComponentPosition((MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2, (MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
        this.am = am;
        setWidgetsAntiAlias(true, "sprite_1", "sprite_2", "sprite_3",
                "picRole0", "picRole1", "picRole2", "picRole3", "picRole4", "picRole5",
                "picRole6", "picRole7", "picRole8", "picRole9", "picRole10", "picRole11");

        picUpdate = (GPicture) getSubWidgetById("picUpdate");
        lableLV = new GLable[12];
        lableName = new GLable[12];
        picWin = new GPicture[12];
        picHead = new GPicture[12];

        // Expects the layout to hold the ids lableLV0 to lableLV11, lableName0 to 11, picWin0 to
        // 11 and picRole0 to 11; the win marks stay hidden until the defeat states are known.
        for (int i = 0; i < lableLV.length; i++) {
            lableLV[i] = (GLable) getSubWidgetById("lableLV" + i);
            lableName[i] = (GLable) getSubWidgetById("lableName" + i);
            picWin[i] = (GPicture) getSubWidgetById("picWin" + i);//玩家头像前面的“已击败”几个字图片控件
            picHead[i] = (GPicture) getSubWidgetById("picRole" + i);
            picWin[i].setVisible(false);
        }
        isFirstOpen = false;

        // A fresh BuyArenaQualifi is in place before the quota reply arrives, so a head click
        // before that reply reads this object rather than null.
        buyQualifi = new BuyArenaQualifi();
        paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // The colour rows of this 4x5 matrix map the red channel alone to 0.99*R + 1, so the head
        // turns gray; alpha is kept. A pixel with red 200 becomes 199 in red, green and blue.
        colorMatrix.set(new float[]{0.99f, 0f, 0f, 0f, 1f, 0.99f, 0f, 0f, 0, 1f, 0.99f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f, 0f});    //已击败后，头像的特效
        // One Paint with the gray filter is shared by every defeated head; not-beaten heads get a
        // null paint instead.
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        uoList = new ArrayList<UpdateOpponent>();
        spriteGold = (GSprite) getSubWidgetById("sprite_1");
        spriteSilver = (GSprite) getSubWidgetById("sprite_2");
        spriteCopper = (GSprite) getSubWidgetById("sprite_3");

        // Starts the load chain; the rest of the loading steps are sent from dataResponse as each
        // reply arrives.
        sendRoleMessage();
        // A package with module 1002 and logic index 5 is answered in dataResponse with a
        // full-backpack tip.
        registRecivePackage(1002, 5);

        
        // Each listener carries its slot number, so slot i checks numb1[i] and challenges
        // uoList.get(i).
        picHead[0].setOnClickListener(new MyGOnArenaClickListener(this, 0));
        picHead[1].setOnClickListener(new MyGOnArenaClickListener(this, 1));
        picHead[2].setOnClickListener(new MyGOnArenaClickListener(this, 2));
        picHead[3].setOnClickListener(new MyGOnArenaClickListener(this, 3));
        picHead[4].setOnClickListener(new MyGOnArenaClickListener(this, 4));
        picHead[5].setOnClickListener(new MyGOnArenaClickListener(this, 5));
        picHead[6].setOnClickListener(new MyGOnArenaClickListener(this, 6));
        picHead[7].setOnClickListener(new MyGOnArenaClickListener(this, 7));
        picHead[8].setOnClickListener(new MyGOnArenaClickListener(this, 8));
        picHead[9].setOnClickListener(new MyGOnArenaClickListener(this, 9));
        picHead[10].setOnClickListener(new MyGOnArenaClickListener(this, 10));
        picHead[11].setOnClickListener(new MyGOnArenaClickListener(this, 11));

    }

    /**
     * Called on each quota reply while TYPE is 0, so it runs again after every reload and needs
     * both vci and uoList from the earlier replies in the chain.
     */
    private void initChallenge(){
        vipLevel=  MyLogic.getInstance().getRoleInfo().getVipLevel();
        // ALREADOPEN shows action 1 and CLOSE shows action 0, both with frame values 0 and 0; OPEN
        // and ERRORFULL share action 2 with frame values 0 and 3, and any other value leaves the
        // sprite as it was.
        if (vci.getCopper() == ALREADOPEN) {
            spriteCopper.setAction(1);
            spriteCopper.setFrame1(0);
            spriteCopper.setFrame2(0);
        } else if (vci.getCopper() == CLOSE) {
            spriteCopper.setAction(0);
            spriteCopper.setFrame1(0);
            spriteCopper.setFrame2(0);
        } else if (vci.getCopper() == OPEN || vci.getCopper() == ERRORFULL) {
            spriteCopper.setAction(2);
            spriteCopper.setFrame1(0);
            spriteCopper.setFrame2(3);
        }
        
        if (vci.getGold() == ALREADOPEN) {
            spriteGold.setAction(1);
            spriteGold.setFrame1(0);
            spriteGold.setFrame2(0);
        } else if (vci.getGold() == CLOSE) {
            spriteGold.setAction(0);
            spriteGold.setFrame1(0);
            spriteGold.setFrame2(0);
        } else if (vci.getGold() == OPEN || vci.getGold() == ERRORFULL) {
            spriteGold.setAction(2);
            spriteGold.setFrame1(0);
            spriteGold.setFrame2(3);
        }
        
        if (vci.getSilver() == ALREADOPEN) {
            spriteSilver.setAction(1);
            spriteSilver.setFrame1(0);
            spriteSilver.setFrame2(0);
        } else if (vci.getSilver() == CLOSE) {
            spriteSilver.setAction(0);
            spriteSilver.setFrame1(0);
            spriteSilver.setFrame2(0);
        } else if (vci.getSilver() == OPEN|| vci.getSilver() == ERRORFULL) {
            spriteSilver.setAction(2);
            spriteSilver.setFrame1(0);
            spriteSilver.setFrame2(3);
        }

        // The listener is attached again on every reload, replacing the previous one, so it always
        // reads the current vci.
        picUpdate.setOnClickListener(new GOnClickListener() {

            @Override
            public void onClick() {
                // isFirstOpen is static but reset by the constructor, so the refresh-stone
                // confirmation appears on each refresh click of an opened screen until it is
                // confirmed, and later clicks go straight to the refresh.
                if (!isFirstOpen) {
                    MyLogic.getInstance().addComponent(new TipDialog("请问您是否要消耗1个刷新石刷新?使用此功能后将会刷新之前战胜的角色.", false, new TipMessageHandler() {
                        @Override
                        public void ok() {
                            isFirstOpen = true;
                            // With at least one refresh stone the request goes out with byte 2;
                            // otherwise the player is offered a paid refresh, sent with byte 3
                            // only after the balance check for 4 yuanbao passes.
                            if (vci.getScrollCount() >= 1) {
                                sendArenaMessage(2);
                            } else {
                                MyLogic.getInstance().addComponent(new TipDialog("您目前没有刷新石,是否使用4元宝进行刷新?", false, new TipMessageHandler() {
                                    @Override
                                    public void ok() {
                                        if (Payment.checkBalanceAndAskForPay(4, "")) {
                                            sendArenaMessage(3);
                                        }
                                    }

                                    @Override
                                    public void cancel() {
                                        MyLogic.getInstance().removeLastComponent();
                                    }
                                }));
                            }
                        }

                        @Override
                        public void cancel() {
                            MyLogic.getInstance().removeLastComponent();
                        }
                    }));

                } else {
                    // Same stone-or-pay choice as the confirmed path, taken directly once the
                    // confirmation has been accepted.
                    if (vci.getScrollCount() >= 1) {
                        sendArenaMessage(2);
                    } else {
                        MyLogic.getInstance().addComponent(new TipDialog("您目前没有刷新石,是否使用4元宝进行刷新?", false, new TipMessageHandler() {
                            @Override
                            public void ok() {
                                if (Payment.checkBalanceAndAskForPay(4, "")) {
                                    sendArenaMessage(3);
                                }
                            }

                            @Override
                            public void cancel() {
                                MyLogic.getInstance().removeLastComponent();
                            }
                        }));
                    }
                }

            }
        });
        
        GLable lableUserRank = (GLable) getSubWidgetById("lableUserRank");
        lableUserRank.setText(String.valueOf("排名:" + vci.getRank()));
        GLable lableWin = (GLable) getSubWidgetById("lableWin");
        lableWin.setText(String.valueOf("胜率:" + vci.getWinning() + "%"));

        GLable lableTZ = (GLable) getSubWidgetById("lableT");
        // A count at or below zero is shown as "0", so a server value of -2 also displays 0.
        if (vci.getChallageNumber() <= 0) {
            lableTZ.setText(String.valueOf("0"));
        } else {
            lableTZ.setText(String.valueOf(vci.getChallageNumber()));
        }

        GLable lableUpdate = (GLable) getSubWidgetById("lableUpdate");
        lableUpdate.setText(String.valueOf("手动刷新:" + vci.getScrollCount()));
        // Slot i takes getState(i+1); for example slot 0 uses getState1 and slot 11 uses
        // getState12.
        numb1 = new int[]{vci.getState1(), vci.getState2(), vci.getState3(), vci.getState4(), vci.getState5(), vci.getState6(),
                    vci.getState7(), vci.getState8(), vci.getState9(), vci.getState10(), vci.getState11(), vci.getState12()};

        // Fills only as many slots as the list holds, so uoList must have at most twelve entries,
        // and slots past its end keep whatever they showed before.
        for (int i = 0; i < uoList.size(); i++) {
            lableLV[i].setText(String.valueOf("Lv" + uoList.get(i).getLevel()));
            lableName[i].setText(uoList.get(i).getName());
            picHead[i].setBitmap(Resources.getTempleHead(uoList.get(i).getJob()));

            // A state of 0 clears the gray paint and hides the defeat mark; any other value grays
            // the head and shows the mark.
            if (numb1[i] == 0) {
                picHead[i].setPaint(null);
                picWin[i].setVisible(false);
            } else {
                picHead[i].setPaint(paint);
                picWin[i].setVisible(true);

            }
        }
        
        
        // Listener indices match the sprite ids: gold is sprite_1 with index 1, silver sprite_2
        // with 2, copper sprite_3 with 3, and BoxUI receives the same number.
        spriteSilver.setOnClickListener(new MyGOnSpriteClickListener(2));
        spriteGold.setOnClickListener(new MyGOnSpriteClickListener(1));
        spriteCopper.setOnClickListener(new MyGOnSpriteClickListener(3));


    }


    @Override
    public void menuUpdate() {
        
    }

    @Override
    public void menuPaint(Canvas c) {
        
    }

    /**
     * Its own index field holds the slot number and is separate from the outer index field of
     * ArenaChallenge.
     */
    class MyGOnArenaClickListener implements GOnClickListener {

        private int index;

        public MyGOnArenaClickListener(ArenaChallenge ac, int i) {
            this.index = i;
        }

        @Override
        public void onClick() {
            // Free challenges are checked first; only when they are used up does the paid count
            // decide between a final refusal and the paid offer.
            if (buyQualifi.getChallenageNumber() <= 0) {
                if (buyQualifi.getChallengePVPCount() <= 0) {
                    MyLogic.getInstance().addComponent(new TipDialog("挑战次数完毕，请明日再战"));

                } else {
                    TipMessageHandler tmhandler = new TipMessageHandler() {
                        @Override
                        public void ok() {
                            // The paid path checks VIP level, then the defeat state, then the
                            // balance, and only sends a purchase request; the battle itself starts
                            // when the purchase reply comes back.
                            if(vipLevel !=0){
                            if (numb1[index] == 1) {
                                MyLogic.getInstance().addComponent(new TipDialog("手下留情，这名玩家今天已经被你击败过一次，得饶人处且饶人啊"));

                            } else {
                                if (Payment.checkBalanceAndAskForPay(buyQualifi.getGold(), "")) {
                                    sendBuyChallageMessage(1, index);
                                }
                            }
                            }else{
                                MyLogic.getInstance().addComponent(new TipDialog("您现在不是VIP用户,请先充值成VIP"));
                            }
                        }

                        @Override
                        public void cancel() {
                            MyLogic.getInstance().removeLastComponent();
                        }
                    };

                    MyLogic.getInstance().addComponent(new TipDialog("您今日的免费挑战次数已经耗尽了,请问要支付" + buyQualifi.getGold() + "元宝继续挑战对手么?", false, tmhandler));

                }
            } else {
                // With free challenges left, the battle component opens directly unless this
                // opponent was already beaten today.
                if (numb1[index] == 1) {
                    MyLogic.getInstance().addComponent(new TipDialog("手下留情，这名玩家今天已经被你击败过一次，得饶人处且饶人啊"));

                } else {
                    MyLogic.getInstance().addComponent(new Challenge(MyLogic.loginRoleId, uoList.get(index).getBattleID(), am,
                            ArenaChallenge.this, null));
                }

            }

        }
    }

    
    @Override
    public boolean menuKeyEvent(KeyAction keyAction) {
        return false;
    }

    @Override
    public void menuClean() {
        // Empties the opponent list before dropping it, then releases the other per-screen data
        // and widget arrays.
        if (uoList != null) {
            uoList.clear();
            uoList = null;
        }
        if (vci != null) {
            vci = null;
        }
        if (numb1 != null) {
            numb1 = null;
        }

        if (picHead != null) {
            picHead = null;
        }
        if (lableLV != null) {
            lableLV.clone();
            lableLV = null;
        }
        if (lableName != null) {
            lableName = null;
        }

        if (picWin != null) {
            picWin.clone();
            picWin = null;
        }

    }

    @Override
    public void outOfAreaTouchEvent() {
    }

    /**
     * The byte selects the action: the shown callers use 1 for a plain reload, 2 for a refresh
     * paid with a stone and 3 for a refresh paid with 4 yuanbao.
     */
    private void sendArenaMessage(int index) {
        NetPackage netPackage = new NetPackage(1009, 1);
        netPackage.addInt(MyLogic.loginRoleId);
        netPackage.addByte(index);
        sendPackage(netPackage, 1009, 2);
    }

    private void sendViewChanageMessage() {

        // Registers module 1009, logic index 3 just before sending that request; the reply it
        // waits for has logic index 4.
        registRecivePackage(1009, 3);
        NetPackage netPackage = new NetPackage(1009, 3);
        netPackage.addInt(MyLogic.loginRoleId);
        sendPackage(netPackage, 1009, 4);

    }
    
    private void sendRoleMessage() {
        NetPackage netPackage = new NetPackage(1004, 5);
        netPackage.addInt(MyLogic.loginRoleId);
        sendPackage(netPackage, 1004, 6);
    }

    /**
     * Type 0 only reads the challenge quota, while type 1 buys a challenge; TYPE and index are
     * stored for the reply handler to use.
     */
    private void sendBuyChallageMessage(int type,int index) {              //点击获得挑战次数
        NetPackage netPackage = new NetPackage(1009, 9);
        netPackage.addInt(MyLogic.loginRoleId);
        netPackage.addByte(type);
        sendPackage(netPackage, 1009, 10);
        TYPE = type;
        this.index = index;
    }

    @Override
    public void dataResponse(int result, NetPackage netPackage) {
        // Each reply starts the next request: logic 6 of 1004 leads to the opponent list, logic 2
        // of 1009 to the view info, and logic 4 of 1009 to the quota query.
        if (netPackage.getModuleIndex() == 1004 && netPackage.getLogicIndex() == 6) {
            RoleBean.parse(netPackage);
            sendArenaMessage(1);
        }else if (netPackage.getModuleIndex() == 1009 && netPackage.getLogicIndex() == 2) {
            uoList = UpdateOpponent.parse(netPackage);
            sendViewChanageMessage();
        } else if (netPackage.getModuleIndex() == 1009 && netPackage.getLogicIndex() == 4) {
            vci = ViewChallengeInfo.parse(netPackage);
            // Passes the current index back unchanged, so a status query leaves the stored slot as
            // it was.
            sendBuyChallageMessage(0, index);
        } else if (netPackage.getModuleIndex() == 1002 && netPackage.getLogicIndex() == 5) {
            MyLogic.getInstance().addComponent(new TipDialog("背包已满,请整理背包"));
        } else if (netPackage.getModuleIndex() == 1009 && netPackage.getLogicIndex() == 10) {
            buyQualifi = BuyArenaQualifi.parse(netPackage);
            // A status reply only rebuilds the widgets; otherwise this is the result of a
            // purchase.
            if (TYPE == 0) {
                initChallenge();
            } else {
                // TYPE is reset before the result is read, so the next quota reply counts as a
                // status reply unless another purchase is sent.
                TYPE = 0;
               
                if (buyQualifi.getResult() == 1) {
                    MyLogic.getInstance().addComponent(new TipDialog("您的元宝不足,无法挑战"));
                } else if (buyQualifi.getResult() == 2) {
                    MyLogic.getInstance().addComponent(new TipDialog("您的购买次数不足,无法挑战"));
                } else {
                    // A successful purchase opens the battle against the stored slot and writes
                    // the new count into the challenge label.
                    if (buyQualifi.getChallenageNumber() > 0) {
                        MyLogic.getInstance().addComponent(new Challenge(MyLogic.loginRoleId, uoList.get(
                                index).getBattleID(), am, ArenaChallenge.this, null));
                        GLable lableTZ = (GLable) getSubWidgetById("lableT");
                        lableTZ.setText(String.valueOf(buyQualifi.getChallenageNumber()));
                    } else {
                        MyLogic.getInstance().addComponent(new TipDialog(
                                "您今日的PK次数和付费PK次数都已经用完本日无法再进行PK了"));

                    }
                }
            }
            // Runs after either kind of quota reply, but the flag limits the start sound to the
            // first one.
            if (!isLoadFinish) {
                isLoadFinish = true;
                MyLogic.getInstance().playSound("sound/SYS/VSstart.ogg", false);
            }
        }

    }

    @Override
    public void updateHandler(int type, int value) {
        // Ignores type and value and reloads the whole chain so the card states and opponents are
        // read again.
        sendArenaMessage(1);
    }

    @Override
    public void battleOver(int state) {
        //更新自己和对手的信息
        sendArenaMessage(1);
        // Reloads the arena data first, then calls initBGM on the owning ArenaMenu.
        am.initBGM();
    }
     /**
      * Shows a tip or opens BoxUI according to the matching card state in vci; index 1 is gold, 2
      * silver and 3 copper.
      */
     class MyGOnSpriteClickListener implements GOnClickListener{
        private int index;

        public MyGOnSpriteClickListener(int i) {
            this.index = i;

        }

        @Override
        public void onClick() {
            // For copper and silver, any state other than 0, 1 or 2 falls through to the
            // full-backpack tip.
            if (index == 3) {
                if (vci.getCopper() == 0) {
                    MyLogic.getInstance().addComponent(new TipDialog("您需要击败了本排敌人才能够领卡牌哦"));
                } else if (vci.getCopper() == 1) {
                    MyLogic.getInstance().addComponent(new BoxUI(1009, index, ArenaChallenge.this, null));
                } else if (vci.getCopper() == 2) {
                    MyLogic.getInstance().addComponent(new TipDialog("您已经领取过这个卡牌啦,刷新对手之后将会出现新的卡牌"));
                } else {
                    MyLogic.getInstance().addComponent(new TipDialog("背包已满，请清理背包"));
                }
            }
            if (index == 2) {
                if (vci.getSilver() == 0) {
                    MyLogic.getInstance().addComponent(new TipDialog("您需要击败了本排敌人才能够领取该卡牌哦"));
                } else if (vci.getSilver() == 1) {
                    MyLogic.getInstance().addComponent(new BoxUI(1009, index, ArenaChallenge.this, null));
                } else if (vci.getSilver() == 2) {
                    MyLogic.getInstance().addComponent(new TipDialog("您已经领取过这个卡牌啦,刷新对手之后将会出现新的卡牌"));
                } else {
                    MyLogic.getInstance().addComponent(new TipDialog("背包已满，请清理背包"));
                }

            }
            // Gold only shows the full-backpack tip for state 3 exactly; any other unlisted state
            // opens nothing.
            if (index == 1) {
                if (vci.getGold() == 0) {
                    MyLogic.getInstance().addComponent(new TipDialog("您需要击败了本排敌人才能够领取该卡牌哦"));
                } else if (vci.getGold() == 1) {
                    MyLogic.getInstance().addComponent(new BoxUI(1009, index, ArenaChallenge.this, null));
                } else if (vci.getGold() == 2) {
                    MyLogic.getInstance().addComponent(new TipDialog("您已经领取过这个卡牌啦,刷新对手之后将会出现新的卡牌"));
                } else if (vci.getGold() == 3) {
                    MyLogic.getInstance().addComponent(new TipDialog("背包已满，请清理背包"));
                }
            }
         }

    }

}
