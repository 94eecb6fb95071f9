/*
 * Shows nine ranking reward tiers as list rows and lets the player claim a reward from a claimable
 * row. The constructor loads the two claim-button bitmaps and sends the status query. When the
 * reply (module 0x3f9, logic 6) arrives, dataResponse fills listState and listValue, and init
 * builds the rows and wires the listeners. A claim sends logic 3 with the focused row index. Its
 * reply (logic 4) is parsed into gift, and the handler is then notified.
 */
package com.alnebex.qhero.menu.gift;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GList;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.DailyGiftBean;
import com.alnebex.qhero.interfaces.handler.GiftHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

public class SubRankGift extends MenuBase  {
    /**
     * Code passed to giftHandler.giftupdate after a claim reply has been parsed.
     */
    private static final int DAILY_GIFT = 4;

    private int listNumber;	 
    /**
     * Per-entry status from the server. 0 shows the grey button, 1 shows the active button, and
     * any other value shows no button image.
     */
    private int listState[];
    /**
     * Int read after each status byte, kept index-aligned with listState.
     */
    private int listValue[];
    
    private GiftHandler giftHandler;
    
    private GList list;
    private GScrollBar scroll;
    
    private Bitmap bit;
    private Bitmap bitNo;
    private DailyGiftBean gift;
    private int petCount[]; 
    /**
     * Last focused row, read by the claim click handler. A click before any focus uses row 0.
     */
    private int curIndex ;
    
    public SubRankGift(GiftHandler giftHandler) {
        // Full-screen menu whose layout file depends on the screen width.
        super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), getLayout(), true);
        this.giftHandler = giftHandler;
        gift = new DailyGiftBean();
        list = (GList) getSubWidgetById("list_1");
        scroll=(GScrollBar)getSubWidgetById("scroll_1");
        
        bit=  MyLogic.getInstance().loadImage("public/GiftBag/lingqu.png");
        bitNo=  MyLogic.getInstance().loadImage("public/GiftBag/lingqu_hui.png");
        petCount=new int[9];
        // The list stays empty until the logic 6 reply arrives.
        sendMessage();      
    }
    
    @Override
    public void menuClean() {
        if (petCount != null) {
            petCount = null;
        }
        if (bitNo != null) {
            bitNo = null;
        }
        if (bit!= null) {
            bit = null;
        }
    }

    @Override
    public void menuPaint(Canvas c) {

    }

    @Override
    public boolean menuKeyEvent(KeyAction keyAction) {
        return false;
    }

    @Override
    public void menuUpdate() {

    }

    @Override
    public void dataResponse(int result, NetPackage data) {
        if (data.getModuleIndex() == 0x3f9
                && data.getLogicIndex() ==  6) {
            // Skips a leading int that comes before the entry count.
            data.getInt();
            
            // The count is a single byte, and each entry follows as a status byte then an int, so
            // the reads must keep this order.
            listNumber= data.getByte(); 		
    		listState=new int[listNumber];
    		listValue=new int[listNumber];
    		for(int i=0;i<listNumber;i++){
    			listState[i]=data.getByte();
    			listValue[i]=data.getInt();
    		}
            
            // Rows are built only after the arrays exist, because init indexes listState.
            init();
        }else if (data.getModuleIndex() == 0x3f9
                && data.getLogicIndex() ==  4){
        	gift = DailyGiftBean.parse(data);
            if (giftHandler != null) {
                giftHandler.giftupdate(DAILY_GIFT);
            }
        }
    }
    
    private void init() {
    	// Row i pairs petCount[i] with petNumber[i]. For example, row 3 shows 10 stones for
    	// entering the top 200.
    	petCount=new int[]{5,5,5,10,15,20,25,30,50};
    	int petNumber[]={1000,700,500,200,100,50,30,10,1};
        list.clearItemData();
        for (int i=0;i<petCount.length;i++) {
            ArrayList<Object> values = new ArrayList<Object>();
            if (listState[i]==0) {
                values.add(bitNo);
            }else if (listState[i]==1) {
                values.add(bit);
            }else{
            	values.add(null);
            }
            values.add("宠物石 * " + petCount[i]);
            values.add("进入前"+petNumber[i]+ "名可领取");
            list.addItemData(values);
        }
        list.setOnSelectListener(new GOnIndexSelectListener() {
            @Override
            public void onIndexSelected(int index, float localX, float localY) {
            }
            
            @Override
            public void onIndexFocused(int index) {
                curIndex = index;
            }
        });
        // The click is bound to each row's picture_3 widget and acts on curIndex, not on the
        // tapped position.
        list.setCanClickWidget(true, "picture_3", new GOnClickListener() {
            @Override
            public void onClick() {
                // A status of 0 shows a tip. A status of 1 sends the claim, and any other status
                // does nothing.
                if (listState[curIndex]==0) {
                    MyLogic.getInstance().addComponent(
                            new TipDialog("不可领取"));
                }else if(listState[curIndex]==1){
                	sendMessageGift(curIndex);
                }
            }
        });
        // The list and the scroll bar forward percentages to each other, so moving either one
        // moves both.
        list.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(float percent) {
                scroll.setPercent(percent);
            }
        });
        scroll.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(float percent) {
                list.setPosition(percent);
            }
        });
    }
    /**
     * 领取奖励查询
     */
    private void sendMessage(){
    	// The query uses logic 5, and sendPackage is told to expect 0x3f9/6, the branch handled in
    	// dataResponse.
    	NetPackage send = new NetPackage(0x3f9, 5);
        send.addInt(MyLogic.loginRoleId);
        sendPackage(send, 0x3f9, 6);
    }
    
    /**
     * 领取奖励
     */
    private void sendMessageGift(int index){
    	// Style 4 is written as the first byte and is also passed as the expected reply logic, so
    	// the result arrives as logic 4.
    	int style=4;
    	NetPackage send = new NetPackage(0x3f9, 3);
        send.addInt(MyLogic.loginRoleId);
        send.addByte(style);
        send.addByte(index);
        sendPackage(send, 0x03f9, style);
    }

    @Override
    public void outOfAreaTouchEvent() {

    }
    
    private static String getLayout() {
        int width = MyLogic.getInstance().getScreenWidth();
        // Only exact widths of 533, 526 and 569 get their own layouts. Every other width uses the
        // default layout.
        if (width == 533||width==526) {
            return "subRankGift533_320.xml";
        } else if (width == 569) {
            return "subRankGift569_320.xml";
        }
        return "subRankGift.xml";
    }
}
