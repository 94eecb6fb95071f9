/*
 * Runs the pre-battle versus intro and downloads one battle round before handing it to a
 * BattleScene. The static entry points for arena, tower and PvE fights set the shared background
 * music and small-head info, then queue StartBattle screens. Arena and PvE chain several battles
 * through a BattleResultHandler that starts the next queued battle id each time the previous one
 * ends. Each instance talks to module 1012 in a fixed sequence: logic 3 for both sides' layout, 7
 * for the action packages and 5 for the result, and each request is sent only after the previous
 * reply arrives. Meanwhile menuPaint animates the VS sprite and the two heads, and once the result
 * is in it swaps itself for the BattleScene.
 */
package com.alnebex.qhero.battle.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.sprite2d.SpriteRender;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.BattleEnums;
import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.BattleRoundInfo;
import com.alnebex.qhero.battle.PveBattleResultInfo;
import com.alnebex.qhero.battle.PvpSmallHeadInfo;
import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.bean.BattleResultBean;
import com.alnebex.qhero.interfaces.handler.BattleResultHandler;
import com.alnebex.qhero.map.LevelingMapUi;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.Client;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.net.SocketHandler;

import java.util.ArrayList;

public class StartBattle extends MenuBase implements BattleEnums {
	private static final int ARENA_BACKGROUND = 7;
	private SpriteRender spriteVS;
	private Bitmap fire1;
	private Bitmap fire2;
	private Bitmap frame;

	private RoleData playerData;
	private RoleData enemyData;
	private float head1X;

	private boolean roleDataRecived;
	private boolean allDataRecived;
	private BattleRoundInfo battleRoundInfo;
	private Component invokComponent;
	private BattleResultHandler battleResultHandler = null;
	private boolean isFinalRound;

	/**
	 * Static and overwritten by every call entry point, so the music set by the most recent call
	 * is what the next BattleScene receives.
	 */
	private static String bgmFile;
	private int battleBgId;
	
	/**
	 * Passed to BattleScene as set by the entry points: 1 for PvE, 2 for arena, 3 for tower and 4
	 * for auto tower.
	 */
	private int battleType;

	public static void callArenaBattle(final int attackId, final int defenceId,
			final Component invokComponent,
			final BattleResultHandler battleResultHandler) {
		bgmFile = "sound/BGM/PK.ogg";
		BattleScene.setSmallHeadsInfo(null);
		// Held until the arena reply has been handled; the wipeLock call at the end of the handler
		// releases it.
		MyLogic.getInstance().increaseLock();

		SocketHandler hd = new SocketHandler() {
			@Override
			public void response(int resultCode, NetPackage pack) {
				// The handler unregisters itself first so that it runs for this one reply only.
				Client.unregistReciver(1012, 2, this);

				// Reply layout: two ints and a byte that are not used here, a byte count of battle
				// ids, the ids as longs, then three slots per side.
				pack.getInt();
				pack.getInt();

				pack.getByte();
				byte battleCounts = pack.getByte();
				final ArrayList<Long> battleIds = new ArrayList<Long>();
				for (int i = 0; i < battleCounts; i++) {
					battleIds.add(pack.getLong());
				}

				byte[] myRoleTypes = new byte[3];
				byte myRoleCounts = 0;
				int[] myRoleHeadLabels = new int[3];
				// Each slot is a role type byte and a head label int. Type -1 marks an empty slot,
				// so a side with types {2,-1,5} counts 2 roles.
				for (int i = 0; i < 3; i++) {
					myRoleTypes[i] = pack.getByte();
					myRoleHeadLabels[i] = pack.getInt();
					if (myRoleTypes[i] != -1) {
						myRoleCounts++;
					}
				}
				byte[] enemyRoleTypes = new byte[3];
				byte enemyRoleCounts = 0;
				int[] enemyRoleHeadLabels = new int[3];
				for (int i = 0; i < 3; i++) {
					enemyRoleTypes[i] = pack.getByte();
					enemyRoleHeadLabels[i] = pack.getInt();
					if (enemyRoleTypes[i] != -1) {
						enemyRoleCounts++;
					}
				}
				PvpSmallHeadInfo headInfo = new PvpSmallHeadInfo(myRoleCounts,
						enemyRoleCounts, myRoleTypes, enemyRoleTypes,
						myRoleHeadLabels, enemyRoleHeadLabels);
				BattleScene.setSmallHeadsInfo(headInfo);
				BattleResultHandler bh = new BattleResultHandler() {
					@Override
					public void battleOver(int b1) {
						// The same handler is given to each queued StartBattle. Every later
						// battleOver call either starts the next id or, once the list is empty,
						// forwards the last outcome to the caller and clears the stored round
						// info.
						if (battleIds.isEmpty()) {
							battleResultHandler.battleOver(b1);
							BattleScene.clearRoundInfo();
						} else {
							final long _btid = battleIds.get(0);
							battleIds.remove(0);
							// isFinalRound is read after the removal. With ids [a, b], the battle
							// for a gets false and the battle for b gets true. Arena battles use
							// background 7 and type 2.
							MyLogic.getInstance().addComponent(
									new StartBattle(_btid, invokComponent,
											this, battleIds.isEmpty(), 7,
											2));
						}
					}
				};
				// Starts the chain, and this first call pops the first id. If the reply held no
				// ids, the caller is told STATE_WIN at once and no battle is shown.
				bh.battleOver(BattleResultHandler.STATE_WIN);
				MyLogic.getInstance().wipeLock();
			}
		};

		NetPackage pkg = new NetPackage(1012, 1);
		pkg.addLong(0);
		pkg.addInt(attackId);
		pkg.addInt(defenceId);

		Client.registReciver(1012, 2, hd);

		Client.sendPackage(pkg, 1012, 2);
	}

