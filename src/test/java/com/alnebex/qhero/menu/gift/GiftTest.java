package com.alnebex.qhero.menu.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnebex.qhero.menu.login.LoginFlow;

import standin.Device;
import standin.MallModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftTest {
	/**
	 * The VIP 4 gift, then again (refused), the level-10 gift, the first day's login gift and,
	 * before any arena request, behind the arena's rivals: the top-1000 rank gift, not the first place's.
	 */
	@Test
	public void takeVipLevelAndDailyGifts() {
		State.Role role = Device.server().getState().seedPlayer("gift001", "secret1", 1, 5000, 104002);
		role.vipLevel = 4;
		role.level = 12;
		Device device = LoginFlow.town(role);
		device.tap(24, 162);
		device.until("GiftMain", 5000);
		device.tap(312, 214);
		tip(device, "领取奖励成功");
		device.until("GiftMain", 5000);
		device.tap(312, 214);
		tip(device, "目前不可领取");

		device.tap(87, 220);
		device.tap(300, 98);
		device.tap(300, 98);
		tip(device, "领取奖励成功");
		device.until("GiftMain", 5000);
		device.tap(87, 124);
		device.tap(300, 98);
		tip(device, "领取奖励成功");
		device.until("GiftMain", 5000);
		device.tap(87, 268);
		device.tap(87, 268);
		device.tap(406, 98);
		device.tap(406, 98); // no tip: the page comes again with the row taken
		device.pause(500);
		device.drag(300, 250, 300, 40);
		device.tap(406, 276); // the first tap only takes the focus
		device.tap(406, 276);
		tip(device, "不可领取");
		for (int i = 0; i < 50 && MallModule.props(role, 7) < 5 + 2 + 5; i++) {
			device.pause(100);
		}
		assertEquals(5000 + 20000 + 5000 + 2000, role.gold);
		assertEquals(5 + 2 + 5, MallModule.props(role, 7));
	}

	/** Waits for the tip with that text and closes it. */
	private static void tip(Device device, String text) {
		device.until("TipDialog", 5000);
		assertTrue(device.labels().toString(), device.labels().contains(text));
		device.tap(240, 208);
	}
}
