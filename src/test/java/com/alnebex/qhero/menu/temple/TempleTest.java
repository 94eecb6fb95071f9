/*
 * Drives the temple's class-change screen for a role seeded with job 1 and 50 yuanbao. Trying the
 * current class is refused. Another class's talent is viewed and that class is taken, and the test
 * checks that the server's role and MyLogic's client-side role both show job 3. A 300-yuanbao
 * class then brings up the recharge prompt, which is declined, and the test backs out to MainMenu.
 */
package com.alnebex.qhero.menu.temple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.login.LoginFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TempleTest {
	/**
	 * A warrior with 50 yuanbao cannot change to its own class, views the knight's talent, becomes
	 * a knight, and then cannot pay the monk's 300.
	 */
	@Test
	public void changeClass() {
		State.Role role = Device.server().getState().seedPlayer("temple01", "secret1", 1, 5000, 101001);
		// Set before login so the client receives it; the change below costs exactly this, leaving
		// 0 for the failed 300 attempt.
		role.rmb = 50;
		Device device = LoginFlow.town(role);
		device.tap(380, 200);
		device.until("TempleUI", 5000);
		device.tap(415, 294);
		assertEquals("不能转换当前职业", device.labels().get(0));
		device.tap(240, 208);

		device.tap(30, 70);
		device.tap(313, 184);
		assertEquals("八卦盾", device.labels().get(0));
		device.tap(20, 300);
		device.tap(415, 294);
		assertEquals("转职成功", device.labels().get(0));
		assertEquals(3, role.job);
		assertEquals(0, role.rmb);
		device.tap(240, 208);
		assertEquals(3, MyLogic.getInstance().getRoleInfo().getJob());

		device.tap(30, 246);
		assertTrue(device.labels().contains("300"));
		device.tap(415, 294);
		assertEquals("您的元宝不足以支付转职，是否前往充值？", device.labels().get(0));
		// 305 is the position TowerTest names CANCEL, so the recharge offer is refused here.
		device.tap(305, 208);
		device.tap(158, 294);
		assertEquals("MainMenu", device.top());
	}
}
