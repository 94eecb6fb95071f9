/*
 * Plays back a recorded battle round by round. The constructor loads the layout, background, icons
 * and widget state from one BattleRoundInfo, and each menuUpdate tick advances both roles,
 * dispatching the next BattlePackage once both sides are idle. addDamageValue applies the HP and
 * MP deltas a package carries and redraws the bars. Three static values outlive any single scene:
 * the small-head info, the list of rounds registered through addRoundInfo, and the speed-up flag.
 * When the package list runs out, showBattleResultOrNextReplay replays the next stored round,
 * opens a result window, or ends the battle and notifies the result handler.
 */
package com.alnebex.qhero.battle.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.sound.MusicLoadedHandler;
import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GCheck;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GProgress;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnCheckListener;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.BattleEnums;
import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.BattleRoundInfo;
import com.alnebex.qhero.battle.BattleSmallHeadInfo;
import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.buff.BuffEffect;
import com.alnebex.qhero.battle.skill.Skill;
import com.alnebex.qhero.battle.ui.BattlePVEWin;
import com.alnebex.qhero.battle.ui.BattleWin;
import com.alnebex.qhero.battle.ui.StartBattleReplay;
import com.alnebex.qhero.battle.ui.StartBattleReplayHandler;
import com.alnebex.qhero.interfaces.handler.BattleResultHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.detail.EquipInfo;
import com.alnebex.qhero.menu.detail.SkillInfoMenu;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

/**
 * 战斗主场景
 */
public class BattleScene extends MenuBase implements BattleEnums {

	/**
	 * Receives the final result code from endBattle, after this scene has been removed; it may be
	 * null.
	 */
	private BattleResultHandler battleResultHandler;

	/**
	 * The component that opened the battle. init hides it and endBattle shows it again.
	 */
	private Component invokComponent;

	/**
	 * When true, the end of playback opens a result window; otherwise the battle ends directly
	 * through defaulEndBattle.
	 */
	private boolean showResult;

	/**
	 * Type 4 shows the stop check box and can turn a win into result code 4; type 1 picks the PVE
	 * result window.
	 */
	private int battleType;

	/**
	 * Packages are played in list order; initBattleReplay replaces this list with the chosen
	 * stored round's list.
	 */
	private ArrayList<BattlePackage> battlePkgList;

	/**
	 * Static, so it must be set through setSmallHeadsInfo before construction; while it is null,
	 * initSmallHeads leaves the head slots untouched.
	 */
	private static BattleSmallHeadInfo smallHeadInfo;

	private String bgmFilePath;

	/**
	 * Static list of rounds for replay; it accumulates across scenes until clearRoundInfo empties
	 * it.
	 */
	private static ArrayList<BattleRoundInfo> roundInfoList = new ArrayList<BattleRoundInfo>();

	private boolean battleReplay;

	/**
	 * Index in roundInfoList of the next round to replay; it is incremented after each round is
	 * loaded.
	 */
	private int battleReplayRound;

	/**
	 * The round being shown. It supplies both RoleData objects that every paint and update reads.
	 */
	private BattleRoundInfo roundInfo;

	private DamageValueControlNew damageValueControl;

	/**
	 * The package most recently dispatched by menuUpdate; it is null before the first dispatch and
	 * after a replay rewind.
	 */
	private BattlePackage curBattlePackage;

	private Bitmap emptySkillImg;

	private Bitmap emptyEquipImg;

	/**
	 * Index of the next package to dispatch; once it equals the list size, playback is finished.
	 */
	private int battlePlayIndex;

	/**
	 * Static, so the speed-up choice carries over to later battles. When set, menuUpdate updates
	 * both roles twice per tick.
	 */
	private static boolean speedUp = false;

	/**
	 * Gates painting and updating of the roles. It is false until init has built all state.
	 */
	private boolean startFight;

	private Bitmap bgImg;

	private SkillFrameEffectControl frameEffectControl;

	// HP/MP
	private GProgress hp1Bar;
	private GProgress mp1Bar;
	private GProgress hp2Bar;
	private GProgress mp2Bar;

	// HP/MP num
	private GLable hp1Font;
	private GLable hp2Font;
	private GLable mp1Font;
	private GLable mp2Font;

	private GPicture picReplay;
	private GLable labReplay;

	private GPicture picOk;
	private GLable labOk;

	/**
	 * Only affects scenes created afterwards, or a replay, because initSmallHeads reads it during
	 * init and initBattleReplay.
	 */
	public static void setSmallHeadsInfo(BattleSmallHeadInfo setSmallHeadInfo) {
		smallHeadInfo = setSmallHeadInfo;
	}

	public static void addRoundInfo(BattleRoundInfo roundInfo) {
		roundInfoList.add(roundInfo);
	}

