/*
 * Registers a new account from the first screen and checks that the server stored its password
 * once the server list opens.
 */
package com.alnebex.qhero.menu.login;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;
import standin.ShadowGameSurface;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest {
	@Test
	public void registerReachesServerChoice() {
		Device device = LoginFlow.start();
		LoginFlow.register(device, "hero001", "secret1");
		device.until("SelectServer", 20000);
		// The server list opening shows registration succeeded.
		assertEquals("secret1", Device.server().getState().account("hero001").password);
	}
}
