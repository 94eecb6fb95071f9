package com.alnebex.qhero.menu.smithy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.menu.shop.ShopFlow;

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
public class BlessTest {
	/**
	 * Blessing takes 200 yuanbao and raises every random attribute to its maximum; a blessed piece
	 * cannot be blessed again; with 50 yuanbao left the next piece asks for a recharge.
	 */
	@Test
	public void blessOnceThenRefuse() {
		State.Role role = Device.server().getState().seedPlayer("iron03", "secret1", 1, 1000, 105001);
		role.rmb = 250;
		State.Equip armour = ShopFlow.equip(role, 3, 3, 0, "史诗铠甲");
		State.Equip boots = ShopFlow.equip(role, 4, 2, 0, "稀有战靴");
		Device device = SmithyFlow.open(role);

		assertEquals("祝福后装备每条属性将提升至最大值,此操作将消耗200元宝,您确定要继续吗？", SmithyFlow.upgrade(device, SmithyFlow.BLESS));
		SmithyFlow.confirm(device);
		assertTrue(armour.bless);
		assertEquals(50, role.rmb);
		assertArrayEquals(armour.affixMax, armour.affixValue);

		// "确 定" closes the dialog and the smithy reloads the piece as blessed
		SmithyFlow.ok(device);
		device.until("SmithyUI", 5000);
		ShopFlow.settle(device);
		SmithyFlow.press(device, SmithyFlow.BLESS);
		assertEquals("对不起，您的装备已祝福，不能重复祝福", ShopFlow.tip(device));
		ShopFlow.tap(device, 240, 208);

		SmithyFlow.choose(device, 1);
		SmithyFlow.upgrade(device, SmithyFlow.BLESS);
		ShopFlow.tap(device, 175, 208);
		assertEquals("您的元宝不足以支付祝福，是否前往充值？", ShopFlow.tip(device));
		ShopFlow.tap(device, 305, 208);
		assertFalse(boots.bless);
		assertEquals(50, role.rmb);
	}
}
