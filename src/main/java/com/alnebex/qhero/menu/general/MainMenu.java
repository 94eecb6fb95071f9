/*
 * Runs the main hub screen, which shows the scrollable world map with level markers and buildings,
 * the player status bar, and a button bar that expands and collapses. The constructor wires the
 * widgets and sends a role request on module 1004, logic 5. dataResponse handles the 1004/6 reply
 * by asking for the second page on 1004/11. The 1004/12 reply then fills the UI through
 * refreshUiWithData and makes the menu visible. The map progress in RoleBean decides which level
 * markers, buildings and bar buttons appear. moveTo and menuUpdate pan the camera to a level
 * button while holding a MyLogic lock. MyLogic calls back through the role-info and mail observers
 * until menuClean unregisters them.
 */
package com.alnebex.qhero.menu.general;

import android.graphics.Canvas;
import android.view.KeyEvent;

import com.brinevan.base.KeyAction;
import com.brinevan.sound.MusicLoadedHandler;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GProgress;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.WidgetGroup;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.animation.Animation;
import com.alnebex.qhero.bean.LevelUpInfo;
import com.alnebex.qhero.bean.PhysicalStrength;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.bean.RoleInfoExpand;
import com.alnebex.qhero.guide.GuideIndex;
import com.alnebex.qhero.interfaces.handler.TempleHandlerUpdate;
import com.alnebex.qhero.interfaces.observer.MailObserver;
import com.alnebex.qhero.interfaces.observer.RoleInfoObserver;
import com.alnebex.qhero.map.BackToMenuListener;
import com.alnebex.qhero.map.MapLevelMenu;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.detail.RoleMain;
import com.alnebex.qhero.menu.email.EmailList;
import com.alnebex.qhero.menu.missionGuide.MissionBox;
import com.alnebex.qhero.menu.missionGuide.MissionConstant;
import com.alnebex.qhero.menu.missionGuide.MissionLeadUI;
import com.alnebex.qhero.menu.pet.PetDeblocking;
import com.alnebex.qhero.menu.system.BuyPropsDialogUI;
import com.alnebex.qhero.menu.system.Notification;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.menu.system.VipMain;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.transitioneffect.ScaleTransition;
import com.alnebex.qhero.util.MotionLoader;
import com.alnebex.qhero.util.Resources;
import com.studio.motionwelder.MSimpleAnimationPlayer;
import com.studio.motionwelder.MSpriteData;
import com.studio.motionwelder.MSpriteLoader;

/**
 * Receives role, mail and temple callbacks, and also acts as the back-to-menu listener passed to
 * MapLevelMenu.
 */
public class MainMenu extends MenuBase implements RoleInfoObserver, MissionConstant, BackToMenuListener, TempleHandlerUpdate, MailObserver {

	/**
	 * Holds the bar buttons allowed at the current progress. menuManage rebuilds it, and
	 * changeAnimationState shows or hides all of them at once.
	 */
	private WidgetGroup buttonGroup;
	/**
	 * The sub-layout of this draggable panel holds the map, level markers, buildings and cloud.
	 * Changing its sub-layout offset moves the camera.
	 */
	private GDragPanel panel;
	/**
	 * Sixteen level slots. Slot i maps to the widgets "piclev(i+1)" and "button(i+1)".
	 */
	private GPicture picLevel[];
	private GLable buttonLevel[];
	/**
	 * Six buildings. buttonBuild, animaBuild and animaZi at index i use widget suffix i+1, while
	 * spriteBuild[i] uses "spriteAnima" plus i.
	 */
	private GLable buttonBuild[];
	private GAnimation animaBuild[];
	private GAnimation animaZi[];
	/**
	 * Starts hidden. It is played over the destination button when a camera move ends without a
	 * handler.
	 */
	private GSprite spriteMapEffect;
	private GSprite spriteDilayMission;
	private GSprite spriteBuild[];
	private MallBuffControl mallBuffControl;
	private GSprite picGiftBag;
	/**
	 * The callback for the current camera move. When it is null, arrival plays spriteMapEffect and
	 * opens MapLevelMenu.
	 */
	private ScenceMoveHandler moveHandler;

	/**
	 * Static, so it survives menu rebuilds. It is set by the first click on an unreceived mission,
	 * and cleared by the back key or by a click in any other mission state.
	 */
	public static boolean isFristOpen = false;
	private static boolean notificationShown = false;// 公告是否已经显示过，游戏中只显示一次
	/**
	 * Written by sendStrengthMessage and read when the 1019/6 reply arrives, so a single reply
	 * code can serve both query and purchase.
	 */
	private static int strengthType;// 购买体力的类型0代表查询，1代表购买

	/**
	 * The sub-layout position captured when moveTo starts.
	 */
	private int mapY;
	private int mapX;
	/**
	 * The current camera centre in sub-layout coordinates. menuUpdate steps it toward buttonX and
	 * buttonY.
	 */
	private int moveY;
	private int moveX;
	private int buttonY;
	private int buttonX;
	/**
	 * Map progress before and after the latest role update. petClock compares the two and then
	 * equalises them.
	 */
	private int lastMaxMapId;
	private int curMaxMapId;

	private int panelW;
	private int panelH;
	/**
	 * Copied from RoleBean on each refresh so the mission click handler and MapLevelMenu can read
	 * them later.
	 */
	private int curMapId;
	private int curMissionID;
	/**
	 * True while menuUpdate is still panning toward the target button.
	 */
	private boolean isMove;

