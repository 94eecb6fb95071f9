package com.alnebex.qhero.guide;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnebex.qhero.menu.login.LoginFlow;

import standin.Device;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideTest {
	/**
	 * A player who has seen no guide yet: the welcome tip, the menu bar unfolded, the click guide on
	 * the finished quest (the tap goes through to the quest box), then once back in the town the
	 * camera guide to the newly opened shop and its tip. Each finished guide reaches the server.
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
	}
}
