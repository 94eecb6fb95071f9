/*
 * Shows a centered four-tab gift menu (daily, military, level, rank) that hides its parent
 * component while open and restores it on close. Loading is a chain of server requests: the daily
 * list reply (1017 logic 2) triggers the rank list request, whose reply (logic 6) runs initData,
 * which asks for role info (1004) to fill the gold and RMB labels. initData sets each tab's images
 * and animation frame from the lists and enables tabs by current map ID. Checking a tab opens its
 * sub-panel and shows only its frame; giftupdate replaces this menu with a fresh one on a given
 * tab.
 */
package com.alnebex.qhero.menu.gift;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GCheck;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnCheckListener;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.interfaces.handler.GiftHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.general.MainMenu;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

public class GiftBagMenu extends MenuBase implements GiftHandler{

	private GPicture[] picKuang;
	
	private int gold;//金币
	private int RMB;//人民币
	/** 每日礼包开启的类型**/
	private int type;
	
	/**
	 * imgClose is applied where a gift state is 0 (or no rank entry is 1), imgOpen otherwise.
	 */
	private Bitmap imgOpen;
	private Bitmap imgClose;
	
	/** 上层菜单**/
	private Component lastMenu;
	/** 闪烁动画**/
	private GAnimation[] anima;
	
	private MainMenu main;
	
	/**
	 * Read once in the constructor and compared against the map thresholds in initData.
	 */
	private int curMapID;
	
	private GCheck checkDaily;
	private GCheck checkMilitary;
	private GCheck checkLevel;
	private GCheck checkRank;
	
	private GLable lableGold;
	private GLable lableRMB;
	
	//每日礼包
	private int listNumber;
	private int[] listState;
	private int[] listValue;
	
	//军阶礼包
	private int listRankNumber;
	private int[] listRankState;
	private int[] listRankValue;
	
