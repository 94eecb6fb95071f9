/*
 * Shows a centered single-gift dialog that loads the gift state from the server, arms a claim
 * button from it, and confirms a successful claim. Control runs sendMessage, then the logic-2
 * reply in dataResponse, then init and the button click, then sendMessageGift, then the logic-4
 * reply, which opens a TipDialog. Pressing OK in that dialog asks the GiftHandler to refresh tab 1
 * and removes this dialog.
 */
package com.alnebex.qhero.menu.gift;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.DailyGiftBean;
import com.alnebex.qhero.interfaces.handler.GiftHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;

public class BateTestGift extends MenuBase{

	private TipMessageHandler tm = null;
	//礼包更新
	private GiftHandler giftHandler;
	
	//每日礼包
	private DailyGiftBean gift;//服务器返回数据
	/**
	 * Passed to GiftHandler.giftupdate; GiftBagMenu maps 1 to its daily-gift tab.
	 */
	private final static int DAILY_GIFT = 1;
	
	private int listNumber;
	private int[] listState;
	private int[] listValue;
	//未领取
	private final static int NO_GET_DRAW = 0;
	
	private GAnimation animaOK;
	
	public BateTestGift(GiftHandler g) {
		// getLayout must be static because its result is the super-constructor argument, computed
		// before any instance state exists.
		super(getLayout());
		//屏幕居中
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth()-getComponentWidth())/2, 
				(MyLogic.getInstance().getScreenHeight()-getComponentHeight())/2);
		gift = new DailyGiftBean();
		this.animaOK = (GAnimation)getSubWidgetById("animaOK");
		
		giftHandler = g;
		sendMessage();
	}
	
	/**
	 * Picks a layout by exact screen width: 533 or 526 get the 533 file, 569 gets its own, and any
	 * other width, e.g. 480, gets the default.
	 */
	private static String getLayout(){
		int width = MyLogic.getInstance().getScreenWidth();
		if(width == 533 || width == 526){
			return "BateTestGift_533.xml";
		} else if(width == 569){
			return "BateTestGift_569.xml";
		}else{
			return "BateTestGift.xml";
		}
	}
	
	private void sendMessage(){
		NetPackage netPackage = new NetPackage(1017, 1);
		netPackage.addInt(MyLogic.loginRoleId);
		// The reply to this module 1017 logic 1 request arrives in dataResponse as logic 2.
		sendPackage(netPackage, 1017, 2);
	}
	
	private void sendMessageGift(){
		NetPackage netPackage = new NetPackage(1017, 3);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(1);//礼包id
		netPackage.addByte(0);//0表示普通领取礼包，1免费领取
		sendPackage(netPackage, 1017, 4);
	}
	
	/**
	 * Only the first entry of the state list is read, so the reply must hold at least one entry.
	 */
	private void init(){
		//  0：未能领取，1：已经领取过,2:可以显示领取，但点击时弹出灰页
		if(listState[0] == NO_GET_DRAW){
			animaOK.setIndex(0);
		}else{
			animaOK.setIndex(1);
		}
		animaOK.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				// Any non-zero state sends the claim request; state 0 ignores the click.
				if(listState[0] != NO_GET_DRAW){
					sendMessageGift();
				}
			}
		});
	}

	

	@Override
	public void dataResponse(int commandId, NetPackage netPackage) {
		if(netPackage.getModuleIndex() == 1017 
				&& netPackage.getLogicIndex() == 2){
			netPackage.getInt();//角色id
			// Reply layout is role id int, entry count byte, then a state byte and a value int per
			// entry; listValue is stored but not read in this class.
			listNumber = netPackage.getByte();
			listState = new int[listNumber];
			listValue = new int[listNumber];
			for (int i = 0; i < listNumber; i++) {
				listState[i] = netPackage.getByte();
				listValue[i] = netPackage.getInt();
			}
			init();
		}else if(netPackage.getModuleIndex() == 1017 
				&& netPackage.getLogicIndex() == 4){
			gift = DailyGiftBean.parse(netPackage);
			tm = new TipMessageHandler() {
				
				@Override
				public void ok() {
					// With no handler set, OK neither refreshes the menu nor removes this dialog.
					if(giftHandler != null){
						giftHandler.giftupdate(DAILY_GIFT);
						MyLogic.getInstance().removeComponent(BateTestGift.this);
					}
				}
				
				@Override
				public void cancel() {
					
				}
			};
			MyLogic.getInstance().addComponent(new TipDialog("领取奖励成功", true, tm));
		}
	}
	
	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void menuClean() {
	}
}
