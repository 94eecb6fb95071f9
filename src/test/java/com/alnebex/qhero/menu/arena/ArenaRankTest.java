/*
 * Opens the fame board from the town and checks the server's three refusal paths for a challenge:
 * self, an already challenged rival, and no free challenges with too little yuanbao. It also
 * checks one allowed challenge and the two other boards. The honours are seeded so the rows have a
 * known order, and challenge addresses those rows by index.
 */
package com.alnebex.qhero.menu.arena;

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
public class ArenaRankTest {
	/**
	 * The first tap focuses the row and the second presses its challenge button; rows are 28 apart
	 * from y 112, so row 2 sits at y 168.
	 */
	private static void challenge(Device device, int row) {
		device.tap(150, 112 + 28 * row);
		device.tap(396, 112 + 28 * row);
	}

	/**
	 * The town's rank button opens the fame board, led by the role; a row's challenge opens the
	 * comparison screen, but not for the role itself or a role already challenged; the stage and
	 * trial boards; without free challenges a paid one is offered.
	 */
	@Test
	public void rankings() {
		// Honours 500, 400 and 300 order the board as the role, then arena09, then arena10, which
		// fixes rows 0 to 2 below.
		State.Role first = Device.server().getState().seedPlayer("arena09", "secret1", 1, 100, 103003);
		first.honour = 400;
		State.Role second = Device.server().getState().seedPlayer("arena10", "secret1", 5, 100, 103003);
		second.honour = 300;
		State.Role role = ArenaFlow.seed("arena08");
		role.honour = 500;
		role.honourLevel = 5;
		// Marking arena09 as challenged makes row 1 hit the limit tip.
		role.arena.challenged.add(first.roleId);
		Device device = LoginFlow.town(role);
		device.tap(452, 292);
		device.tap(162, 292);
		device.until("ArenaMenu", 5000);
		ArenaFlow.settle(device);
		assertEquals("arena08", ArenaFlow.row("list_1", 0).get(1));

		challenge(device, 0);
		ArenaFlow.tip(device, "挑战对手不能为自己", ArenaFlow.KNOW);
		challenge(device, 1);
		ArenaFlow.tip(device, "此角色您已挑战过(挑战已达上限)，不能再次挑战", ArenaFlow.KNOW);
		challenge(device, 2);
		device.until("Challenge", 5000);
		assertTrue(device.labels().contains("arena10"));
		device.tap(418, 55);
		device.until("ArenaMenu", 5000);
		ArenaFlow.settle(device);

		device.tap(134, 65);
		ArenaFlow.settle(device);
		assertEquals("arena09", ArenaFlow.row("list_2", 0).get(1));
		assertEquals("9", ArenaFlow.row("list_2", 0).get(4));
		device.tap(214, 65);
		ArenaFlow.settle(device);
		assertEquals("0", ArenaFlow.row("list_3", 0).get(4));

		// The role has no free challenges left, and the next row 2 challenge must offer a paid
		// one.
		role.arena.challenges = 0;
		ArenaFlow.tab(device, 1);
		ArenaFlow.tab(device, 3);
		challenge(device, 2);
		ArenaFlow.tip(device, "您今日的免费挑战次数已经耗尽了,请问要支付5元宝继续挑战对手么?", ArenaFlow.OK);
		// Accepting the 5-yuanbao offer brings the recharge prompt, which is cancelled.
		ArenaFlow.tip(device, "您的元宝不足，是否前往充值？", ArenaFlow.CANCEL);
	}
}
