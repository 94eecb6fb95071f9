/*
 * Changes an account's password from the login screen's account-safety panel. It edits the
 * server's stored password between attempts so that one refusal must come from the server rather
 * than the client. Its expectTip and fill helpers are also imported by AccountSafetyTest.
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
public class ChangePasswordTest {
	/**
	 * Waits up to 20 seconds, requires the tip's first label to match the text exactly, then
	 * closes the tip so the next step starts from the screen beneath.
	 */
	static void expectTip(Device device, String text) {
		device.until("TipDialog", 20000);
		assertEquals(text, device.labels().get(0));
		LoginFlow.closeTip(device);
	}

	static void fill(Device device, float x, float y, String text) {
		device.tap(x, y);
		device.type(text);
	}

	/** With account and password typed on the login screen, account safety changes the password (old one checked, by the server too). */
	@Test
	public void changePassword() {
		// The account has no role; the password change needs only the typed account and password.
		Device.server().getState().addAccount("hero009", "secret9");
		Device device = LoginFlow.start();
		device.tap(240, 243);
		device.until("LoginGame", 5000);
		fill(device, 265, 100, "hero009");
		fill(device, 265, 140, "secret9");
		device.tap(183, 248);
		device.until("AccountSafety", 5000);
		device.tap(240, 120);
		device.until("ChangePassword", 5000);
		fill(device, 267, 113, "wrong99");
		fill(device, 267, 159, "newpass9");
		device.tap(240, 220);
		expectTip(device, "旧密码输入有误");
		fill(device, 267, 113, "secret9");
		// The client still holds secret9 and passes its own check, so this refusal can only come
		// from the server's changed record.
		Device.server().getState().account("hero009").password = "changed9";
		device.tap(240, 220);
		expectTip(device, "旧密码输入有误");
		// Restoring the server's password lets the same request succeed and store newpass9.
		Device.server().getState().account("hero009").password = "secret9";
		device.tap(240, 220);
		expectTip(device, "您的密码已修改成功");
		assertEquals("newpass9", Device.server().getState().account("hero009").password);
	}
}
