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
import standin.MapModule;
import standin.MissionModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapDefeatTest {
	/**
	 * A weak hero loses the first fight, revives for 20 yuanbao (full HP), opens a bonus box (a
	 * temporary bonus for the run, shown on the box), draws again for 20 yuanbao, fights again and
	 * loses; without 20 yuanbao the revive asks to pay; the level's summary tells the defeat, lists
	 * the daily mission the walk finished, whose reward is claimed there, and its OK leaves the
	 * map.
	 */
	@Test
	public void loseReviveBoxAndLeave() throws Exception {
		State.Role role = Device.server().getState().seedPlayer("map03", "secret1", 1, 5000, 102001);
		role.rmb = 40;
		role.minAttack = 1;
		role.maxAttack = 2;
		// so weak that the bonus boxes cannot turn the second fight, and alone (its boar out of battle)
		role.hp = role.maxHp = 60;
		role.pets.get(0).slot = -1;
		MissionModule.Task walk = new MissionModule.Task(2, 2);
		walk.progress = 19;
		role.daily.tasks.add(walk);
		Device device = LoginFlow.town(role);
		MapFlow.open(device);
		MapFlow.roll(device);
		device.until("BattleScene", 15000);
		device.tap(240, 18);
		device.until("BattlePVEWin", 30000);
		assertTrue(role.map.run.hp < role.maxHp);

		device.tap(240, 182);
		MapFlow.tip(device, "复活要20元宝,是否继续", MapFlow.OK);
		device.until("BattlePveBox", 5000);
		assertEquals(20, role.rmb);
		assertEquals(role.maxHp, role.map.run.hp);
		int boost = boost(role.map.run);
		device.tap(90, 119);
		MapFlow.settle(device);
		assertTrue(boost(role.map.run) > boost);
		assertTrue(device.labels().toString(), device.labels().stream().anyMatch(l -> l.matches("(攻击|防御|血|速度)\\+\\d+")));
		assertEquals(20, role.rmb);
		boost = boost(role.map.run);
		device.tap(105, 245);
		MapFlow.tip(device, "请问是否要消耗20元宝,继续抽取更多临时能力值?", MapFlow.OK);
		device.tap(166, 119);
		MapFlow.settle(device);
		assertTrue(boost(role.map.run) > boost);
		assertEquals(0, role.rmb);

		device.tap(375, 245);
		device.until("BattleScene", 15000);
		device.until("BattlePVEWin", 40000);
		assertEquals(2, role.map.run.fights);
		device.tap(240, 182);
		MapFlow.tip(device, "您的元宝不足以支付原地复活，是否前往充值？", MapFlow.CANCEL);
		device.tap(315, 232);
		device.until("MapDailyTaskUi", 10000);
		MapFlow.settle(device);
		assertTrue(device.labels().toString(), device.labels().contains("您对关卡:第1章第1关的挑战失败"));
		assertTrue(device.labels().toString(), device.labels().contains("采集灵草"));
		int gold = role.gold;
		device.tap(350, 139);
		MapFlow.settle(device);
		assertEquals(4, walk.state);
		assertEquals(gold + 500, role.gold);
		device.tap(240, 252);
		device.until("MainMenu", 10000);
		assertNull(role.map.run);
	}

	/** What the PvE box's bonuses add up to in a run: its max HP and the other bonuses. */
	private static int boost(MapModule.Run run) {
		int n = run.maxHp;
		for (int b : run.bonus) {
			n += b;
		}
		return n;
	}
}
