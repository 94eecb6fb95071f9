package com.alnebex.qhero.menu.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.Device;
import standin.ItemModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoleViewTest {
	/** The role tab shows the role's stats with its worn starter kit, its bag, and closes back to the town. */
	@Test
	public void viewRoleAndWornEquipment() {
		State.Role role = RoleFlow.seed("role001", 4321);
		Device device = RoleFlow.open(role);
		List<String> labels = device.labels();
		// base attack 20-30 plus the worn white lance's 4-6; defence 10 plus the green armour's 7, tenacity 5 plus its 12
		assertTrue(labels.toString(), labels.contains("role001") && labels.contains("4321")
				&& labels.contains("24-36") && labels.contains("17"));
		assertEquals(5, ItemModule.pieces(role, false).size());
		device.tap(462, 16);
		device.until("MainMenu", 5000);
	}
}
