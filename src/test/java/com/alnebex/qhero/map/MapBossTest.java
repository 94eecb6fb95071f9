package com.alnebex.qhero.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.login.LoginFlow;
import com.brinevan.widget.GLable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;
import standin.ItemModule;
import standin.MallModule;
import standin.MissionModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapBossTest {
	/**
	 * After a won boss fight: the hero stops on the silver box (its chest gives a prop, here the
	 * gambler's die, which the map counts though another box is tapped to close the chest), then
	 * before the boss tile, beats the boss, the level's summary tells the victory, its OK opens the
	 * level box, and the box leaves the map; the next level is open, the boss and level daily
	 * missions advance (and the level played with a pet, its starter boar in battle), and the main
	 * quest of the level is done: the town offers its reward, which is claimed. The hero is a new
	 * role in its starter kit, as a run leaves it.
	 */
	@Test
	public void bossWinSummaryBoxAndLeave() throws Exception {
		State state = Device.server().getState();
		// two roles before this one, so that its silver box holds the gambler's die behind the fifth box
		state.seedPlayer("map05a", "secret1", 1, 5000, 101001);
		state.seedPlayer("map05b", "secret1", 1, 5000, 101001);
		State.Role role = state.seedPlayer("map05", "secret1", 1, 5000, 101001);
		ItemModule.starterKit(state, role);
		role.missionState = 2;
		role.map.gamblerDice = 9;
		MissionModule.Task boss = new MissionModule.Task(9, 2), levels = new MissionModule.Task(12, 2),
				withPet = new MissionModule.Task(8, 2);
		role.daily.tasks.add(boss);
		role.daily.tasks.add(levels);
		role.daily.tasks.add(withPet);
		Device device = LoginFlow.town(role);
		MapFlow.open(device);
		// every event before the boss but the silver box is taken as done
		for (int loc : new int[] { 3001, 7001, 11001, 15001, 17003, 17007, 15009, 11009, 7009 }) {
			role.map.run.done.add(loc);
		}
		// as a run leaves the hero: the boar fought, the HP the bomb took after the heal
		role.map.run.fights = 1;
		role.map.run.hp -= role.map.run.maxHp / 10;
		MapFlow.firstBet(device, 6);
		for (int value : new int[] { 6, 6, 6 }) {
			MapFlow.settle(device);
			MapFlow.bet(device, value);
		}
		device.until("BoxUI", 10000);
		device.pause(500);
		int props = props(role), dice = role.map.gamblerDice;
		device.tap(364, 157);
		MapFlow.settle(device);
		assertEquals(props + 1, props(role));
		assertTrue(device.labels().toString(), device.labels().contains("x 1"));
		device.tap(74, 157);
		device.until("LevelingMap", 5000);
		MapFlow.settle(device);
		assertEquals(String.valueOf(dice + 1), mapDice());
		MapFlow.bet(device, 2);
		device.until("BattleScene", 20000);
		device.tap(240, 18);
		device.until("BattlePVEWin", 30000);
		device.tap(315, 232);
		device.until("MapDailyTaskUi", 10000);
		MapFlow.settle(device);
		assertTrue(device.labels().toString(), device.labels().contains("您对关卡:第1章第1关的挑战胜利"));
		assertEquals(102001, role.curMap);
		assertEquals(3, boss.state);
		assertEquals(1, levels.progress);
		assertEquals(3, withPet.state);
		assertEquals(3, role.missionState);
		device.tap(240, 252);
		device.until("BoxUI", 5000);
		device.pause(500);
		int gold = role.gold;
		device.tap(74, 157);
		MapFlow.settle(device);
		assertTrue(role.gold > gold);
		device.tap(74, 157);
		device.until("MainMenu", 10000);
		assertNull(role.map.run);
		MapFlow.settle(device);
		device.tap(24, 116);
		device.until("MissionBox", 5000);
		assertTrue(device.labels().toString(), device.labels().contains("领取奖励"));
		gold = role.gold;
		device.tap(240, 235);
		device.until("LevelUpInfoUi", 5000);
		assertEquals(gold + 200, role.gold);
		assertEquals(2, role.missionID);
		assertEquals(1, role.missionState);
	}

	/** The gambler's dice the map shows. */
	private static String mapDice() {
		LevelingMapUi map = (LevelingMapUi) MyLogic.getInstance().getTopComponent().getSubComponent();
		return ((GLable) map.getSubWidgetById("lable_dice")).getText();
	}

	/** The role's props of every kind, with the map's gambler's dice. */
	private static int props(State.Role role) {
		int n = role.map.gamblerDice;
		for (int kind = 1; kind <= 7; kind++) {
			n += MallModule.props(role, kind);
		}
		return n;
	}
}
