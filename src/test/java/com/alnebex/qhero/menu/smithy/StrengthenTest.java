package com.alnebex.qhero.menu.smithy;

import static org.junit.Assert.assertEquals;

import com.alnebex.qhero.menu.shop.ShopFlow;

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
public class StrengthenTest {
	/**
	 * Strengthening takes the silver config/IntensifyEquip.xml asks; the next grade is refused when
	 * the silver is short; a piece at three grades a role level is refused by the server. A
	 * strengthening does the smithy's daily mission.
	 */
	@Test
	public void strengthenUntilSilverOrLevelRunsOut() {
		State.Role role = Device.server().getState().seedPlayer("iron01", "secret1", 1, 449, 105001);
		role.level = 2;
		State.Equip sword = ShopFlow.equip(role, 5, 1, 2, "精良长剑");
		State.Equip ring = ShopFlow.equip(role, 6, 0, 6, "粗制戒指");
		MissionModule.Task smithy = new MissionModule.Task(7, 2);
		role.daily.tasks.add(smithy);
		Device device = SmithyFlow.open(role);

		assertEquals("此操作将消耗200银币，您确定要继续吗？", SmithyFlow.upgrade(device, SmithyFlow.STRENGTHEN));
		SmithyFlow.confirm(device);
		assertEquals(3, sword.streng);
		assertEquals(249, role.gold);
		assertEquals(3, smithy.state);

		SmithyFlow.ok(device);
		assertEquals("对不起，您所拥有的银币不够本次强化!", ShopFlow.tip(device));
		ShopFlow.tap(device, 240, 208);
		SmithyFlow.close(device);

		SmithyFlow.choose(device, 1);
		SmithyFlow.upgrade(device, SmithyFlow.STRENGTHEN);
		SmithyFlow.confirm(device);
		assertEquals("当前装备已经强化到最强！您需要升级之后才能继续强化！", ShopFlow.tip(device));
		assertEquals(6, ring.streng);
		assertEquals(249, role.gold);
	}
}
