package com.alnebex.qhero.map;

import com.alnebex.qhero.MyLogic;
import com.brinevan.base.Component;

import standin.Device;
import standin.State;

/** The map screens as a player goes through them at 480x320 (design pixels). */
public class MapFlow {
	/** From the town: map 1 and its only level; ends on the map. */
	public static void open(Device device) {
		device.tap(456, 151);
		device.until("MapLevelMenu", 5000);
		device.tap(240, 118);
		enter(device);
	}

	/**
	 * From the town: map 1, with the fight, heal and wish tiles on the way taken as done, and a
	 * first die of 6; ends on tile 13,1, one step before the shield's box.
	 */
	public static void toShield(Device device, State.Role role) {
		open(device);
		role.map.run.done.add(3001);
		role.map.run.done.add(7001);
		role.map.run.done.add(11001);
		firstBet(device, 6);
		settle(device);
	}

	public static final int OK = 175, CANCEL = 305;

	/** Waits for a tip, checks its text and presses the button at x (OK, CANCEL or 240). */
	public static void tip(Device device, String text, int x) {
		device.until("TipDialog", 5000);
		org.junit.Assert.assertEquals(text, device.labels().get(0));
		device.tap(x, 208);
	}

	/** Waits, after a level was chosen, until the map shows (its start-up replies are in). */
	static void enter(Device device) {
		device.until("LevelingMap", 5000);
		for (int i = 0; i < 100 && !MyLogic.getInstance().getTopComponent().getSubComponent().isVisable(); i++) {
			device.pause(50);
		}
		settle(device);
	}

	/**
	 * Lets the screen's requests be answered and, on the map, the hero's walk end: the map must stay
	 * idle for a few frames, as the dice show ends one frame before the walk starts.
	 */
	public static void settle(Device device) {
		device.pause(300);
		for (int i = 0, calm = 0; i < 200 && calm < 5; i++) {
			calm = MyLogic.getInstance().isLock() || !idle() ? 0 : calm + 1;
			device.pause(50);
		}
		device.pause(200);
	}

	private static boolean idle() {
		Component top = MyLogic.getInstance().getTopComponent();
		return !(top instanceof LevelingMap) || ((LevelingMapUi) top.getSubComponent()).canPopupMenu();
	}

	/** Rolls a gambler's die showing value (the first use of a map asks first: firstBet). */
	public static void bet(Device device, int value) {
		device.tap(26, 298);
		die(device, value);
	}

	/** The map's first gambler's die: its question is answered OK, then the die shows value. */
	public static void firstBet(Device device, int value) {
		device.tap(26, 298);
		tip(device, "使用本功能将会消耗您一枚赌神骰子哦，请问是否执行", OK);
		die(device, value);
	}

	private static void die(Device device, int value) {
		device.until("BetDice", 5000);
		device.tap(102 + 47 * (value - 1) + 21, 161);
		device.until("LevelingMap", 5000);
	}

	/** Taps the dice. */
	static void roll(Device device) {
		device.tap(424, 280);
	}
}
