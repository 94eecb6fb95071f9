package com.alnebex.qhero;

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
public class DeviceStartTest {
	/** The channel title comes first; after the version check and the gateway, the login screen. */
	@Test
	public void titleThenLoginScreen() {
		Device device = Device.start("480x320");
		assertEquals("ChannelTitle", device.firstScreen);
		device.until("FirstLoginUI", 20000);
	}
}
