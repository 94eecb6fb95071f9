/*
 * Plays the tower for a role seeded mid-run at layer 60, reusing TowerTest's tip, battle, settle
 * and OK. Because the run is live, the first entry resumes without a price prompt and wins through
 * to the top, raising the best layer to 60. A fresh entry then costs 20 yuanbao, and the advanced
 * entrance (60 more) starts at layer 30, half the best. Leaving to the menu keeps the run open, so
 * the next entry resumes at 30 with no cost. Leaving the tower there grants no level. With the
 * day's entries spent, the last tap only gets the exhausted tip.
 */
package com.alnebex.qhero.menu.tower;

import static com.alnebex.qhero.menu.tower.TowerTest.OK;
import static com.alnebex.qhero.menu.tower.TowerTest.battle;
import static com.alnebex.qhero.menu.tower.TowerTest.settle;
import static com.alnebex.qhero.menu.tower.TowerTest.tip;
import static org.junit.Assert.assertEquals;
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
public class TowerTopTest {
	/**
	 * A run left on layer 60 is continued and won (WinThrough, full experience, the level-up told);
	 * the next entry costs yuanbao and the advanced entrance starts at half the best layer; leaving
	 * from there after a pause gives nothing; with no entry left the tower says so.
	 */
	@Test
	public void topFloorAdvancedAndNoEntries() throws Exception {
		State.Role role = Device.server().getState().seedPlayer("tower02", "secret1", 5, 5000, 105002);
		// These numbers are far beyond the layer's foes, so each battle is won.
		role.hp = role.maxHp = 100000;
		role.minAttack = role.maxAttack = 5000;
		role.rmb = 80;
		role.tower.running = true;
		role.tower.layer = 60;
		role.tower.best = 59;
		role.tower.used = 2;
		Device device = LoginFlow.town(role);
		device.tap(260, 205);
		device.until("IntoHintUI", 5000);
		settle(device);
		device.tap(240, 236);
		device.until("ChallengeUI", 5000);
		settle(device);
		assertTrue(device.labels().contains("第60层"));
		device.tap(55, 286);
		battle(device, true);
		device.until("WinThrough", 5000);
		device.tap(240, 208);
		device.until("LevelUpInfoUi", 5000);
		device.tap(240, 230);
		device.until("MainMenu", 5000);
		settle(device);
		assertEquals(60, role.tower.best);
		assertEquals(17, role.level);
		// 25 exp remain past level 17, written as a difference.
		assertEquals(13625 - 13600, role.exp);

		device.tap(260, 205);
		device.until("IntoHintUI", 5000);
		settle(device);
		device.tap(240, 236);
		tip(device, "你确定要支付20元宝进入锁妖塔吗？", OK);
		device.until("EntryChooseUI", 5000);
		settle(device);
		// Both 30 (half of best 60) and 60 must appear on the choice screen.
		assertTrue(device.labels().containsAll(java.util.Arrays.asList("30", "60")));
		device.tap(340, 236);
		tip(device, "你确定要支付60元宝吗？", OK);
		device.until("ChallengeUI", 5000);
		settle(device);
		assertTrue(device.labels().contains("第30层"));
		// 80 - 20 (entry) - 60 (advanced entrance) = 0.
		assertEquals(0, role.rmb);
		device.tap(425, 286);
		device.until("MainMenu", 5000);
		device.tap(260, 205);
		device.until("IntoHintUI", 5000);
		settle(device);
		device.tap(240, 236);
		device.until("ChallengeUI", 5000);
		settle(device);
		assertTrue(device.labels().contains("第30层"));
		device.tap(430, 220);
		device.until("LeavelTower", 5000);
		device.tap(OK, 208);
		device.until("MainMenu", 5000);
		settle(device);
		// Leaving through LeavelTower brought no level-up.
		assertEquals(17, role.level);

		device.tap(260, 205);
		// x 240 is the tip's single button.
		tip(device, "今日登塔次数已耗尽,更高的vip等级可以提供更多的登塔次数哦！", 240);
		device.until("MainMenu", 5000);
	}
}
