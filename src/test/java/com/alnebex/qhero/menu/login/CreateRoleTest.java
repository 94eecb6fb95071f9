/*
 * Registers nothing new: it logs a role-less account in, creates a warrior in the first empty slot
 * and checks the new role's labels in the town.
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
public class CreateRoleTest {
	/** Log in, choose the server, create a warrior in an empty slot and enter the town. */
	@Test
	public void createRoleAndEnterTown() {
		Device.server().getState().addAccount("hero002", "secret2");
		Device device = LoginFlow.start();
		LoginFlow.login(device, "hero002", "secret2");
		LoginFlow.chooseServer(device);
		device.tap(86, 160);
		device.until("SwitchHero", 20000);
		// The warrior tile at (30, 25) is chosen first; the tap at (415, 293) then creates the
		// role.
		device.tap(30, 25);
		device.tap(415, 293);
		LoginFlow.enterTown(device);
		List<String> labels = device.labels();
		// A new role shows the account name, level 1 and 5000 gold.
		assertTrue(labels.toString(), labels.contains("hero002") && labels.contains("Lv1") && labels.contains("5000"));
	}
}