	/**
	 * Pixels moved per axis on each update call.
	 */
	private static final int CAMERA_MOVE_SPEED = 10;
	/**
	 * Button bar animation states. aniState starts at the default 0, which matches none of them
	 * until the first refresh sets one.
	 */
	private static final int ANI_OPENING = 1;
	private static final int ANI_OPENED = 2;
	private static final int ANI_CLOSING = 3;
	private static final int ANI_CLOSED = 4;
	/**
	 * Compared with RoleBean.getMissionState to pick the mission icon action and the click
	 * behaviour.
	 */
	private static final int MISSION_UNRECEIVE = 1;
	private static final int MISSION_ACCEPT = 2;
	private static final int MISSION_CANRECEIVE = 3;
	private static final int MISSION_CLOSE = 4;

	private GPicture picRole;
	private GPicture picArena;
	private GPicture picSkill;
	private GPicture picShop;
	private GPicture picMore;
	private GPicture picRank;
	/**
	 * menuPaint wraps this back to 0 once it exceeds the screen width.
	 */
	private int bridWidth = 0;
	/**
	 * Holds the last parsed strength reply so the dialog handlers can read its buy price after the
	 * reply has been handled.
	 */
	private PhysicalStrength ps;

	/**
	 * The cloud's x position. menuUpdate advances it one pixel per update and wraps it at the
	 * sub-layout width.
	 */
	private int cloudX = 0;
	private GPicture picCloud;