	public static void callTowerBattle(final long battleId,
			final Component invokComponent,
			final BattleResultHandler battleResultHandler, final boolean autoFight) {
		bgmFile = "sound/BGM/boss1.ogg";
		int battleType = autoFight ? 4 : 3;
		BattleScene.setSmallHeadsInfo(null);
		BattleResultHandler hd = new BattleResultHandler() {
			@Override
			public void battleOver(int b) {
				battleResultHandler.battleOver(b);
				BattleScene.clearRoundInfo();
			}
		};
		// A tower fight is a single battle, so it is marked final and uses background 3. Its
		// handler only forwards the outcome and clears round info.
		MyLogic.getInstance().addComponent(
				new StartBattle(battleId, invokComponent, hd, true, 3, battleType));
	}

	public static void callPveBattle(final PveBattleResultInfo pveResultBean,
			final LevelingMapUi invokMapUi, final int bgId, final int fightType) {
		// Fight types 2 and 3 share one boss track, 4 uses another, and any other value uses the
		// PvE track.
		switch (fightType) {
		case 2:
		case 3:
			bgmFile = "sound/BGM/boss1.ogg";
			break;
		case 4:
			bgmFile = "sound/BGM/boss2.ogg";
			break;
		default:
			bgmFile = "sound/BGM/PVE.ogg";
			break;
		}

		BattleScene.setSmallHeadsInfo(pveResultBean);
		// Ids are removed from this list as battles start. The chain works like the arena one, but
		// with type 1, the caller's bgId, and the map UI's parent as the component to hide.
		final ArrayList<Long> battleIds = pveResultBean.getBattleIds();
		BattleResultHandler bh = new BattleResultHandler() {
			@Override
			public void battleOver(int b) {
				if (battleIds.isEmpty()) {
					invokMapUi.battleOver(b);
					BattleScene.clearRoundInfo();
				} else {
					final long _btid = battleIds.get(0);
					battleIds.remove(0);
					MyLogic.getInstance().addComponent(
							new StartBattle(_btid, invokMapUi
									.getParentComponent(), this, battleIds
									.isEmpty(), bgId, 1));
				}
			}
		};
		// Starts the first battle. With no ids, the map UI receives STATE_WIN immediately.
		bh.battleOver(BattleResultHandler.STATE_WIN);
	}