	/**
	 * Calls clean on each stored round before emptying the list, so no rounds remain for a later
	 * replay.
	 */
	public static void clearRoundInfo() {
		for (BattleRoundInfo roundInfo : roundInfoList) {
			roundInfo.clean();
		}
		roundInfoList.clear();
	}

	/**
	 * roundInfo and invokComponent must be non-null here: their methods are called directly in the
	 * constructor and in init.
	 */
	public BattleScene(BattleRoundInfo roundInfo, Component invokComponent,
			BattleResultHandler battleResultHandler, boolean isShowResult,
			int bgId, int battleType, String bgmFilePath) {
		super(getLayout());
		this.battleResultHandler = battleResultHandler;
		this.invokComponent = invokComponent;
		this.showResult = isShowResult;
		this.battleType = battleType;
		this.battlePkgList = roundInfo.getBattlePkgList();
		this.bgmFilePath = bgmFilePath;
		this.roundInfo = roundInfo;

		// Turns on anti-aliasing for the 12 skill icons and the 6+6 equipment icons.
		setWidgetsAntiAlias(true, "pic_sk1", "pic_sk2", "pic_sk3", "pic_sk4",
				"pic_sk5", "pic_sk6", "pic_sk7", "pic_sk8", "pic_sk9",
				"pic_sk10", "pic_sk11", "pic_sk12",

				"pic_equipa1", "pic_equipa2", "pic_equipa3", "pic_equipa4",
				"pic_equipa5", "pic_equipa6",

				"pic_equipb1", "pic_equipb2", "pic_equipb3", "pic_equipb4",
				"pic_equipb5", "pic_equipb6");

		// The background is decoded as RGB_565, which has no alpha channel. The config is restored
		// right after so that later image loads keep transparency.
		MyLogic.getInstance().setLoadImageConfig(Bitmap.Config.RGB_565);
		bgImg = MyLogic.getInstance().loadImage("battleui/bg/bg_" + bgId + ".png");
		MyLogic.getInstance().setLoadImageConfig(Bitmap.Config.ARGB_8888);

		init();
	}

	/**
	 * Static because it is evaluated as the super() argument, before the instance exists. Only the
	 * exact widths 533 and 569 get their own layout; every other width uses battle.xml.
	 */
	private static final String getLayout() {
		int w = MyLogic.getInstance().getScreenWidth();
		if (w == 533) {
			return "battle_533.xml";
		} else if (w == 569) {
			return "battle_569.xml";
		} else {
			return "battle.xml";
		}
	}

	/**
	 * startFight stays false until the last step, so update and paint skip the roles while state
	 * is half built. initWidgets must run before refreshUiWithData, because refreshHPMP uses the
	 * bar and label fields it fills.
	 */
	private void init() {
		startFight = false;
		invokComponent.setVisable(false);
		// 默认技能图
		emptySkillImg = MyLogic.getInstance().loadImage(
				"skills/icon/skillIcon0.png");
		// 默认装备图
		emptyEquipImg = MyLogic.getInstance().loadImage(
				"equipIcon/noequip.png");

		initWidgets();

		GPicture picStop = (GPicture) getSubWidgetById("pic_stop");
		GLable labStop = (GLable) getSubWidgetById("lab_stop");
		GCheck check = (GCheck) getSubWidgetById("check_stop");
		// The stop controls are shown only for battle type 4, the only type for which endBattle
		// reads check_stop.
		if (battleType != 4) {
			picStop.setVisible(false);
			labStop.setVisible(false);
			check.setVisible(false);
		}
		frameEffectControl = new SkillFrameEffectControl(this);
		// Puts both roles into action -1 before any package is played.
		changeAction(true, -1);
		changeAction(false, -1);
		damageValueControl = new DamageValueControlNew(this);
		curBattlePackage = null;

		initSmallHeads();
		refreshUiWithData();
		initBGM();
		initEquipInfo();
		initUiInfos();

		battlePlayIndex = 0;
		startFight = true;
	}

