package com.alnebex.qhero.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.login.LoginFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapForkTest {
	/**
	 * On level 2-1 (its quest opens it): the road forks, the arrows let the player choose the
	 * shortcut, whose blessing (defence +5) and wish (exp +10%) last for the fight after them: it
	 * costs less HP and gives more exp, enough for a level-up.
	 */
	@Test
	public void forkBlessingWishLevelUp() throws Exception {
		State.Role role = Device.server().getState().seedPlayer("map06", "secret1", 1, 5000, 102001);
		role.honourLevel = 2;
		role.missionID = 2;
		role.missionState = 2;
		role.exp = 95;
		role.map.gamblerDice = 9;
		Device device = LoginFlow.town(role);
		device.tap(24, 116);
		device.until("MissionBox", 5000);
		device.tap(240, 235);
		device.until("MapLevelMenu", 15000);
		device.tap(175, 118);
		MapFlow.enter(device);
		assertEquals(102001, role.map.run.mapId);
		// the fight and heal tiles before the fork are taken as done
		role.map.run.done.add(3001);
		role.map.run.done.add(7001);
		MapFlow.firstBet(device, 4);
		MapFlow.settle(device);
		assertEquals(9001, role.map.run.i * 1000 + role.map.run.j);

		MapFlow.bet(device, 2);
		LevelingMapUi ui = (LevelingMapUi) MyLogic.getInstance().getTopComponent().getSubComponent();
		for (int i = 0; i < 100 && !ui.isInChooseRoad(); i++) {
			device.pause(50);
		}
		device.shot("m_fork");
		assertTrue(ui.isInChooseRoad());
		device.tap(256, 100);
		MapFlow.tip(device, "防御值提升5", 240);

		MapFlow.settle(device);
		MapFlow.bet(device, 1);
		MapFlow.tip(device, "获得经验提升10%", 240);

		MapFlow.settle(device);
		MapFlow.bet(device, 1);
		device.until("BattleScene", 15000);
		device.tap(240, 18);
		device.until("BattlePVEWin", 30000);
		device.tap(315, 232);
		device.until("LevelUpInfoUi", 10000);
		device.tap(240, 230);
		device.until("LevelingMap", 5000);
		assertEquals(282, role.map.run.hp);
		assertEquals(2, role.level);
		assertEquals(95 + 11 - 100, role.exp);

		// the second fork's right road (its elite taken as beaten) ends on the transport, which sets
		// the hero six steps on (15,1), still facing right: the next roll's event is the one on the
		// tile the client walks to (the random event at 17,3, this time a curse)
		role.map.run.done.add(11009);
		MapFlow.settle(device);
		MapFlow.bet(device, 1);
		MapFlow.settle(device);
		MapFlow.bet(device, 3);
		for (int i = 0; i < 100 && !ui.isInChooseRoad(); i++) {
			device.pause(50);
		}
		device.shot("m_fork2");
		device.tap(292, 256);
		MapFlow.settle(device);
		assertEquals(15001, role.map.run.i * 1000 + role.map.run.j);
		MapFlow.bet(device, 2);
		MapFlow.tip(device, "最大血值降低5", 240);
	}
}
