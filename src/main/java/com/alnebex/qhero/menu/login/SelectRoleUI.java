/*
 * Shows up to three role slots for the logged-in user. The constructor centers the layout, binds
 * three sets of sprite, name, level and frame widgets, and requests the role list. dataResponse
 * fills the id, job and level arrays, then initData shows the heads, names and levels. Tapping a
 * frame stores that slot's role id: a filled slot enters the main game, and an empty one opens
 * SwitchHero unless the slot before it is still empty.
 */
package com.alnebex.qhero.menu.login;

import android.graphics.Canvas;
import android.view.KeyEvent;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

public class SelectRoleUI extends MenuBase {
	private GSprite[] spriteHeroHead;                   //角色动画
	private GPicture[] picKuang;	                    //点击创建角色按钮
	private GLable[] lableName;                         //角色名称
	private GLable[] lableLV;                           //等级
	private int[] roleJob;                              //角色职业
	private int[] roleLevel;                            //角色等级
	private int userCount;                              //帐号下角色个数
	private int[] roleID;                               //角色ID
	public SelectRoleUI() {
		// The layout is chosen before the position is set, because centering needs the component
		// size that the layout gives.
		super(getLayout());
		// Centers the component; for example, an 800-wide screen and a 600-wide layout give x =
		// 100.
		setComponentPosition((MyLogic.getInstance().getScreenWidth()-getComponentWidth())/2, (MyLogic.getInstance().getScreenHeight()-getComponentHeight())/2);
		spriteHeroHead = new GSprite[3];
		lableName = new GLable[3];
		lableLV = new GLable[3];
		picKuang = new GPicture[3];
		roleID = new int[3];
		roleJob = new int[3];
		roleLevel = new int[3];
		for(int i = 0;i < spriteHeroHead.length;i++){
			spriteHeroHead[i] = (GSprite)getSubWidgetById("sprite_"+(i+1));
			lableName[i] = (GLable)getSubWidgetById("lableName"+(i+1));
			lableLV[i] = (GLable)getSubWidgetById("lableLv"+(i+1));
			picKuang[i] = (GPicture)getSubWidgetById("picKuang"+(i+1));
		}
		sendMessage();
		picKuang[0].setOnClickListener(new MyGonListener(0));
		picKuang[1].setOnClickListener(new MyGonListener(1));
		picKuang[2].setOnClickListener(new MyGonListener(2));
	}
	
	/**
	 * Picks a layout file by exact screen width: widths 533 and 526 share one file, 569 has its
	 * own, and any other width uses the default.
	 */
	private static String getLayout() {
		int width = MyLogic.getInstance().getScreenWidth();
		if (width == 533 || width == 526) {
			return "selectRoleUI533_320.xml";
		} else if (width == 569) {
			return "selectRoleUI569_320.xml";
		} else {
			return "selectRoleUI.xml";
		}
	}
	
	private void sendMessage() {
		NetPackage np = new NetPackage(1000, 5);
		// Requests module 1000, logic 5 with the login user id; the reply is matched as logic 6.
		np.addInt(MyLogic.loginUserId);
		sendPackage(np,1000,6);
	}
	/**
	 * 为选择英雄的角斗填充数据
	 */
	private void initData(){
		// Only the first userCount slots are filled; the other slots are left as they are.
		for(int i = 0;i < userCount;i++){
			spriteHeroHead[i].setSprite(Resources.getRoleHead(roleJob[i]));
			spriteHeroHead[i].setAction(7);
			lableName[i].setText(String.valueOf(Resources.getHeroInfo(roleJob[i]).getZh()));
			lableLV[i].setText("Lv"+roleLevel[i]);
		}
		picKuang[0].setOnClickListener(new MyGonListener(0));
		picKuang[1].setOnClickListener(new MyGonListener(1));
		picKuang[2].setOnClickListener(new MyGonListener(2));
	}
	
	@Override
	public void dataResponse(int result, NetPackage np) {
		if(np.getModuleIndex() == 1000 && np.getLogicIndex() == 6){
			// The reply holds one skipped int and a count byte, then for each role an int id, a
			// byte job and a byte level.
			np.getInt();
			userCount = np.getByte();
			// Clamping keeps the loop inside the three-slot arrays. For example, a count of 5
			// becomes 3 and a negative byte becomes 0.
			if(userCount < 0){
				userCount = 0;
			}else if(userCount > roleID.length){
				userCount = roleID.length;
			}
			for(int i = 0;i < userCount;i++){
				roleID[i] = np.getInt();
				roleJob[i] = np.getByte();
				roleLevel[i] = np.getByte();
			}
			initData();
		}
	}
	/**
	 * Each frame gets its own listener that holds its slot index, 0 to 2.
	 */
	class MyGonListener implements GOnClickListener {
		private int index;
		public MyGonListener(int index){
			this.index = index;
		}
		@Override
		public void onClick() {
			if(roleID != null && index < roleID.length){
				// The id is stored even when the slot is empty, in which case loginRoleId becomes
				// 0.
				MyLogic.loginRoleId = roleID[index];
				MyLogic.getInstance().savaRecordData();
			}
			// A role id of 0 marks an empty slot. Slots fill in order: slot 1 needs slot 0 filled
			// and slot 2 needs slot 1 filled, otherwise a tip asks for the previous slot first.
			if(roleID[index] == 0){
				if(index == 1 && roleID[0] == 0 ){
					MyLogic.getInstance().addComponent(new TipDialog("请选择上一个角色进行创建"));
				}else if(index == 2 && roleID[1] == 0){
					MyLogic.getInstance().addComponent(new TipDialog("请选择上一个角色进行创建"));
				}else{
					// SwitchHero receives this menu and the slot index of the role to create.
					MyLogic.getInstance().addComponent(new SwitchHero(SelectRoleUI.this , index));
				}
			}else{
			MyLogic.getInstance().loginMainGame();
			}
		}
		
	}
	@Override
	public void menuClean() {
		// Drops the references to the widget and data arrays when the menu is cleaned.
		if(picKuang != null){
			picKuang = null;
		}
		if(spriteHeroHead != null){
			spriteHeroHead = null;
		}
		if(lableName != null){
			lableName = null;
		}
		if(lableLV != null){
			lableLV = null;
		}
		if(roleID != null){
			roleID = null;
		}
		if(roleJob != null){
			roleJob = null;
		}
		if(roleLevel != null){
			roleLevel = null;
		}
	}
	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		// 4 为返回键
		if(keyAction.isKeyPressUp() && keyAction.getKeyCode() == KeyEvent.KEYCODE_BACK){
			// Clears every component, then starts gateway verification again.
			MyLogic.getInstance().removeAllComponents();
			MyLogic.getInstance().firstGatewayVerify();
		}
		// Returns false even after the back key has been handled.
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
}
