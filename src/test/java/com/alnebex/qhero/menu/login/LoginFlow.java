package com.alnebex.qhero.menu.login;

import standin.Device;
import standin.State;

/** The login screens as a player goes through them on a 480x320 display (design pixels). */
public class LoginFlow {
	/**
	 * Logs a seeded player in through the screens and enters the town with its first role; every
	 * guide is marked done first, so no tutorial tip opens. Ends with MainMenu on top.
	 */
	public static Device town(State.Role role) {
		for (int id = 1; id <= 120; id++) {
			role.setGuideDone(id);
		}
		Device device = start();
		login(device, role.account.name, role.account.password);
		chooseServer(device);
		device.tap(86, 160);
		device.until("Notification", 30000);
		device.tap(240, 260);
		device.until("MainMenu", 20000);
		return device;
	}

	public static Device start() {
		Device device = Device.start("480x320");
		device.until("FirstLoginUI", 20000);
		return device;
	}

	/** From the first screen: fills the register dialog and presses OK. */
	static void register(Device device, String account, String password) {
		device.tap(240, 181);
		device.until("RegisterUI", 5000);
		fill(device, 267, 113, account);
		fill(device, 267, 159, password);
		device.tap(240, 220);
	}

	/** From the first screen: opens the login screen, fills it and presses login. */
	public static void login(Device device, String account, String password) {
		device.tap(240, 243);
		device.until("LoginGame", 5000);
		fill(device, 265, 100, account);
		fill(device, 265, 140, password);
		device.tap(240, 190);
	}

	private static void fill(Device device, float x, float y, String text) {
		if (!text.isEmpty()) {
			device.tap(x, y);
			device.type(text);
		}
	}

	/** From the server list: the first server, then enter; ends on the role slots. */
	public static void chooseServer(Device device) {
		device.until("SelectServer", 20000);
		device.tap(240, 108);
		device.tap(320, 258);
		device.until("SelectRoleUI", 20000);
	}

	/** From entering a role: closes the bulletin and a new role's first tip; ends on the town. */
	static void enterTown(Device device) {
		device.until("Notification", 30000);
		device.tap(240, 260);
		device.until("OnlyTipGuide", 20000);
		device.tap(240, 160);
		device.until("MainMenu", 20000);
	}

	/** Presses "知道了" on the open tip dialog. */
	static void closeTip(Device device) {
		device.tap(240, 208);
	}
}
