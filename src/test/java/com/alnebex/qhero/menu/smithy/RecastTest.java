/*
 * Exercises the smithy's recast button with a white piece in row 0, a blue piece in row 1 and one
 * recast stone (prop 4). It checks that the stone is spent first, and that once it is gone the
 * next recast offers yuanbao and then asks for a recharge.
 */
package com.alnebex.qhero.menu.smithy;

import static org.junit.Assert.assertEquals;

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
public class RecastTest {
	/**
	 * A white piece has nothing to recast; a blue one is recast with the one recast stone; then it
	 * offers 5 yuanbao, and without them asks for a recharge.
	 */
	@Test
	public void recastWithStoneThenAskForYuanbao() {
		State.Role role = Device.server().getState().seedPlayer("iron02", "secret1", 1, 1000, 105001);
		// Quality 0 skips the affix loop in ShopFlow.equip, so this piece has nothing to recast.
		ShopFlow.equip(role, 1, 0, 0, "粗制头盔");
		// Quality 2 gets three affixes (k < quality + 1).
		State.Equip armour = ShopFlow.equip(role, 3, 2, 0, "稀有铠甲");
		ShopFlow.prop(role, 4, 1);
		Device device = SmithyFlow.open(role);

		SmithyFlow.press(device, SmithyFlow.RECAST);
		assertEquals("对不起你的装备无属性可以重置", ShopFlow.tip(device));
		ShopFlow.tap(device, 240, 208);

		SmithyFlow.choose(device, 1);
		assertEquals("此操作将消耗1个重铸石，您确定要继续吗？", SmithyFlow.upgrade(device, SmithyFlow.RECAST));
		SmithyFlow.confirm(device);
		assertEquals(0, role.items.get(0).count);

		// Pressing the dialog button again starts another recast; with no stone left, the yuanbao
		// offer appears.
		SmithyFlow.ok(device);
		assertEquals("对不起，您没有重铸石了，是否使用5元宝进行操作?", ShopFlow.tip(device));
		ShopFlow.tap(device, 175, 208);
		assertEquals("您的元宝不足以支付重铸，是否前往充值？", ShopFlow.tip(device));
		ShopFlow.tap(device, 305, 208);
		// Declining the recharge returns to the upgrade dialog.
		device.until("EquipUpgradeMain", 5000);
	}
}
