/*
 * Redirects the version check through a system property, starts the device and waits for the tip
 * dialog that the reply leads to.
 */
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
public class VersionReplyTest {
	/** A version check reply without the version key (the bulletin's text) shows the network tip. */
	@Test
	public void replyWithoutVersionShowsNetworkTip() {
		// Set before Device.start so the startup check uses it. Nothing here clears it, so it
		// stays set for later tests in the same JVM.
		System.setProperty("qhero.version.url", Device.server().getBulletinUrl());
		Device device = Device.start("480x320");
		device.until("TipDialog", 20000);
		assertEquals("无法连接版本验证服务器，请检查网络是否开启。", device.labels().get(0));
	}
}
