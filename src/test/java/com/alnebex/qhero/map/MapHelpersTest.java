package com.alnebex.qhero.map;

import static org.junit.Assert.assertArrayEquals;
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
public class MapHelpersTest {
	/**
	 * Morale for 50 yuanbao, the free potion, the gambler's die (its value is the roll), and with
	 * no die left the 3 yuanbao roll. The team's pet (more HP than the hero) stands before the
	 * hero: the potion fills each member's own HP.
	 */
	@Test
	public void moralePotionGamblerDice() throws Exception {
		State.Role role = Device.server().getState().seedPlayer("map02", "secret1", 1, 5000, 102001);
		role.rmb = 60;
		role.map.gamblerDice = 1;
		role.pets.get(0).level = 20;
		role.arena.order[0] = 1;
		role.arena.order[1] = 0;
		Device device = LoginFlow.town(role);
		MapFlow.open(device);

		device.tap(122, 298);
		MapFlow.tip(device, "是否花费50元宝使用此功能,可增强部分属性", MapFlow.OK);
		device.until("SupportMorale", 5000);
		assertTrue(device.labels().contains("50"));
		device.tap(160, 208);
		device.until("LevelingMap", 5000);
		MapFlow.settle(device);
		assertEquals(10, role.rmb);
		assertEquals(360, role.map.run.maxHp);

		device.tap(74, 298);
		device.until("MagicalPotion", 5000);
		device.tap(160, 208);
		device.until("LevelingMap", 5000);
		MapFlow.settle(device);
		device.shot("m_potion");
		assertTrue(role.map.run.potionUsed);
		int[] hp = ((LevelingMapUi) MyLogic.getInstance().getTopComponent().getSubComponent()).getTeamInfo().getCurHP();
		assertArrayEquals(new int[] { 360, 576 }, hp);

		// the fight next to the start is taken as done, so the die decides where the hero stops
		role.map.run.done.add(3001);
		MapFlow.settle(device);
		MapFlow.firstBet(device, 3);
		MapFlow.tip(device, "你的血值恢复了0点，气恢复了0点!", 240);
		assertEquals(0, role.map.gamblerDice);
		assertEquals(7001, role.map.run.i * 1000 + role.map.run.j);

		MapFlow.settle(device);
		device.tap(26, 298);
		MapFlow.tip(device, "您的骰子数量不足,是否花费3元宝使用此功能", MapFlow.OK);
		device.until("BetDice", 5000);
		device.tap(170, 161);
		device.until("LevelingMap", 5000);
		MapFlow.tip(device, "获得经验提升10%", 240);
		assertEquals(7, role.rmb);
		assertEquals(11001, role.map.run.i * 1000 + role.map.run.j);
	}
}
