/*
 * Takes a seeded role through the VIP page and a recharge, with the game running under Robolectric
 * and driven by taps on Device. The role logs into town and opens VipMain, which shows how many
 * yuanbao are needed for the next level. The test then swaps in a payment channel that always
 * reports success and recharges from RechargeUI. Finally it checks the client's message, the
 * server's order record, the role's new VIP level and balance, and the reopened page's new target.
 */
package com.alnebex.qhero.menu.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.menu.login.LoginFlow;
import com.alnebex.qhero.pay.DuoKuPay;
import com.alnebex.qhero.pay.Payment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;
import standin.RechargeModule;
import standin.ShadowGameSurface;
import standin.State;

/**
 * A Robolectric shadow takes the place of ShadowGameSurface's target, and NATIVE graphics mode
 * gives the views real drawing under the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipTest {
	/**
	 * VIP 0 needs 1 yuanbao more; a paid recharge of 100 (a channel that answers paid, then its
	 * notice to the server) brings the VIP notice, whose button shows the 890 still needed for VIP 5.
	 */
	@Test
	public void vipInfoAndNotice() {
		State state = Device.server().getState();
		State.Role role = state.seedPlayer("vip01", "secret1", 7, 5000, 101001);
		Device device = LoginFlow.town(role);
		device.tap(382, 38);
		device.until("VipMain", 5000);
		// The failure message is the whole label list, so a failed check shows what the screen
		// held.
		assertTrue(device.labels().toString(), device.labels().contains("再充值个1元宝就能升级了"));
		device.tap(400, 50);

		// Payment.recharger is static, and nothing here puts it back, so this always-true channel
		// stays in force afterwards.
		Payment.recharger = new DuoKuPay() {
			@Override
			protected boolean pay(int orderID, int money, long systemOrderID) {
				return true;
			}
		};
		device.tap(466, 14);
		device.until("RechargeUI", 5000);
		device.tap(240, 76);
		device.tap(240, 76);
		assertEquals("充值成功，元宝稍后到账。", device.labels().get(0));
		// Checks the server's record of the order as well as the client's text.
		assertTrue(RechargeModule.paid(state, state.orders.get(0).id));
		device.until("VipState", 5000);
		assertEquals(4, role.vipLevel);
		// The balance equals the 100 recharged, so the seeded role started with no yuanbao.
		assertEquals(100, role.rmb);
		device.tap(175, 208);
		device.until("VipMain", 5000);
		// Gives the reopened page time before its labels are read.
		device.pause(300);
		assertTrue(device.labels().toString(), device.labels().contains("再充值个890元宝就能升级了"));
	}
}
