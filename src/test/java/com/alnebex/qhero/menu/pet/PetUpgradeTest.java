/*
 * Opens the battle pet's upgrade screen from the team tab and walks the devour flow with a role
 * that has 20 silver and three pets. It reads each confirmation or refusal tip, and after the
 * upgrade it checks the battle pet's level, the silver left and that the devoured pet is gone.
 */
package com.alnebex.qhero.menu.pet;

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
public class PetUpgradeTest {
	/**
	 * The battle pet's upgrade screen: devouring nothing is refused, two pets cost more silver
	 * than the role has, one pet (18 silver for a level 3 one-star pet) raises it to level 4.
	 */
	@Test
	public void devourAFreePet() {
		// The 20 here is the role's silver: one upgrade costs 18, so 20 − 18 = 2, which the later
		// check on role.gold expects.
		State.Role role = Device.server().getState().seedPlayer("upgr01", "secret1", 7, 20, 101001);
		State.Pet boar = role.pets.get(0);
		State.Pet pig = role.pets.get(1);
		PetModule.give(role, 5, 4, 2);
		Device device = LoginFlow.town(role);
		openTeam(device);
		device.tap(114, 226);
		shown(device, "PetUpgrade");

		device.tap(404, 289);
		assertTrue(device.labels().contains("您将消耗0银币，确定要升级吗！"));
		device.tap(175, 208);
		assertTrue(device.labels().contains("您还没选择要吞噬的宠物！"));
		device.tap(240, 208);

		// Both free pets are selected; together they cost more than 20 silver, so the server-side
		// cost check refuses.
		device.tap(300, 84);
		device.tap(300, 128);
		device.tap(404, 289);
		assertTrue(device.labels().contains("对不起，你所拥有的银币不够本次升级！"));
		device.tap(240, 208);

		// Tapping the second row again deselects it and leaves one pet selected; the later check
		// shows the devoured pet is the pig.
		device.tap(300, 128);
		device.tap(404, 289);
		assertTrue(device.labels().contains("您将消耗18银币，确定要升级吗！"));
		device.tap(175, 208);
		shown(device, "UpgradeAnimation");
		// The animation shows the old level 3 and the new level 4.
		assertTrue(device.labels().toString(), device.labels().contains("3") && device.labels().contains("4"));
		assertEquals(4, boar.level);
		assertEquals(2, role.gold);
		assertTrue(!role.pets.contains(pig));
		device.tap(240, 263);
		device.until("PetUpgrade", 5000);
		device.pause(500);
		// Back on the screen, Lv4 and the remaining 2 silver must both appear.
		assertTrue(device.labels().toString(), device.labels().contains("Lv4") && device.labels().contains("2"));
	}
}
