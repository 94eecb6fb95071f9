package com.alnebex.qhero.menu.pet;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.brinevan.base.Component;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.Widget;

import standin.Device;

/** The pet screens as a player reaches them on a 480x320 display (design pixels). */
public class PetFlow {
	/** From the town: the menu bar, the role button, then the team tab (RoleItem) with its lists loaded. */
	public static void openTeam(Device device) {
		device.tap(452, 292);
		// the bar slides open: the role button answers once it is out
		for (int i = 0; i < 20 && !device.top().equals("RoleMain"); i++) {
			device.pause(200);
			device.tap(402, 292);
		}
		device.until("RoleMain", 5000);
		device.tap(173, 18);
		long end = System.currentTimeMillis() + 5000;
		while (!(team() instanceof com.alnebex.qhero.menu.detail.RoleItem) || teamLabels().size() < 4) {
			assertTrue("the team tab did not fill", System.currentTimeMillis() < end);
			device.pause(50);
		}
		device.pause(300);
	}

	private static Component team() {
		return MyLogic.getInstance().getTopComponent().getSubComponent();
	}

	/** The visible, enabled label texts of the team tab (a sub-component of RoleMain). */
	public static List<String> teamLabels() {
		List<String> texts = new ArrayList<String>();
		for (Widget w : ((MenuBase) team()).getSubLayout().getWidgetList()) {
			if (w instanceof GLable && w.isVisible() && w.isEnable()) {
				texts.add(((GLable) w).getText());
			}
		}
		return texts;
	}

	/** The pet names in the team tab's list of free pets. */
	public static String freeNames() {
		List<Object> names = new ArrayList<Object>();
		GList list = (GList) ((MenuBase) team()).getSubLayout().getWidgetById("list_1");
		for (int i = 0; i < list.getAllItemLength(); i++) {
			names.add(list.getItemData(i).get(3));
		}
		return names.toString();
	}

	/** Waits until the top screen is of that class and visible (it shows after its first reply). */
	public static void shown(Device device, String screen) {
		device.until(screen, 10000);
		long end = System.currentTimeMillis() + 10000;
		while (!MyLogic.getInstance().getTopComponent().isVisable()) {
			assertTrue(screen + " stayed hidden", System.currentTimeMillis() < end);
			device.pause(50);
		}
		device.pause(200);
	}
}
