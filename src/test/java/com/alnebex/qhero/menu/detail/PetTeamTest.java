package com.alnebex.qhero.menu.detail;

import static com.alnebex.qhero.menu.pet.PetFlow.freeNames;
import static com.alnebex.qhero.menu.pet.PetFlow.openTeam;
import static com.alnebex.qhero.menu.pet.PetFlow.teamLabels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.login.LoginFlow;
import com.brinevan.base.Menu;
import com.brinevan.widget.GLable;
import com.brinevan.widget.Widget;

import standin.Device;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PetTeamTest {
	/**
	 * Dragging a free pet onto the first slot sends it to battle in place of the starter boar;
	 * dragging it back frees it; the second slot refuses below VIP 6. The tab shows silver beside the
	 * silver icon and yuanbao beside the yuanbao icon.
	 */
	@Test
	public void dragPetsInAndOutOfTheTeam() {
		State.Role role = Device.server().getState().seedPlayer("team01", "secret1", 3, 5000, 101001);
		State.Pet boar = role.pets.get(0);
		State.Pet pig = role.pets.get(1);
		role.rmb = 77;
		Device device = LoginFlow.town(role);
		openTeam(device);
		assertEquals("5000", besideIcon("picGoldIcon"));
		assertEquals("77", besideIcon("picRmbIcon"));
		assertTrue(teamLabels().toString(), teamLabels().contains("野猪怪"));
		assertEquals("[小猪妖]", freeNames());

		device.drag(328, 90, 83, 150);
		assertEquals(0, pig.slot);
		assertEquals(-1, boar.slot);
		assertTrue(teamLabels().toString(), teamLabels().contains("小猪妖"));
		assertEquals("[野猪怪]", freeNames());

		device.drag(83, 104, 380, 200);
		assertEquals(-1, pig.slot);
		assertEquals("[野猪怪, 小猪妖]", freeNames());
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

	/** The team tab's label that starts just right of RoleMain's icon on its row. */
	private static String besideIcon(String id) {
		Widget icon = ((Menu) MyLogic.getInstance().getTopComponent()).getSubWidgetById(id);
		MenuBase team = (MenuBase) MyLogic.getInstance().getTopComponent().getSubComponent();
		for (Widget w : team.getSubLayout().getWidgetList()) {
			int gap = w.getX() - icon.getX() - icon.getW();
			if (w instanceof GLable && gap >= 0 && gap <= 8 && Math.abs(w.getY() - icon.getY()) < 10) {
				return ((GLable) w).getText();
			}
		}
		return null;
	}
}
