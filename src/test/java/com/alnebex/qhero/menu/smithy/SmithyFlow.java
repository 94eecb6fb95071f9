package com.alnebex.qhero.menu.smithy;

import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.menu.login.LoginFlow;
import com.alnebex.qhero.menu.shop.ShopFlow;

import standin.Device;
import standin.State;

/** The smithy as a player uses it (480x320): its list, its three buttons and the upgrade dialog. */
class SmithyFlow {
	static final int STRENGTHEN = 262, RECAST = 347, BLESS = 432;

	/** From the town into the smithy; the first piece is chosen. */
	static Device open(State.Role role) {
		Device device = LoginFlow.town(role);
		ShopFlow.tap(device, 380, 90);
		device.until("SmithyUI", 5000);
		ShopFlow.settle(device);
		return device;
	}

	/** Chooses the piece in that row of the list. */
	static void choose(Device device, int row) {
		ShopFlow.tap(device, 110, 66 + 48 * row);
	}

	/** One of the three buttons under the piece. */
	static void press(Device device, int button) {
		ShopFlow.tap(device, button, 266);
	}

	/** Presses one of the three buttons, then the upgrade dialog's; returns the tip that asks to go on. */
	static String upgrade(Device device, int button) {
		press(device, button);
		device.until("EquipUpgradeMain", 5000);
		ok(device);
		return ShopFlow.tip(device);
	}

	/** The upgrade dialog's button; waits until its animation is over. */
	static void ok(Device device) {
		ShopFlow.tap(device, 240, 260);
	}

	/** Confirms the open tip, then waits for the upgrade to play out (or for the tip that ends it). */
	static void confirm(Device device) {
		ShopFlow.tap(device, 175, 208);
		long end = System.currentTimeMillis() + 10000;
		while (!device.top().equals("TipDialog")
				&& !(device.top().equals("EquipUpgradeMain") && ShopFlow.widget("picture_ok").isEnable())) {
			assertTrue("the upgrade did not end", System.currentTimeMillis() < end);
			device.pause(50);
		}
	}

	/** Closes the upgrade dialog; the smithy reloads its list. */
	static void close(Device device) {
		ShopFlow.tap(device, 420, 50);
		device.until("SmithyUI", 5000);
		ShopFlow.settle(device);
	}
}
