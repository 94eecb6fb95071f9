/*
 * Opens the recharge list from the town's yuanbao button and orders 100 yuanbao. The server
 * records an unpaid order and the role's yuanbao stay unchanged. The tip is then closed and the
 * list dismissed.
 */
package com.alnebex.qhero.menu.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
public class RechargeTest {
	/** The town's yuanbao "+" opens the recharge list; ordering 100 yuanbao goes to the channel, which answers unpaid. */
	@Test
	public void rechargeIsHandedToTheChannel() {
		State state = Device.server().getState();
		// The order is read from the same State object kept here, at index 0, the first order it
		// holds.
		State.Role role = state.seedPlayer("pay01", "secret1", 5, 5000, 101001);
		Device device = LoginFlow.town(role);
		device.tap(466, 14);
		device.until("RechargeUI", 5000);
		device.tap(240, 76);
		device.tap(240, 76);
		// The first label is the tip the client shows when the channel answers that the payment is
		// unfinished.
		assertEquals("充值未完成。", device.labels().get(0));
		State.Order order = state.orders.get(0);
		assertEquals(100, order.yuanbao);
		// 100 yuanbao are ordered for a money value of 10.
		assertEquals(10, order.money);
		assertFalse(order.paid);
		// No yuanbao are added while the order stays unpaid.
		assertEquals(0, role.rmb);
		device.tap(240, 208);
		// (240, 208) closes the tip; (456, 22) closes the recharge list, and the town must then be
		// on top.
		device.tap(456, 22);
		assertEquals("MainMenu", device.top());
	}
}
