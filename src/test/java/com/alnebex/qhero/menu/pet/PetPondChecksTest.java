/*
 * Drives the pet pond from the town with a role whose pet bag is full and who holds one pet stone
 * and one refresh stone. After each refusal it checks the role's state. The steps depend on their
 * order: the refused draws must leave the pet stone and the bag as they were, and the first
 * refresh must use up the only refresh stone before the yuanbao prompt can appear.
 */
package com.alnebex.qhero.menu.pet;

import static com.alnebex.qhero.menu.pet.PetFlow.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class PetPondChecksTest {
	/**
	 * Appends a new item entry on each call and never merges it with an existing entry of the same
	 * type; here it runs before login so the pond shows these counts.
	 */
	private static void give(State.Role role, int type, int count) {
		State.Item item = new State.Item();
		item.type = type;
		item.count = count;
		role.items.add(item);
	}

	/**
	 * A full pet bag with one pet stone and one refresh stone: five draws need five stones, a draw
	 * finds the bag full, the refresh stone renews the cells, and without one the refresh asks for
	 * 4 yuanbao, which the role lacks.
	 */
	@Test
	public void stonesBagAndRefresh() {
		State.Role role = Device.server().getState().seedPlayer("pond02", "secret1", 1, 5000, 104001);
		// Gives level-1 pets until the bag holds PetModule.BAG of them, so any draw reaches the
		// full-bag check.
		while (role.pets.size() < PetModule.BAG) {
			PetModule.give(role, 1, 1, 0);
		}
		give(role, PetModule.PROP_PET_STONE, 1);
		give(role, PetModule.PROP_REFRESH_STONE, 1);
		Device device = LoginFlow.town(role);
		device.tap(140, 200);
		shown(device, "PetPondUI");
		assertTrue(device.labels().toString(), device.labels().contains("刷新:1"));

		// One stone is too few for the five-draw, so the stone tip comes first; 240,208 dismisses
		// it.
		device.tap(280, 200);
		assertTrue(device.labels().contains("对不起，你的宠物石不够"));
		device.tap(240, 208);
		// The single draw has its stone, so this refusal can only come from the full bag; the
		// stone count and bag size are then checked as unchanged.
		device.tap(188, 200);
		device.until("TipDialog", 5000);
		assertTrue(device.labels().contains("对不起!您的宠物背包已满,请放生些宠物再来抽取!"));
		device.tap(240, 208);
		assertEquals(1, MallModule.props(role, PetModule.PROP_PET_STONE));
		assertEquals(PetModule.BAG, role.pets.size());

		// Cloned so the later comparison holds the old cells even if the refresh rewrites the same
		// array in place.
		int[] cells = role.petPond.base.clone();
		device.tap(188, 152);
		assertTrue(device.labels().toString(), device.labels().contains("刷新:0"));
		assertEquals(0, MallModule.props(role, PetModule.PROP_REFRESH_STONE));
		assertFalse(Arrays.equals(cells, role.petPond.base));

		cells = role.petPond.base.clone();
		device.tap(188, 152);
		assertTrue(device.labels().contains("对不起,您的刷新石不够,继续刷新将消耗4元宝！"));
		// Confirming the 4-yuanbao cost leads to the recharge prompt, because the role lacks the
		// yuanbao.
		device.tap(175, 208);
		assertTrue(device.labels().toString(), device.labels().contains("您的元宝不足以支付刷新，是否前往充值？"));
		// Declining the recharge keeps the pond on top, and equality with the clone shows no
		// refresh happened.
		device.tap(305, 208);
		assertEquals("PetPondUI", device.top());
		assertTrue(Arrays.equals(cells, role.petPond.base));
	}
}