	// 小头像
	private void initSmallHeads() {
		if (smallHeadInfo != null) {
			// 我方
			int ourMemberCounts = smallHeadInfo.getOurMemberCounts();
			byte[] ourRoleTypes = smallHeadInfo.getOurRoleTypes();
			int[] ourAvatar = smallHeadInfo.getOurAvatar();
			int pos = roundInfo.getPlayerData().getBattlePos();
			GSprite ourHead2 = (GSprite) getSubWidgetById("spt_head_med1");
			GSprite ourHead3 = (GSprite) getSubWidgetById("spt_head_small1");
			// Clearing first keeps a slot empty when no member follows, including on replay when
			// the slot held a sprite earlier.
			ourHead2.setSprite(null);
			ourHead3.setSprite(null);
			if (pos + 1 < ourMemberCounts) {
				SpriteRender spx = getSmallHead(ourRoleTypes[pos + 1],
						ourAvatar[pos + 1]);
				// Both sizes use action 5; frame 0 is used for the medium slot and frame 1 for the
				// small slot.
				spx.setAction(5);
				spx.setFrame(0);
				ourHead2.setSprite(spx);
			}
			if (pos + 2 < ourMemberCounts) {
				SpriteRender spx = getSmallHead(ourRoleTypes[pos + 2],
						ourAvatar[pos + 2]);
				spx.setAction(5);
				spx.setFrame(1);
				ourHead3.setSprite(spx);
			}

			// 敌方
			int enemyMemberCounts = smallHeadInfo.getEnemyMemberCounts();
			byte[] enemyRoleTypes = smallHeadInfo.getEnemyRoleTypes();
			int[] enemyAvatar = smallHeadInfo.getEnemyAvatar();
			pos = roundInfo.getEnemyData().getBattlePos();
			GSprite enemyHead2 = (GSprite) getSubWidgetById("spt_head_med2");
			GSprite enemyHead3 = (GSprite) getSubWidgetById("spt_head_small2");
			enemyHead2.setSprite(null);
			enemyHead3.setSprite(null);
			if (pos + 1 < enemyMemberCounts) {
				SpriteRender spx = getSmallHead(enemyRoleTypes[pos + 1],
						enemyAvatar[pos + 1]);
				spx.setAction(5);
				spx.setFrame(0);
				enemyHead2.setSprite(spx);
				// Enemy heads are mirrored to face the other way.
				enemyHead2.setHorizontalFlip(true);
			}
			if (pos + 2 < enemyMemberCounts) {
				SpriteRender spx = getSmallHead(enemyRoleTypes[pos + 2],
						enemyAvatar[pos + 2]);
				spx.setAction(5);
				spx.setFrame(1);
				enemyHead3.setSprite(spx);
				enemyHead3.setHorizontalFlip(true);
			}
		}
	}

	// 装备信息
	private void initEquipInfo() {
		RoleData playerData = roundInfo.getPlayerData();
		RoleData enemyData = roundInfo.getEnemyData();
		for (int i = 1; i <= 12; i++) { // 动画
			GAnimation animation = (GAnimation) getSubWidgetById("ani" + i);
			animation.setIndex(0);
		}

		for (int i = 1; i <= 6; i++) {
			// 我方
			GPicture pic = (GPicture) getSubWidgetById("pic_equipa" + i);
			pic.setBitmap(emptyEquipImg);
			pic.setOnClickListener(null);

			GLable equipLv = (GLable) getSubWidgetById("equipa_lv" + i);
			equipLv.setVisible(false);
			// 祝福
			getSubWidgetById("spx_equipa_" + i).setVisible(false);

			// 敌方
			pic = (GPicture) getSubWidgetById("pic_equipb" + i);
			pic.setBitmap(emptyEquipImg);
			pic.setOnClickListener(null);

			equipLv = (GLable) getSubWidgetById("equipb_lv" + i);
			equipLv.setVisible(false);
			// 祝福
			getSubWidgetById("spx_equipb_" + i).setVisible(false);
		}
		// 我方装备
		if (playerData.getJob() > 0) {
			for (int i = 0; i < 6; i++) {
				int id = playerData.getEquipId(i);
				// The slot number comes from the equipment's own position, not from the loop
				// index, so each item lands in the slot matching its position.
				int picSite = playerData.getEquipPos(i);

				if (id > 0) {
					GAnimation colorAni = (GAnimation) getSubWidgetById("ani"
							+ picSite); // 动画
					GPicture pic = (GPicture) getSubWidgetById("pic_equipa"
							+ picSite); // 图片
					colorAni.setIndex(playerData.getEquipColor(i));
					// The icon is chosen by job and slot position; the equipment id is used only
					// by the click listener.
					Bitmap img = Resources.getHeroEquipImg(
							playerData.getJob(), playerData.getEquipPos(i));
					pic.setBitmap(img);
					pic.setOnClickListener(new EquipClick(id, roundInfo
							.getBattleResult().getAttackerId()));

					GLable equipLv = (GLable) getSubWidgetById("equipa_lv"
							+ picSite); // 升级
					equipLv.setVisible(true);
					equipLv.setText("+" + playerData.getEquipAdvLevel(i));
					// 祝福
					if (playerData.isEquipBless(i)) {
						getSubWidgetById("spx_equipa_" + picSite).setVisible(true);
					}

				}
			}
		}
		// 敌方装备
		if (enemyData.getJob() > 0) {
			for (int i = 0; i < 6; i++) {
				int id = enemyData.getEquipId(i);
				int picSite = enemyData.getEquipPos(i);

				if (id > 0) {
					// Enemy color animations are offset by 6. Example: an enemy item in slot 3
					// uses ani9 and pic_equipb3.
					GAnimation colorAni = (GAnimation) getSubWidgetById("ani"
							+ (picSite + 6));
					GPicture pic = (GPicture) getSubWidgetById("pic_equipb"
							+ picSite);
					colorAni.setIndex(enemyData.getEquipColor(i));
					Bitmap img = Resources.getHeroEquipImg(
							enemyData.getJob(), enemyData.getEquipPos(i));
					pic.setBitmap(img);
					// The enemy side passes the defender id, while the player side passes the
					// attacker id.
					pic.setOnClickListener(new EquipClick(id, roundInfo
							.getBattleResult().getDenfenserId()));

					GLable equipLv = (GLable) getSubWidgetById("equipb_lv"
							+ picSite); // 升级
					equipLv.setVisible(true);
					equipLv.setText("+" + enemyData.getEquipAdvLevel(i));
					// 祝福
					if (enemyData.isEquipBless(i)) {
						getSubWidgetById("spx_equipb_" + picSite).setVisible(true);
					}
				}
			}
		}
	}

