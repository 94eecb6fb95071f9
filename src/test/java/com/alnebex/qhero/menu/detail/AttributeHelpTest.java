package com.alnebex.qhero.menu.detail;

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
public class AttributeHelpTest {
	/**
	 * The stats box opens the explanation, read from the role's record (1004-9 -> 1004-10, whose 13
	 * stats the client reads as ViewUserInfo, the same reader RoleDetails uses for another player).
	 */
	@Test
	public void explainAttributes() {
		State.Role role = RoleFlow.seed("desc001", 5000);
		role.speed = 25;
		Device device = RoleFlow.open(role);
		device.tap(100, 270);
		device.until("DescUI", 5000);
		List<String> labels = device.labels();
		// attack 24-36, speed 1000/25, defence 17 x 0.06, crit damage 200 + 5 x 0.2
		assertTrue(labels.toString(), labels.contains("24-36") && labels.contains("40") && labels.contains("1.02%")
				&& labels.contains("201.00%"));
		device.tap(240, 261);
		device.until("RoleMain", 5000);
	}
}
