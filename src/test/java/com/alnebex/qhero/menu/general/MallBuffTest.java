/*
 * Seeds a role whose oil buff is running and opens its details from the town. It follows the renew
 * link into the mall and checks that the buff tab is selected and its goods are listed. It then
 * closes the mall back to the town.
 */
package com.alnebex.qhero.menu.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.menu.login.LoginFlow;
import com.alnebex.qhero.menu.shop.ShopFlow;
import com.brinevan.widget.GCheck;
import com.brinevan.widget.GTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import standin.Device;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MallBuffTest {
	/** A running oil buff shows in the town; its details tell the days left; renew opens the mall's buff tab. */
	@Test
	public void buffDetailsAndRenew() {
		State.Role role = Device.server().getState().seedPlayer("buff01", "secret1", 1, 1000, 104003);
		// Buff 3001 ends three days from now (3 * 24 * 3600 * 1000 ms); with just under three days
		// left when the details open, the label expected is 2天.
		role.buffEnds.put(3001, System.currentTimeMillis() + 3 * 24 * 3600 * 1000L);
		Device device = LoginFlow.town(role);
		ShopFlow.tap(device, 18, 76);
		device.until("MallBuffDetails", 5000);
		List<String> labels = device.labels();
		assertTrue(labels.toString(), labels.contains("大力神油") && labels.contains("2天"));

		ShopFlow.tap(device, 180, 220);
		device.until("MallMainUI", 5000);
		ShopFlow.settle(device);
		assertTrue(((GCheck) ShopFlow.widget("checkbox_3")).isCheck());
		// With the role at map 104003, the buff tab's table holds 6 goods.
		assertEquals(6, ((GTable) ShopFlow.widget("table_1")).getAllItemLength());
		ShopFlow.tap(device, 460, 18);
		device.until("MainMenu", 5000);
	}
}
