/*
 * Enters the town, then goes back to the login screen, which now offers the saved account. It
 * binds an e-mail through account safety and checks the client's refusals for a bad address and a
 * wrong captcha answer. It then uses quick login to reach the town again with the role's own gold.
 */
package com.alnebex.qhero.menu.login;

import static com.alnebex.qhero.menu.login.ChangePasswordTest.expectTip;
import static com.alnebex.qhero.menu.login.ChangePasswordTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.Device;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountSafetyTest {
	/**
	 * Back from the town to the login screen, now the saved-account panel: bind an e-mail (the
	 * game was played) with its checks, then quick login goes straight back into the town.
	 */
	@Test
	public void bindEmailThenQuickLogin() {
		// Gold 3000 is unlike the other tests' 5000, so the final label check shows that this
		// role's data came back.
		State.Role role = Device.server().getState().seedPlayer("hero008", "secret8", 2, 3000, 101001);
		Device device = LoginFlow.town(role);
		device.key("back");
		device.until("TipDialog", 5000);
		device.tap(175, 208);
		device.until("LoginGame", 20000);
		device.tap(183, 248);
		device.until("AccountSafety", 5000);

		device.tap(240, 174);
		device.until("EmailBinding", 5000);
		List<String> labels = device.labels();
		int before = Integer.parseInt(labels.get(3));
		int after = Integer.parseInt(labels.get(5));
		// The captcha is a sum or product shown as labels 3, 4 and 5, for example 4, "*", 7 gives
		// 28 and 4, "+", 7 gives 11.
		int answer = "*".equals(labels.get(4)) ? before * after : before + after;
		fill(device, 267, 97, "hero8-at-example.com");
		// The answer is wrong on purpose, yet the first tip names the address, so the address is
		// checked before the captcha.
		fill(device, 306, 149, String.valueOf(answer + 1));
		device.tap(240, 246);
		expectTip(device, "您的邮箱格式填写有误 ,请重新填写邮箱");
		fill(device, 267, 97, "hero8@example.com");
		device.tap(240, 246);
		expectTip(device, "填写正确的验证码才能绑定邮箱");
		fill(device, 306, 149, String.valueOf(answer));
		device.tap(240, 246);
		expectTip(device, "您的邮箱已绑定成功");
		assertEquals("hero8@example.com", role.account.email);

		device.tap(380, 70);
		device.until("LoginGame", 5000);
		device.tap(292, 190);
		device.until("MainMenu", 30000);
		// Polls for up to 10 seconds because the gold label can appear after MainMenu is already
		// on top.
		for (long end = System.currentTimeMillis() + 10000; !device.labels().contains("3000") && System.currentTimeMillis() < end;) {
			device.pause(100);
		}
		assertTrue(device.labels().toString(), device.labels().contains("3000"));
	}
}