	private void initBGM() {
		// 加载BGM
		MyLogic.getInstance().loadMusic(bgmFilePath, new MusicLoadedHandler() {
			@Override
			public void audioLoaded(boolean success) {
				if (success) {
					MyLogic.getInstance().startMusic(true);
				}
			}
		});
	}

	/**
	 * Role type 0 selects a player role head; any other value selects a monster head.
	 */
	private SpriteRender getSmallHead(int roleType, int avatar) {
		return roleType == 0 ? Resources.getRoleHead(avatar) : Resources
				.getMonsterHead(avatar);
	}

	/**
	 * Bars take the ratio as a float fraction. Example: hp 150 of 600 gives 0.25 and the label
	 * "150/600".
	 */
	private void refreshHPMP(RoleData playerData, RoleData enemyData) {
		hp1Bar.setValue((float) playerData.getHp() / playerData.getMaxHp());
		mp1Bar.setValue((float) playerData.getMp() / playerData.getMaxMp());
		hp2Bar.setValue((float) enemyData.getHp() / enemyData.getMaxHp());
		mp2Bar.setValue((float) enemyData.getMp() / enemyData.getMaxMp());

		hp1Font.setText(playerData.getHp() + "/" + playerData.getMaxHp());
		mp1Font.setText(playerData.getMp() + "/" + playerData.getMaxMp());
		hp2Font.setText(enemyData.getHp() + "/" + enemyData.getMaxHp());
		mp2Font.setText(enemyData.getMp() + "/" + enemyData.getMaxMp());
	}

	/**
	 * Slots 1 to 6 show player skills 0 to 5, and slots 7 to 12 show enemy skills 0 to 5. A skill
	 * type of 0 means an empty slot.
	 */
	private void refreshUiWithData() {
		RoleData playerData = roundInfo.getPlayerData();
		RoleData enemyData = roundInfo.getEnemyData();

		refreshHPMP(playerData, enemyData);

		// 名字
		((GLable) getSubWidgetById("lable_name1")).setText(playerData
				.getName());

		((GLable) getSubWidgetById("lab_name2")).setText(enemyData.getName());

		// 等级
		((GLable) getSubWidgetById("lab_lv1"))
				.setText("Lv" + playerData.getLevel());
		((GLable) getSubWidgetById("lab_lv2"))
				.setText("Lv" + enemyData.getLevel());

		MyLogic logic = MyLogic.getInstance();

		// 技能刷新
		for (int i = 1; i <= 6; i++) {
			GPicture skillPic = (GPicture) getSubWidgetById("pic_sk" + i);
			if (playerData.getSkillType(i - 1) == 0) {
				skillPic.setBitmap(emptySkillImg);
				skillPic.setOnClickListener(null);
			} else {
				// The icon path is built from the skill type. Example: type 12 gives
				// skills/icon/skillIcon12.png, and type 0 would match the default empty icon path.
				StringBuffer skillFile = new StringBuffer();
				skillFile.append("skills/icon/skillIcon");
				skillFile.append(playerData.getSkillType(i - 1));
				skillFile.append(".png");
				skillPic.setBitmap(logic.loadImage(skillFile.toString()));

				skillPic.setOnClickListener(new ViewSkillInfoClickListener(
						playerData.getSkillType(i - 1)));
			}

			GPicture skillTl = (GPicture) getSubWidgetById("pic_tl" + i);
			// Talent and mastery markers follow the same skill index as the icon.
			skillTl.setVisible(playerData.isSkillTalent(i - 1));

			GPicture skillMs = (GPicture) getSubWidgetById("pic_mas" + i);
			skillMs.setVisible(playerData.isSkillMastery(i - 1));

		}
		for (int i = 7; i <= 12; i++) {
			GPicture skillPic = (GPicture) getSubWidgetById("pic_sk" + i);
			if (enemyData.getSkillType(i - 7) == 0) {
				skillPic.setBitmap(emptySkillImg);
				skillPic.setOnClickListener(null);
			} else {
				StringBuffer skillFile = new StringBuffer();
				skillFile.append("skills/icon/skillIcon");
				skillFile.append(enemyData.getSkillType(i - 7));
				skillFile.append(".png");
				skillPic.setBitmap(logic.loadImage(skillFile.toString()));

				skillPic.setOnClickListener(new ViewSkillInfoClickListener(
						enemyData.getSkillType(i - 7)));
			}

			GPicture skillTl = (GPicture) getSubWidgetById("pic_tl" + i);
			skillTl.setVisible(enemyData.isSkillTalent(i - 7));

			GPicture skillMs = (GPicture) getSubWidgetById("pic_mas" + i);
			skillMs.setVisible(enemyData.isSkillMastery(i - 7));
		}
	}

