package com.alnebex.qhero.menu.detail;

import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.login.LoginFlow;
import com.brinevan.widget.GList;

import java.util.ArrayList;
import java.util.List;

import standin.Device;
import standin.ItemModule;
import standin.State;

/** The role panel on a 480x320 display (design pixels); bag rows are 40 high from y 38. */
class RoleFlow {
	/** EquipInfo's buttons: wear, sell, and the centre one (take off / sell / OK). */
	static final int DRESS_X = 140, SELL_X = 228, OK_X = 240, BUTTON_Y = 289;

	/** A job 3 (lancer) player in the first map with a new role's kit and that much silver. */
	static State.Role seed(String account, int gold) {
		State state = Device.server().getState();
		State.Role role = state.seedPlayer(account, "secret1", 3, gold, 101001);
		ItemModule.starterKit(state, role);
		return role;
	}

	/** Puts a white weapon of job 5 (a staff) into the bag. */
	static void staff(State.Role role) {
		State.Equip e = new State.Equip();
		e.id = Device.server().getState().newEquipId();
		e.name = "法杖";
		e.site = 5;
		e.level = 1;
		e.career = 5;
		e.price = 20;
		ItemModule.give(role, e, false);
	}

	/** Enters the town with the role and opens its role panel (RoleMain with the role tab). */
	static Device open(State.Role role) {
		Device device = LoginFlow.town(role);
		device.tap(29, 29);
		device.until("RoleMain", 10000);
		shows(device, role.name);
		return device;
	}

	/** Waits until a label of the top screen shows the text, then until the panel settles. */
	static void shows(Device device, String text) {
		long end = System.currentTimeMillis() + 10000;
		while (!device.labels().contains(text)) {
			assertTrue("waited for " + text + " in " + device.labels(), System.currentTimeMillis() < end);
			device.pause(50);
		}
		settle(device);
	}

	/** Waits until the input given is handled and every request it led to (one after another) is answered. */
	static void settle(Device device) {
		long end = System.currentTimeMillis() + 10000;
		do {
			while (MyLogic.getInstance().isLock()) {
				assertTrue("the UI stays locked", System.currentTimeMillis() < end);
				device.pause(20);
			}
			device.waitFrames(2);
		} while (MyLogic.getInstance().isLock());
	}

	/** The y of bag row i's middle in the role tab. */
	static int row(int i) {
		return 58 + 40 * i;
	}

	/** Role tab: focuses bag row i, selects it and opens its details through the popup. */
	static void details(Device device, int i) {
		device.tap(300, row(i));
		settle(device);
		device.tap(300, row(i));
		device.until("ListInfoUI", 5000);
		device.tap(300, row(i) - 25);
		device.until("EquipInfo", 5000);
		settle(device);
	}

	/** The texts in the rows of a list of the role panel's open tab. */
	static List<String> rows(String listId) {
		List<String> texts = new ArrayList<String>();
		GList list = (GList) ((MenuBase) MyLogic.getInstance().getTopComponent().getSubComponent()).getSubWidgetById(listId);
		for (int i = 0; i < list.getAllItemLength(); i++) {
			for (Object v : list.getItemData(i)) {
				if (v instanceof String) {
					texts.add((String) v);
				}
			}
		}
		return texts;
	}

	/** The role's piece with that name. */
	static State.Equip piece(State.Role role, String name) {
		for (State.Equip e : role.equips) {
			if (e.name.equals(name)) {
				return e;
			}
		}
		return null;
	}
}