	StartBattle(final long battleId, final Component invokComponent,
			final BattleResultHandler battleResultHandler,
			final boolean isFinalRound, final int battleBgId, final int battleType) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "VsBattle.xml", true);
		this.invokComponent = invokComponent;
		this.battleResultHandler = null;
		this.battleResultHandler = battleResultHandler;
		this.isFinalRound = isFinalRound;
		this.battleBgId = battleBgId;
		this.battleType = battleType;
		// init must run before setBattleId because init creates battleRoundInfo.
		init();
		battleRoundInfo.setBattleId(battleId);

		NetPackage pkg = new NetPackage(1012, 3);
		pkg.addInt(MyLogic.loginRoleId);
		pkg.addLong(battleId);

		// First step of the download: request the layout (logic 3) and wait for logic 4 in
		// dataResponse.
		sendPackage(pkg, 1012, 4);
	}

	private void init() {
		if (invokComponent != null) {
			// The calling screen stays hidden while the intro and the battle run.
			invokComponent.setVisable(false);
		}
		
		battleRoundInfo = new BattleRoundInfo();

		spriteVS = MyLogic.getInstance().loadSprite("anis/vs/VS.bin",
				"anis/vs/");
		spriteVS.setAction(0);
		spriteVS.setFrame(0);

		fire1 = MyLogic.getInstance().loadImage("anis/qifen_001.png");
		fire2 = MyLogic.getInstance().loadImage("anis/qifen_002.png");
		frame = MyLogic.getInstance().loadImage("anis/heijianbian.png");
		roleDataRecived = false;

		// Empty role data is created here so that dataResponse can parse straight into it when the
		// layout reply arrives.
		battleRoundInfo.setPlayerData(new RoleData(true, null));
		battleRoundInfo.setEnemyData(new RoleData(false, null));
	}

	@Override
	public void dataResponse(int type, NetPackage pack) {
		// Layout reply: skips an int and the battle id, then parses both layouts, player first and
		// enemy second. It builds the head images before setting roleDataRecived, so menuPaint
		// never draws a missing head.
		if (pack.getModuleIndex() == 1012
				&& pack.getLogicIndex() == 4) {
			pack.getInt();
			pack.getLong();
			battleRoundInfo.getPlayerData().parseFromBattleLayoutInfo(pack);
			battleRoundInfo.getEnemyData().parseFromBattleLayoutInfo(pack);

			playerData = battleRoundInfo.getPlayerData();
			playerData.generateHeadImg();
			enemyData = battleRoundInfo.getEnemyData();
			enemyData.generateHeadImg();
			// The player's head starts half off the left edge, and menuPaint slides it right.
			head1X = -playerData.getHeadImg().getWidth() / 2;
			MyLogic.getInstance().playSound("sound/SYS/VSbegin.ogg", false);
			roleDataRecived = true;
			// Next step: request the action packages (logic 7, reply 8).
			NetPackage pkg = new NetPackage(1012, 7);
			pkg.addInt(MyLogic.loginRoleId);
			pkg.addLong(battleRoundInfo.getBattleId());
			sendPackage(pkg, 1012, 8);
		}

		if (pack.getModuleIndex() == 1012
				&& pack.getLogicIndex() == 8) {
			ArrayList<BattlePackage> battlePkgList = new ArrayList<BattlePackage>();

			pack.getInt();
			pack.getLong();
			// A short count followed by that many records. Each record is a position byte (1 means
			// true), a type short, a flag byte (1 means true), then six shorts: my HP and MP, and
			// the other side's HP, MP, action and buff.
			int len = pack.getShort();

			for (int i = 0; i < len; i++) {
				boolean position = false;
				if (pack.getByte() == 1)
					position = true;
				int pkgType = pack.getShort();
				boolean flag = false;
				if (pack.getByte() == 1)
					flag = true;
				int myHp = pack.getShort();
				int myMp = pack.getShort();
				int hisHp = pack.getShort();
				int hisMp = pack.getShort();
				int hisAct = pack.getShort();
				int buff = pack.getShort();

				BattlePackage battlePackage = new BattlePackage(position, pkgType,
						flag, myHp, myMp, hisHp, hisMp, hisAct, buff);
				battlePkgList.add(battlePackage);
			}

			battleRoundInfo.setBattlePkgList(battlePkgList);

			// Last step: request the result (logic 5, reply 6). The return ends this call because
			// the package has been handled.
			NetPackage pkg = new NetPackage(1012, 5);
			pkg.addInt(MyLogic.loginRoleId);
			pkg.addLong(battleRoundInfo.getBattleId());

			sendPackage(pkg, 1012, 6);
			return;
		}

		if (pack.getModuleIndex() == 1012
				&& pack.getLogicIndex() == 6) {
			// allDataRecived is set last, after the round is stored in BattleScene, so menuPaint
			// starts the scene only with a complete round.
			battleRoundInfo.setBattleResult(BattleResultBean.parse(pack));
			BattleScene.addRoundInfo(battleRoundInfo);
			allDataRecived = true;
		}
	}

	private BattleScene battleScene;

	@Override
	public void menuClean() {
		// Releases the intro sprite and bitmaps, after which this instance cannot be painted
		// again.
		spriteVS.clean();

		fire1.recycle();
		fire1 = null;
		fire2.recycle();
		fire2 = null;
		frame.recycle();
		frame = null;

		playerData = null;
		enemyData = null;
		battleScene = null;
		invokComponent = null;
	}

	@Override
	public boolean menuKeyEvent(KeyAction c) {
		return false;
	}

	@Override
	public void menuPaint(Canvas c) {
		if (roleDataRecived) {
			// The fire image is centred behind the head. Its x is offset by half the width
			// difference, and its y by half the height difference below the fixed top of 66.
			c.drawBitmap(fire1, head1X
					+ (playerData.getHeadImg().getWidth() - fire1.getWidth())
					/ 2,
					(playerData.getHeadImg().getHeight() - fire1.getHeight())
							/ 2 + 66, null);
			c.drawBitmap(playerData.getHeadImg(), head1X, 66, null);
			c.save();
			// Mirroring around the screen centre draws the enemy at the same head1X. The enemy
			// therefore appears on the right and slides left in step with the player.
			c.scale(-1, 1, MyLogic.getInstance().getScreenWidth() / 2,
					MyLogic.getInstance().getScreenHeight() / 2);
			c.drawBitmap(fire2, head1X
					+ (enemyData.getHeadImg().getWidth() - fire2.getWidth())
					/ 2, (enemyData.getHeadImg().getHeight() - fire2
					.getHeight()) / 2 + 66, null);
			c.drawBitmap(enemyData.getHeadImg(), head1X, 66, null);
			c.restore();
			// Slides 30 px per paint until the head's right edge reaches the centre. With a 120 px
			// head on an 800 px screen, head1X goes -60, -30, … 300, stopping after 12 steps.
			if (head1X + playerData.getHeadImg().getWidth() < MyLogic
					.getInstance().getScreenWidth() / 2) {
				head1X += 30;
			}
		}
		spriteVS.paint(c, getComponentWidth() / 2, getComponentHeight() / 2);
		// Advances the VS animation one frame per paint and holds it on its last frame.
		if (spriteVS.getCurFrameIndex() < spriteVS.getCurActionLength() - 1) {
			spriteVS.nextFrame();
		}
		// The bottom frame image is centred horizontally, 20 px above the bottom edge.
		c.drawBitmap(frame, (MyLogic.getInstance().getScreenWidth() - frame
				.getWidth()) / 2, MyLogic.getInstance().getScreenHeight()
				- frame.getHeight() - 20, null);
		// The scene is built in paint rather than in dataResponse. It receives everything this
		// intro gathered, and this screen then removes itself.
		if (allDataRecived) {
			battleScene = new BattleScene(battleRoundInfo, invokComponent,
					battleResultHandler, isFinalRound, battleBgId, battleType, bgmFile);
			MyLogic.getInstance().addComponent(battleScene);
			MyLogic.getInstance().removeComponent(this);
		}
	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void outOfAreaTouchEvent() {

	}
}
