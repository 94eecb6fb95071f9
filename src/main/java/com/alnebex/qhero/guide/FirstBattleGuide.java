/*
 * Runs a scripted boss-battle tutorial as a full-screen component that hides the component that
 * invoked it. A state field drives it. First, update shows a guide dialog over a stretched
 * background. Once the dialog ends, it builds fixed player and enemy data and a preset step list,
 * then hands them to a BattleScene. When the scene reports back through battleOver, paint switches
 * to a black screen and reveals three lines of text from the top down. After that reveal, end
 * shows the caller again, records the guide and its completion ids as done, and removes this
 * component.
 */
package com.alnebex.qhero.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.base.TouchAction;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.BattleEnums;
import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.BattleRoundInfo;
import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.bean.BattleResultBean;
import com.alnebex.qhero.interfaces.handler.BattleResultHandler;
import com.alnebex.qhero.menu.general.MainMenu;
import com.alnebex.qhero.menu.missionGuide.GuideLeadUI;
import com.alnebex.qhero.menu.missionGuide.MissionDialogHandler;
import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

/**
 *@类名 大魔王战斗指导逻辑器
 */
public class FirstBattleGuide extends Component implements BattleEnums, BattleResultHandler {

	/**
	 * Lines shown after the battle, one per row, drawn in this order.
	 */
	private static final String[] TIP_TEXT = {"战斗耗尽了你全部的力气。", "你感觉慢慢向下落去，", "渐渐的你的眼前出现了光亮"};
	/**
	 * Pixels the clip window grows on each paint call in the notes state.
	 */
	private static final int TIP_SPEED = 2;
	private static final int TIP_V_SPACE = 10;

	/**
	 * Only these four states are used; in the two fight states paint draws nothing, leaving the
	 * screen to the battle scene.
	 */
	private static final int STATE_DIALOG = 1, STATE_FIGHT = 2, STATE_IN_FIGHT = 4, STATE_NOTES = 5;
	/**
	 * tipOffset is the current height in pixels of the revealed text region; state holds one of
	 * the STATE_ values.
	 */
	private int tipOffset, state;
	private Matrix matrix;
	private Paint paint;
	private Bitmap back;

	/**
	 * Component hidden while the guide runs; end does nothing at all when it is null.
	 */
	private Component invokeComponent;
	private int guideId;
	/**
	 * Guide ids sent with guideId to setAndSendGuideDone when the guide ends.
	 */
	private int[] completeIds;

