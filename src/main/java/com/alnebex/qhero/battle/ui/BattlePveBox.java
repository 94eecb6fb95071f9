/*
 * A reward chest screen follows a revive. It shows five chest sprites, and picking one sends a
 * draw request to the server. The reply is parsed into a ChestReward whose per-slot bonus type and
 * value fill the five description labels through the expDesc lookup. A pick also enables three
 * follow-up buttons: draw again for 20, open the skill menu, or finish. It starts the opening
 * animations as well. When a sprite's loop ends, all five sprites park on action 1's last frame
 * and the picked one plays action 2. initMessage resets every widget to the unopened state, both
 * at start and before a repeat draw.
 */
package com.alnebex.qhero.battle.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.bean.ChestReward;
import com.alnebex.qhero.interfaces.observer.RoleInfoObserver;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.detail.SkillMenu;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;

import java.util.Hashtable;

public class BattlePveBox extends MenuBase implements RoleInfoObserver {
	/** 弹出窗 */
	private TipMessageHandler tip = null;
	/** 场景处理类 */
	private BattleScene bs;
	/** 抽取结果列表 */
	private ChestReward crList;
	/** 抽取后背景图片 */
	private Bitmap bitImgClose;
	/** 未抽取的背景图片 */
	private Bitmap bitImgOpen;
	/** 钱包图片 */
	private GPicture picGold;
	/** 钱包值 */
	private GLable lableGold;
	/** 抽取带来的加成值描述 */
	private Hashtable<String, String> expDesc;
	/** 按钮 */
	private GPicture[] picButton;
	/** 按钮文字 */
	private GLable[] lableButton;
	/** 五个精灵 */
	private GSprite[] sptOpen;
	/** 描述符 */
	private GLable[] lableDesc;
	/** 判断是否抽取过数据 */
	private GAnimation[] animaBack;
	/** 红币的数值 */
	private int gold;
	
	public BattlePveBox(BattleScene bs) {
		super("PVEBoxUI.xml");
		this.bs = bs;
		// Centres the component on screen. For example, a 480-wide screen and a 300-wide component
		// give x = 90.
		this.setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
	
		// Default instance; dataResponse replaces it with the parsed draw reply.
		crList = new ChestReward();
		bitImgClose = MyLogic.getInstance().loadImage("public/hongkuang_001-1.png");
		bitImgOpen = MyLogic.getInstance().loadImage("public/hongkuangG_003.png");
		picGold = (GPicture)getSubWidgetById("picGold");
		lableGold = (GLable)getSubWidgetById("lableGold");
		expDesc = new Hashtable<String, String>();
		picButton = new GPicture[3];
		lableButton = new GLable[3];
		sptOpen = new GSprite[5];
		lableDesc = new GLable[5];
		animaBack = new GAnimation[5];
		// Widget ids are 1-based, so array index 0 maps to check_Button1 and lableButton1.
		for(int i = 0; i < picButton.length; i++){
			picButton[i] = (GPicture)getSubWidgetById("check_Button" + (i + 1));
			lableButton[i] = (GLable)getSubWidgetById("lableButton" + (i + 1));
		}
		MyLogic.getInstance().registeRoleInfoObserver(this);
		for(int j = 0; j < sptOpen.length; j++){
			sptOpen[j] = (GSprite)getSubWidgetById("sprite_" + (j + 1));
			lableDesc[j] = (GLable)getSubWidgetById("lable_Desc" + (j + 1));
			animaBack[j] = (GAnimation)getSubWidgetById("animation_" + (j + 1));
		}
		// Keys are bonus type codes stored as strings for getExpDesc. For a code not in the table,
		// Hashtable.get returns null, and the label text then starts with "null".
		expDesc.put("4", "血+");
		expDesc.put("5", "气+");
		expDesc.put("6", "最小攻击力+");
		expDesc.put("7", "最大攻击力+");
		expDesc.put("8", "防御+");
		expDesc.put("9", "闪避+");
		expDesc.put("10", "暴击+");
		expDesc.put("11", "速度+");
		expDesc.put("12", "破防+");
		expDesc.put("13", "命中+");
		expDesc.put("14", "韧性+");
		expDesc.put("17", "攻击力百分比");
		expDesc.put("18", "速度百分比");
		expDesc.put("19", "血百分比");
		expDesc.put("20", "气百分比");
		expDesc.put("21", "攻击+");
		// initMessage walks every widget array, so it must run after all of them are filled.
		initMessage();
		
		// One listener per chest, each holding its own slot index 0 to 4.
		sptOpen[0].setOnClickListener(new MyGonListener(0));
		sptOpen[1].setOnClickListener(new MyGonListener(1));
		sptOpen[2].setOnClickListener(new MyGonListener(2));
		sptOpen[3].setOnClickListener(new MyGonListener(3));
		sptOpen[4].setOnClickListener(new MyGonListener(4));
	}