	/**
	 * type picks the tab checked at start (1 daily, 2 military, 3 level, 4 rank); comp is hidden
	 * now and shown again by the close button; m is kept for giftupdate.
	 */
	public GiftBagMenu(int type,Component comp,MainMenu m) {
		super(getLayout());
		//屏幕居中
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth()-getComponentWidth())/2, 
				(MyLogic.getInstance().getScreenHeight()-getComponentHeight())/2);
		lastMenu = comp;
		this.type = type;
		
		GPicture picClose = (GPicture)getSubWidgetById("picture_11");
		checkDaily = (GCheck)getSubWidgetById("checkbox_1");
		checkMilitary = (GCheck)getSubWidgetById("checkbox_2");
		checkLevel = (GCheck)getSubWidgetById("checkbox_3");
		checkRank = (GCheck)getSubWidgetById("checkbox_4");
		anima = new GAnimation[4];
		lableGold = (GLable)getSubWidgetById("lable_1");
		lableRMB = (GLable)getSubWidgetById("lable_2");
		imgClose = MyLogic.getInstance().loadImage("public/GiftBag/hongkuangG_005_hui.png");
		imgOpen = MyLogic.getInstance().loadImage("public/GiftBag/hongkuangG_005.png");
		this.main = m;
		picKuang = new GPicture[4];
		GCheck[] ck= new GCheck[]{checkDaily,checkMilitary,checkLevel,checkRank};
		GCheck.setGroup(ck);
		
		
		this.curMapID = MyLogic.getInstance().getRoleInfo().getCurMap();
		
		for (int i = 0; i < picKuang.length; i++) {
			picKuang[i] = (GPicture)getSubWidgetById("picKuang"+(i+1));
			picKuang[i].setVisible(false);
		}
		for (int i = 0; i < anima.length; i++) {
			anima[i] = (GAnimation)getSubWidgetById("animation_"+(i+1));
			anima[i].setEnable(false);
		}
		
		// Tabs and animations stay disabled until initData has both lists and the map check
		// passes.
		checkDaily.setEnable(false);
		checkMilitary.setEnable(false);
		checkLevel.setEnable(false);
		checkRank.setEnable(false);
		
		picClose.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {

				// Close restores the parent hidden below before removing this menu.
				if(lastMenu!=null){
					lastMenu.setVisable(true);
				}
				MyLogic.getInstance().removeComponent(GiftBagMenu.this);
			}
		});
		if(lastMenu!=null){
			lastMenu.setVisable(false);
		}
		
		sendMessage();
	}
	
	
	private static String getLayout(){
		int width = MyLogic.getInstance().getScreenWidth();
		if(width == 533 || width == 526){
			return "GiftBag533_320.xml";
		} else if(width == 569){
			return "GiftBag569_320.xml";
		}else{
			return "GiftBag.xml";
		}
	}
	
	/** 每日礼包 **/
	public void sendMessage(){
		NetPackage netPackage = new NetPackage(1017, 1);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1017, 2);
	}
	
	/**
	 * Runs from the rank reply; it indexes listState up to 2 and listRankState up to 8, so the
	 * replies must hold at least 3 and 9 entries. The role-info reply is handled later and
	 * independently.
	 */
	private void initData(){
		NetPackage netPackage = new NetPackage(1004, 5);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1004, 6);
		// initCheck checks the tab chosen by type before the images below are set.
		initCheck();
		// For the daily, military and level tabs, state 0 sets the grey check image and frame 0;
		// any other state sets the open uncheck image and frame 1.
		if(listState[0] == 0){
			checkDaily.setCheckImg(imgClose);
			anima[0].setIndex(0);
		}else{
			checkDaily.setUnCheckImg(imgOpen);
			anima[0].setIndex(1);
		}
		if(listState[1] == 0){
			checkMilitary.setCheckImg(imgClose);
			anima[1].setIndex(0);
		}else{
			checkMilitary.setUnCheckImg(imgOpen);
			anima[1].setIndex(1);
		}
		if(listState[2] == 0){
			checkLevel.setCheckImg(imgClose);
			anima[2].setIndex(0);
		}else{
			checkLevel.setUnCheckImg(imgOpen);
			anima[2].setIndex(1);
		}
		// The rank tab looks open when any of the first nine rank entries is 1, e.g. states
		// {2,0,1,...} give frame 1; otherwise both images are grey and frame 0.
		if(listRankState[0] == 1||listRankState[1] == 1||listRankState[2] == 1||listRankState[3] == 1
				||listRankState[4] == 1||listRankState[5] == 1||listRankState[6] == 1||listRankState[7] == 1||listRankState[8] == 1){
			checkRank.setUnCheckImg(imgOpen);
			checkRank.setCheckImg(imgOpen);
			anima[3].setIndex(1);
		}else{
			checkRank.setUnCheckImg(imgClose);
			checkRank.setCheckImg(imgClose);
			anima[3].setIndex(0);
		}
		// Thresholds are nested: map 101001 enables daily, 103002 adds military, 104002 enables
		// all four; e.g. map 103500 leaves level and rank disabled.
		if(curMapID >= 101001){
			checkDaily.setEnable(true);
			anima[0].setEnable(true);
		}
		if(curMapID >= 103002){
			checkDaily.setEnable(true);
			anima[0].setEnable(true);
			checkMilitary.setEnable(true);
			anima[1].setEnable(true);
		}
		if(curMapID >= 104002){
			checkDaily.setEnable(true);
			checkMilitary.setEnable(true);
			checkLevel.setEnable(true);
			checkRank.setEnable(true);
			anima[0].setEnable(true);
			anima[1].setEnable(true);
			anima[2].setEnable(true);
			anima[3].setEnable(true);
		}
	}
	
	/**
	 * Each listener acts only on becoming checked: it opens that tab's sub-panel with this menu as
	 * parent and shows only that tab's frame.
	 */
	private void initCheck(){
		checkDaily.setOnCheckListener(new GOnCheckListener() {
			
			@Override
			public void onCheck(boolean b) {
				if(b){
					setSubComponent(new SubDailyGift(GiftBagMenu.this));
					picKuang[0].setVisible(true);
					picKuang[1].setVisible(false);
					picKuang[2].setVisible(false);
					picKuang[3].setVisible(false);
				}
			}
		});
		checkMilitary.setOnCheckListener(new GOnCheckListener() {
			
			@Override
			public void onCheck(boolean b) {
				if(b){
					setSubComponent(new SubMilitaryGift(GiftBagMenu.this));
					picKuang[0].setVisible(false);
					picKuang[1].setVisible(true);
					picKuang[2].setVisible(false);
					picKuang[3].setVisible(false);
					
				}
			}
		});
		checkLevel.setOnCheckListener(new GOnCheckListener() {
			
			@Override
			public void onCheck(boolean b) {
				if(b){
					setSubComponent(new subLevelGift(GiftBagMenu.this));
					picKuang[0].setVisible(false);
					picKuang[1].setVisible(false);
					picKuang[2].setVisible(true);
					picKuang[3].setVisible(false);
				}
			}
		});
		checkRank.setOnCheckListener(new GOnCheckListener() {
			
			@Override
			public void onCheck(boolean b) {
				if(b){
					setSubComponent(new SubRankGift(GiftBagMenu.this));
					picKuang[0].setVisible(false);
					picKuang[1].setVisible(false);
					picKuang[2].setVisible(false);
					picKuang[3].setVisible(true);
					// Recomputes the rank tab's checked image on each selection: open if any of
					// nine states is 1, grey if none is 1 but one is 0 or 2; with all nine states
					// equal to 3 the image is left unchanged.
					if(listRankState[0] == 1||listRankState[1] == 1||listRankState[2] == 1||listRankState[3] == 1
							||listRankState[4] == 1||listRankState[5] == 1||listRankState[6] == 1||listRankState[7] == 1||listRankState[8] == 1){
						checkRank.setCheckImg(imgOpen);
					}else if(listRankState[0] == 0||listRankState[0] == 2||listRankState[1] == 0||listRankState[1] == 2
						||listRankState[2] == 0||listRankState[2] == 2||listRankState[3] == 0||listRankState[3] == 2
						||listRankState[4] == 0||listRankState[4] == 2||listRankState[5] == 0||listRankState[5] == 2
						||listRankState[6] == 0||listRankState[6] == 2||listRankState[7] == 0||listRankState[7] == 2
						||listRankState[8] == 0||listRankState[8] == 2){
						checkRank.setCheckImg(imgClose);
					}
				}
			}
		});
		// A type outside 1–4 checks no tab here.
		if(type == 1){
			checkDaily.setCheck(true);
		}else if(type == 2){
			checkMilitary.setCheck(true);
		}else if(type == 3){
			checkLevel.setCheck(true);
		}else if(type == 4){
			checkRank.setCheck(true);
		}
	}

	@Override
	public void dataResponse(int commandId, NetPackage netPackage) {
		//获取每日礼包
		if(netPackage.getModuleIndex() == 1017 
				&& netPackage.getLogicIndex() == 2 ){
			netPackage.getInt();//角色id
			listNumber = netPackage.getByte();
			listState = new int[listNumber];
			listValue = new int[listNumber];
			for (int i = 0; i < listNumber; i++) {
				listState[i] = netPackage.getByte();
				listValue[i] = netPackage.getInt();
			}
			// The rank request goes out only after the daily list is stored, so initData, called
			// from the rank reply, sees both lists.
			sendRankMessage();
		//获取军阶礼包
		}else if(netPackage.getModuleIndex() == 1017 
				&& netPackage.getLogicIndex() == 6){
			netPackage.getInt();//角色id
			// Same layout as the daily reply: role id, count byte, then a state byte and value int
			// per entry; the value array is not read in this class.
			listRankNumber = netPackage.getByte();
			listRankState = new int[listRankNumber];
			listRankValue = new int[listRankNumber];
			for (int i = 0; i < listRankNumber; i++) {
				listRankState[i] = netPackage.getByte();
				listRankValue[i] = netPackage.getInt();
			}
			initData();
		}else if(netPackage.getModuleIndex() == 1004
				&& netPackage.getLogicIndex() == 6){
			// Only the RMB and gold fields of the role reply are used, formatted by Resources for
			// the two labels.
			RoleBean roleBean = RoleBean.parse(netPackage);
			RMB = roleBean.getRmb();
			gold = roleBean.getGold();
			lableRMB.setText(Resources.getCashDisplayValue(RMB));
			lableGold.setText(Resources.getCashDisplayValue(gold));
			
		}
	}
	private void sendRankMessage(){
		NetPackage netPackage = new NetPackage(1017, 5);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1017, 6);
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
		// Drops references to the lists, frames, bitmaps and animations; the bitmaps themselves
		// are not recycled here.
		if(listState != null){
			listState = null;
		}
		if(listRankState != null){
			listRankState = null;
		}
		if(listRankValue != null){
			listRankValue = null;
		}
		if(listValue != null){
			listValue = null;
		}
		if(picKuang != null){
			picKuang = null;
		}
		if(imgOpen != null){
			imgOpen = null;
		}
		if(imgClose != null){
			imgClose = null;
		}
		if(anima != null){
			anima = null;
		}
	}

	@Override
	public void giftupdate(int type) {
		// Types 1–4 each remove this menu and add a new one opened on that tab, with main as both
		// parent and main menu so closing reveals main; the following setCheck targets this
		// instance's tab, not the new menu's. Other types do nothing.
		if (type == 1) {
			MyLogic.getInstance().removeComponent(GiftBagMenu.this);
			MyLogic.getInstance().addComponent(new GiftBagMenu(type, main,main));
			checkDaily.setCheck(true);
		}else if(type == 2){
			MyLogic.getInstance().removeComponent(GiftBagMenu.this);
			MyLogic.getInstance().addComponent(new GiftBagMenu(type, main,main));
			checkMilitary.setCheck(true);
		}else if(type == 3){
			MyLogic.getInstance().removeComponent(GiftBagMenu.this);
			MyLogic.getInstance().addComponent(new GiftBagMenu(type, main,main));
			checkLevel.setCheck(true);
		}else if(type == 4){
			MyLogic.getInstance().removeComponent(GiftBagMenu.this);
			MyLogic.getInstance().addComponent(new GiftBagMenu(type, main,main));
			checkRank.setCheck(true);
		}
	}
}
