package com.alnebex.qhero.map;

import com.alnebex.qhero.MyLogic;

import standin.Device;

/** The map screens as a player goes through them at 480x320 (design pixels). */
class MapFlow {
	/** Waits, after a level was chosen, until the map shows (its start-up replies are in). */
	static void enter(Device device) {
		device.until("LevelingMap", 5000);
		for (int i = 0; i < 100 && !MyLogic.getInstance().getTopComponent().getSubComponent().isVisable(); i++) {
			device.pause(50);
		}
		settle(device);
	}

	/** Lets the screen's requests be answered and the hero's walk end. */
	static void settle(Device device) {
		device.pause(300);
		for (int i = 0; i < 100 && MyLogic.getInstance().isLock(); i++) {
			device.pause(50);
		}
		device.pause(300);
	}

	/** Taps the dice. */
	static void roll(Device device) {
		device.tap(424, 280);
	}
}
