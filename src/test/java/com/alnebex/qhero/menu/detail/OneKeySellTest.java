/*
 * Sells bag pieces through the one-key sale dialog by quality. Each refusal is a tip that sale
 * closes, and the dialog stays open between them. The first press has nothing ticked. The second
 * has only a quality missing from the bag. The last sells the white pieces, then checks the silver
 * and the remaining pieces.
 */
package com.alnebex.qhero.menu.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.Device;
import standin.ItemModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OneKeySellTest {
	/** One-key sale by quality: nothing ticked, a quality the bag lacks, then the white pieces (not the worn one). */
	@Test
	public void sellByQuality() {
		State.Role role = RoleFlow.seed("sell001", 5000);
		Device device = RoleFlow.open(role);
		device.tap(106, 16);
		// The starter kit fills 5 of 40 bag places.
		RoleFlow.shows(device, "5/40");
		device.tap(245, 301);
		device.until("AkeySell", 5000);
		sale(device, "请选择要卖出的装备");
		// Ticks a quality the bag lacks, so the count is 0.
		device.tap(182, 224);
		sale(device, "装备总数为0,不能卖出");
		// Unticks that quality before ticking the white one, so only white pieces are counted.
		device.tap(182, 224);
		device.tap(182, 112);
		device.tap(182, 251);
		device.until("TipDialog", 5000);
		assertTrue(device.labels().toString(), device.labels().contains("确定要卖出2件装备?银币为40"));
		device.tap(175, 208);
		RoleFlow.shows(device, "一共卖出:2件装备,银币为:40");
		device.tap(240, 208);
		device.until("RoleMain", 5000);
		// The 2 white pieces bring 40 silver: 5000 + 40.
		assertEquals(5040, role.gold);
		// 5 pieces less the 2 sold leave 3; the worn white lance is not among those sold.
		assertEquals(3, ItemModule.pieces(role, false).size());
		assertTrue(RoleFlow.piece(role, "粗制长枪").worn);
	}

	/** Presses sell and closes the tip it brings. */
	private static void sale(Device device, String tip) {
		device.tap(182, 251);
		device.until("TipDialog", 5000);
		assertTrue(device.labels().toString(), device.labels().contains(tip));
		device.tap(240, 208);
	}
}