	/**
	 * The speed check box starts from the static speedUp value, and its listener writes the choice
	 * back, so it persists across scenes.
	 */
	private void initWidgets() {
		// 加速
		GCheck checkSpeed = (GCheck) getSubWidgetById("check_speed");
		checkSpeed.setCheck(speedUp);
		checkSpeed.setOnCheckListener(new GOnCheckListener() {
			public void onCheck(boolean check) {
				if (check) {
					speedUp = true;
				} else {
					speedUp = false;
				}
			}
		});

		hp1Bar = (GProgress) getSubWidgetById("progress_hp1");
		mp1Bar = (GProgress) getSubWidgetById("progress_mp1");
		hp2Bar = (GProgress) getSubWidgetById("progress_hp2");
		mp2Bar = (GProgress) getSubWidgetById("progress_mp2");

		hp1Font = (GLable) getSubWidgetById("lab_hp1");
		hp2Font = (GLable) getSubWidgetById("lab_hp2");
		mp1Font = (GLable) getSubWidgetById("lab_mp1");
		mp2Font = (GLable) getSubWidgetById("lab_mp2");

		picReplay = (GPicture) getSubWidgetById("pic_replay");
		labReplay = (GLable) getSubWidgetById("lable_replay");
		// The replay and OK controls stay hidden until replayBattle shows them.
		picReplay.setVisible(false);
		labReplay.setVisible(false);

		picOk = (GPicture) getSubWidgetById("pic_ok");
		labOk = (GLable) getSubWidgetById("lable_ok");
		picOk.setVisible(false);
		labOk.setVisible(false);
	}

	// 数据
	private void initUiInfos() {
		RoleData playerData = roundInfo.getPlayerData();
		RoleData enemyData = roundInfo.getEnemyData();
		// 攻击
		((GLable) getSubWidgetById("lab_attack1")).setText(playerData
				.getMinAttack() + "-" + playerData.getMaxAttack());
		((GLable) getSubWidgetById("lab_defense1")).setText(String
				.valueOf(playerData.getDefense())); // 防御
		((GLable) getSubWidgetById("lab_dodge1")).setText(String
				.valueOf(playerData.getDodge())); // 闪避
		((GLable) getSubWidgetById("lab_ch1")).setText(String
				.valueOf(playerData.getCh())); // 暴击
		((GLable) getSubWidgetById("lab_speed1")).setText(String
				.valueOf(playerData.getSpeed())); // 速度
		((GLable) getSubWidgetById("lab_disrupting1")).setText(String
				.valueOf(playerData.getDisrupting())); // 破击
		((GLable) getSubWidgetById("lab_hit1")).setText(String
				.valueOf(playerData.getHitrat())); // 命中
		((GLable) getSubWidgetById("lab_tenacity1")).setText(String
				.valueOf(playerData.getTenacity())); // 韧性
		// 敌方
		((GLable) getSubWidgetById("lab_attack2")).setText(enemyData
				.getMinAttack() + "-" + enemyData.getMaxAttack());
		((GLable) getSubWidgetById("lab_defense2")).setText(String
				.valueOf(enemyData.getDefense()));
		((GLable) getSubWidgetById("lab_dodge2")).setText(String
				.valueOf(enemyData.getDodge()));
		((GLable) getSubWidgetById("lab_ch2")).setText(String
				.valueOf(enemyData.getCh()));
		((GLable) getSubWidgetById("lab_speed2")).setText(String
				.valueOf(enemyData.getSpeed()));
		((GLable) getSubWidgetById("lab_disrupting2")).setText(String
				.valueOf(enemyData.getDisrupting()));
		((GLable) getSubWidgetById("lab_hit2")).setText(String
				.valueOf(enemyData.getHitrat()));
		((GLable) getSubWidgetById("lab_tenacity2")).setText(String
				.valueOf(enemyData.getTenacity()));
	}

