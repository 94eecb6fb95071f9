/*
 * Opens another player's record from the fame board and one worn piece from it. The other player
 * is seeded with honour 400 and a starter kit so that it leads the board and has a weapon to show.
 * The labels of the record screen are checked for its name and attack range. The weapon slot's tap
 * then opens the item details, read through the shop helper's widget lookup.
 */
package com.alnebex.qhero.menu.arena;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.menu.login.LoginFlow;
import com.alnebex.qhero.menu.shop.ShopFlow;
import com.brinevan.widget.GLable;

import java.util.List;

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
public class ViewPlayerTest {
	/** A fame board row's head opens that player's record (1004-9); a worn piece opens its details. */
	@Test
	public void viewAnotherPlayer() {
		State state = Device.server().getState();
		// Honour 400 is meant to put this player in row 0, which the assertion after the board
		// opens checks.
		State.Role other = state.seedPlayer("arena12", "secret1", 5, 100, 103003);
		other.honour = 400;
		ItemModule.starterKit(state, other);
		Device device = LoginFlow.town(ArenaFlow.seed("arena11"));
		device.tap(452, 292);
		device.tap(162, 292);
		device.until("ArenaMenu", 5000);
		ArenaFlow.settle(device);
		assertEquals("arena12", ArenaFlow.row("list_1", 0).get(1));
		// The first tap focuses row 0; the second hits the row's head at x 40, which opens the
		// record.
		device.tap(150, 112);
		device.tap(40, 112);
		device.until("RoleDetails", 5000);
		ArenaFlow.settle(device);
		List<String> labels = device.labels();
		// The message lists the labels on failure; the attack range is shown as "min-max".
		assertTrue(labels.toString(), labels.contains("arena12") && labels.contains(other.minAttack + "-" + other.maxAttack));
		// the dialog is centred (40, 15); the weapon is slot 5
		device.tap(326, 211);
		device.until("EquipInfo", 5000);
		ArenaFlow.settle(device);
		// The details' name label should show the starter kit's staff.
		assertEquals("粗制法杖", ((GLable) ShopFlow.widget("panel_1.lable_name")).getText());
	}
}
