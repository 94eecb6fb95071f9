/*
 * Logs in with a role-less account, opens role creation, and selects the mage tile. It then opens
 * a talent's skill box and closes it with a tap outside.
 */
package com.alnebex.qhero.menu.login;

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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassSkillInfoTest {
	/** Choosing the mage tile on role creation, its third talent icon shows that skill; a tap outside closes it. */
	@Test
	public void viewClassSkillBeforeCreating() {
		Device.server().getState().addAccount("hero009", "secret9");
		Device device = LoginFlow.start();
		LoginFlow.login(device, "hero009", "secret9");
		LoginFlow.chooseServer(device);
		device.tap(86, 160);
		device.until("SwitchHero", 20000);
		device.tap(30, 114);
		device.tap(433, 214);
		// The screen on top is checked with no wait, so the skill box must open within the tap
		// itself.
		assertEquals("SkillInfoMenu", device.top());
		List<String> labels = device.labels();
		assertTrue(labels.toString(), labels.get(0).equals("冰冻") && labels.contains("冰冻敌人，使其无法行动"));
		// (20, 20) lies outside the box; SwitchHero must be on top again.
		device.tap(20, 20);
		assertEquals("SwitchHero", device.top());
	}
}
