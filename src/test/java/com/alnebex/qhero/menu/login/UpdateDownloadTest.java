/*
 * Starts the client against a server with a newer sub-version, so the forced-update tip opens
 * before the first screen. Accepting it downloads the package and starts an install intent. The
 * test checks that intent's action and type, reads the downloaded file and expects the process to
 * be killed.
 */
package com.alnebex.qhero.menu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import standin.Device;
import standin.GameServer;
import standin.ShadowGameSurface;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateDownloadTest {
	/** A newer sub-version on the server forces the update: OK downloads the package, hands it to the installer and quits. */
	@Test
	public void forcedUpdateDownloadsAndInstalls() throws Exception {
		GameServer server = Device.server();
		// Raising the server's version makes the tip the forced kind, whose only choice is OK at
		// (175, 208).
		server.setNewerVersion();
		Device device = Device.start("480x320");
		device.until("TipDialog", 20000);
		assertEquals("当前版本过旧必须更新，点击确定开始更新。", device.labels().get(0));
		device.tap(175, 208);
		Intent install = null;
		// Polls up to 10 seconds, in 100 ms steps, since the download runs in the background
		// before the installer starts.
		for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end;) {
			device.pause(100);
			install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertTrue("no installer was started", install != null);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file named by the intent's data path is read as UTF-8; it must contain the server's
		// version string, showing it came from this server.
		String apk = new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), StandardCharsets.UTF_8);
		assertTrue(apk, apk.contains(server.getVersion()));
		// The pause gives the client time to quit after it hands the package on.
		device.pause(300);
		assertTrue("the app did not quit", ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
