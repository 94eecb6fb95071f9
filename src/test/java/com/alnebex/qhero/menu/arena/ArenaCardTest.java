package com.alnebex.qhero.menu.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
public class ArenaCardTest {
	/**
	 * The gold card of a beaten first row opens the chest screen; the picked box's silver is given,
	 * and the card is spent; the cards' checks. A refresh stone, asked again after a cancel, brings
	 * new opponents and new cards; without stones the 4 yuanbao refresh needs yuanbao.
	 */
	@Test
	public void cardsAndRefresh() {
		State.Role role = ArenaFlow.seed("arena03");
		role.arena.cards[0] = 1;
		for (int i = 0; i < 4; i++) {
			role.arena.beaten[i] = true;
		}
		Device device = ArenaFlow.arena(role);
		int gold = role.gold;

		device.tap(427, 109);
		device.until("BoxUI", 5000);
		device.pause(500);
		device.tap(234, 125);
		ArenaFlow.settle(device);
		device.pause(500);
		assertTrue(role.gold > gold);
		assertTrue(device.labels().toString(), device.labels().contains("x " + (role.gold - gold)));
		device.tap(234, 125);
		device.until("ArenaMenu", 5000);
		ArenaFlow.settle(device);
		assertEquals(2, role.arena.cards[0]);
		device.tap(427, 109);
		ArenaFlow.tip(device, "您已经领取过这个卡牌啦,刷新对手之后将会出现新的卡牌", ArenaFlow.KNOW);
		device.tap(427, 171);
		ArenaFlow.tip(device, "您需要击败了本排敌人才能够领取该卡牌哦", ArenaFlow.KNOW);

		int first = role.arena.opponents[0];
		device.tap(424, 64);
		ArenaFlow.tip(device, "请问您是否要消耗1个刷新石刷新?使用此功能后将会刷新之前战胜的角色.", ArenaFlow.CANCEL);
		device.tap(424, 64);
		ArenaFlow.tip(device, "请问您是否要消耗1个刷新石刷新?使用此功能后将会刷新之前战胜的角色.", ArenaFlow.OK);
		ArenaFlow.settle(device);
		assertTrue(ArenaFlow.panel().contains("手动刷新:0"));
		assertNotEquals(first, role.arena.opponents[0]);
		assertEquals(0, role.arena.cards[0]);
		device.tap(424, 64);
		ArenaFlow.tip(device, "您目前没有刷新石,是否使用4元宝进行刷新?", ArenaFlow.OK);
		ArenaFlow.tip(device, "您的元宝不足，是否前往充值？", ArenaFlow.CANCEL);
		assertEquals(0, role.rmb);
	}
}