	/**
	 * Rewinds playback to a stored round. It clears buffs and restores the starting HP and MP so
	 * the round plays from its initial state, then rebuilds every panel. It does not set
	 * startFight; the replay intro's playOver callback does that. Background music is not
	 * reloaded.
	 */
	private void initBattleReplay(int battleReplayRound) {
		roundInfo = roundInfoList.get(battleReplayRound);
		battlePkgList = roundInfo.getBattlePkgList();
		battlePlayIndex = 0;
		curBattlePackage = null;

		RoleData playerData = roundInfo.getPlayerData();
		RoleData enemyData = roundInfo.getEnemyData();

		playerData.clearBuff();
		playerData.setHp(playerData.getStartHP());
		playerData.setMp(playerData.getStartMP());

		enemyData.clearBuff();
		enemyData.setHp(enemyData.getStartHP());
		enemyData.setMp(enemyData.getStartMP());

		changeAction(true, -1);
		changeAction(false, -1);

		initSmallHeads();
		refreshUiWithData();
		initEquipInfo();
		initUiInfos();

		// Resets the floating damage numbers so none are carried over from the previous round.
		damageValueControl.init();

	}

	/**
	 * The "his" values apply to the opponent of the acting side, and the "my" values apply to the
	 * acting side itself. isPlayer1 picks which RoleData plays each part. Opponent deltas are
	 * applied before self deltas.
	 */
	public void addDamageValue(BattlePackage bp) {
		RoleData playerData = roundInfo.getPlayerData();
		RoleData enemyData = roundInfo.getEnemyData();

		damageValueControl.addValue(bp);

		// 数据
		if (bp.getHisHpValue() != 0) {
			if (bp.isPlayer1()) {
				int finalHp = enemyData.getHp() + bp.getHisHpValue();
				// A negative HP result is stored as 0. Example: enemy hp 80 with a delta of -120
				// gives -40, so 0 is stored.
				if (finalHp < 0) {
					enemyData.setHp(0);
				} else {
					enemyData.setHp(finalHp);
				}
			} else {
				int finalHp = playerData.getHp() + bp.getHisHpValue();
				if (finalHp < 0) {
					playerData.setHp(0);
				} else {
					playerData.setHp(finalHp);
				}
			}
		}
		// MP deltas are added as given, without the zero floor applied to HP.
		if (bp.getHisMpValue() != 0) {
			if (bp.isPlayer1()) {
				enemyData.setMp(enemyData.getMp() + bp.getHisMpValue());
			} else {
				playerData.setMp(playerData.getMp() + bp.getHisMpValue());
			}
		}

		if (bp.getMyHpValue() != 0) {
			if (bp.isPlayer1()) {
				int finalHp = playerData.getHp() + bp.getMyHpValue();
				if (finalHp < 0) {
					playerData.setHp(0);
				} else {
					playerData.setHp(finalHp);
				}
			} else {
				int finalHp = enemyData.getHp() + bp.getMyHpValue();
				if (finalHp < 0) {
					enemyData.setHp(0);
				} else {
					enemyData.setHp(finalHp);
				}
			}
		}
		if (bp.getMyMpValue() != 0) {
			if (bp.isPlayer1()) {
				playerData.setMp(playerData.getMp() + bp.getMyMpValue());
			} else {
				enemyData.setMp(enemyData.getMp() + bp.getMyMpValue());
			}
		}

		refreshHPMP(playerData, enemyData);
	}

	/**
	 * true addresses the player role and false the enemy role.
	 */
	public void changeAction(boolean position1, int actionType) {
		if (position1) {
			roundInfo.getPlayerData().changgeAction(this, actionType);
		} else {
			roundInfo.getEnemyData().changgeAction(this, actionType);
		}
	}

	/**
	 * Adds the buff to the side chosen by position1, using the same side mapping as getRoleData.
	 */
	public void addBuffEffect(boolean position1, int buffType) {
		RoleData roleData = getRoleData(position1);
		roleData.addBuff(buffType);
	}

	public RoleData getRoleData(boolean position1) {
		return position1 ? roundInfo.getPlayerData() : roundInfo.getEnemyData();
	}

	public BattlePackage getCurrentBattlePak() {
		return curBattlePackage;
	}

	/**
	 * Fills the screen with black, then centers the background. The roles' inner layer is drawn in
	 * a 480x320 area centered on the screen. Example: a 533x320 component translates by (26, 0).
	 */
	@Override
	public void paintBefore(Canvas g) {
		g.drawColor(0xff000000);
		g.drawBitmap(bgImg, (getComponentWidth() - bgImg.getWidth()) / 2,
				(getComponentHeight() - bgImg.getHeight()) / 2, null);

		if (startFight) {
			g.save();
			int w = 480, h = 320;
			g.translate((getComponentWidth() - w) / 2,
					(getComponentHeight() - h) / 2);
			roundInfo.getPlayerData().drawInlayer(g);
			roundInfo.getEnemyData().drawInlayer(g);
			g.restore();
		}
	}

