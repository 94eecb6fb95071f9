/*
 * Logs in an account seeded with a role and enters the town from its slot, checking that the
 * role's own name and gold show.
 */
package com.alnebex.qhero.menu.login;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.Device;
import standin.ShadowGameSurface;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EnterRoleTest {
	/** An existing role is chosen from its slot and enters the town with its own gold. */
	@Test
	public void chooseExistingRoleAndEnter() {
		// 7777 gold differs from a new role's 5000, so the label proves the seeded role was
		// entered.
		Device.server().getState().seedPlayer("hero003", "secret3", 5, 7777, 101001);
		Device device = LoginFlow.start();
		LoginFlow.login(device, "hero003", "secret3");
		LoginFlow.chooseServer(device);
		device.tap(86, 160);
		// No guides are marked done, so enterTown's first-tip step opens as it does for a new
		// role.
		LoginFlow.enterTown(device);
		List<String> labels = device.labels();
		assertTrue(labels.toString(), labels.contains("hero003") && labels.contains("7777"));
	}
}
