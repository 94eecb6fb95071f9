package com.alnebex.qhero.menu.pet;

import static com.alnebex.qhero.menu.pet.PetFlow.freeNames;
import static com.alnebex.qhero.menu.pet.PetFlow.openTeam;
import static com.alnebex.qhero.menu.pet.PetFlow.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnebex.qhero.menu.login.LoginFlow;

import standin.Device;
import standin.PetModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PetInfoTest {
	/** Taps row 0..2 of the free list (focusing it first unless it has the focus) and its popup button. */
	private static void openFree(Device device, int row, boolean focused) {
		if (!focused) {
			device.tap(380, 90 + 44 * row);
		}
		device.tap(380, 90 + 44 * row);
		device.until("ListInfoUI", 5000);
		device.tap(385, 65 + 44 * row);
		shown(device, "PetInfo");
	}

	/**
	 * From the team tab: a free pet's details release it (after the confirmation); the battle
	 * pet's details take it out of battle; a free pet's details send it to battle, and the second
	 * slot refuses below VIP 6.
	 */
	@Test
	public void releaseUnequipAndSendToBattle() {
		State.Role role = Device.server().getState().seedPlayer("info01", "secret1", 5, 5000, 101001);
		State.Pet boar = role.pets.get(0);
		State.Pet pig = role.pets.get(1);
		State.Pet zombie = PetModule.give(role, 5, 4, 2);
		PetModule.give(role, 9, 1, 0);
		Device device = LoginFlow.town(role);
		openTeam(device);
		assertEquals("[小猪妖, 僵尸, 蜘蛛精]", freeNames());

		openFree(device, 1, false);
		assertTrue(device.labels().toString(), device.labels().containsAll(java.util.Arrays.asList("僵尸", "Lv4", "放生", "出战")));
		device.tap(170, 275);
		assertTrue(device.labels().contains("放生的宠物将会重归山林永久消失哦!"));
		device.tap(175, 208);
		device.until("RoleMain", 5000);
		device.pause(500);
		assertTrue(!role.pets.contains(zombie));
		assertEquals("[小猪妖, 蜘蛛精]", freeNames());

		openFree(device, 0, true);
		device.tap(310, 275);
		device.until("TipDialog", 5000);
		assertTrue(device.labels().contains("VIP等级不够,不能开启第2个宠物格"));
		device.tap(240, 208);
		assertEquals(-1, pig.slot);

		device.tap(52, 226);
		shown(device, "PetInfo");
		assertTrue(device.labels().toString(), device.labels().contains("卸下") && !device.labels().contains("出战"));
		device.tap(240, 275);
		device.until("RoleMain", 5000);
		device.pause(500);
		assertEquals(-1, boar.slot);
		assertEquals("[野猪怪, 小猪妖, 蜘蛛精]", freeNames());

		openFree(device, 1, false);
		device.tap(310, 275);
		device.until("RoleMain", 5000);
		device.pause(500);
		assertEquals(0, pig.slot);
		assertEquals("[野猪怪, 蜘蛛精]", freeNames());
	}
}