	private void initMessage() {
		// Refreshes the balance each time the screen is reset, including the reset that follows a
		// confirmed repeat draw.
		gold = MyLogic.getInstance().getRoleInfo().getRmb();
		picGold.setEnable(false);
		lableGold.setEnable(false);
		for(int i = 0; i < picButton.length; i++){
			picButton[i].setEnable(false);
			lableButton[i].setEnable(false);
		}
		for(int j = 0; j < sptOpen.length; j++){
			// Per chest: back animation hidden at index 0, description cleared, and sprite at
			// action 0 frame 0. MyGonListener accepts clicks only in this unopened state.
			animaBack[j].setEnable(false);
			animaBack[j].setIndex(0);
			lableDesc[j].setText("");
			sptOpen[j].setAction(0);
			sptOpen[j].setFrame1(0);
			sptOpen[j].setFrame2(0);
		}
	}

	private void sendMessage(int index) {
		// Draw request module 1008 logic 1 carries the role id, short 1014, byte 9 and the picked
		// slot index. Its reply, 1008/2, is handled in dataResponse.
		NetPackage netPackage = new NetPackage(1008, 1);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addShort(1014);
		netPackage.addByte(9);
		netPackage.addByte(index);
		sendPackage(netPackage, 1008, 2);
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		if (netPackage.getModuleIndex() == 1008) {
			if (netPackage.getLogicIndex() == 2) {
				// Replaces any earlier result, then rewrites the labels from it.
				crList = ChestReward.parse(netPackage);
				initData();
			}
		}
	}

	private void initData() {
		int type = crList.getChestType();
		for(int i = 0; i < 5; i++){
			// Labels are filled only for chest type 8. Other types leave all five labels as
			// initMessage cleared them.
			if(type == 8){
				// 17 to 20 are percentage bonuses
				if (crList.getLevel(i) == 17 || crList.getLevel(i) == 18 || crList.getLevel(i) == 19 ||
						crList.getLevel(i) == 20) {
					// For example, code 18 with value 5 gives "速度百分比5%", while code 4 with value
					// 120 gives "血+120".
					lableDesc[i].setText(getExpDesc(crList.getLevel(i))+ crList.getValue(i) + "%");
				}else{
					lableDesc[i].setText(getExpDesc(crList.getLevel(i))+ crList.getValue(i));
				}
			}
		}
	}
	
	private String getExpDesc(int index) {
		return expDesc.get(String.valueOf(index));
	}