	/**
	 * Builds and wires the screen but keeps it hidden. The UI is filled and shown only after the
	 * two-step role request chain started on the last line completes.
	 */
	public MainMenu() {
		// getLayout must be static because Java allows no instance method calls inside the super
		// constructor argument.
		super(getLayout());
		// Registers the unsolicited packages 1002/2 and 1002/4 so they reach dataResponse without
		// a matching request.
		registRecivePackage(1002, 2);
		registRecivePackage(1002, 4);
		// Stays invisible until the 1004/12 reply is handled, so no half-filled UI is drawn.
		this.setVisable(false);

		picRole = (GPicture) getSubWidgetById("pic_role");
		picArena = (GPicture) getSubWidgetById("pic_arena");
		picSkill = (GPicture) getSubWidgetById("pic_skill");
		picShop = (GPicture) getSubWidgetById("pic_shop");
		picMore = (GPicture) getSubWidgetById("pic_Iron");
		picRank = (GPicture) getSubWidgetById("pic_rank");
		picGiftBag = (GSprite) getSubWidgetById("picture_10");
		spriteDilayMission = (GSprite) getSubWidgetById("spriteDaily");
		// A frame range of 0..0 holds the sprite on a single frame.
		spriteDilayMission.setAction(1);
		spriteDilayMission.setFrame1(0);
		spriteDilayMission.setFrame2(0);
		panel = (GDragPanel) getSubWidgetById("panel_1");
		GPicture picAddRMB = (GPicture) getSubWidgetById("picAddRMB");
		GPicture picAddGold = (GPicture) getSubWidgetById("picAddGold");

		picAddRMB.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				Payment.callRechargePay();
			}
		});

		picAddGold.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {

				Payment.callRechargePay();

			}
		});

		// The blanket anti-alias setting runs first so that the panel and its background picture
		// can then be excluded from it.
		this.setAllLayoutWdigetsAnti(true);
		setWidgetsAntiAlias(false, panel);
		setLayoutAntiAlias(true, panel.getSubLayout());
		setWidgetsAntiAlias(false, panel.getSubLayout().getWidgetById("picBack"));
		spriteMapEffect = (GSprite) panel.getSubLayout().getWidgetById("sprite_8");
		picCloud = (GPicture) panel.getSubLayout().getWidgetById("picCloud");

		picLevel = new GPicture[16];
		buttonLevel = new GLable[16];
		buttonBuild = new GLable[6];
		animaBuild = new GAnimation[6];
		animaZi = new GAnimation[6];
		spriteBuild = new GSprite[6];
		spriteMapEffect.setVisible(false);
		int i;
		// All level markers start hidden and disabled. initMapData reveals them by map progress.
		for (i = 0; i < picLevel.length; i++) {
			picLevel[i] = (GPicture) panel.getSubLayout().getWidgetById("piclev" + (i + 1));
			buttonLevel[i] = (GLable) panel.getSubLayout().getWidgetById("button" + (i + 1));
			picLevel[i].setVisible(false);
			picLevel[i].setEnable(false);
			buttonLevel[i].setEnable(false);
		}

		for (i = 0; i < buttonBuild.length; i++) {
			spriteBuild[i] = (GSprite) panel.getSubLayout().getWidgetById("spriteAnima" + i);
			buttonBuild[i] = (GLable) panel.getSubLayout().getWidgetById("lablebuild" + (i + 1));
			animaBuild[i] = (GAnimation) panel.getSubLayout().getWidgetById("animabuild" + (i + 1));
			animaZi[i] = (GAnimation) panel.getSubLayout().getWidgetById("animaZi" + (i + 1));
			animaBuild[i].setIndex(0);
			animaZi[i].setIndex(0);
			buttonBuild[i].setEnable(true);
			spriteBuild[i].setEnable(false);
			spriteBuild[i].setAction(0);
			spriteBuild[i].setFrame1(0);
			// The building sprites loop over their action length minus two here. initOpenBuild
			// later widens the range to the full length.
			spriteBuild[i].setFrame2(spriteBuild[i].getSpriteRender().getCurActionLength() - 2);
		}
		// 场景初始位置计算
		panelW = panel.getW();
		panelH = panel.getH();
		// Example: with panelW 800 and a first building sprite 100 wide, the x offset is -100 +
		// (400 - 110) = 190.
		panel.setSubLayoutOffsetX(-spriteBuild[0].getW() + (panelW / 2 - 110));
		panel.setSubLayoutOffsetY(-spriteBuild[0].getH() + panelH / 2);

		// Building slot 5 and spriteBuild[0] are unlocked from the start. The other slots depend
		// on initOpenBuild thresholds.
		animaBuild[5].setIndex(1);
		animaZi[5].setIndex(1);
		spriteBuild[0].setEnable(true);

		// 礼包动画从不可见状态开始
		picGiftBag.setVisible(false);
		picGiftBag.setEnable(false);

		// Flags in MyLogic that the player has entered the game world.
		MyLogic.isLoginGame = true;

		// 日常任务按钮默认隐藏
		spriteDilayMission.setEnable(false);
		spriteDilayMission.setVisible(false);

		MyLogic.getInstance().savaRecordData();

		// Each listener receives a distinct integer id and this menu. Building ids are 17 to 22 in
		// a non-sequential order by slot, and the bar pictures use ids 100 to 107.
		buttonBuild[0].setOnClickListener(new MyGOnClickListener(17, this));
		buttonBuild[1].setOnClickListener(new MyGOnClickListener(18, this));
		buttonBuild[5].setOnClickListener(new MyGOnClickListener(19, this));
		buttonBuild[2].setOnClickListener(new MyGOnClickListener(20, this));
		buttonBuild[3].setOnClickListener(new MyGOnClickListener(22, this));
		buttonBuild[4].setOnClickListener(new MyGOnClickListener(21, this));
		spriteDilayMission.setOnClickListener(new MyGOnClickListener(100, this));
		picRole.setOnClickListener(new MyGOnClickListener(101, this));
		picArena.setOnClickListener(new MyGOnClickListener(102, this));
		picSkill.setOnClickListener(new MyGOnClickListener(103, this));
		picShop.setOnClickListener(new MyGOnClickListener(104, this));
		picRank.setOnClickListener(new MyGOnClickListener(105, this));
		picGiftBag.setOnClickListener(new MyGOnClickListener(106, this));
		picMore.setOnClickListener(new MyGOnClickListener(107, this));

		// 向MYLOGIC注册监听接口
		MyLogic.getInstance().registeRoleInfoObserver(this);
		// menuClean removes both registrations.
		MyLogic.getInstance().registeMailCountObserver(this);

		GPicture aniPic = (GPicture) getSubWidgetById("pic_btn");
		aniPic.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				// Clicks made during OPENING or CLOSING are ignored, so the animation cannot be
				// restarted partway through.
				if (aniState == ANI_CLOSED) {
					changeAnimationState(ANI_OPENING);
				} else if (aniState == ANI_OPENED) {
					changeAnimationState(ANI_CLOSING);
				}
			}
		});

		// 邮件按钮
		mailSpt = (GSprite) getSubWidgetById("sprite_email");
		mailSpt.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new EmailList());
			}
		});

		// 邮件数量为0时不显示
		mailSpt.setVisible(false);

		// The GM button is wired only in test mode. Otherwise it is hidden.
		if (MyLogic.TEST_MODE) {
			((GPicture) getSubWidgetById("pic_gm")).setOnClickListener(new GOnClickListener() {

				@Override
				public void onClick() {
					MyLogic.getInstance().addComponent(new GameMasterUi(), new ScaleTransition(4), new ScaleTransition(4));
				}
			});
		} else {
			getSubWidgetById("pic_gm").setVisible(false);
		}

		initBGM();
		// The 1004/6 reply to this request starts the data chain in dataResponse.
		sentRequestRoleInfoMessasge(MyLogic.loginRoleId);
	}

	/**
	 * A width of exactly 533 or 569 selects a matching layout. Every other width falls back to
	 * scene.xml.
	 */
	private static final String getLayout() {
		int w = MyLogic.getInstance().getScreenWidth();

		if (w == 533) {
			return "scene_533.xml";
		} else if (w == 569) {
			return "scene_569.xml";
		} else {
			return "scene.xml";
		}
	}

	/**
	 * 部分按钮只在对应的地图下才出现，随主角地图进度在主菜单增加按钮
	 */
	private void menuManage(RoleBean roleBean) {
		// The previous group is cleaned and replaced, so each call starts from an empty group.
		if (buttonGroup != null) {
			buttonGroup.clean();
			buttonGroup = null;
		}
		buttonGroup = new WidgetGroup();
		int mapID = roleBean.getCurMap();
		final int customsPassOne = 101001;
		final int customsPassTwo = 102002;
		final int customsPassThree = 103002;
		int index;
		String fileName = "public/area/animation.anu";

		// 随着地图的开放相应的增加几个按钮
		if (mapID <= customsPassOne) {
			picArena.setVisible(false);
			picSkill.setVisible(false);
			picRank.setVisible(false);
			buttonGroup.addWidget(picRole);
			buttonGroup.addWidget(picShop);
			buttonGroup.addWidget(picMore);
			buttonGroup.addWidget(getSubWidgetById("picture_17"));
			buttonGroup.addWidget(getSubWidgetById("picture_18"));
			index = 0;
		} else if (mapID > customsPassOne && mapID <= customsPassTwo) {
			picArena.setVisible(false);
			picRank.setVisible(false);
			buttonGroup.addWidget(picRole);
			buttonGroup.addWidget(picSkill);
			buttonGroup.addWidget(picShop);
			buttonGroup.addWidget(picMore);
			buttonGroup.addWidget(getSubWidgetById("picture_17"));
			buttonGroup.addWidget(getSubWidgetById("picture_18"));
			index = 1;
		} else if (mapID > customsPassTwo && mapID <= customsPassThree) {
			picRank.setVisible(false);
			buttonGroup.addWidget(picRole);
			buttonGroup.addWidget(picArena);
			buttonGroup.addWidget(picSkill);
			buttonGroup.addWidget(picShop);
			buttonGroup.addWidget(picMore);
			buttonGroup.addWidget(getSubWidgetById("picture_17"));
			buttonGroup.addWidget(getSubWidgetById("picture_18"));
			index = 2;
		} else {
			buttonGroup.addWidget(picRole);
			buttonGroup.addWidget(picArena);
			buttonGroup.addWidget(picSkill);
			buttonGroup.addWidget(picShop);
			buttonGroup.addWidget(picMore);
			buttonGroup.addWidget(picRank);
			buttonGroup.addWidget(getSubWidgetById("picture_17"));
			buttonGroup.addWidget(getSubWidgetById("picture_18"));
			index = 3;
		}
		// The tier index 0 to 3 selects the bar animation whose length matches the number of
		// buttons.
		loadMenuAnimation(fileName, index);
	}

	/**
	 * Drops the current animation so that menuManage reloads it, then shows the bar fully opened.
	 */
	public void openMenu() {
		RoleBean roleBean = MyLogic.getInstance().getRoleInfo();

		if (animationData != null) {
			animationData = null;
		}
		if (player != null) {
			player = null;
		}

		menuManage(roleBean);
		changeAnimationState(ANI_OPENED);
	}

	/**
	 * 依照玩家的地图进度逐步开放关卡图标，建筑动画也在此函数中更新
	 */
	private void initMapData(RoleBean roleBean) {
		// Example: for curMapID 103001, slots 0 to 2 appear when the mission is accepted, because
		// the comparison uses >=. Otherwise only slots 0 and 1 appear, because the comparison uses
		// >.
		int curMapID = roleBean.getCurMap();
		// Fifteen ascending thresholds. Slot i is unlocked by comparing against entry i.
		int mapIDNubmer[] = { 101001, 102001, 103001, 104001, 105001, 106001, 107001, 108001, 109001, 110001, 111001, 112001, 113001,
				114001, 115001 };
		int missionState = roleBean.getMissionState();

		// 把所有数字地图都隐藏，根据地图ID重新计算
		for (int i = 0; i < mapIDNubmer.length; i++) {
			buttonLevel[i].setVisible(false);
			buttonLevel[i].setEnable(false);
			picLevel[i].setVisible(false);
			picLevel[i].setEnable(false);

			// Each slot is reset to hidden first, so progress is recomputed from scratch on every
			// refresh.
			if (i < buttonLevel.length) {
				if (missionState == MISSION_ACCEPT) {
					if (curMapID >= mapIDNubmer[i]) {
						buttonLevel[i].setVisible(true);
						buttonLevel[i].setEnable(true);
						picLevel[i].setVisible(true);
						picLevel[i].setEnable(true);
					}
				} else {
					if (curMapID > mapIDNubmer[i]) {
						buttonLevel[i].setVisible(true);
						buttonLevel[i].setEnable(true);
						picLevel[i].setVisible(true);
						picLevel[i].setEnable(true);
					}
				}
			}
			// 根据地图ID不同播放不同的建筑动画
			initOpenBuild(curMapID);
		}

		// Listeners are reinstalled on every refresh, and each id equals its slot index.
		buttonLevel[0].setOnClickListener(new MyGOnClickListener(0, this));
		buttonLevel[1].setOnClickListener(new MyGOnClickListener(1, this));
		buttonLevel[2].setOnClickListener(new MyGOnClickListener(2, this));
		buttonLevel[3].setOnClickListener(new MyGOnClickListener(3, this));
		buttonLevel[4].setOnClickListener(new MyGOnClickListener(4, this));
		buttonLevel[5].setOnClickListener(new MyGOnClickListener(5, this));
		buttonLevel[6].setOnClickListener(new MyGOnClickListener(6, this));
		buttonLevel[7].setOnClickListener(new MyGOnClickListener(7, this));
		buttonLevel[8].setOnClickListener(new MyGOnClickListener(8, this));
		buttonLevel[9].setOnClickListener(new MyGOnClickListener(9, this));
		buttonLevel[10].setOnClickListener(new MyGOnClickListener(10, this));
		buttonLevel[11].setOnClickListener(new MyGOnClickListener(11, this));
		buttonLevel[12].setOnClickListener(new MyGOnClickListener(12, this));
		buttonLevel[13].setOnClickListener(new MyGOnClickListener(13, this));
		buttonLevel[14].setOnClickListener(new MyGOnClickListener(14, this));
		buttonLevel[15].setOnClickListener(new MyGOnClickListener(15, this));
	}

	/**
	 * Thresholds are cumulative and only enable things, so nothing is turned off for a lower id.
	 * For example, 104001 unlocks building animations 1, 0 and 3, sprites 1 to 3 and the gift bag,
	 * but not the daily mission.
	 */
	private void initOpenBuild(int curMapID) {

		if (curMapID > 101001) {
			animaBuild[1].setIndex(1);
			animaZi[1].setIndex(1);
			spriteBuild[1].setEnable(true);
		}
		if (curMapID >= 102002) {
			picGiftBag.setVisible(true);
			picGiftBag.setEnable(true);
		}

		if (curMapID > 102002) {
			// Animation and sprite indices differ here: animaBuild[0] pairs with spriteBuild[2],
			// and animaBuild[2] pairs with spriteBuild[4].
			animaBuild[0].setIndex(1);
			animaZi[0].setIndex(1);
			spriteBuild[2].setEnable(true);
		}

		if (curMapID >= 104001) {
			animaBuild[3].setIndex(1);
			animaZi[3].setIndex(1);
			spriteBuild[3].setEnable(true);
		}

		if (curMapID >= 105001) {
			animaBuild[2].setIndex(1);
			animaZi[2].setIndex(1);
			spriteBuild[4].setEnable(true);
		}
		if (curMapID >= 105002) {
			animaBuild[4].setIndex(1);
			animaZi[4].setIndex(1);
			spriteBuild[5].setEnable(true);
		}

		if (curMapID >= 106001) {
			spriteDilayMission.setEnable(true);
			spriteDilayMission.setVisible(true);
		}
		// Resets every building sprite to loop over its full action length, replacing the shorter
		// range set in the constructor.
		spriteBuild[0].setFrame1(0);
		spriteBuild[0].setFrame2(spriteBuild[0].getSpriteRender().getCurActionLength());
		spriteBuild[1].setFrame1(0);
		spriteBuild[1].setFrame2(spriteBuild[1].getSpriteRender().getCurActionLength());
		spriteBuild[2].setFrame1(0);
		spriteBuild[2].setFrame2(spriteBuild[2].getSpriteRender().getCurActionLength());
		spriteBuild[3].setFrame1(0);
		spriteBuild[3].setFrame2(spriteBuild[3].getSpriteRender().getCurActionLength());
		spriteBuild[4].setFrame1(0);
		spriteBuild[4].setFrame2(spriteBuild[4].getSpriteRender().getCurActionLength());
		spriteBuild[5].setFrame1(0);
		spriteBuild[5].setFrame2(spriteBuild[5].getSpriteRender().getCurActionLength());
	}

	/**
	 * 场景镜头移动到指定按钮的位置
	 */
	public void moveTo(GLable lableButton, boolean isMove, ScenceMoveHandler move) {

		this.isMove = isMove;
		this.moveHandler = move;
		buttonY = lableButton.getY();
		buttonX = lableButton.getX();
		panelW = panel.getW();
		panelH = panel.getH();
		mapX = panel.getSubLayout().getLayoutX();
		mapY = panel.getSubLayout().getLayoutY();
		moveX = -mapX + panelW / 2;
		moveY = -mapY + panelH / 2;

		MyLogic.getInstance().increaseLock();
	}

	/*
	 * 以下部分是主菜单按钮的展开与收起动画
	 */

	private MSpriteData animationData;
	private MSimpleAnimationPlayer player;
	/**
	 * Holds one of the ANI_* states, or 0 before the first refresh.
	 */
	private int aniState;

	private void loadMenuAnimation(String fileName, int index) {
		try {
			animationData = MSpriteLoader.loadMSprite(fileName, false, MotionLoader.getInstance());
			// The player is anchored screenWidth - 480 to the right. For example, an 800-wide
			// screen gives x 320.
			player = new MSimpleAnimationPlayer(animationData, MyLogic.getInstance().getScreenWidth() - 480, 0);
			player.setAnimation(index);
			player.setLoopOffset(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the whole HUD from the current RoleBean. It runs after the 1004/12 reply and on
	 * every roleInfoUpdate.
	 */
	private void refreshUiWithData() {
		// 通过RoleBean信息刷新主菜单数据
		RoleBean roleBean = MyLogic.getInstance().getRoleInfo();

		initMapData(roleBean);
		// menuManage must run before changeAnimationState because that method uses the buttonGroup
		// and player it creates.
		menuManage(roleBean);
		// The first refresh starts closed. Later refreshes reapply the existing state to the new
		// button group.
		if (aniState == 0) {
			changeAnimationState(ANI_CLOSED);
		} else {
			changeAnimationState(aniState);
		}
		GPicture strength = (GPicture) getSubWidgetById("picTili");
		GPicture picth = (GPicture) getSubWidgetById("picture_61");

		((GLable) getSubWidgetById("lable_name")).setText(roleBean.getName());
		((GLable) getSubWidgetById("lable_gold")).setText(Resources.getCashDisplayValue(roleBean.getGold()));
		((GLable) getSubWidgetById("lable_rmb")).setText(Resources.getCashDisplayValue(roleBean.getRmb()));
		((GLable) getSubWidgetById("lab_lv")).setText("Lv" + roleBean.getLevel());

		// 军衔
		GPicture picArmy = (GPicture) getSubWidgetById("picArmy");
		picArmy.setBitmap(Resources.getArmyHonour(roleBean.getHonourLevel()));
		// VIP等级

		GAnimation animaVip = (GAnimation) getSubWidgetById("animaVIP");
		GPicture pictureVIp = (GPicture) getSubWidgetById("picture_84");
		animaVip.setIndex(roleBean.getVipLevel());
		pictureVIp.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new VipMain());
			}
		});

		// 经验条
		int curExp = roleBean.getExp();
		int topExp = roleBean.getTopExp();
		((GLable) getSubWidgetById("lab_exp")).setText(curExp + "/" + topExp);
		((GProgress) getSubWidgetById("progress_1")).setValue((float) curExp / (float) topExp);
		// 体力
		((GLable) getSubWidgetById("lable_energy")).setText(roleBean.getEnergy() + "/400");
		strength.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				// Type 0 only asks the server about strength. The reply decides which dialog to
				// show.
				sendStrengthMessage(0);
			}
		});

		picth.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				sendStrengthMessage(0);
			}
		});
		picGiftBag.setAction(1);
		picGiftBag.setFrame1(0);
		picGiftBag.setFrame2(0);

		// 玩家头像
		Animation animation = Resources.getRoleHead(MyLogic.getInstance().getRoleInfo().getJob());
		GSprite spriteHead = (GSprite) getSubWidgetById("sprite_head");
		spriteHead.setSprite(animation);
		// 增加点击头像进入角色信息界面
		spriteHead.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new RoleMain(MainMenu.this, false));
			}
		});

		// 根据任务状态显示任务图标
		final GSprite animaMisson = (GSprite) getSubWidgetById("animation_1");

		// Captured as final, so the click listener acts on the state at refresh time. A new
		// listener is installed on each refresh.
		final int missionState = roleBean.getMissionState();

		curMapId = roleBean.getCurMap();
		curMissionID = roleBean.getMissionID();
		// Each mission state selects a different sprite action over frames 0 to 25. The closed
		// state hides the icon instead.
		if (missionState == MISSION_UNRECEIVE) {
			animaMisson.setAction(1);
			animaMisson.setFrame1(0);
			animaMisson.setFrame2(25);
			animaMisson.setEnable(true);
			animaMisson.setVisible(true);
		} else if (missionState == MISSION_ACCEPT) {
			animaMisson.setAction(0);
			animaMisson.setFrame1(0);
			animaMisson.setFrame2(25);
			animaMisson.setEnable(true);
			animaMisson.setVisible(true);
		} else if (missionState == MISSION_CANRECEIVE) {
			animaMisson.setAction(2);
			animaMisson.setFrame1(0);
			animaMisson.setFrame2(25);
			animaMisson.setEnable(true);
			animaMisson.setVisible(true);
		} else if (missionState == MISSION_CLOSE) {
			animaMisson.setEnable(false);
			animaMisson.setVisible(false);

		}

		animaMisson.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				// The first click on an unreceived mission goes to MissionLeadUI, and later clicks
				// open MissionBox. Any state other than unreceived or accepted also clears the
				// flag.
				if (missionState == MISSION_UNRECEIVE) {
					if (!isFristOpen) {
						MissionLeadUI.callAcceptMission(curMapId, MainMenu.this);
						isFristOpen = true;
					} else {
						MyLogic.getInstance().addComponent(new MissionBox(MainMenu.this));
					}
				} else if (missionState == MISSION_ACCEPT) {
					MyLogic.getInstance().addComponent(new MissionBox(MainMenu.this));
				} else {
					MyLogic.getInstance().addComponent(new MissionBox(MainMenu.this));
					isFristOpen = false;
				}

			}
		});
	}

	/**
	 * 访问体力
	 */
	private void sendStrengthMessage(int type) {

		// Sends request 1019/5 carrying the role id and a type byte, and expects reply 1019/6.
		NetPackage netPackage = new NetPackage(1019, 5);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(type);
		sendPackage(netPackage, 1019, 6);
		strengthType = type;
	}

	/**
	 * 当前任务是否处于可领取奖励的状态
	 */
	public boolean hasMissionComplete() {
		// True only when the current mission is in the MISSION_CANRECEIVE state.
		boolean result = false;
		if (MyLogic.getInstance().getRoleInfo().getMissionState() == MISSION_CANRECEIVE) {
			result = true;
		}
		return result;
	}

	/**
	 * Responses are dispatched by module and logic index. A 1019/6 reply to a purchase reports its
	 * result.
	 */
	public void dataResponse(int result, NetPackage netPackage) {

		// 登录返回的RoleBean信息出现在此
		if (netPackage.getModuleIndex() == 1004 && netPackage.getLogicIndex() == 6) {
			RoleBean roleBean = RoleBean.parse(netPackage);
			MyLogic.getInstance().setRoleInfo(roleBean);
			// Stores the first page, then immediately asks for the second page with 1004/11.
			sentRequestRoleInfoMessasge();
		}
		// 请求第二页数据的回应
		else if ((netPackage.getModuleIndex() == 1004 && netPackage.getLogicIndex() == 12)) {
			MyLogic.getInstance().setRoleInfoExpand(RoleInfoExpand.parse(netPackage));
			refreshUiWithData();
			mallBuffControl = new MallBuffControl(this);

			// Both values start equal, so petClock shows nothing until a later update raises the
			// map progress.
			lastMaxMapId = curMaxMapId = MyLogic.getInstance().getRoleInfo().getCurMap();

			GuideIndex.initAllIndex();

			getGuideIndex();

			setVisable(true);

			// The notification is shown only once per process, because the flag is static.
			if (!notificationShown) {
				notificationShown = true;
				MyLogic.getInstance().addComponent(new Notification());
			}

		}
		// 没有角色数据创建角色
		else if (netPackage.getModuleIndex() == 1003 && netPackage.getLogicIndex() == 8) {
			TipDialog td = new TipDialog("没有角色,请先创建角色");
			MyLogic.getInstance().addComponent(td);
		}
		// 刷新角色信息
		else if (netPackage.getModuleIndex() == 1002 && netPackage.getLogicIndex() == 2) {
			// Reads the role id and discards the two following bytes, then asks for that role's
			// data again.
			int roleID = netPackage.getInt();
			netPackage.getByte();
			netPackage.getByte();
			sentRequestRoleInfoMessasge(roleID);
		}
		// 升级信息提醒
		else if (netPackage.getModuleIndex() == 1002 && netPackage.getLogicIndex() == 4) {
			MyLogic.getInstance().addComponent(new LevelUpInfoUi(LevelUpInfo.parse(netPackage), null));
		}
		// 体力界面的回应
		else if (netPackage.getModuleIndex() == 1019 && netPackage.getLogicIndex() == 6) {
			// The reply is read according to strengthType. Query replies open a dialog, and
			// purchase replies report the result.
			ps = PhysicalStrength.parse(netPackage);

			if (strengthType == 0) {
				// 体力还有多的时候
				if (ps.getCurStrength() > 0) {
					if (ps.getSurplusBuyNumber() <= 0) {
						MyLogic.getInstance().addComponent(
								new TipDialog("您今天已经不能购买更多体力啦，请休息休息明日再战吧，更高的VIP等级拥有更多的体力购买次数。"));
					} else {
						MyLogic.getInstance().addComponent(new TipDialog("是否要消耗" + ps.getBuyGold() + "元宝购买体力?", false, new TipMessageHandler() {

							public void ok() {
								// The purchase request goes out only if the balance check returns
								// true.
								if (Payment.checkBalanceAndAskForPay(ps.getBuyGold(), "体力")) {
									sendStrengthMessage(1);
								}
							}

							public void cancel() {
								MyLogic.getInstance().removeLastComponent();

							}
						}));
					}
					// 体力不多的时候
				} else {
					MyLogic.getInstance().addComponent(
							new BuyPropsDialogUI("您的体力已经耗尽，是否消耗元宝购买50点体力，您今日可以购买"
									+ ps.getSurplusBuyNumber() + "次体力", ps.getBuyGold() + "元宝", 0, new TipMessageHandler() {
								public void ok() {
									if (Payment.checkBalanceAndAskForPay(ps.getBuyGold(), "体力")) {
										sendStrengthMessage(1);
									}
								}

								public void cancel() {
									MyLogic.getInstance().removeLastComponent();

								}
							}));
				}
			}
			// 购买返回的协议
			else {
				// 购买成功
				if (ps.getBuyResult() == 0) {
					MyLogic.getInstance().addComponent(new TipDialog("购买成功"));
				} else if (ps.getBuyResult() == 1) {
					MyLogic.getInstance().addComponent(new TipDialog("元宝不够"));
				} else {
					MyLogic.getInstance().addComponent(new TipDialog("不可以购买了"));

				}
			}
		}
	}

	/**
	 * 请求RoleInfo
	 */
	public void sentRequestRoleInfoMessasge(int roleId) {
		// Re-registers 1004/6 on every call, because this request is repeated after 1002/2 packets
		// and temple updates.
		registRecivePackage(1004, 6);
		NetPackage netPackage = new NetPackage(1004, 5);
		netPackage.addInt(roleId);
		sendPackage(netPackage, 1004, 6);
	}

	/**
	 * Requests the second page with 1004/11 for the logged-in role. Its 1004/12 reply triggers the
	 * full refresh.
	 */
	public void sentRequestRoleInfoMessasge() {
		NetPackage netPackage2 = new NetPackage(1004, 11);
		netPackage2.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage2, 1004, 12);

	}

	/**
	 * Observers are removed first so no roleInfoUpdate can reach a refresh after the arrays below
	 * are set to null.
	 */
	public void menuClean() {
		// 移除RoleInfoObserver接口
		MyLogic.getInstance().removeRoleInfoObserver(this);
		MyLogic.getInstance().removeMailCountObserver(this);

		if (buttonGroup != null) {
			buttonGroup.clean();
			buttonGroup = null;
		}
		if (picLevel != null) {
			picLevel = null;
		}
		if (buttonLevel != null) {
			buttonLevel = null;
		}
		if (mallBuffControl != null) {
			mallBuffControl.clean();
			mallBuffControl = null;
		}
		if (buttonBuild != null) {
			buttonBuild = null;
		}
		if (animaBuild != null) {
			animaBuild = null;
		}
		if (animaZi != null) {
			animaZi = null;
		}
	}

	/**
	 * Consumes only the release of the back key. It shows a confirm dialog and returns true, and
	 * every other key returns false.
	 */
	public boolean menuKeyEvent(KeyAction keyAction) {

		boolean result = false;
		if (keyAction.isKeyPressUp()) {
			// 返回键
			if (keyAction.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// 返回游戏登陆界面
				MyLogic.getInstance().addComponent(new TipDialog("是否返回到登录界面?", false, new TipMessageHandler() {

					public void ok() {
						MyLogic.getInstance().firstGatewayVerify();
					}

					public void cancel() {
						MyLogic.getInstance().removeLastComponent();

					}
				}));
				isFristOpen = false;
				result = true;
			}
		}
		return result;
	}

	/**
	 * OPENING and CLOSED sit on frame 0, while OPENED and CLOSING sit on frame 6. The buttons are
	 * visible only in OPENED.
	 */
	private void changeAnimationState(int setState) {
		aniState = setState;
		switch (aniState) {
		case ANI_OPENING:
			player.setFrame(0);
			buttonGroup.setVisible(false);
			break;
		case ANI_OPENED:
			player.setFrame(6);
			buttonGroup.setVisible(true);
			break;
		case ANI_CLOSING:
			player.setFrame(6);
			buttonGroup.setVisible(false);
			break;
		case ANI_CLOSED:
			player.setFrame(0);
			buttonGroup.setVisible(false);
			break;
		}
	}

	/**
	 * OPENING draws and then advances, switching to OPENED once the frame passes 5. CLOSING checks
	 * for frame 10 before advancing. OPENED draws nothing from the player.
	 */
	public void menuPaint(Canvas c) {
		c.setDrawFilter(MyLogic.getInstance().getAntiFilter());
		switch (aniState) {
		case ANI_OPENING:
			player.drawFrame(c);
			player.update();
			if (player.getCurrentFrame() > 5) {
				changeAnimationState(ANI_OPENED);
			}
			break;
		case ANI_CLOSING:
			player.drawFrame(c);
			if (player.getCurrentFrame() == 10) {
				changeAnimationState(ANI_CLOSED);
			}
			player.update();
			break;
		case ANI_CLOSED:
			player.drawFrame(c);
			break;
		}

		int w = MyLogic.getInstance().getScreenWidth();

		if (bridWidth > w) {
			bridWidth = 0;
		}
		// Clears the draw filter so later drawing is not affected by the anti-alias filter.
		c.setDrawFilter(null);
	}

	/**
	 * Steps the camera centre by up to 10 pixels per axis and clamps at the target. Example: moveX
	 * 700 toward buttonX 725 goes 710, 720, then 725. It also scrolls the cloud.
	 */
	public void menuUpdate() {

		if (isMove) {

			if (moveX < buttonX) {
				moveX += CAMERA_MOVE_SPEED;
				if (moveX > buttonX) {
					moveX = buttonX;
				}
				// The offset keeps the camera centre in the middle of the panel, using the same
				// formula as in moveTo.
				panel.setSubLayoutOffsetX(-moveX + panelW / 2);
			} else {
				if (moveX != buttonX) {
					moveX -= CAMERA_MOVE_SPEED;
					if (moveX < buttonX) {
						moveX = buttonX;
					}
					panel.setSubLayoutOffsetX(-moveX + panelW / 2);
				}
			}
			if (moveY < buttonY) {
				moveY += CAMERA_MOVE_SPEED;
				if (moveY > buttonY) {
					moveY = buttonY;
				}

				panel.setSubLayoutOffsetY(-moveY + panelH / 2);
			} else {
				if (moveY != buttonY) {
					moveY -= CAMERA_MOVE_SPEED;
					if (moveY < buttonY) {
						moveY = buttonY;
					}

					panel.setSubLayoutOffsetY(-moveY + panelH / 2);
				}
			}

			// On arrival without a handler, the effect sprite plays once. Its loopOver callback
			// opens MapLevelMenu and releases the lock. With a handler, the lock is released
			// immediately.
			if (moveY == buttonY && moveX == buttonX) {
				if (moveHandler == null) {

					spriteMapEffect.setAction(0);
					spriteMapEffect.setFrame1(0);
					spriteMapEffect.setFrame2(spriteMapEffect.getSpriteRender().getCurActionLength() - 1);
					spriteMapEffect.setX(buttonX - 20);
					spriteMapEffect.setY(buttonY - 35);
					spriteMapEffect.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
						public void loopOver() {
							spriteMapEffect.setVisible(false);
							spriteMapEffect.setOnClickListener(null);
							MyLogic.getInstance().addComponent(new MapLevelMenu(curMissionID, true, MainMenu.this, MainMenu.this));
							MyLogic.getInstance().wipeLock();

						}
					});
					spriteMapEffect.setVisible(true);
				} else {
					moveHandler.moveOver();
					MyLogic.getInstance().wipeLock();
				}
				// Cleared here, so the arrival branch runs only once per move.
				isMove = false;
			}
		}
		if (cloudX < panel.getSubLayout().getLayoutWidth()) {
			picCloud.setX(cloudX++);
		} else {
			cloudX = 0;
		}

	}

	/**
	 * 地图进度提升时弹出伙伴解锁界面
	 */
	private void petClock() {

		if (curMaxMapId > 103003) {
			if (curMaxMapId > lastMaxMapId) {
				String st = Resources.getMapLevelDefine(lastMaxMapId).getUnlocakPetList();
				int unClock[] = new int[st.split(",").length];
				for (int i = 0; i < unClock.length; i++) {
					// Integer.parseInt throws NumberFormatException for a non-numeric entry.
					unClock[i] = Integer.parseInt(st.split(",")[i]);
					if (unClock[i] > 7) {
						PetDeblocking petLock = new PetDeblocking(unClock[i]);
						MyLogic.getInstance().addComponent(petLock);
					}
				}
				// Equalising the two values prevents the dialogs from showing again until the next
				// map advance.
				lastMaxMapId = curMaxMapId;
			}

		}
	}

	public void outOfAreaTouchEvent() {
	}

	/**
	 * The observer callback. The order is refresh, then buff refresh, then the new map progress,
	 * then petClock, so petClock compares against the updated value.
	 */
	public void roleInfoUpdate() {
		refreshUiWithData();

		if (mallBuffControl != null) {
			mallBuffControl.refreshBufInfo();
		}

		curMaxMapId = MyLogic.getInstance().getRoleInfo().getCurMap();

		petClock();

	}

	/**
	 * Valid indices are 0 to 15. Any other index throws, and after menuClean the array is null.
	 */
	public GLable getButton(int index) {
		return buttonLevel[index];
	}

	public void setButton(GLable[] button) {
		this.buttonLevel = button;
	}

	/**
	 * Restarts the map music when returning from MapLevelMenu.
	 */
	public void backToMenu() {
		initBGM();

	}

	/**
	 * Requests role data again, which leads back through dataResponse to a full refresh.
	 */
	public void updateTemple() {
		sentRequestRoleInfoMessasge(MyLogic.loginRoleId);
	}

	// 邮件入口
	private GSprite mailSpt;

	@Override
	public void mailCountUpdate(int count) {
		// 更新主菜单的邮件数量
		if (count > 0) {
			mailSpt.setAction(1);
			mailSpt.setFrame1(0);
			mailSpt.setFrame2(29);
			mailSpt.setVisible(true);
		} else {
			mailSpt.setAction(0);
			mailSpt.setFrame1(0);
			mailSpt.setFrame2(0);
			mailSpt.setVisible(false);
		}
	}

	/**
	 * Music starts only if loading succeeds. A failed load leaves the current music unchanged.
	 */
	private void initBGM() {
		MyLogic.getInstance().loadMusic("sound/BGM/bigmap.ogg", new MusicLoadedHandler() {
			@Override
			public void audioLoaded(boolean success) {
				if (success) {
					MyLogic.getInstance().startMusic(false);
				}
			}
		});
	}
}
