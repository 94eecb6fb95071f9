package com.alnebex.qhero.menu.login;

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
public class RoleListBackTest {
	/** The back key's release on the role list goes back through the gateway to the login screen. */
	@Test
	public void backKeyReturnsToLogin() {
		Device.server().getState().addAccount("hero006", "secret6");
		Device device = LoginFlow.start();
		LoginFlow.login(device, "hero006", "secret6");
		LoginFlow.chooseServer(device);
		device.key("back");
		device.until("LoginGame", 20000);
	}
}
