/*
 * Runs the client side of a dice-driven trial map, with the server deciding every move and
 * outcome. The constructor starts a request chain: the map reply (1014/4) sets the start tile and
 * triggers the team request, the team reply triggers the mission request, and the mission reply
 * finally shows the screen. A dice roll goes through sendDiceRequest and the 1014/6 reply; after
 * the dice animation, menuUpdate moves the hero and hands the stop to a handler picked by
 * getStopHandler. Those handlers call back into the send*Request methods, and dataResponse applies
 * each reply. Tile positions travel as row*1000+column throughout.
 */
package com.alnebex.qhero.map;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.sound.MusicLoadedHandler;
import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.PveBattleResultInfo;
import com.alnebex.qhero.battle.ui.StartBattle;
import com.alnebex.qhero.bean.ChallengeMapMessage;
import com.alnebex.qhero.bean.LevelUpInfo;
import com.alnebex.qhero.interfaces.handler.BattleResultHandler;
import com.alnebex.qhero.interfaces.handler.BoxArenaHandler;
import com.alnebex.qhero.interfaces.handler.LevelUpUiSubmitHandler;
import com.alnebex.qhero.interfaces.observer.RoleInfoObserver;
import com.alnebex.qhero.map.mapevents.StopHandler;
import com.alnebex.qhero.map.mapevents.StopToBomb;
import com.alnebex.qhero.map.mapevents.StopToBox;
import com.alnebex.qhero.map.mapevents.StopToFight;
import com.alnebex.qhero.map.mapevents.StopToHeal;
import com.alnebex.qhero.map.mapevents.StopToRandEvent;
import com.alnebex.qhero.map.mapevents.StopToSelectDir;
import com.alnebex.qhero.map.mapevents.StopToTransport;
import com.alnebex.qhero.map.mapevents.StopToTransportOver;
import com.alnebex.qhero.map.mapevents.StopToWish;
import com.alnebex.qhero.map.migmap.MigMapPlus;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.detail.SkillMenu;
import com.alnebex.qhero.menu.general.LevelUpInfoUi;
import com.alnebex.qhero.menu.mission.MapDailyTaskUi;
import com.alnebex.qhero.menu.missionGuide.MissionDialogHandler;
import com.alnebex.qhero.menu.missionGuide.MissionLeadUI;
import com.alnebex.qhero.menu.system.BoxUI;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class LevelingMapUi extends MenuBase implements Constants,
		BattleResultHandler, BoxArenaHandler, RoleInfoObserver,MissionDialogHandler {

	/**
	 * Parsed from the 1014/4 reply; supplies the start location, start direction and gambler dice
	 * count.
	 */
	private ChallengeMapMessage cMap;

	/**
	 * Sent in most requests so the server knows which trial map the role is on.
	 */
	public int mapID;

	private MigMapPlus migMap;
	/**
	 * Passed to StartBattle.callPveBattle when a fight reply arrives.
	 */
	private int bgId;

	/**
	 * Written as a byte into the 1013/17 request; set only through setLocationSwapType.
	 */
	private int locationSwapType;
	/**
	 * Filled by 1002/4 pushes during a fight and drained in battleOver on a win.
	 */
	private ArrayList<LevelUpInfo> levelUpInfoList;

	private BuffIconControl buffIconControl;
	private MapMissionControl missionControl;
	private MapTeamInfo teamInfo;
	/**
	 * diceValue, breakPoint, breakPointType and breakData come from the 1014/6 or 1014/16 replies;
	 * menuUpdate reads them once the dice animation finishes. A breakPoint of -1 means the full
	 * roll is walked.
	 */
	private int diceValue;
	private int breakPoint;
	private int breakPointType;
	private byte breakData;
	/**
	 * Kept so a revive can resend the exact same fight request.
	 */
	private NetPackage lastPveBattlenPackage;
	/**
	 * Set only by the 1014/12 reply; battleOver reads the team's post-fight HP and MP from it.
	 */
	private PveBattleResultInfo pveResultBean;
	/**
	 * Reset to 0 when a fight request is built and raised on each revive; battleOver only advances
	 * or clears the tile while it is still 0.
	 */
	private int reLiveTimes;
	private int gamblerDiceCount;

	/**
	 * Shared overlay sprite for fight, blessing and curse animations; while it is visible
	 * canPopupMenu returns false, so no menu opens mid-animation.
	 */
	private GSprite eventSpt;
	/**
	 * Type 1 uses the normal fight sprite and any other the hard one; types 2 and 4 fight on the
	 * next tile ahead, and 4 also triggers the boss mission check after a win.
	 */
	private int curFightType;
	
	private boolean firstBattleOver;
	private boolean missionDialogOver;
	
	private GPicture picEnhance;    //鼓舞士气
	private GPicture picMedicine;   //恢复药水
	private GPicture picBetDice;    //赌神骰子
	
	/**
	 * Static, so it is shared by every instance; the constructor sets it back to true, and the
	 * first bet-dice click on each map shows an extra confirmation.
	 */
	private static boolean isFristDece;
	/**
	 * Set when a won fight had pending level-ups; nothing here clears it again.
	 */
	private boolean pveLevelUp;
	
	private BackToMenuListener endPveMapListener;
	
	/**
	 * Mirrors the enable state of the enhance button and gates its click handler.
	 */
	private boolean visible = true;    //鼓舞士气可视化 
	
	/**
	 * Same role as visible, but for the medicine button.
	 */
	private boolean suppervisible = true; //恢复药水可视化
	
	private DiceControl diceControl;
	
	/**
	 * The screen is built hidden and becomes visible only when the 1016/12 mission reply arrives
	 * at the end of the request chain.
	 */
	public LevelingMapUi(int bgId,int mapID, MigMapPlus migMap, BackToMenuListener endPveMapListener) {
		super(getLayout());
		this.mapID = mapID;
		this.migMap = migMap;
		this.bgId = bgId;
		this.endPveMapListener = endPveMapListener;
		
		setVisable(false);
		initAnti();
		isFristDece = true;

		// Paired with removeRoleInfoObserver in menuClean.
		MyLogic.getInstance().registeRoleInfoObserver(this);

		// The return value is discarded, so the call is made only for its effect on the shared
		// sprite holder; menuClean releases it with clearSpriteResources.
		MapSpriteResources.getResources();
		buffIconControl = new BuffIconControl();
		// The dice, mission and team helpers all keep a reference back to this screen.
		diceControl = new DiceControl(this);
		missionControl = new MapMissionControl(this);

		teamInfo = new MapTeamInfo(this);

		levelUpInfoList = new ArrayList<LevelUpInfo>();

		eventSpt = (GSprite) getSubWidgetById("sprite_event");
		eventSpt.setVisible(false);
		// ARGB half-alpha black, so the map behind the event animation is dimmed.
		eventSpt.setDrawBackgroundOn(0x80000000);
		
		
	initBGM();

		picEnhance = (GPicture)getSubWidgetById("picture_165");
		picMedicine = (GPicture)getSubWidgetById("picture_164");
		picBetDice = (GPicture)getSubWidgetById("picture_163");

		 // Must run after teamInfo is created, because roleInfoUpdate calls teamInfo.updateExp.
		 roleInfoUpdate();
		
		// First link of the chain: the 1014/4 reply leads to 1014/29, whose reply leads to
		// 1016/11.
		sendMessage(1014, 3, 4);
		// The server pushes these 1002 packets without a request (mission progress, level-up data,
		// full bag), so they are registered up front.
		registRecivePackage(1002, 3);
		registRecivePackage(1002, 4);
		registRecivePackage(1002, 5);

		menu();
	// The medicine button opens MagicalPotion only when no map action is running and the button is
	// currently enabled.
	picMedicine.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				if (canPopupMenu() && suppervisible) {
					MyLogic.getInstance().addComponent(new MagicalPotion(mapID,
							LevelingMapUi.this));
				}
			}
		});
		
	// The enhance button first asks to confirm a 50-ingot cost; on OK it opens SupportMorale only
	// if Payment reports enough balance or a completed payment.
	picEnhance.setOnClickListener(new GOnClickListener() {			
		@Override
		public void onClick() {
			if (visible)
			{
				if (canPopupMenu()) {
					MyLogic.getInstance()
					.addComponent(
							new TipDialog(
									"是否花费50元宝使用此功能,可增强部分属性",
									false,
									new TipMessageHandler() {
										@Override
										public void ok() {
				if (Payment.checkBalanceAndAskForPay(50, "鼓舞士气")) {		
						MyLogic.getInstance().addComponent(
								new SupportMorale(mapID, LevelingMapUi.this));
										}
				}

										@Override
										public void cancel() {
											MyLogic.getInstance()
													.removeLastComponent();
										}
									}));
				}
			}
			}
		});

		
	}

	/**
	 * Static because it is evaluated before super() finishes. It picks the layout by exact screen
	 * width: 533 and 569 get their own files, and any other width, such as 480, gets
	 * trialMapUI.xml.
	 */
	private static final String getLayout() {
		int w = MyLogic.getInstance().getScreenWidth();
		if (w == 533) {
			return "trialMapUI_533.xml";
		} else if (w == 569) {
			return "trialMapUI_569.xml";
		}
		return "trialMapUI.xml";
	}
	/**
	 * Loads the map music asynchronously and starts it only if loading succeeded; battleOver calls
	 * it again to bring the map music back after a fight.
	 */
	private void initBGM(){
		MyLogic.getInstance().loadMusic("sound/BGM/smallmap.ogg",new MusicLoadedHandler(){

			@Override
			public void audioLoaded(boolean isSucessed) {
				if(isSucessed){
					MyLogic.getInstance().startMusic(true);
				}
			}
			
		});
	}
	/**
	 * Turns anti-aliasing on for every layout widget, then off for the three sprite widgets,
	 * including the event overlay.
	 */
	private void initAnti() {
		setAllLayoutWdigetsAnti(true);
		setWidgetsAntiAlias(false, "sprite_2", "sprite_3","sprite_event");
	}

	public boolean isInChooseRoad(){
		// Returns false once menuClean has nulled migMap.
		return migMap!=null?migMap.getChooseRoadControl().isShow():false;
	}
	
	public boolean isDialogOver(){
		return missionDialogOver;
	}
	
	public boolean isFirstBattleOver(){
		return firstBattleOver;
	}
	
	public boolean isPveLevelUp(){
		return pveLevelUp;
	}
	
	@Override
	public void dialogOver() {
		missionDialogOver = true;
	}

	/**
	 * Menus may open only when the hero is not walking, the dice is in state 1 (set by menuUpdate
	 * after a roll has been shown), no event animation is playing and no road choice is pending.
	 * It needs migMap, so it must not be called after menuClean.
	 */
	public boolean canPopupMenu() {
		return !migMap.isInFootAction()
				&& diceControl.getDiceState() == 1
				&& !eventSpt.isVisible()&&!migMap.isInChooseRoad();
	}

	public void addBuffEffect(MapBuffType buffType) {
		buffIconControl.addBuff(buffType);
	}

	/**
	 * Binds the skill and close buttons; close asks for confirmation and then sends 1014/13, whose
	 * 1014/14 reply leaves the map.
	 */
	private void menu() {
		GPicture picSkill = (GPicture) getSubWidgetById("picture_skill");
		GPicture picClose = (GPicture) getSubWidgetById("picture_close");
		picSkill.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				if (canPopupMenu()) {
					MyLogic.getInstance().addComponent(
							new SkillMenu(getParentComponent()));
				}
			}
		});
		picClose.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				if (canPopupMenu()) {
					TipMessageHandler tipMessageHandler = new TipMessageHandler() {

						@Override
						public void ok() {
							// 发送离开地图消息
							LevelingMapUi.this.sendMessage(1014, 13, 14);
						}

						@Override
						public void cancel() {
						}
					};
					TipDialog tipDialog = new TipDialog(
							"中断试炼将会失去这个副本的进度，请问是否确定离开？", false,
							tipMessageHandler);
					MyLogic.getInstance().addComponent(tipDialog);
				}
			}
		});
	}

	/**
	 * Sends a packet only for the five exact module/logic/reply triples below; any other
	 * combination sends nothing.
	 */
	public void sendMessage(int moduleId, int LogicId, int needLogicId) {

		if (moduleId == 1014
				&& LogicId == 29
				&& needLogicId == 30) {
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			sendPackage(netPackage, moduleId, needLogicId);
		} else if (moduleId == 1014
				&& LogicId == 3
				&& needLogicId == 4) {
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			netPackage.addInt(mapID);
			sendPackage(netPackage, moduleId, needLogicId);
		} else if (moduleId == 1013
				&& LogicId == 17
				&& needLogicId == 18) {
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			netPackage.addByte(locationSwapType);
			sendPackage(netPackage, moduleId, needLogicId);
		} else if (moduleId == 1016
				&& LogicId == 11
				&& needLogicId == 12) {
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			sendPackage(netPackage, moduleId, needLogicId);
		} else if (moduleId == 1014
				&& LogicId == 13
				&& needLogicId == 14) {
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			netPackage.addInt(mapID);
			// Packs the hero tile as row*1000+column, for example row 12, column 7 gives 12007;
			// dataResponse unpacks it with /1000 and %1000, which works only while the column
			// stays below 1000.
			netPackage.addInt(migMap.getCurFootI() * 1000
					+ migMap.getCurFootJ());
			sendPackage(netPackage, moduleId, needLogicId);
		}

	}

	/**
	 * Stores the raw count but shows at least 0, so a count of -1 is kept while the label reads 0.
	 * Each call rebinds the bet-dice click listener, and that button gets its listener only here.
	 */
	public void setGamblerDiceCount(int num) {
		gamblerDiceCount = num;
		if (num <= 0) { 
			num = 0;
		}

		GLable lb = (GLable)getSubWidgetById("lable_dice");
		lb.setText(String.valueOf(num));		
		picBetDice.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
			if(canPopupMenu())
			{		
			// On the first click the consumption warning is shown, and the flag is cleared as soon
			// as the dialog is added, whether the player confirms or cancels.
			if(isFristDece)
			{
				TipMessageHandler tipMessageHandler = new TipMessageHandler() {

					@Override
					public void ok() {
					// With at least one gambler die the bet opens directly; otherwise a second
					// dialog offers a 3-ingot payment first.
					if(gamblerDiceCount >= 1)
					{
							MyLogic.getInstance().addComponent(
									new BetDice(diceControl));
							return;
					}else{
							TipDialog dialog = new TipDialog("您的骰子数量不足,是否花费3元宝使用此功能",
								false,
								new TipMessageHandler() {
								@Override
								public void ok() {
									if (Payment.checkBalanceAndAskForPay(3, "赌神骰子")) {		
										MyLogic.getInstance().addComponent(
												new BetDice(diceControl));
									}
								}

								@Override
								public void cancel() {
									MyLogic.getInstance()
										.removeLastComponent();
								}
							});
							MyLogic.getInstance().addComponent(dialog);
					
							return;
						}
				
					}

					@Override
					public void cancel() {
						MyLogic.getInstance().removeLastComponent();
					}
				};
			       TipDialog dialog = new TipDialog(
						"使用本功能将会消耗您一枚赌神骰子哦，请问是否执行", false,
						tipMessageHandler);
					MyLogic.getInstance().addComponent(dialog);
					
					isFristDece = false;
				}else{
					// Later clicks skip the warning and follow the same die-or-pay branches.
					if(gamblerDiceCount >= 1)
					{
					MyLogic.getInstance().addComponent(
							new BetDice(diceControl));
							return;
				}else{
						TipDialog dialog = new TipDialog("您的骰子数量不足,是否花费3元宝使用此功能",
							false,
							new TipMessageHandler() {
								@Override
								public void ok() {
									if (Payment.checkBalanceAndAskForPay(3, "赌神骰子")) {		
										MyLogic.getInstance().addComponent(
												new BetDice(diceControl));
									}
							}

								@Override
								public void cancel() {
									MyLogic.getInstance().removeLastComponent();
							}
						});
						MyLogic.getInstance().addComponent(dialog);
					}
				}	
			    }
			}
		});
	}

	/**
	 * The flag byte tells the server whether a gambler die is used; the local count drops by one
	 * before the reply arrives, and the update goes through setGamblerDiceCount to refresh the
	 * label. The 1014/6 reply drives the move.
	 */
	public void sendDiceRequest(boolean isGamblerDice, int value) {
		NetPackage netPackage = new NetPackage(1014, 5);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(mapID);
		if (isGamblerDice) {
			netPackage.addByte(1);
			setGamblerDiceCount(gamblerDiceCount - 1);
		} else {
			netPackage.addByte(0);
		}
		netPackage.addByte(value);
		sendPackage(netPackage, 1014, 6);
	}
	/**
	 * Keeps the gate flag and the button's visibility and enable state in step.
	 */
	public void setEnhanceVisible(boolean visible){
		this.visible = visible;
		picEnhance.setVisible(visible);
		picEnhance.setEnable(visible);
	}
	public void setSupportVisible(boolean visible){
		suppervisible = visible;
		picMedicine.setVisible(visible);
		picMedicine.setEnable(visible);
	}

	/**
	 * Converts the local direction index to the server's value before sending; the 1014/16 reply
	 * starts the move in that direction.
	 */
	public void sendChooseDirRequest(int dir) {
		NetPackage netPackage = new NetPackage(1014, 15);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(mapID);
		netPackage.addInt(migMap.getCurFootI() * 1000
				+ migMap.getCurFootJ());
		netPackage.addByte(migMap.getCurFootData());
		netPackage.addByte(localDirToServer(dir));
		sendPackage(netPackage, 1014, 16);
	}

	/**
	 * Tile-event requests share one layout: role, map, packed tile and the tile's data byte; each
	 * reply comes back on the next logic id.
	 */
	public void sendTransportRequest() {
		NetPackage netPackage = new NetPackage(1014, 17);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(mapID);
		netPackage.addInt(migMap.getCurFootI() * 1000
				+ migMap.getCurFootJ());
		netPackage.addByte(migMap.getCurFootData());
		sendPackage(netPackage, 1014, 18);
	}

	/**
	 * The 1014/20 reply restores HP and SP and reports the hero's gain.
	 */
	public void sendHealRequest() {
		NetPackage netPackage = new NetPackage(1014, 19);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(mapID);
		netPackage.addInt(migMap.getCurFootI() * 1000
				+ migMap.getCurFootJ());
		netPackage.addByte(migMap.getCurFootData());
		sendPackage(netPackage, 1014, 20);
	}

	/**
	 * The 1014/22 reply carries only new HP values.
	 */
	public void sendBombRequest() {
		NetPackage netPackage = new NetPackage(1014, 21);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(mapID);
		netPackage.addInt(migMap.getCurFootI() * 1000
				+ migMap.getCurFootJ());
		netPackage.addByte(migMap.getCurFootData());
		sendPackage(netPackage, 1014, 22);
	}

	/**
	 * BoxUI opens right away without waiting; the 1014/26 reply only clears the tile. Sub-modules
	 * 5, 10, 8 and 7 match the equip, advanced equip, prop and cash boxes in getStopHandler.
	 */
	public void sendBoxRequestAndStartBox(int subModule) {
		NetPackage netPackage = new NetPackage(1014, 25);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(mapID);
		netPackage.addInt(migMap.getCurFootI() * 1000
				+ migMap.getCurFootJ());
		netPackage.addByte(migMap.getCurFootData());
		sendPackage(netPackage, 1014, 26);
		MyLogic.getInstance().addComponent(
				new BoxUI(1014, subModule, this,null));
	}

	@Override
	public void updateHandler(int objId, int objInfo) {
		// A role-info update of object 3 with info 1 grants one gambler die.
		if (objId == 3 && objInfo == 1) {
			setGamblerDiceCount(gamblerDiceCount + 1);
		}
	}

	/**
	 * The fight request is sent only when the sprite finishes its loop, so the animation always
	 * plays before the battle reply can arrive.
	 */
	public void sendFightRequestAndAnimation(final int fightType) {
		curFightType = fightType;
		SpriteRender spx;
		if (fightType != 1) {
			spx = MapSpriteResources.getResources().getHardFightingSpx();
		} else {
			spx = MapSpriteResources.getResources().getFightSpx();
		}
		eventSpt.setSprite(spx);
		eventSpt.setAction(0);
		eventSpt.setFrame1(0);
		eventSpt.setFrame2(spx.getCurActionLength());
		eventSpt.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
			@Override
			public void loopOver() {
				eventSpt.setVisible(false);
				NetPackage netPackage = new NetPackage(1014, 11);
				netPackage.addInt(MyLogic.loginRoleId);
				netPackage.addInt(mapID);
				// Types 2 and 4 fight the monster on the tile one step ahead, for example foot at
				// 12007 moving east targets 12008 (if east adds to the column); battleOver then
				// moves the hero onto that tile.
				if (fightType == 2 || fightType == 4) {
					int[] fightIJ = migMap
							.getCurDirNextStepFootIJ();
					netPackage.addInt(fightIJ[0] * 1000 + fightIJ[1]);
				} else {
					netPackage.addInt(migMap.getCurFootI() * 1000
							+ migMap.getCurFootJ());
				}
				lastPveBattlenPackage = netPackage;
				reLiveTimes = 0;
				sendPackage(netPackage, 1014, 12);
			}
		});
		eventSpt.setVisible(true);
	}

	public void sendRandEventRequest() {
		NetPackage netPackage = new NetPackage(1014, 27);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(mapID);
		netPackage.addInt(migMap.getCurFootI() * 1000
				+ migMap.getCurFootJ());
		netPackage.addByte(migMap.getCurFootData());
		sendPackage(netPackage, 1014, 28);
	}

	public void sendWishRequest() {
		NetPackage netPackage = new NetPackage(1014, 23);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(mapID);
		netPackage.addInt(migMap.getCurFootI() * 1000
				+ migMap.getCurFootJ());
		netPackage.addByte(migMap.getCurFootData());
		sendPackage(netPackage, 1014, 24);
	}

	/**
	 * 
	 * 服务器验证完传中断点之后，开始执行中断点事件
	 * 
	 */
	public void startAfterTranslateEvent(int breakPointType) {
		if (breakPointType != 17) {
			StopHandler stopHandler = getStopHandler(breakPointType, (byte) 0);
			stopHandler.moveStop();
		}
	}

	@Override
	public void dataResponse(int msgType, NetPackage netPackage) {

		// Checked as its own if, apart from the else-if chain below, which still handles the
		// 1014/30 reply for the next step.
		if (netPackage.getModuleIndex() == 1014
				&& netPackage.getLogicIndex() == 4) {

			cMap = new ChallengeMapMessage();
			cMap.parse(netPackage);
			// A negative dice count in the reply leaves the current count and label untouched.
			if (cMap.getDiceCount() >= 0) {
				setGamblerDiceCount(cMap.getDiceCount());
			}
			sendMessage(1014, 29, 30);

			// Unpacks the start tile, for example 12007 gives row 12, column 7.
			int startI = cMap.getOriginLocation() / 1000;
			int startJ = cMap.getOriginLocation() % 1000;
			int dir = serverDirToLocalDir(cMap.getOriginDirection());
			migMap.setFootLocation(startI, startJ, dir);// 设置主角的起点
			migMap.focusCameraOnFoot();// 把主角放在屏幕的正中间
		}

		if (netPackage.getModuleIndex() == 1014
				&& netPackage.getLogicIndex() == 30) {
			teamInfo.teamInfoMessageFeedback(netPackage);
			sendMessage(1016, 11, 12);
		} else if (netPackage.getModuleIndex() == 1013
				&& netPackage.getLogicIndex() == 18) {
			// The reply is only consumed; nothing is applied.
			netPackage.getInt();
			netPackage.getByte();
		} else if (netPackage.getModuleIndex() == 1016
				&& netPackage.getLogicIndex() == 12) {
			missionControl.dealAcceptedMissionRequest(netPackage);
			MissionLeadUI.callProcessMission(1, mapID, this);
			// The mission list is the last reply of the start chain, so the screen is shown only
			// here.
			setAllParentsVisable(true);
			this.setVisable(true);
		} else if (netPackage.getModuleIndex() == 1002
				&& netPackage.getLogicIndex() == 3) {
			missionControl.dealCheckMissionProgressRequest(netPackage);
		} else if (netPackage.getModuleIndex() == 1014
				&& netPackage.getLogicIndex() == 6) {
			netPackage.getInt(); // mapId
			netPackage.getInt(); // locationId
			netPackage.getByte();
			// diceValue is 1-based, so a roll of 4 passes 3 to setDiceState.
			diceValue = netPackage.getByte();
			breakPoint = netPackage.getByte();
			breakPointType = netPackage.getByte();
			breakData = netPackage.getByte();
			diceControl.setDiceState(3, false, diceValue - 1);
		} else if (netPackage.getModuleIndex() == 1014
				&& netPackage.getLogicIndex() == 16) {
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getByte();
			int serverDir = serverDirToLocalDir(netPackage.getByte());
			breakPoint = netPackage.getByte();
			breakPointType = netPackage.getByte();
			breakData = netPackage.getByte();
			// A direction choice moves at once, with the stop handler chosen from the reply's
			// break tile.
			migMap.footMove(serverDir, breakPoint,
					getStopHandler(breakPointType, breakData));
		} else if (netPackage.getModuleIndex() == 1014
				&& netPackage.getLogicIndex() == 18) {
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getByte();
			netPackage.getByte();

			// Teleports to the new tile, then walks 0 steps, so StopToTransportOver runs
			// immediately with the break type for that tile.
			int newLocation = netPackage.getInt(); // newLocation
			int breakType = netPackage.getByte();
			migMap.setFootLocation(newLocation / 1000, newLocation % 1000,
					migMap.getCurDirection());
			migMap.focusCameraOnFoot();
			migMap.footMove(migMap.getCurDirection(), 0,
					new StopToTransportOver(this, breakType));
		} else if (netPackage.getModuleIndex() == 1014
				&& netPackage.getLogicIndex() == 20) {
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getByte();
			int num = netPackage.getByte(); // num
			int[] curTeamHp = new int[num];
			int[] curTeamSp = new int[num];
			for (int i = 0; i < num; i++) {
				curTeamHp[i] = netPackage.getInt(); // curhp
				curTeamSp[i] = netPackage.getShort(); // curSp
			}

			// The reply is in place order and the team info in group order: the hero's change is
			// group 0's, read before and after setRoleHpMpValue. For example, old HP 120 and new
			// HP 300 reports 180.
			int heroHp = teamInfo.getCurHP()[0], heroSp = teamInfo.getCurSP()[0];
			teamInfo.setRoleHpMpValue(curTeamHp, curTeamSp);
			StringBuffer sb = new StringBuffer();
			sb.append("你的血值恢复了");
			sb.append(teamInfo.getCurHP()[0] - heroHp);
			sb.append("点，气恢复了");
			sb.append(teamInfo.getCurSP()[0] - heroSp);
			sb.append("点!");

			migMap.clearCurFootData();
			TipDialog tipDialog = new TipDialog(sb.toString());
			MyLogic.getInstance().addComponent(tipDialog);
		} else if (netPackage.getModuleIndex() == 1014
				&& netPackage.getLogicIndex() == 22) {
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getByte();
			int num = netPackage.getByte();
			int[] curTeamHp = new int[num];
			for (int i = 0; i < num; i++) {
				curTeamHp[i] = netPackage.getInt();
			}
			// Only HP changes; the current SP goes through toSlotOrder so it is passed in the same
			// order as the HP from the reply and stays as it was.
			teamInfo.setRoleHpMpValue(curTeamHp, teamInfo.toSlotOrder(teamInfo.getCurSP()));
		} else if (netPackage.getModuleIndex() == 1014
				&& netPackage.getLogicIndex() == 26) {
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getByte();
			netPackage.getByte();
			migMap.clearCurFootData();
		} else if (netPackage.getModuleIndex() == 1014
				&& netPackage.getLogicIndex() == 12) {
			// Stored so battleOver can apply the final HP and MP.
			PveBattleResultInfo pveBean = PveBattleResultInfo
					.parse(netPackage);
			pveResultBean = pveBean;
			StartBattle.callPveBattle(pveBean, this, bgId, curFightType);
		} else if (netPackage.getModuleIndex() == 1014
				&& netPackage.getLogicIndex() == 28) {
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getByte();
			byte eventType = netPackage.getByte(); // tileCurType
			byte eventPN = netPackage.getByte(); // 1 祝福, 否则诅咒
			byte eventId = netPackage.getByte();
			byte paramId = netPackage.getByte();
			// eventType == 7 银珠箱 == 8 金珠箱 == 5 盾牌 == 9 金钱
			if (eventType == 7) {
				sendBoxRequestAndStartBox(5);
				MyLogic.getInstance().playSound("sound/SYS/lucky.ogg",false);
			} else if (eventType == 8) {
				sendBoxRequestAndStartBox(10);
				MyLogic.getInstance().playSound("sound/SYS/lucky.ogg",false);
			} else if (eventType == 5) {
				sendBoxRequestAndStartBox(8);
				MyLogic.getInstance().playSound("sound/SYS/lucky.ogg",false);
			} else if (eventType == 9) {
				sendBoxRequestAndStartBox(7);
				MyLogic.getInstance().playSound("sound/SYS/get_gold.ogg",false);
			} else if (eventType == 15) {
				MyLogic.getInstance().playSound("sound/SYS/VSstart.ogg",false);
				// Type 3 plays the hard fight sprite and fights on the current tile.
				sendFightRequestAndAnimation(3);
			}  else {
				// Any other event counts as a blessing when eventPN is 1 and a curse otherwise;
				// the buff icon appears when the animation ends, while the description dialog
				// opens at once.
				SpriteRender spx;
				final MapBuffType type;
				if (eventPN == 1) {
					spx = MapSpriteResources.getResources().getBlessingSpx();
					type = MapBuffType.MAP_BUFF_BUFF;
					MyLogic.getInstance().playSound("sound/SYS/map_zhufu.ogg",false);
				} else {
					spx = MapSpriteResources.getResources().getCurseSpx();
					type = MapBuffType.MAP_BUFF_CURSE;
					MyLogic.getInstance().playSound("sound/SYS/map_zuzhou.ogg",false);
				}
				eventSpt.setSprite(spx);
				eventSpt.setAction(0);
				eventSpt.setFrame1(0);
				eventSpt.setFrame2(spx.getCurActionLength());
				eventSpt.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
					public void loopOver() {
						eventSpt.setVisible(false);
						addBuffEffect(type);
					}
				});
				eventSpt.setVisible(true);
				String buffDesc = StopToRandEvent.getDesc(eventId, eventPN,
						paramId);
				TipDialog tipDialog = new TipDialog(buffDesc);
				MyLogic.getInstance().addComponent(tipDialog);
			}
			// The tile is cleared for every random-event outcome, including a fight.
			migMap.clearCurFootData();

		} else if (netPackage.getModuleIndex() == 1014
				&& netPackage.getLogicIndex() == 24) {
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getInt();
			netPackage.getByte();
			netPackage.getByte();
			// bufId 1 gives an experience boost and 2 a money boost, and the buff icon is added
			// only when the dialog is confirmed; any other id shows nothing, but the tile is still
			// cleared.
			int bufId = netPackage.getInt();
			netPackage.getShort();
			final int value = netPackage.getInt();

			if (bufId == 1) {
				MyLogic.getInstance().addComponent(
						new TipDialog("获得经验提升" + value + "%", true,
								new TipMessageHandler() {
									@Override
									public void ok() {
										addBuffEffect(MapBuffType.MAP_BUFF_EXP);
									}

									@Override
									public void cancel() {
									}
								}));
			} else if (bufId == 2) {
				MyLogic.getInstance().addComponent(
						new TipDialog("获得银币提升" + value + "%", true,
								new TipMessageHandler() {
									@Override
									public void ok() {
										addBuffEffect(MapBuffType.MAP_BUFF_MONEY);
									}

									@Override
									public void cancel() {
									}
								}));
			}
			migMap.clearCurFootData();
		} else if (netPackage.getModuleIndex() == 1014
				&& netPackage.getLogicIndex() == 14) {
			// Leaving the map first notifies the listener, then removes the top component.
			if (endPveMapListener != null) {
				endPveMapListener.backToMenu();
			}
			MyLogic.getInstance().removeLastComponent();
		} else if (netPackage.getModuleIndex() == 1002
				&& netPackage.getLogicIndex() == 4) {

			// Level-ups pushed during a fight pile up here until battleOver shows them.
			levelUpInfoList.add(LevelUpInfo.parse(netPackage));

		} else if (netPackage.getModuleIndex() == 1002
				&& netPackage.getLogicIndex() == 5) {

			TipDialog tipDialog = new TipDialog("背包已满,请整理背包");
			MyLogic.getInstance().addComponent(tipDialog);
		}
	}

	@Override
	public void battleOver(int state) {
		initBGM();
		firstBattleOver = true;
		teamInfo.setRoleHpMpValue(pveResultBean.getOurHp(), pveResultBean
				.getOurMp());

		// Only when no revive happened: for types 2 and 4 the hero steps onto the fought tile,
		// then that tile's event is cleared.
		if (reLiveTimes == 0) {
			if (curFightType == 2 || curFightType == 4) {
				int[] fightIJ = migMap.getCurDirNextStepFootIJ();
				migMap.setFootLocation(fightIJ[0], fightIJ[1],
						migMap.getCurDirNextDir());
			}
			migMap.clearCurFootData();
		}

		if (state == STATE_WIN) {
			if (!levelUpInfoList.isEmpty()) {
				pveLevelUp = true;
				// Every level-up except the last opens with no handler; for example, with three
				// entries the first two open plain and only the third gets the submit that runs
				// the boss mission check.
				for (int i = 0; i < levelUpInfoList.size() - 1; i++) {
					MyLogic.getInstance().addComponent(
							new LevelUpInfoUi(this.levelUpInfoList.get(i),
									null));
				}
				MyLogic.getInstance()
						.addComponent(
								new LevelUpInfoUi(
										levelUpInfoList.get(levelUpInfoList
												.size() - 1),
										new LevelUpUiSubmitHandler() {

											@Override
											public void submit() {
												checkBossFightMission();
											}
										}));
				levelUpInfoList.clear();
			} else {
				checkBossFightMission();
			}
		} else if (state == STATE_LOSE) {
			MyLogic.getInstance().addComponent(new MapDailyTaskUi(0,this));
		} else if (state == STATE_RELIVE) {
			sendPackage(lastPveBattlenPackage, 1014, 12);
			reLiveTimes++;
		}
	}
	
	/**
	 * Only a boss fight (type 4) plays the mission step and then opens the daily task screen in
	 * mode 1.
	 */
	private void checkBossFightMission(){
		if(curFightType == 4){
			 MissionLeadUI.callProcessMission(3,mapID,new MissionDialogHandler() {
				@Override
				public void dialogOver() {
					MyLogic.getInstance().addComponent(new MapDailyTaskUi(1,LevelingMapUi.this));
				}
			});
		}
	}

	/**
	 * Server directions are the powers of two 1, 2, 4 and 8, mapped to local 0 to 3; any other
	 * value gives -1, and localDirToServer is the exact inverse.
	 */
	private int serverDirToLocalDir(int serverDir) {
		int localDir = -1;
		if (serverDir == 1) {
			localDir = 0;
		} else if (serverDir == 2) {
			localDir = 1;
		} else if (serverDir == 4) {
			localDir = 2;
		} else if (serverDir == 8) {
			localDir = 3;
		}
		return localDir;
	}

	private int localDirToServer(int localDir) {
		int serverDir = -1;
		if (localDir == 0) {
			serverDir = 1;
		} else if (localDir == 1) {
			serverDir = 2;
		} else if (localDir == 2) {
			serverDir = 4;
		} else if (localDir == 3) {
			serverDir = 8;
		}
		return serverDir;
	}

	@Override
	public void menuClean() {
		migMap = null;
		levelUpInfoList.clear();
		levelUpInfoList = null;
		buffIconControl.clean();
		MapSpriteResources.clearSpriteResources();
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
	public void paintBefore(Canvas c) {
		buffIconControl.draw(c, getComponentX(), getComponentY());
	}

	@Override
	public void menuUpdate() {
		if (diceControl.isShowOver()) {
			diceControl.setDiceState(1,
					false, 0);
			final StopHandler stopHandler = getStopHandler(breakPointType,
					breakData);

			if (breakPoint != -1) {
				migMap.footMove(migMap.getCurDirection(), breakPoint,
						stopHandler);
			} else {
				migMap.footMove(migMap.getCurDirection(), diceValue,
						stopHandler);
			}
		}
	}

	/**
	 * Maps a tile type to its stop action and returns null for any type not listed; the four box
	 * tiles differ only in the BoxUI sub-module.
	 */
	private StopHandler getStopHandler(int breakPointType, byte breakData) {
		StopHandler stopHandler = null;
		if (breakPointType == TILE_DIRECTION) {
			stopHandler = new StopToSelectDir(breakData, migMap, this);
		} else if (breakPointType == TILE_TRANSPORT) {
			stopHandler = new StopToTransport(this);
		} else if (breakPointType == TILE_HEAL) {
			stopHandler = new StopToHeal(eventSpt, this);
		} else if (breakPointType == TILE_BOMB) {
			stopHandler = new StopToBomb(eventSpt, this);
		} else if (breakPointType == TILE_EQUIP_BOX) {
			stopHandler = new StopToBox(this, 5);
		} else if (breakPointType == TILE_ADVANCED_EQUIP_BOX) {
			stopHandler = new StopToBox(this, 10);
		} else if (breakPointType == TILE_PROP_BOX) {
			stopHandler = new StopToBox(this, 8);
		} else if (breakPointType == TILE_CASH_BOX) {
			stopHandler = new StopToBox(this, 7);
		} else if (breakPointType == TILE_FIGHT) {
			stopHandler = new StopToFight(this, FIGHT_TYPE_GENERAL, mapID);
		} else if (breakPointType == TILE_RAND_EVENT) {
			stopHandler = new StopToRandEvent(this);
		} else if (breakPointType == TILE_WISH) {
			stopHandler = new StopToWish(this, eventSpt);
		} else if (breakPointType == TILE_ADVANCED_FIGHT) {
			stopHandler = new StopToFight(this, FIGHT_TYPE_ADVANCED, mapID);
		} else if (breakPointType == TILE_BOSS) {
			stopHandler = new StopToFight(this, FIGHT_TYPE_BOSS, mapID);
		}
		return stopHandler;
	}

	/**
	 * 触摸区域之外事件
	 */
	@Override
	public void outOfAreaTouchEvent() {

	}

	/**
	 * Sends the same leave request as the close button, without a confirmation.
	 */
	public void exit() {
		sendMessage(1014, 13, 14);

	}

	public int getLocationSwapType() {
		return locationSwapType;
	}

	public void setLocationSwapType(int locationSwapType) {
		this.locationSwapType = locationSwapType;
	}

	public MapTeamInfo getTeamInfo() {
		return teamInfo;
	}

	public void setTeamInfo(MapTeamInfo teamInfo) {
		this.teamInfo = teamInfo;
	}

	@Override
	public void roleInfoUpdate() {
		GLable LabMoney = (GLable) getSubWidgetById("lable_money");
		GLable LabGold = (GLable) getSubWidgetById("lable_gold");

		LabMoney.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getGold()));
		LabGold.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getRmb()));
		teamInfo.updateExp();
	}
}
