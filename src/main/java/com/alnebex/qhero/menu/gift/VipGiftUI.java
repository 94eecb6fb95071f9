/*
 * Shows one VIP level page at a time, levels 4 to 7, in a centered dialog, with left and right
 * arrows to page between them. The constructor sends the status query (logic 1) and expects logic
 * 2. The reply fills listState and listValue, resets the page to level 4, and loads that page.
 * Each page swaps the panel's sub-layout and sets its claim animation from entry 4 of the server
 * arrays. A claim sends logic 3, and the logic 4 reply opens a success dialog whose OK notifies
 * the handler.
 */
package com.alnebex.qhero.menu.gift;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.DailyGiftBean;
import com.alnebex.qhero.interfaces.handler.GiftHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;

public class VipGiftUI extends MenuBase  {  
    /**
     * Code passed to giftHandler.giftupdate when the success dialog is confirmed.
     */
    private static final int NO_GET_DRAW = 0;
    private static final int VIP_GIFT=5;
    
    private int listNumber;	 
    private int listState[];
    private int listValue[];
    
    /**
     * Current page level, kept in the range 4 to 7 by the arrow handlers.
     */
    private int indexCount;
    
    private GiftHandler giftHandler;
    
    private GPicture picLeft;
    private GPicture picRight;
    
    private GDragPanel panel;
    private DailyGiftBean gift;
    private TipMessageHandler tm = null;
    
    public VipGiftUI(GiftHandler giftHandler) {
        super(getLayout());
        this.giftHandler = giftHandler;
        // Centers the dialog using the size of its own layout.
        setComponentPosition((MyLogic.getInstance().getScreenWidth()
                 - getComponentWidth()) / 2,
                (MyLogic.getInstance().getScreenHeight()
                 - getComponentHeight() )/ 2);
        
        panel=(GDragPanel)getSubWidgetById("panel_1");
        
        picLeft=(GPicture)getSubWidgetById("picture_24");
        picRight=(GPicture)getSubWidgetById("picture_25");
        
        gift = new DailyGiftBean();
        sendMessage();

        picLeft.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
            	// Decrement, then clamp. From page 4, the value 3 snaps back to 4 and the same
            	// page is reloaded.
            	indexCount--;
            	if (indexCount <= 4) {
            		indexCount = 4;
            	}
            	initListGift(indexCount);
            }
        });
        
        picRight.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
            	// Increment, then clamp. From page 7, the value 8 snaps back to 7.
            	indexCount++;
            	if (indexCount >= 7) {
            		indexCount = 7;
            	}
            	initListGift(indexCount);
            }
        });
    }
    
    @Override
    public void menuClean() {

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
                && data.getLogicIndex() ==  2) {
            // Skips a leading int before the one-byte entry count.
            data.getInt();
            
            listNumber= data.getByte(); 		
    		listState=new int[listNumber];
    		listValue=new int[listNumber];
    		for(int i=0;i<listNumber;i++){
    			listState[i]=data.getByte();
    			listValue[i]=data.getInt();
    		}
    		// Every query reply resets the view to the level 4 page.
    		indexCount=4;
    		initListGift(indexCount);

        }else if (data.getModuleIndex() == 0x3f9
                && data.getLogicIndex() ==  4){
           gift = DailyGiftBean.parse(data);
           // Runs only when the player confirms the success dialog.
           tm = new TipMessageHandler() {
               
               @Override
               public void ok() {
                   if (giftHandler != null) {
                       giftHandler.giftupdate(NO_GET_DRAW);
                   }
               }
               
               @Override
               public void cancel() {
                  
               }
           };
           MyLogic.getInstance().addComponent(
                   new TipDialog("领取奖励成功",
                           true,tm));
        }
    }
    private void initListGift(int index){
    	// Arrow presses before the query reply arrives load nothing, because the arrays are still
    	// null.
    	if (listValue == null) {
    		return;
    	}
    	// Each level maps to its own sub-layout file. Other values leave the panel unchanged.
    	switch (index) {
		case 4:
			panel.setSubLayout(MyLogic.getInstance().parse("vipGift1.xml"));
			initVIP1(4);
			break;
		case 5:
			panel.setSubLayout(MyLogic.getInstance().parse("vipGift2.xml"));
			initVIP1(5);
			break;
		case 6:
			panel.setSubLayout(MyLogic.getInstance().parse("vipgift3.xml"));
			initVIP1(6);
			break;
		case 7:
			panel.setSubLayout(MyLogic.getInstance().parse("vipgift4.xml"));
			initVIP1(7);
			break;
		default:
			break;
		}
    }
    private void initVIP1(final int level) {
        // Each vipGift sub-layout must contain animation_1.
        GAnimation anima=(GAnimation)panel.getSubLayout().getWidgetById("animation_1");
        // Only entry 4 is read, so the server must send at least five entries. Its value names the
        // claimable level. Frame 0 is used only when that value matches this page and its status
        // is non-zero. For example, listValue[4]=6 and listState[4]=1 give frame 0 on page 6 and
        // frame 1 on pages 4, 5 and 7.
        if (listValue[4]==level) {
			if (listState[4]==0) {
				anima.setIndex(1);
			}else {
				anima.setIndex(0);
			}
		}else{
			anima.setIndex(1);
		}
        
        // The click repeats the same test against the captured level, so the tip text matches the
        // frame shown.
        anima.setOnClickListener(new GOnClickListener() {
            @Override
            public void onClick() {
            	if (listValue[4]==level) {
        			if (listState[4]==0) {
        				MyLogic.getInstance().addComponent(
        			            new TipDialog("目前不可领取"));
        			}else{
        				sendByMessage();
        			}
        		}else{
        			 MyLogic.getInstance().addComponent(
        			            new TipDialog("不是当前VIP等级"));
        		}
            }
        });
        
    }
    
    

    private void sendMessage() {
        int type = 1;
        NetPackage send = new NetPackage(0x03f9, type);
        send.addInt(MyLogic.loginRoleId);
        // The expected reply logic is type + 1, which is 2, the branch handled in dataResponse.
        sendPackage(send, 0x3f9, type + 1);
    }
    private void sendByMessage(){
    	int style=5;
    	int index=0;
    	NetPackage send = new NetPackage(0x3f9, 3);
        send.addInt(MyLogic.loginRoleId);
        send.addByte(style);
        send.addByte(index);
        // Style 5 is sent as the first byte, and the row byte is fixed at 0. The reply arrives as
        // logic 4.
        sendPackage(send, 0x3f9, 4);
    }

    @Override
    public void outOfAreaTouchEvent() {

    }
    
    private static String getLayout() {
        int width = MyLogic.getInstance().getScreenWidth();
        if (width == 533||width==526) {
            return "giftvipPanel533.xml";
        } else if (width == 569) {
            return "giftvipPanel569.xml";
        }
        return "giftvipPanel.xml";
    }
}
