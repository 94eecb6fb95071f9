package com.alnebex.qhero.menu.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.ArenaModule;
import standin.Device;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArenaReportTest {
	/**
	 * A lost defence in the reports is avenged from its row; the revenge is a won arena battle that
	 * both roles' reports keep, and the refreshed rows show it. With no challenge left the client
	 * refuses the revenge of another rival's report, now in row 2.
	 */
	@Test
	public void revenge() {
		State.Role rival = Device.server().getState().seedPlayer("arena07", "secret1", 1, 100, 103003);
		State.Role role = ArenaFlow.seed("arena06");
		role.minAttack = 100;
		role.maxAttack = 110;
		ArenaModule.Report lost = new ArenaModule.Report();
		lost.revenge = true;
		lost.credit = 5;
		lost.otherId = rival.roleId;
		lost.otherName = rival.name;
		role.arena.reports.add(lost);
		State.Role other = Device.server().getState().seedPlayer("arena08", "secret1", 1, 100, 103003);
		ArenaModule.Report older = new ArenaModule.Report();
		older.revenge = true;
		older.otherId = other.roleId;
		older.otherName = other.name;
		role.arena.reports.add(older);
		Device device = ArenaFlow.arena(role);
		ArenaFlow.tab(device, 2);

		device.tap(150, 92);
		device.tap(409, 92);
		ArenaFlow.battle(device);
		role.arena.challenges = 0;
		device.tap(310, 227);
		device.until("ArenaMenu", 5000);
		ArenaFlow.settle(device);
		assertEquals(3, role.arena.reports.size());
		assertTrue(role.arena.reports.get(0).win && role.arena.reports.get(0).otherId == rival.roleId);
		assertFalse(lost.revenge);
		assertTrue(rival.arena.reports.get(0).revenge);

		device.tap(150, 148);
		device.tap(409, 148);
		ArenaFlow.tip(device, "您目前挑战次数已达上限", ArenaFlow.KNOW);
	}
}
