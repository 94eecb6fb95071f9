package com.alnebex.qhero.menu.shop;

import com.alnebex.qhero.MyLogic;
import com.brinevan.base.Menu;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.Widget;

import standin.Device;
import standin.MallModule;
import standin.State;

/** Taps and looks shared by the mall, shop and smithy tests (480x320 design pixels). */
public class ShopFlow {
	/** Lets the pending request be answered: the game drops taps while it waits for a reply. */
	public static void settle(Device device) {
		device.pause(100);
		while (MyLogic.getInstance().isLock()) {
			device.pause(50);
		}
		device.pause(150);
	}

	/** Taps, then waits for the reply the tap asked for. */
	public static void tap(Device device, float x, float y) {
		device.tap(x, y);
		settle(device);
	}

	/** A widget of the top screen, or of the sub-layout of its panel (panelId.widgetId). */
	public static Widget widget(String ref) {
		Menu top = (Menu) MyLogic.getInstance().getTopComponent();
		String[] p = ref.split("\\.");
		Widget w = top.getSubWidgetById(p[0]);
		return p.length == 1 ? w : ((GDragPanel) w).getSubLayout().getWidgetById(p[1]);
	}

	/** The text of the open TipDialog. */
	public static String tip(Device device) {
		device.until("TipDialog", 5000);
		return device.labels().get(0);
	}

	/** A piece of equipment in the role's bag. */
	public static State.Equip equip(State.Role role, int site, int quality, int streng, String name) {
		State.Equip e = new State.Equip();
		e.id = Device.server().getState().newEquipId();
		e.site = site;
		e.quality = quality;
		e.streng = streng;
		e.level = role.level;
		e.career = role.job;
		e.name = name;
		for (int k = 0; k < 4 && k < quality + 1 && quality > 0; k++) {
			e.affixType[k] = 4 + k;
			e.affixMax[k] = 200;
			e.affixValue[k] = 100;
		}
		role.equips.add(e);
		return e;
	}

	/** Gives the role n of a prop (4 recast stone, 6 refresh stone...). */
	public static void prop(State.Role role, int id, int n) {
		MallModule.addProp(role, id, n);
	}
}
