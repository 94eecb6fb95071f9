package com.alnebex.qhero.menu.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alnebex.qhero.menu.login.LoginFlow;
import com.alnebex.qhero.menu.shop.ShopFlow;
import com.brinevan.widget.GTable;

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
public class MallTest {
	/**
	 * Below map 104003 the buff tab and buff goods are hidden; a potion bought for 20 yuanbao
	 * gives 50 energy; with too few yuanbao left the recharge prompt comes instead of the confirm.
	 */
	@Test
	public void buyWithYuanbaoThenAskForRecharge() {
		State.Role role = Device.server().getState().seedPlayer("mall01", "secret1", 1, 1000, 101001);
		role.rmb = 25;
		Device device = LoginFlow.town(role);
		device.tap(452, 292);
		ShopFlow.tap(device, 354, 292);
		device.until("MallMainUI", 5000);
		ShopFlow.settle(device);
		assertFalse(device.labels().contains("强化"));
		// best sellers 1, 3, 5, 8, 14 without the 7-day oil
		assertEquals(4, ((GTable) ShopFlow.widget("table_1")).getAllItemLength());

		ShopFlow.tap(device, 121, 109);
		assertEquals("您将花费20元宝购买体力药水,确定要购买吗？", ShopFlow.tip(device));
		ShopFlow.tap(device, 175, 208);
		assertEquals("购买成功!", ShopFlow.tip(device));
		assertEquals(5, role.rmb);
		assertEquals(250, role.energy);
		ShopFlow.tap(device, 240, 208);

		ShopFlow.tap(device, 121, 109);
		assertEquals("您的元宝不足以支付体力药水，是否前往充值？", ShopFlow.tip(device));
		ShopFlow.tap(device, 305, 208);
		device.until("MallMainUI", 5000);
		assertEquals(5, role.rmb);
	}
}
