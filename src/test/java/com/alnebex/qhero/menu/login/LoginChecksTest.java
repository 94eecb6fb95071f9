/*
 * Checks a server-side refusal of a wrong password and then the register dialog's own input
 * checks, each answered by a tip whose first label is compared exactly.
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
public class LoginChecksTest {
	/**
	 * Same steps as ChangePasswordTest's helper: up to 20 seconds for the tip, exact first label,
	 * then close.
	 */
	private static void expectTip(Device device, String text) {
		device.until("TipDialog", 20000);
		assertEquals(text, device.labels().get(0));
		LoginFlow.closeTip(device);
	}

	/** A wrong password answered by the server, then the register dialog's own checks. */
	@Test
	public void inputChecks() {
		Device.server().getState().addAccount("hero004", "secret4");
		Device device = LoginFlow.start();
		LoginFlow.login(device, "hero004", "wrong44");
		expectTip(device, "账户不存在或者密码错误。");
		// After the tip closes, the login screen must still be on top.
		device.until("LoginGame", 5000);

		device.tap(297, 248);
		device.until("RegisterUI", 5000);
		// OK with both fields empty must stop at the empty-account check.
		device.tap(240, 220);
		expectTip(device, "账号不能为空");
		device.tap(267, 113);
		device.type("hero005");
		device.tap(267, 159);
		// Three characters is below the six the tip asks for.
		device.type("abc");
		device.tap(240, 220);
		expectTip(device, "注册账号需要使用6位以上字母或数字。");
		device.until("RegisterUI", 5000);
	}
}