	public FirstBattleGuide(Component invokeComponent, int guideId, int[] completeIds) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight());
		this.invokeComponent = invokeComponent;
		this.completeIds = completeIds;
		this.guideId = guideId;

		// Background for the dialog state; clean recycles it.
		back = MyLogic.getInstance().loadImage("battleui/bg/bg_3.png");
		matrix = new Matrix();
		// Stretches the background to the component size on each axis separately, e.g. a 480x320
		// image on a 960x640 screen gets a scale of 2 by 2.
		matrix.setScale((float) getComponentWidth() / back.getWidth(), (float) getComponentHeight()
				/ back.getHeight());

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(14);

		tipOffset = 0;
		// Hides the caller so only this guide shows; end makes it visible again.
		if (invokeComponent != null) {
			invokeComponent.setVisable(false);
		}

		state = STATE_DIALOG;
	}

	/**
	 * Returns false, so key and touch input are not consumed here.
	 */
	@Override
	public boolean onKeyEvent(KeyAction keyAction) {

		return false;
	}

	@Override
	public boolean onTouchEvent(TouchAction touchAction) {
		return false;
	}

	@Override
	public void outOfAreaTouchEvent() {

	}

	@Override
	public void update() {
		// While in the dialog state the guide dialog with id 0 is requested on each update; its
		// dialogOver callback is the only thing that moves the guide to the fight state.
		if (state == STATE_DIALOG) {
			GuideLeadUI.callGuide(0, new MissionDialogHandler() {
				@Override
				public void dialogOver() {
					state = STATE_FIGHT;
				}
			});
		}
		// Checked after the dialog block so that a state already switched by dialogOver starts the
		// battle in the same update; moving straight to STATE_IN_FIGHT means the battle is built
		// only once.
		if (state == STATE_FIGHT) {
			structureBattleData();
			state = STATE_IN_FIGHT;
		}
	}

	@Override
	public void paint(Canvas c) {
		// Draws only in the dialog and notes states; during the fight the battle scene fills the
		// screen.
		if (state == STATE_DIALOG) {
			c.drawBitmap(back, matrix, null);
		} else if (state == STATE_NOTES) {
			c.drawARGB(255, 0, 0, 0);
			c.save();
			// dh is the height of the whole text block: with text size 14, three lines and 10
			// pixels spacing it is 14*3 + 2*10 = 62, and dy centers that block vertically.
			float dh = paint.getTextSize() * TIP_TEXT.length + (TIP_TEXT.length - 1) * TIP_V_SPACE;
			float dy = (getComponentHeight() - dh) / 2;
			// The clip starts at the block top and is tipOffset pixels tall, so text is uncovered
			// top down as tipOffset grows.
			c.clipRect(0, dy, getComponentWidth(), tipOffset + dy);
			for (int i = 0; i < TIP_TEXT.length; i++) {
				float x = (getComponentWidth() - paint.measureText(TIP_TEXT[i])) / 2;
				// Baseline of line i: i=0 gives dy+14, i=1 gives dy+38, i=2 gives dy+62, so the
				// last baseline lands exactly on the block bottom dy+dh.
				float y = dy + TIP_V_SPACE * i + paint.getTextSize() * (i + 1);
				c.drawText(TIP_TEXT[i], x, y, paint);
			}
			c.restore();
			// The reveal advances per paint call, not per update, so its speed follows the draw
			// rate.
			tipOffset += TIP_SPEED;
			// Ends once the reveal passes the block by 50 pixels: with dh 62 the limit is 112,
			// crossed when tipOffset reaches 114 after 57 paints.
			if (tipOffset > dh + 50) {
				end();
			}
			return;
		}
	}

	@Override
	public void clean() {
		// Frees the background bitmap; paint must not run in the dialog state after this.
		back.recycle();
		back = null;
	}

	/**
	 * Builds the tutorial battle locally rather than from a server reply. Each NetPackage is
	 * filled in the order parseFromBattleLayoutInfo reads it, so inserting, removing or reordering
	 * any add call shifts every field after it.
	 */
	private void structureBattleData() {
		RoleData playerData = new RoleData(true, null);
		NetPackage netPackage = new NetPackage(0, 0);
		netPackage.addByte(0);
		netPackage.addInt(0); // 玩家角色ID
		// Only the job comes from the logged-in role; every other player value here is fixed.
		netPackage.addByte(MyLogic.getInstance().getRoleInfo().getJob()); // 玩家职业类型
		netPackage.addByte(60); // 玩家等级
		netPackage.addBytes(new String("无名强者").getBytes()); // 玩家姓名
		netPackage.addInt(5000); // 玩家当前生命
		netPackage.addInt(5000); // 玩家生命上限
		netPackage.addShort(200); // 玩家攻击力
		netPackage.addShort(200); // 玩家护甲
		netPackage.addShort(500); // 玩家闪避
		netPackage.addShort(700); // 玩家致命
		netPackage.addShort(2000); // 玩家致命伤害系数
		netPackage.addShort(2000); // 玩家準心
		netPackage.addShort(2000); // 玩家策略陣法系数
		netPackage.addShort(300); // 玩家勇猛陣法系数
		netPackage.addShort(2000); // 玩家鋒锐陣法系数
		netPackage.addShort(2000); // 玩家穿透陣法系数
		netPackage.addShort(2000); // 玩家策略减伤系数
		netPackage.addByte(6);
		netPackage.addByte(1);
		netPackage.addByte(0);
		netPackage.addByte(14);
		netPackage.addByte(0);
		netPackage.addByte(16);
		netPackage.addByte(0);
		netPackage.addByte(29);
		netPackage.addByte(0);
		netPackage.addByte(3);
		netPackage.addByte(0);
		netPackage.addByte(22);
		netPackage.addByte(0);
		netPackage.addByte(6);
		// Six trailing records, each an int, four bytes and the bytes of an empty string, appended
		// the same way for the enemy below.
		for (int i = 0; i < 6; i++) {
			netPackage.addInt(0);
			netPackage.addByte(0);
			netPackage.addByte(0);
			netPackage.addByte(0);
			netPackage.addByte(0);
			netPackage.addBytes((new String("")).getBytes());
		}
		playerData.parseFromBattleLayoutInfo(netPackage);
		playerData.generateHeadImg();

		RoleData enemyData = new RoleData(false, null);
		netPackage = new NetPackage(0, 0);
		netPackage.addByte(0);
		netPackage.addInt(57); // 野怪编号
		netPackage.addByte(0); // 职业
		netPackage.addByte(60); // 野怪级别
		netPackage.addBytes((new String("齐天大圣")).getBytes()); // 野怪姓名
		netPackage.addInt(5000); // 野怪当前生命
		netPackage.addInt(5000); // 野怪生命上限
		netPackage.addShort(500); // 野怪攻击力
		netPackage.addShort(500); // 野怪护甲
		netPackage.addShort(400); // 野怪闪避
		netPackage.addShort(500); // 野怪致命
		netPackage.addShort(2000); // 野怪致命伤害系数
		netPackage.addShort(2000); // 野怪準心
		netPackage.addShort(2000); // 野怪策略陣法系数
		netPackage.addShort(300); // 野怪勇猛陣法系数
		netPackage.addShort(2000); // 野怪鋒锐陣法系数
		netPackage.addShort(2000); // 野怪穿透陣法系数
		netPackage.addShort(2000); // 策略减伤系数
		netPackage.addByte(6);
		netPackage.addByte(39);
		netPackage.addByte(0);
		netPackage.addByte(2);
		netPackage.addByte(0);
		netPackage.addByte(25);
		netPackage.addByte(0);
		netPackage.addByte(20);
		netPackage.addByte(0);
		netPackage.addByte(34);
		netPackage.addByte(0);
		netPackage.addByte(15);
		netPackage.addByte(0);
		netPackage.addByte(6);
		for (int i = 0; i < 6; i++) {
			netPackage.addInt(0);
			netPackage.addByte(0);
			netPackage.addByte(0);
			netPackage.addByte(0);
			netPackage.addByte(0);
			netPackage.addBytes((new String("")).getBytes());
		}
		enemyData.parseFromBattleLayoutInfo(netPackage);
		enemyData.generateHeadImg();
		// Fixed script of battle steps handed to the scene in list order, so reordering entries
		// changes the fight that is shown.
		ArrayList<BattlePackage> battlePkgList = new ArrayList<BattlePackage>();
		
		//回合开始
		battlePkgList.add(new BattlePackage(false, 1039, false, 0, 0, 0, 0, -1, 2039)); // 上阵包
		battlePkgList.add(new BattlePackage(true, 1001, false, 0, -4, -780, 0, 2, 0));
		battlePkgList.add(new BattlePackage(false, 1034, false, 0, 0, 0, 0, -1, 2034));
		battlePkgList.add(new BattlePackage(true, 1014, false, 0, 0, -178, 0, 2, 2014));
		battlePkgList.add(new BattlePackage(false, 1034, false, 0, 0, 0, 0, -1, 2034));
		battlePkgList.add(new BattlePackage(false, 203, false, -250, 0, 0, 0, 2, 2014));
		
		battlePkgList.add(new BattlePackage(false, 1002, false, 0, -10, -450, -30, 2, 0));
		battlePkgList.add(new BattlePackage(true, 1003, false, 0, -6, -600, 0, 2, 0));
		battlePkgList.add(new BattlePackage(true, 1016, false, 0, -8, 0, 0, -1, 2016));
		battlePkgList.add(new BattlePackage(true, 0, false, 0, 0, -520, 0, 2, 0));
		battlePkgList.add(new BattlePackage(false, 1034, false, 0, 0, 0, 0, -1, 2034));
		
		battlePkgList.add(new BattlePackage(true, 203, false, 0, 0, 0, 0, -1, 2016));
		battlePkgList.add(new BattlePackage(false, 0, false, 0, 0, 0, 0, 2, 0));
		
		battlePkgList.add(new BattlePackage(true, 1003, true, 0, -6, -1100, 0, 2, 0));
		battlePkgList.add(new BattlePackage(true, 203, false, 0, 0, 0, 0, -1, 2016));
		battlePkgList.add(new BattlePackage(false, 1025, false, 0, 0, -780, 0, 7, 0));
		battlePkgList.add(new BattlePackage(true, 202, false, 0, 0, 0, 0, -1, 2016));
		
		//回合开始
		battlePkgList.add(new BattlePackage(false, 1022, false, 0, -1, -170, 0, 2, 0));
		battlePkgList.add(new BattlePackage(false, 1002, false, 0, -10, -420, -30, 2, 0));
		battlePkgList.add(new BattlePackage(true, 1029, true, 0, -10, -3700, 0, 11, 0));
		battlePkgList.add(new BattlePackage(false, 1020, false, 1500, 0, -20, 0, -1, 0));
		
		battlePkgList.add(new BattlePackage(false, 203, false, -250, 0, 0, 0, 2, 2014));
		battlePkgList.add(new BattlePackage(false, 0, false, 0, 0, -400, 0, 2, 0));
		battlePkgList.add(new BattlePackage(true, 1003, false, 0, -6, -600, 0, 2, 0));
		battlePkgList.add(new BattlePackage(false, 203, false, -250, 0, 0, 0, 2, 2014));
		battlePkgList.add(new BattlePackage(false, 0, false, 0, 0, -470, 0, 2, 0));
		
		
		battlePkgList.add(new BattlePackage(true, 1001, false, 0, -4, -870, 0, 11, 0));
		BattleResultBean battleResultBean = new BattleResultBean();
		// The result is preset to true before the scene starts; nothing here derives it from the
		// steps.
		battleResultBean.setResult(true);
		String battleResourceHandler = "sound/BGM/boss2.ogg";
		BattleRoundInfo battleRoundInfo = new BattleRoundInfo();
		battleRoundInfo.setBattleId(1);
		battleRoundInfo.setBattlePkgList(battlePkgList);
		battleRoundInfo.setBattleResult(battleResultBean);
		battleRoundInfo.setEnemyData(enemyData);
		battleRoundInfo.setPlayerData(playerData);
		// Passes this guide to the scene so its end comes back through battleOver; the scene is
		// added as a separate component while this guide stays registered.
		BattleScene scene = new BattleScene(battleRoundInfo, this, this, false, 3,
				1, battleResourceHandler);
		MyLogic.getInstance().addComponent(scene);
	}

	@Override
	public void battleOver(int state) {
		this.state = STATE_NOTES;
	}

	/**
	 * The caller is shown again before this component is removed, and a MainMenu caller also gets
	 * backToMenu called.
	 */
	private void end() {
		if (invokeComponent != null) {
			invokeComponent.setVisable(true);
			MyLogic.getInstance().setAndSendGuideDone(guideId, completeIds);
			MyLogic.getInstance().removeComponent(this);
			if (invokeComponent instanceof MainMenu) {
				((MainMenu) invokeComponent).backToMenu();
			}
		}
	}
}
