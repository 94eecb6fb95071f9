package com.alnebex.qhero.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.menu.login.LoginFlow;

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
public class MapEventsTest {
	/**
	 * Tile events, reached with gambler's dice: a roll past no event, a box (the shield's chest
	 * gives a piece of equipment), a random blessing, a bomb (a tenth of the HP) and a transport
	 * six steps on.
	 */
	@Test
	public void boxBlessingBombTransport() throws Exception {
		State.Role role = Device.server().getState().seedPlayer("map04", "secret1", 1, 5000, 102001);
		role.map.gamblerDice = 9;
		Device device = LoginFlow.town(role);
		MapFlow.toShield(device, role);
		assertEquals(13001, role.map.run.i * 1000 + role.map.run.j);

		int pieces = role.equips.size();
		MapFlow.bet(device, 1);
		device.until("BoxUI", 10000);
		device.pause(500);
		device.tap(74, 157);
		MapFlow.settle(device);
		assertEquals(pieces + 1, role.equips.size());
		assertTrue(device.labels().toString(), device.labels().contains("Lv1"));
		assertTrue(role.map.run.done.contains(15001));
		device.tap(74, 157);
		device.until("LevelingMap", 5000);

		MapFlow.settle(device);
		MapFlow.bet(device, 2);
		MapFlow.tip(device, "防御值提升5", 240);

		MapFlow.settle(device);
		MapFlow.bet(device, 2);
		MapFlow.settle(device);
		assertEquals(270, role.map.run.hp);

		MapFlow.settle(device);
		MapFlow.bet(device, 2);
		for (int i = 0; i < 100 && role.map.run.i * 1000 + role.map.run.j != 3009; i++) {
			device.pause(50);
		}
		assertEquals(3009, role.map.run.i * 1000 + role.map.run.j);
		assertEquals(4, role.map.gamblerDice);
		device.shot("m_events");
	}
}
