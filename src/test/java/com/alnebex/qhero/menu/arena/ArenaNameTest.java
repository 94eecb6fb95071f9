/*
 * Walks a role without an arena name through the naming dialog on the emulated device, then checks
 * the server state and the client's cached role. Each call to ok leaves the dialog open again for
 * the next attempt. It sends an empty name, a name with a symbol, a refused word and a taken name
 * in that order, then confirms a random name. A second seeded player holds the name that the
 * fourth attempt reuses.
 */
package com.alnebex.qhero.menu.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.MyLogic;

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
public class ArenaNameTest {
	private static final String RULE = "您的姓名必须为1-6个字符,不可以输入非法用语哦";

	/**
	 * With a null name the field is neither tapped nor typed into, so confirm sends the field as
	 * it stands; every call ends by dismissing the tip and waiting for the naming screen again.
	 */
	private static void ok(Device device, String name, String tip) {
		if (name != null) {
			device.tap(205, 149);
			device.type(name);
		}
		device.tap(240, 209);
		ArenaFlow.tip(device, tip, ArenaFlow.KNOW);
		device.until("ArenaRoleName", 5000);
	}

	/**
	 * A role without an arena name is asked for one on the challenge tab; empty, symbol, banned and
	 * taken names are refused, a random name is taken.
	 */
	@Test
	public void chooseArenaName() {
		// This other player keeps the name that a later attempt reuses, so the server refuses that
		// attempt as taken.
		Device.server().getState().seedPlayer("arena05", "secret1", 5, 100, 101001).name = "老王";
		State.Role role = Device.server().getState().seedPlayer("arena04", "secret1", 3, 5000, 103003);
		Device device = com.alnebex.qhero.menu.login.LoginFlow.town(role);
		device.tap(140, 95);
		device.until("ArenaRoleName", 10000);

		ok(device, null, RULE);
		ok(device, "a-b", "您的姓名必须为1-6个字符和数字(符号不可输入),不可以输入非法用语哦");
		ok(device, "客服", RULE);
		ok(device, "老王", "很抱歉,您输入名字太抢手了,已经被别人占用了!");
		// After the four refusals the role still carries its account name.
		assertEquals("arena04", role.name);
		// This is the random-name button; its result is confirmed below and then checked on both
		// the server role and the client's role info.
		device.tap(335, 149);
		ArenaFlow.settle(device);
		device.tap(240, 209);
		device.until("ArenaMenu", 5000);
		ArenaFlow.settle(device);
		assertTrue(role.renamed);
		assertEquals(role.name, MyLogic.getInstance().getRoleInfo().getName());
		assertTrue(ArenaFlow.panel().contains("挑战次数:"));
	}
}
