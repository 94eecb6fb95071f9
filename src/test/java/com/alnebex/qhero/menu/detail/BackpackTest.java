package com.alnebex.qhero.menu.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.Device;
import standin.MallModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackpackTest {
	/** The bag tab counts the pieces and the props; a slot tab lists only its pieces, whose details can sell one. */
	@Test
	public void browseBackpackAndProps() {
		State.Role role = RoleFlow.seed("pack001", 5000);
		MallModule.addProp(role, 1, 2);
		MallModule.addProp(role, 6, 3);
		Device device = RoleFlow.open(role);
		device.tap(106, 16);
		RoleFlow.shows(device, "5/40");
		List<String> props = RoleFlow.rows("list_2");
		assertTrue(props.toString(), props.contains("赌神骰子") && props.contains("X  2") && props.contains("X  3"));
		// the gloves tab lists only the blue gloves; their details sell them
		device.tap(112, 49);
		assertEquals("[稀有护手, LV1]", RoleFlow.rows("list_1").toString());
		device.tap(150, 84);
		device.until("EquipInfo", 5000);
		RoleFlow.settle(device);
		device.tap(RoleFlow.SELL_X, RoleFlow.BUTTON_Y);
		device.until("RoleMain", 5000);
		RoleFlow.shows(device, "4/40");
		assertNull(RoleFlow.piece(role, "稀有护手"));
		assertEquals(5060, role.gold);
		assertTrue(device.labels().toString(), device.labels().contains("4/40") && device.labels().contains("5060"));
	}
}
