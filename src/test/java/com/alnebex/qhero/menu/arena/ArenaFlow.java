package com.alnebex.qhero.menu.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.login.LoginFlow;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.Widget;

import java.util.ArrayList;
import java.util.List;

import standin.BattleModule;
import standin.Device;
import standin.State;

/** The arena screens as a player goes through them at 480x320 (design pixels). */
class ArenaFlow {
	/** A role at map 103003 (arena and rankings open) that has chosen its arena name. */
	static State.Role seed(String name) {
		State.Role role = Device.server().getState().seedPlayer(name, "secret1", 3, 5000, 103003);
		role.renamed = true;
		return role;
	}

	/** From the town: the arena building; ends on its challenge tab. */
	static Device arena(State.Role role) {
		Device device = LoginFlow.town(role);
		device.tap(140, 95);
		device.until("ArenaMenu", 10000);
		settle(device);
		return device;
	}

	/** Lets the screen's requests be answered (the input lock is off again). */
	static void settle(Device device) {
		device.pause(200);
		for (int i = 0; i < 100 && MyLogic.getInstance().isLock(); i++) {
			device.pause(50);
		}
		device.pause(100);
	}

	/** Opponent i (0..11) on the challenge tab. */
	static void opponent(Device device, int i) {
		device.tap(36 + 92 * (i % 4), 102 + 62 * (i / 4));
	}

	/** Arena tab 1..3. */
	static void tab(Device device, int k) {
		device.tap(53 + 96 * (k - 1), 23);
		settle(device);
	}

	/** Plays a battle from its intro to the result window, at double speed. */
	static void battle(Device device) {
		device.until("BattleScene", 10000);
		device.tap(240, 18);
		device.until("BattleWin", 30000);
	}

	/** Plays a battle like battle(), keeping the events the screen plays, in order. */
	static List<BattlePackage> watch(Device device) {
		device.until("BattleScene", 10000);
		BattleScene scene = (BattleScene) MyLogic.getInstance().getTopComponent();
		device.tap(240, 18);
		List<BattlePackage> played = new ArrayList<>();
		long end = System.currentTimeMillis() + 30000;
		while (!device.top().equals("BattleWin")) {
			assertTrue("the battle did not end", System.currentTimeMillis() < end);
			BattlePackage p = scene.getCurrentBattlePak();
			if (p != null && (played.isEmpty() || played.get(played.size() - 1) != p)) {
				played.add(p);
			}
			device.pause(1);
		}
		return played;
	}

	/**
	 * The screen played only the stand-in's events of the role's last arena battle, in its order,
	 * and ends on its HP; returns that battle.
	 */
	static BattleModule.Battle follows(State.Role role, List<BattlePackage> played, BattleScene scene) {
		BattleModule.Battle b = BattleModule.battle(Device.server().getState(), role.arena.reports.get(0).battleId);
		int k = 0;
		for (BattlePackage p : played) {
			while (k < b.events.size() && !same(b.events.get(k), p)) {
				k++;
			}
			assertTrue("the screen played event " + p.getType() + " out of the stand-in's order", k++ < b.events.size());
		}
		assertEquals(b.leftHp + "/" + b.left.maxHp, ((GLable) scene.getSubWidgetById("lab_hp1")).getText());
		assertEquals(b.rightHp + "/" + b.right.maxHp, ((GLable) scene.getSubWidgetById("lab_hp2")).getText());
		return b;
	}

	private static boolean same(BattleModule.Event e, BattlePackage p) {
		return (e.side == 1) == p.isPlayer1() && e.type == p.getType() && (e.crit == 1) == p.isCrit()
				&& e.hisHp == p.getHisHpValue() && e.myMp == p.getMyMpValue() && e.hisAct == p.getHisEffect()
				&& e.buff == p.getBuffType();
	}

	static final int KNOW = 240, OK = 175, CANCEL = 305;

	/** Waits for a tip, checks its text and presses the button at x (KNOW, OK or CANCEL). */
	static void tip(Device device, String text, int x) {
		device.until("TipDialog", 10000);
		assertEquals(text, device.labels().get(0));
		device.tap(x, 208);
	}

	/** The values of row i of a list of the panel shown inside the top screen. */
	static List<Object> row(String list, int i) {
		MenuBase panel = (MenuBase) MyLogic.getInstance().getTopComponent().getSubComponent();
		return ((GList) panel.getSubWidgetById(list)).getItemData(i);
	}

	/** The visible label texts of the panel shown inside the top screen (its sub-screen). */
	static List<String> panel() {
		List<String> texts = new ArrayList<>();
		for (Widget w : ((MenuBase) MyLogic.getInstance().getTopComponent().getSubComponent()).getSubLayout().getWidgetList()) {
			if (w instanceof GLable && w.isVisible()) {
				texts.add(((GLable) w).getText());
			}
		}
		return texts;
	}
}
