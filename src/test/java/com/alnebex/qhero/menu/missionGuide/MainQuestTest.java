package com.alnebex.qhero.menu.missionGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
public class MainQuestTest {
	/**
	 * The quest icon plays the giver's dialogue, then the quest box; a second tap opens the box
	 * directly, and "前往执行" accepts the quest, moves the camera to its level and opens the
	 * level menu.
	 */
	@Test
	public void acceptQuestAndGoToItsLevel() {
		State.Role role = Device.server().getState().seedPlayer("quest01", "secret1", 1, 5000, 101001);
		Device device = LoginFlow.town(role);
		device.tap(24, 116);
		device.until("MissionLeadUI", 5000);
		assertTrue(device.labels().toString(), device.labels().contains("太上老君"));
		for (int line = 0; line < 3; line++) {
			device.tap(240, 270);
		}
		device.until("MissionBox", 5000);
		assertTrue(device.labels().toString(), device.labels().containsAll(java.util.Arrays.asList("青石村(1-1)", "200", "前往执行")));
		device.tap(380, 70);
		device.until("MainMenu", 5000);
		device.tap(24, 116);
		device.until("MissionBox", 5000);
		device.tap(240, 235);
		device.until("MapLevelMenu", 15000);
		assertTrue(device.labels().toString(), device.labels().contains("散仙"));
		assertEquals(2, role.missionState);
	}
}