	/**
	 * Draws the roles' outer layer and the damage numbers in the same centered 480x320 space as
	 * paintBefore.
	 */
	@Override
	public void menuPaint(Canvas c) {
		if (startFight) {
			c.save();
			int w = 480, h = 320;
			c.translate((getComponentWidth() - w) / 2,
					(getComponentHeight() - h) / 2);
			roundInfo.getPlayerData().drawOutlayer(c);
			roundInfo.getEnemyData().drawOutlayer(c);
			damageValueControl.paint(c);
			c.restore();
		}
	}

	/**
	 * Drives playback once per tick. It advances both roles, resets any role that has finished its
	 * action, and dispatches one package only when both sides are standing by or dead with all
	 * actions and skills over.
	 */
	@Override
	public void menuUpdate() {
		if (startFight) {
			RoleData playerData = roundInfo.getPlayerData();
			RoleData enemyData = roundInfo.getEnemyData();
			playerData.update();
			enemyData.update();
			if (speedUp) {
				playerData.update();
				enemyData.update();
			}

			// A finished role that is neither standing by nor dead is sent to action 11 if its HP
			// is at or below 0, and to action -1 otherwise.
			if (!playerData.isStandBy() && !playerData.isDeath()
					&& playerData.isActionAndSkillOver()) {
				if (playerData.getHp() <= 0) {
					playerData.changgeAction(this, 11);
				} else {
					playerData.changgeAction(this, -1);
				}
			}
			if (!enemyData.isStandBy() && !enemyData.isDeath()
					&& enemyData.isActionAndSkillOver()) {
				if (enemyData.getHp() <= 0) {
					enemyData.changgeAction(this, 11);
				} else {
					enemyData.changgeAction(this, -1);
				}
			}

			if ((playerData.isStandBy() || playerData.isDeath())
					&& (enemyData.isStandBy() || enemyData.isDeath())
					&& playerData.isActionAndSkillOver()
					&& enemyData.isActionAndSkillOver()) {
				if (battlePlayIndex < battlePkgList.size()) {
					curBattlePackage = battlePkgList.get(battlePlayIndex);
					int type = curBattlePackage.getType();
					// Type 201 adds a buff, 202 plays a buff release, and 203 plays buff damage
					// and then resets the role to action -1. Any other type is used directly as
					// the acting side's action type.
					if (type == 201) {
						addBuffEffect(curBattlePackage.isPlayer1(),
								curBattlePackage.getBuffType());
					} else if (type == 202) {
						RoleData roleData = getRoleData(curBattlePackage
								.isPlayer1());
						roleData.appearBuffRelease(
								curBattlePackage.getBuffType(), this,
								curBattlePackage);
					} else if (type == 203) {
						RoleData roleData = getRoleData(curBattlePackage
								.isPlayer1());
						roleData.appearBuffHurt(curBattlePackage.getBuffType(),
								this, curBattlePackage);
						getRoleData(curBattlePackage.isPlayer1())
								.changgeAction(this, -1);
					} else {
						if (curBattlePackage.isPlayer1()) {
							playerData.changgeAction(this, type);
						} else {
							enemyData.changgeAction(this, type);
						}
					}
					// Every dispatched package is also handed to the frame effect control,
					// whatever its type.
					frameEffectControl.addSkillFrameEffect(curBattlePackage);
					battlePlayIndex++;
				}
			}

			// Playback ends only after the last package has been dispatched and both roles have
			// finished acting.
			if (battlePlayIndex >= battlePkgList.size()
					&& enemyData.isActionAndSkillOver()
					&& playerData.isActionAndSkillOver()) {
				showBattleResultOrNextReplay();
			}
		}
	}

