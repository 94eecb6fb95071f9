package com.alnebex.qhero.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
public class MapAdventureTest {
	/**
	 * Map 1 from the town, its only level (energy is taken), one roll reaches the first fight tile,
	 * the fight is won (exp and silver), the tile is done, and the map is left after the warning.
	 * Level 2-1 asks a higher rank than 散仙: its dialog offers the arena, whose OK opens it.
	 */
	@Test
	public void enterRollFightLeave() throws Exception {
		State.Role role = Device.server().getState().seedPlayer("map01", "secret1", 1, 5000, 102001);
		role.missionState = 2;
		Device device = LoginFlow.town(role);
		device.tap(456, 151);
		device.until("MapLevelMenu", 5000);
		assertTrue(device.labels().contains("散仙"));
		device.tap(240, 118);
		MapFlow.enter(device);
		assertEquals(195, role.energy);
		assertEquals(101001, role.map.run.mapId);

		MapFlow.roll(device);
		device.until("BattleScene", 15000);
		device.tap(240, 18);
		device.until("BattlePVEWin", 30000);
		device.tap(315, 232);
		device.until("LevelingMap", 10000);
		assertEquals(5050, role.gold);
		assertEquals(10, role.exp);
		assertTrue(role.map.run.done.contains(3001));

		MapFlow.settle(device);
		device.tap(458, 20);
		device.until("TipDialog", 5000);
		assertEquals("中断试炼将会失去这个副本的进度，请问是否确定离开？", device.labels().get(0));
		device.tap(175, 208);
		device.until("MainMenu", 5000);
		assertNull(role.map.run);

		device.drag(300, 200, 100, 100);
		device.tap(412, 181);
		device.until("MapLevelMenu", 5000);
		device.tap(160, 118);
		device.until("ArenaDialog", 5000);
		assertEquals("您的军衔不足，无法进入本关卡。是否前往竞技场挑战，提升军衔？", device.labels().get(0));
		device.tap(175, 208);
		device.until("ArenaRoleName", 5000);
	}
}
