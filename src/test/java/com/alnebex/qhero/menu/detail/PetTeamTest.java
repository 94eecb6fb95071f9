package com.alnebex.qhero.menu.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.login.LoginFlow;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.Widget;

import standin.Device;
import standin.PetModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PetTeamTest {
	/** From the town to the role panel's team tab (RoleItem), on a 480x320 display. */
	public static void openTeam(Device device) {
		device.tap(452, 292);
		device.tap(402, 292);
		device.until("RoleMain", 5000);
		device.tap(173, 18);
		device.pause(1500);
	}

	/** The visible label texts of the team tab (a sub-component of RoleMain). */
	public static List<String> teamLabels() {
		List<String> texts = new ArrayList<String>();
		MenuBase team = (MenuBase) MyLogic.getInstance().getTopComponent().getSubComponent();
		for (Widget w : team.getSubLayout().getWidgetList()) {
			if (w instanceof GLable && w.isVisible() && w.isEnable()) {
				texts.add(((GLable) w).getText());
			}
		}
		return texts;
	}

	/** The pet names in the team tab's list of free pets. */
	public static List<Object> freeNames() {
		List<Object> names = new ArrayList<Object>();
		MenuBase team = (MenuBase) MyLogic.getInstance().getTopComponent().getSubComponent();
		GList list = (GList) team.getSubLayout().getWidgetById("list_1");
		for (int i = 0; i < list.getAllItemLength(); i++) {
			names.add(list.getItemData(i).get(3));
		}
		return names;
	}

	/**
	 * Dragging a free pet onto the first slot sends it to battle in place of the starter boar;
	 * dragging it back frees it; the second slot refuses below VIP 6.
	 */
	@Test
	public void dragPetsInAndOutOfTheTeam() {
		State.Role role = Device.server().getState().seedPlayer("team01", "secret1", 3, 5000, 101001);
		State.Pet boar = role.pets.get(0);
		State.Pet pig = role.pets.get(1);
		Device device = LoginFlow.town(role);
		openTeam(device);
		assertTrue(teamLabels().toString(), teamLabels().contains("野猪怪"));
		assertEquals("[小猪妖]", freeNames().toString());

		device.drag(328, 90, 83, 150);
		device.pause(800);
		assertEquals(0, pig.slot);
		assertEquals(-1, boar.slot);
		assertTrue(teamLabels().toString(), teamLabels().contains("小猪妖"));
		assertEquals("[野猪怪]", freeNames().toString());

		device.drag(83, 104, 380, 200);
		device.pause(800);
		assertEquals(-1, pig.slot);
		assertEquals("[野猪怪, 小猪妖]", freeNames().toString());
		device.tap(52, 226);
		assertEquals("RoleMain", device.top());

		// the tap above took the focus from the list: a first tap on a row focuses it again
		device.tap(328, 90);
		device.drag(328, 90, 225, 150);
		assertEquals("TipDialog", device.top());
		assertTrue(device.labels().contains("VIP等级不够,不能开启第2个宠物格"));
		for (State.Pet p : role.pets) {
			assertEquals(-1, p.slot);
		}
	}
}