	/**
	 * Only a release of the back key is handled, and only in TEST_MODE, where it skips straight to
	 * the end of playback. Otherwise the event is reported as not consumed.
	 */
	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		boolean press = false;
		if (keyAction.isKeyPressUp()) {
			switch (keyAction.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				if (MyLogic.TEST_MODE) {
					press = true;
					showBattleResultOrNextReplay();
				}
				break;
			}
		}
		return press;
	}

	@Override
	public void outOfAreaTouchEvent() {

	}

	/**
	 * Recycles the bitmaps this scene loaded and clears the static skill sprite and buff buffers.
	 * The static roundInfoList is left for clearRoundInfo.
	 */
	@Override
	public void menuClean() {
		bgImg.recycle();
		bgImg = null;
		damageValueControl.clean();
		damageValueControl = null;
		Skill.cleanSpxBuffer();
		BuffEffect.cleanBuffer();
		battlePkgList = null;
		roundInfo = null;

		emptyEquipImg.recycle();
		emptyEquipImg = null;
		emptySkillImg.recycle();
		emptySkillImg = null;
	}

	@Override
	public void dataResponse(int commandType, NetPackage recPackage) {
	}

	/**
	 * While replaying and rounds remain, it loads the next stored round and shows the replay
	 * intro, whose playOver sets startFight. Otherwise it ends replay mode and either opens the
	 * result window or ends the battle.
	 */
	public void showBattleResultOrNextReplay() {
		if (battleReplay && battleReplayRound < roundInfoList.size()) {
			initBattleReplay(battleReplayRound);
			battleReplayRound++;
			StartBattleReplay battleReplay = new StartBattleReplay(this,
					roundInfo, new StartBattleReplayHandler() {
						public void playOver() {
							startFight = true;
						}
					});
			MyLogic.getInstance().addComponent(battleReplay);
		} else {
			battleReplay = false;
			if (showResult) {
				// Battle type 1 gets BattlePVEWin; every other type gets BattleWin. Both receive
				// the current round's result.
				if (battleType == 1) {
					MyLogic.getInstance().addComponent(
							new BattlePVEWin(this, roundInfo.getBattleResult()));
				} else {
					MyLogic.getInstance().addComponent(
							new BattleWin(this, roundInfo.getBattleResult()));
				}
			} else {
				defaulEndBattle();
			}
		}
	}

	/**
	 * Result codes: 1 or 2 come from defaulEndBattle, and 3 comes from pveReliveEndBattle. A code
	 * of 1 in battle type 4 becomes 4 when the stop box is checked. The handler is notified only
	 * after this scene has been removed and the caller shown again.
	 */
	private void endBattle(int resultState) {
		if (battleType == 4 && resultState == 1) {
			GCheck check = (GCheck) getSubWidgetById("check_stop");
			if (check.isCheck()) {
				resultState = 4;
			}
		}
		if (invokComponent != null) {
			invokComponent.setVisable(true);
		}
		MyLogic.getInstance().removeLastComponent();
		if (battleResultHandler != null) {
			battleResultHandler.battleOver(resultState);
		}
	}

	/**
	 * Maps the round's result to 1 when won and 2 otherwise.
	 */
	public void defaulEndBattle() {
		endBattle(roundInfo.getBattleResult().isResultWin() ? 1 : 2);
	}

	public void pveReliveEndBattle() {
		endBattle(3);
	}

	/**
	 * Shows the replay and OK controls and immediately starts replay from round 0. The replay
	 * button restarts from round 0 at any time.
	 */
	public void replayBattle() {
		picReplay.setVisible(true);
		labReplay.setVisible(true);

		picOk.setVisible(true);
		labOk.setVisible(true);

		picReplay.setOnClickListener(new GOnClickListener() {
			public void onClick() {
				battleReplayRound = 0;
				battleReplay = true;
				showBattleResultOrNextReplay();
			}
		});

		picOk.setOnClickListener(new GOnClickListener() {
			public void onClick() {
				battleReplay = false;
				// OK points roundInfo at the last stored round, so the result shown belongs to the
				// final round. Example: with 3 stored rounds, index 2 is used.
				roundInfo = roundInfoList.get(roundInfoList.size() - 1);
				showBattleResultOrNextReplay();
			}
		});

		battleReplayRound = 0;
		battleReplay = true;
		showBattleResultOrNextReplay();
	}

	/**
	 * Opens SkillInfoMenu for the skill type stored when the icon was filled.
	 */
	class ViewSkillInfoClickListener implements GOnClickListener {
		private int skillId;

		public ViewSkillInfoClickListener(int skillId) {
			this.skillId = skillId;
		}

		public void onClick() {
			MyLogic.getInstance().addComponent(new SkillInfoMenu(skillId));
		}
	}

	/**
	 * Opens EquipInfo for one equipment item, passing the fixed argument 4 and the owning side's
	 * attacker or defender id.
	 */
	class EquipClick implements GOnClickListener {
		private int equipId;
		private int roleId;

		public EquipClick(int equipId, int roleId) {
			this.equipId = equipId;
			this.roleId = roleId;
		}

		@Override
		public void onClick() {
			MyLogic.getInstance().addComponent(
					new EquipInfo(equipId, 4, roleId));
		}

	}

	public int getBattleType() {
		return battleType;
	}

	/**
	 * A change here affects later result and end handling, but the stop controls' visibility was
	 * already fixed in init.
	 */
	public void setBattleType(int battleType) {
		this.battleType = battleType;
	}
}
