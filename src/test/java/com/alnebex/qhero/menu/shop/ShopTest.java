package com.alnebex.qhero.menu.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class ShopTest {
	/**
	 * A plain piece is bought for silver and goes to the bag, its place shows sold; a dearer one is
	 * refused for want of silver; with the bag full the server refuses; a suit piece first tells its
	 * yuanbao price, then asks for a recharge.
	 */
	@Test
	public void buyForSilverAndSuitForYuanbao() {
		State.Role role = Device.server().getState().seedPlayer("shop01", "secret1", 1, 1000, 102001);
		role.bagVolume = 1;
		Device device = LoginFlow.town(role);
		ShopFlow.tap(device, 260, 90);
		device.until("ShopMain", 5000);
		ShopFlow.settle(device);
		assertEquals("粗制头盔", ((GLable) ShopFlow.widget("panel_1.lab_name1")).getText());
		assertEquals("120", ((GLable) ShopFlow.widget("panel_1.lab_price1")).getText());

		ShopFlow.tap(device, 82, 149);
		assertEquals(880, role.gold);
		assertEquals("粗制头盔", role.equips.get(0).name);
		assertTrue(ShopFlow.widget("panel_1.pic_sold1").isVisible());
		assertFalse(ShopFlow.widget("panel_1.lab_gm1").isVisible());
		assertTrue(device.labels().contains("880"));

		// the fourth piece is purple: 1320 silver
		ShopFlow.tap(device, 352, 149);
		assertEquals("您的银币不够！", ShopFlow.tip(device));
		ShopFlow.tap(device, 240, 208);

		// the second piece (520) is affordable, but the bag holds one piece: two tips, either on top
		ShopFlow.tap(device, 172, 149);
		String first = ShopFlow.tip(device);
		ShopFlow.tap(device, 240, 208);
		assertEquals(first.equals("购买失败！") ? "背包已满,请清理背包" : "购买失败！", ShopFlow.tip(device));
		ShopFlow.tap(device, 240, 208);
		assertEquals(880, role.gold);

		ShopFlow.tap(device, 158, 54);
		ShopFlow.tap(device, 82, 149);
		assertEquals("本次购买操作需要支付32元宝", ShopFlow.tip(device));
		ShopFlow.tap(device, 175, 208);
		assertEquals("您的元宝不足以支付龙鳞头盔，是否前往充值？", ShopFlow.tip(device));
		ShopFlow.tap(device, 305, 208);
		device.until("ShopMain", 5000);
		assertEquals(1, role.equips.size());
	}
}