	@Override
	public void menuClean() {
		// Drops references to the sprite and label arrays and the bitmaps, then unregisters the
		// role-info observer added in the constructor.
		if(sptOpen != null){
			sptOpen = null;
		}
		if(bitImgClose != null){
			bitImgClose = null;
		}
		if(bitImgOpen != null){
			bitImgOpen = null;
		}
		if(lableDesc != null){
			lableDesc = null;
		}
		MyLogic.getInstance().removeRoleInfoObserver(this);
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

	@Override
	public void roleInfoUpdate() {
		gold = MyLogic.getInstance().getRoleInfo().getRmb();
	}

	/**
	 * Click handler for one chest. Its index fixes which sprite's state is tested, which slot is
	 * sent to the server, and which chest plays the open animation.
	 */
	class MyGonListener implements GOnClickListener{
		private int index;
		public MyGonListener(int index){
			this.index = index;
		}
		@Override
		public void onClick() {
			// Action 1 or 2 means the chests are opened or opening, so a click then only refreshes
			// the balance. A new pick needs initMessage to return the sprites to action 0.
			if(sptOpen[index].getSpriteRender().getCurActionIndex() != 1 && 
					sptOpen[index].getSpriteRender().getCurActionIndex() != 2){
				gold = MyLogic.getInstance().getRoleInfo().getRmb();
				MyLogic.getInstance().playSound("sound/SYS/openbox.ogg", false);
				sendMessage(index);
				// The three button listeners are set again on every accepted pick, replacing those
				// from any earlier pick.
				picButton[0].setOnClickListener(new GOnClickListener(){
					@Override
					public void onClick() {
						tip = new TipMessageHandler(){
							@Override
							public void ok() {
								// gold was refreshed at the chest click and by roleInfoUpdate.
								// With 20 or more, the screen resets for another pick; otherwise
								// payment is requested.
								if(gold >= 20){
									initMessage();
								} else {
									Payment.checkBalanceAndAskForPay(20, "");
								}
							}

							@Override
							public void cancel() {
								MyLogic.getInstance().removeLastComponent();
							}
						};
						MyLogic.getInstance().addComponent(
								new TipDialog("请问是否要消耗20元宝," +
										"继续抽取更多临时能力值?", false, tip));
					}
				});
				picButton[1].setOnClickListener(new GOnClickListener(){
					@Override
					public void onClick() {
						MyLogic.getInstance().addComponent(new SkillMenu(BattlePveBox.this));
					}
				});
				picButton[2].setOnClickListener(new GOnClickListener(){
					@Override
					public void onClick() {
						// Closes the box first, then asks the scene to end the battle after the
						// revive.
						MyLogic.getInstance().removeComponent(BattlePveBox.this);
						bs.pveReliveEndBattle();						
					}
				});
				
				for(int i = 0; i < picButton.length; i++){
					picButton[i].setEnable(true);
					lableButton[i].setEnable(true);
				}
				picGold.setEnable(true);
				lableGold.setEnable(true);
				for(int i = 0; i < 5; i++){
					animaBack[i].setEnable(true);
					animaBack[i].setIndex(0);
					// Every sprite gets this listener, but the first loopOver to fire clears it on
					// all five, so the sequence below runs once per pick.
					sptOpen[i].setOnSpriteLoopListener(new GOnSpriteLoopListener() {
						@Override
						public void loopOver() {
							for(int i = 0; i < 5; i++){
								sptOpen[i].setAction(1);
								// frame1 and frame2 are both set to the last frame, so the sprite
								// holds still. For example, an 8-frame action gives 7.
								sptOpen[i].setFrame1(sptOpen[i].getSpriteRender().getCurActionLength() - 1);
								sptOpen[i].setFrame2(sptOpen[i].getSpriteRender().getCurActionLength() - 1);
								sptOpen[i].setOnSpriteLoopListener(null);
							}
							// After the others are parked, the picked chest alone plays action 2
							// from frame 0 through its last frame.
							sptOpen[index].setAction(2);
							sptOpen[index].setFrame1(0);
							sptOpen[index].setFrame2(sptOpen[index].getSpriteRender().getCurActionLength() - 1);
						}
					});
				}
				// Only the picked slot's back animation moves to index 1; the other four stay at
				// index 0 as set just above.
				animaBack[index].setIndex(1);
			}else{
				gold = MyLogic.getInstance().getRoleInfo().getRmb();
			}
		}
		
	}
}
