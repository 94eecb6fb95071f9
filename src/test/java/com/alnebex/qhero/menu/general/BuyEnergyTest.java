/*
 * Buys energy from the town's energy icon and checks the server role after each dialog. Each buy
 * is priced higher than the last: the first costs 10 and the next 20. Buys are then limited per
 * day, and empty energy opens a separate buy dialog. The role's fields are changed directly
 * between taps to reach the limit and the empty cases.
 */
package com.alnebex.qhero.menu.general;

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
public class BuyEnergyTest {
	/**
	 * From the town's energy icon: one buy for 10 yuanbao, then the next (20) asks for a recharge;
	 * with no buys left the limit tip shows, and with no energy the buy dialog.
	 */
	@Test
	public void buyEnergy() {
		State.Role role = Device.server().getState().seedPlayer("energy01", "secret1", 3, 5000, 101001);
		// 10 yuanbao pays exactly the first buy and leaves nothing for the second.
		role.rmb = 10;
		Device device = LoginFlow.town(role);
		device.tap(254, 38);
		assertEquals("是否要消耗10元宝购买体力?", device.labels().get(0));
		device.tap(175, 208);
		assertEquals("购买成功", device.labels().get(0));
		// After the buy the server holds 250 energy and the label reads 250 of 400.
		assertEquals(250, role.energy);
		assertEquals(0, role.rmb);
		device.tap(240, 208);
		assertTrue(device.labels().toString(), device.labels().contains("250/400"));

		device.tap(254, 38);
		assertEquals("是否要消耗20元宝购买体力?", device.labels().get(0));
		device.tap(175, 208);
		assertEquals("您的元宝不足以支付体力，是否前往充值？", device.labels().get(0));
		// Cancels the recharge prompt.
		device.tap(305, 208);

		// Two buys made today is the limit here, so the icon brings the limit tip instead of a
		// price.
		role.energyBought = 2;
		device.tap(254, 38);
		assertTrue(device.labels().get(0).startsWith("您今天已经不能购买更多体力啦"));
		device.tap(240, 208);

		// With no energy, the icon opens the buy dialog, which says 0 buys are left today;
		// cancelling returns to the town.
		role.energy = 0;
		device.tap(254, 38);
		assertEquals("BuyPropsDialogUI", device.top());
		assertEquals("您的体力已经耗尽，是否消耗元宝购买50点体力，您今日可以购买0次体力", device.labels().get(0));
		device.tap(305, 212);
		assertEquals("MainMenu", device.top());
	}
}
