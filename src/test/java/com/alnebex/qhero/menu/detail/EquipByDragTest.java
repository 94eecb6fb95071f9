package com.alnebex.qhero.menu.detail;

import static org.junit.Assert.assertFalse;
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
public class EquipByDragTest {
	/** Focusing a bag row shows the change against the worn piece; dragging it onto a slot wears it, unless the server refuses. */
	@Test
	public void compareAndEquipByDrag() {
		State.Role role = RoleFlow.seed("drag001", 5000);
		RoleFlow.staff(role);
		Device device = RoleFlow.open(role);
		// row 0, the green lance against the worn white one: +5 min and max attack, +12 hp and defence
		device.tap(300, RoleFlow.row(0));
		RoleFlow.shows(device, "5~");
		assertTrue(device.labels().toString(), device.labels().contains("+5"));
		device.drag(234, RoleFlow.row(0), 32, 62);
		RoleFlow.shows(device, "29-41");
		assertTrue(RoleFlow.piece(role, "精良长枪").worn);
		assertFalse(RoleFlow.piece(role, "粗制长枪").worn);
		// bag now: white lance, helmet, gloves, boots, the level 5 ring, the staff
		drop(device, 4, "等级不够");
		drop(device, 5, "职业不符合");
		assertFalse(RoleFlow.piece(role, "史诗戒指").worn || RoleFlow.piece(role, "法杖").worn);
	}

	private static void drop(Device device, int row, String tip) {
		device.tap(300, RoleFlow.row(row));
		RoleFlow.settle(device);
		device.drag(234, RoleFlow.row(row), 32, 62);
		device.until("TipDialog", 5000);
		assertTrue(device.labels().toString(), device.labels().contains(tip));
		device.tap(240, 208);
		RoleFlow.settle(device);
	}
}
