package com.alnebex.qhero.menu.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
public class EquipInfoTest {
	/** The item details wear a bag piece, take a worn one off and sell one; refusals and closing. */
	@Test
	public void equipUnequipAndSell() {
		State.Role role = RoleFlow.seed("info001", 5000);
		RoleFlow.staff(role);
		State.Equip ring = RoleFlow.piece(role, "史诗戒指");
		ring.streng = 2;
		ring.strengSpent = 100;
		Device device = RoleFlow.open(role);
		// another job's staff: the server refuses; the back key closes the details
		RoleFlow.details(device, 5);
		tip(device, RoleFlow.DRESS_X, "穿戴失败");
		device.key("back");
		device.until("RoleMain", 5000);
		RoleFlow.details(device, 1);
		tip(device, RoleFlow.DRESS_X, "穿戴成功");
		assertTrue(RoleFlow.piece(role, "粗制头盔").worn);
		// the helmet slot: take it off
		device.tap(32, 62);
		device.until("EquipInfo", 5000);
		RoleFlow.settle(device);
		tip(device, RoleFlow.OK_X, "卸载成功");
		assertFalse(RoleFlow.piece(role, "粗制头盔").worn);
		// the level 5 ring can only be sold; strengthened, it asks first and gives 40% of the cost back
		RoleFlow.details(device, 4);
		tip(device, RoleFlow.OK_X, "出售强化后的武器，将会返还40%的强化费用,是否确定出售本物品?");
		device.tap(175, 208);
		device.until("RoleMain", 5000);
		assertNull(RoleFlow.piece(role, "史诗戒指"));
		assertEquals(5000 + 400 + 40, role.gold);
	}

	/** Presses an EquipInfo button and checks the dialog it brings; "知道了" closes a plain tip and the panel reloads. */
	private static void tip(Device device, int x, String text) {
		device.tap(x, RoleFlow.BUTTON_Y);
		device.until("TipDialog", 5000);
		assertTrue(device.labels().toString(), device.labels().contains(text));
		if (!text.endsWith("?")) {
			device.tap(240, 208);
			RoleFlow.settle(device);
		}
	}
}
