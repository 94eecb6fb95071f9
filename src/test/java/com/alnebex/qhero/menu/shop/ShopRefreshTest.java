/*
 * Drives the shop's refresh button through its three ways to pay, with a role given one refresh
 * stone (prop 6) and exactly 4 yuanbao. The name of the first piece is read after each step. It
 * changes only when a refresh is paid, so each step shows whether the stone, the yuanbao or
 * nothing was spent.
 */
package com.alnebex.qhero.menu.shop;

import static org.junit.Assert.assertEquals;

import com.alnebex.qhero.menu.login.LoginFlow;
import com.brinevan.widget.GLable;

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
public class ShopRefreshTest {
	/**
	 * Reaches the name label inside panel_1 through ShopFlow.widget's panelId.widgetId form.
	 */
	private static String firstPiece() {
		return ((GLable) ShopFlow.widget("panel_1.lab_name1")).getText();
	}

	/** A refresh, asked again after a cancel, takes the refresh stone, the next one 4 yuanbao, and without both the recharge prompt comes. */
	@Test
	public void refreshWithStoneThenYuanbao() {
		State.Role role = Device.server().getState().seedPlayer("shop02", "secret1", 1, 1000, 102001);
		ShopFlow.prop(role, 6, 1);
		// Exactly the price of one paid refresh, so after it rmb is 0 and the next refresh must be
		// refused.
		role.rmb = 4;
		Device device = LoginFlow.town(role);
		ShopFlow.tap(device, 260, 90);
		device.until("ShopMain", 5000);
		ShopFlow.settle(device);
		assertEquals("粗制头盔", firstPiece());

		ShopFlow.tap(device, 438, 54);
		assertEquals("本功能将会消耗您一枚刷新石", ShopFlow.tip(device));
		// 305,208 cancels; the same stone prompt must come again, which shows the cancel spent
		// nothing.
		ShopFlow.tap(device, 305, 208);
		device.until("ShopMain", 5000);
		ShopFlow.tap(device, 438, 54);
		assertEquals("本功能将会消耗您一枚刷新石", ShopFlow.tip(device));
		ShopFlow.tap(device, 175, 208);
		device.until("ShopMain", 5000);
		ShopFlow.settle(device);
		assertEquals("精良护手", firstPiece());
		// The test takes the role's first item to be the stone given above.
		assertEquals(0, role.items.get(0).count);

		ShopFlow.tap(device, 438, 54);
		assertEquals("你没有刷新石了,要花费4元宝刷新吗？", ShopFlow.tip(device));
		ShopFlow.tap(device, 175, 208);
		device.until("ShopMain", 5000);
		ShopFlow.settle(device);
		assertEquals("稀有铠甲", firstPiece());
		assertEquals(0, role.rmb);

		ShopFlow.tap(device, 438, 54);
		// The 4-yuanbao prompt is confirmed without being read, and the recharge prompt follows
		// because rmb is 0.
		ShopFlow.tap(device, 175, 208);
		assertEquals("您的元宝不足以支付商店刷新，是否前往充值？", ShopFlow.tip(device));
		ShopFlow.tap(device, 305, 208);
		device.until("ShopMain", 5000);
		// Declining the recharge leaves the stock unchanged.
		assertEquals("稀有铠甲", firstPiece());
	}
}
