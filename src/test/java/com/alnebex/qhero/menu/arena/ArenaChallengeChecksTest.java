/*
 * Drives the arena's challenge checks for a VIP 1 role with no free challenges left, through taps
 * and tip dialogs: each paid-challenge question is accepted, then refused for a beaten opponent or
 * missing yuanbao, and, once bought is set to 2, refused outright.
 */
package com.alnebex.qhero.menu.arena;

import static org.junit.Assert.assertEquals;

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
public class ArenaChallengeChecksTest {
	/**
	 * Asked first whenever free challenges are gone; OK leads to the next check.
	 */
	private static final String PAY = "您今日的免费挑战次数已经耗尽了,请问要支付5元宝继续挑战对手么?";

	/**
	 * Checks for a VIP without free challenges: a paid challenge on a beaten opponent, one without
	 * yuanbao, and none left to buy.
	 */
	@Test
	public void noFreeChallenge() {
		State.Role role = ArenaFlow.seed("arena02");
		role.vipLevel = 1;
		role.arena.challenges = 0;
		role.arena.beaten[0] = true;
		Device device = ArenaFlow.arena(role);

		ArenaFlow.opponent(device, 0);
		ArenaFlow.tip(device, PAY, ArenaFlow.OK);
		ArenaFlow.tip(device, "手下留情，这名玩家今天已经被你击败过一次，得饶人处且饶人啊", ArenaFlow.KNOW);
		ArenaFlow.opponent(device, 1);
		ArenaFlow.tip(device, PAY, ArenaFlow.OK);
		ArenaFlow.tip(device, "您的元宝不足，是否前往充值？", ArenaFlow.CANCEL);
		// Set before the tab switch, after which opponent 1 gets no payment question at all.
		role.arena.bought = 2;
		ArenaFlow.tab(device, 2);
		ArenaFlow.tab(device, 1);
		ArenaFlow.opponent(device, 1);
		ArenaFlow.tip(device, "挑战次数完毕，请明日再战", ArenaFlow.KNOW);
		// Neither refusal spent a challenge or yuanbao.
		assertEquals(0, role.arena.challenges);
		assertEquals(0, role.rmb);
	}
}
