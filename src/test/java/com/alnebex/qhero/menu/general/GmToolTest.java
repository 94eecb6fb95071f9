/*
 * Drives the game client on a simulated 480x320 display from the first screen through login,
 * server choice and role entry into the town. It then uses the town's GM panel to add gold and
 * yuanbao. Both the server's role record and the town's labels must show the new totals.
 */
package com.alnebex.qhero.menu.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.MyLogic;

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
public class GmToolTest {
	/** In a test build (TEST_MODE, set once the game has started) the town's GM button gives gold and yuanbao. */
	@Test
	public void gmToolGivesGoldAndYuanbao() {
		State.Role role = Device.server().getState().seedPlayer("gm01", "secret1", 1, 5000, 101001);
		// Marking guides 1 to 120 done keeps tutorial tips from opening over the town, so the
		// fixed-coordinate taps below land on the screens they expect.
		for (int id = 1; id <= 120; id++) {
			role.setGuideDone(id);
		}
		Device device = Device.start("480x320");
		MyLogic.TEST_MODE = true;
		device.until("FirstLoginUI", 20000);
		device.tap(240, 243);
		device.until("LoginGame", 5000);
		device.tap(265, 100);
		device.type("gm01");
		device.tap(265, 140);
		device.type("secret1");
		device.tap(240, 190);
		device.until("SelectServer", 20000);
		device.tap(240, 108);
		device.tap(320, 258);
		device.until("SelectRoleUI", 20000);
		device.tap(86, 160);
		device.until("Notification", 30000);
		device.tap(240, 260);
		device.until("MainMenu", 20000);

		device.tap(458, 66);
		device.until("GameMasterUi", 5000);
		device.tap(299, 268);
		device.type("1000");
		device.tap(417, 268);
		device.type("50");
		// The seed's 5000 gold plus the 1000 typed gives 6000; the values are read from the
		// server's role object, not the screen.
		assertEquals(6000, role.gold);
		assertEquals(50, role.rmb);
		device.tap(460, 244);
		assertEquals("MainMenu", device.top());
		// The close button returns to the town, whose labels must then carry both totals; the
		// assertion message dumps every label when it fails.
		assertTrue(device.labels().toString(), device.labels().contains("6000") && device.labels().contains("50"));
	}
}
