package com.alnebex.qhero.menu.tower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.login.LoginFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;
import standin.MissionModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TowerTest {
	static final int OK = 175, CANCEL = 305;

	/** Waits for a tip, checks its text and presses the button at x (OK, CANCEL or 240). */
	static void tip(Device device, String text, int x) {
		device.until("TipDialog", 10000);
		assertEquals(text, device.labels().get(0));
		device.tap(x, 208);
	}

	/** Plays a tower battle and closes its result window; the first one is set to double speed (kept). */
	static void battle(Device device, boolean first) {
		device.until("BattleScene", 10000);
		if (first) {
			device.tap(240, 18);
		}
		device.until("BattleWin", 30000);
		device.tap(310, 227);
	}

	/** Waits until the screen's requests are answered. */
	static void settle(Device device) {
		device.pause(200);
		for (int i = 0; i < 100 && MyLogic.getInstance().isLock(); i++) {
			device.pause(50);
		}
	}

	/**
	 * A run paid in silver wins layer 1 by hand and loses layer 2 in an auto fight (500 silver);
	 * the free retry goes back to layer 2, a quick climb (10 yuanbao) loses it again; the paid
	 * retry and the next entry (yuanbao) then end at the recharge prompt; leaving after the loss
	 * gives half the experience (a level-up, told). The three layers fought finish the tower's
	 * daily mission.
	 */
	@Test
	public void climb() throws Exception {
		State.Role role = Device.server().getState().seedPlayer("tower01", "secret1", 3, 5000, 105002);
		role.hp = role.maxHp = 150;
		role.minAttack = 12;
		role.maxAttack = 16;
		role.rmb = 10;
		MissionModule.Task layers = new MissionModule.Task(10, 2);
		role.daily.tasks.add(layers);
		Device device = LoginFlow.town(role);
		device.tap(260, 205);
		device.until("IntoHintUI", 5000);
		settle(device);
		device.tap(240, 236);
		tip(device, "你确定要支付1000银币进入锁妖塔吗？", OK);
		device.until("EntryChooseUI", 5000);
		settle(device);
		device.tap(140, 236);
		device.until("ChallengeUI", 5000);
		settle(device);
		assertTrue(device.labels().contains("第1层"));
		assertEquals(4000, role.gold);

		device.tap(55, 286);
		battle(device, true);
		device.until("ChallengeUI", 5000);
		settle(device);
		assertTrue(device.labels().contains("第2层"));
		device.tap(150, 286);
		tip(device, "“自动战斗”会帮助你连续战斗，只需500银币，在本次登塔中随时可以使用和中断！", OK);
		battle(device, false);
		device.until("FailLeaveUI", 10000);
		assertEquals(3500, role.gold);
		assertTrue(device.labels().contains("本次免费"));
		device.tap(155, 236);
		device.until("ChallengeUI", 5000);
		settle(device);
		assertTrue(device.labels().contains("第2层"));

		device.tap(245, 286);
		tip(device, "“快速战斗”会以最快的速度帮你进行登塔战斗，需要10元宝，中途无法停止！", OK);
		device.until("QuickFightUI", 5000);
		device.pause(1500);
				device.tap(345, 276);
		device.until("FailLeaveUI", 5000);
		assertEquals(0, role.rmb);
		device.tap(155, 236);
		tip(device, "此次操作将消耗你10元宝！", OK);
		tip(device, "您的元宝不足以支付重返战场，是否前往充值？", CANCEL);
		device.tap(325, 236);
		tip(device, "现在离开只能获得一半的经验！", OK);
		device.until("LevelUpInfoUi", 5000);
		device.tap(240, 230);
		device.until("MainMenu", 5000);
		settle(device);
		assertFalse(role.tower.running);
		assertEquals(1, role.tower.best);
		assertEquals(2, role.level);
		assertEquals(225 / 2 - 100, role.exp);
		assertEquals(3, layers.state);

		device.tap(260, 205);
		device.until("IntoHintUI", 5000);
		settle(device);
		device.tap(240, 236);
		tip(device, "你确定要支付20元宝进入锁妖塔吗？", OK);
		tip(device, "您的元宝不足以支付进入锁妖塔，是否前往充值？", CANCEL);
		assertEquals(1, role.tower.used);
	}
}
