package com.alnebex.qhero.menu.pet;

import static com.alnebex.qhero.menu.pet.PetFlow.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import com.alnebex.qhero.menu.login.LoginFlow;

import standin.Device;
import standin.MallModule;
import standin.PetModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PetPondTest {
	/**
	 * The pet pond in the town: one draw takes the pet stone and shows the pet drawn, which joins
	 * the role's pets (its empty skill slots open nothing); the catalogue shows an entry with its
	 * lock state.
	 */
	@Test
	public void drawOnePetAndLookItUp() {
		State.Role role = Device.server().getState().seedPlayer("pond01", "secret1", 9, 5000, 104001);
		State.Item stone = new State.Item();
		stone.type = PetModule.PROP_PET_STONE;
		stone.count = 1;
		role.items.add(stone);
		Device device = LoginFlow.town(role);
		device.tap(140, 200);
		shown(device, "PetPondUI");
		assertTrue(device.labels().toString(), device.labels().containsAll(Arrays.asList("宠物石", "1")));

		device.tap(188, 200);
		shown(device, "PetAward");
		assertEquals(3, role.pets.size());
		assertEquals(0, MallModule.props(role, PetModule.PROP_PET_STONE));
		assertTrue(device.labels().toString(), device.labels().contains(role.pets.get(2).name));
		// its last skill slot is empty: a tap shows nothing
		device.tap(308, 183);
		assertEquals("PetAward", device.top());
		device.tap(180, 250);
		device.pause(300);
		if (device.top().equals("FlushAward")) {
			// the draw hit the gold cell: a free five-draw is won
			assertTrue(role.petPond.freeFive);
			device.tap(240, 204);
		}
		device.until("PetPondUI", 5000);

		device.tap(280, 152);
		device.until("PetList", 5000);
		device.pause(500);
		device.tap(60, 98);
		device.until("PetListItemInfo", 5000);
		assertTrue(device.labels().toString(), device.labels().containsAll(Arrays.asList("小猪妖", "已解锁")));
		device.tap(240, 235);
		device.until("PetList", 5000);
		device.tap(240, 191);
		device.until("PetListItemInfo", 5000);
		boolean had = role.petPond.unlocked.contains(8);
		assertTrue(device.labels().toString(), device.labels().containsAll(Arrays.asList("鸟人", had ? "已解锁" : "尚未解锁")));
	}
}
