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

import standin.Device;
import standin.ShadowGameSurface;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginScreensTest {
	private static void expectTip(Device device, String text) {
		device.until("TipDialog", 5000);
		assertEquals(text, device.labels().get(0));
	}

	private static String browsed() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/**
	 * An older server version is only an optional update: Cancel goes on to the first screen. Then
	 * the login screen's about box, its "more games" link, account safety (e-mail binding refused
	 * before the game was played, password retrieval in the browser, refused again once the typed
	 * account is cleared) and the quit dialog.
	 */
	@Test
	public void optionalUpdateAboutLinksAndQuit() {
		Device.server().setVersion("1.0.0.0");
		Device device = Device.start("480x320");
		expectTip(device, "当前版本与最新版不一致，但仍可以进行游戏，您要进行更新吗？");
		device.tap(305, 208);
		device.until("FirstLoginUI", 20000);
		device.tap(240, 243);
		device.until("LoginGame", 5000);

		device.tap(432, 292);
		device.until("LoginAbout", 5000);
		assertTrue(device.labels().toString(), device.labels().contains("版本号:1.0.0.1"));
		device.tap(240, 240);
		device.tap(48, 292);
		assertEquals("http://wapgame.189.cn/hd/yx?CAF=20110041", browsed());

		device.tap(183, 248);
		device.until("AccountSafety", 5000);
		device.tap(240, 174);
		expectTip(device, "请体验过游戏后再进行绑定");
		LoginFlow.closeTip(device);

		device.tap(240, 228);
		device.until("RetrievePassword", 5000);
		device.tap(240, 220);
		expectTip(device, "您的账号信息输入有误 ，请重新输入。");
		LoginFlow.closeTip(device);
		device.tap(267, 125);
		device.type("hero009");
		device.tap(240, 220);
		assertEquals("http://192.168.1.23/mail/linkhttp.php?username=hero009", browsed());
		device.tap(267, 125);
		device.type("");
		device.tap(240, 220);
		expectTip(device, "您的账号信息输入有误 ，请重新输入。");
		LoginFlow.closeTip(device);
		device.tap(380, 70);
		device.tap(380, 70);
		device.until("LoginGame", 5000);

		device.key("back");
		expectTip(device, "是否退出游戏");
		device.tap(175, 208);
		assertTrue("the app did not quit", ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
