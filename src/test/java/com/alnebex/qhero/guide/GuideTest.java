package com.alnebex.qhero.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnebex.qhero.map.MapFlow;
import com.alnebex.qhero.menu.login.LoginFlow;

import standin.Device;
import standin.MallModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest {
	/**
	 * A player who has seen no guide yet: the welcome tip, the menu bar unfolded, the click guide on
	 * the finished quest (the tap goes through to the quest box), then once back in the town the
	 * camera guide to the newly opened shop and its tip. Then the first map opens with the prelude
	 * (skipped), the dialogue and the scripted first battle; the shop's first visit gives two refresh
	 * stones, and its refresh then takes one of them (not yuanbao). Each finished guide reaches the
	 * server and does not show again on the next visit.
	 */
	@Test
	public void guidesRunInTurnAndAreKept() {
		State.Role role = Device.server().getState().seedPlayer("guide01", "secret1", 1, 5000, 102001);
		role.missionState = 3;
		Device device = LoginFlow.start();
		LoginFlow.login(device, "guide01", "secret1");
		LoginFlow.chooseServer(device);
		device.tap(86, 160);
		device.until("Notification", 30000);
		device.tap(240, 260);
		device.until("OnlyTipGuide", 20000);
		device.tap(240, 160);
		device.until("ClickAndTipGuide", 5000);
		device.tap(24, 116);
		device.until("MissionBox", 5000);
		device.tap(380, 70);
		device.until("OnlyTipGuide", 10000);
		device.tap(240, 160);
		device.until("MainMenu", 5000);
		assertEquals(0b11111, role.guide[0]);

		openMap(device);
		device.until("Prelude", 10000);
		device.tap(440, 302);
		device.until("GuideLeadUI", 5000);
		device.tap(240, 270);
		device.tap(240, 270);
		device.until("BattleScene", 5000);
		device.tap(240, 18);
		device.until("LevelingMap", 60000);
		assertTrue(done(role, 7));
		leaveMap(device);
		openMap(device);
		device.until("LevelingMap", 5000);
		device.pause(1500);
		assertEquals("LevelingMap", device.top());
		leaveMap(device);

		device.tap(280, 150);
		device.until("AwardMenu", 10000);
		assertTrue(device.labels().toString(), device.labels().contains("刷新石") && device.labels().contains("X 2"));
		device.tap(240, 214);
		device.until("ShopMain", 5000);
		device.pause(500);
		assertEquals(2, MallModule.props(role, 6));
		assertTrue(done(role, 6));
		device.tap(438, 54);
		MapFlow.tip(device, "本功能将会消耗您一枚刷新石", MapFlow.OK);
		device.pause(500);
		assertEquals(device.labels().toString(), "ShopMain", device.top());
		assertEquals(1, MallModule.props(role, 6));
		device.tap(460, 18);
		device.until("MainMenu", 5000);
		device.tap(280, 150);
		device.until("ShopMain", 5000);
		device.pause(1000);
		assertEquals("ShopMain", device.top());
	}

	/** The map and the shop as the camera guide left the town: the shop in the middle. */
	private static void openMap(Device device) {
		device.tap(470, 215);
		device.until("MapLevelMenu", 5000);
		device.tap(240, 118);
	}

	private static void leaveMap(Device device) {
		device.pause(500);
		device.tap(458, 20);
		device.until("TipDialog", 5000);
		device.tap(175, 208);
		device.until("MainMenu", 5000);
	}

	private static boolean done(State.Role role, int id) {
		return (role.guide[(id - 1) / 8] & 1 << ((id - 1) % 8)) != 0;
	}
}
