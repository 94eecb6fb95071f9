package com.alnebex.qhero.menu.general;

import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import com.alnebex.qhero.menu.login.LoginFlow;

import standin.Device;
import standin.ShadowGameSurface;

/** Two town jobs on one start: the locked-building notice, then the back key to the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TownTest {
	private static Device device;

	private static Device town() {
		if (device == null) {
			device = LoginFlow.town(Device.server().getState().seedPlayer("town001", "secret1", 1, 5000, 101001));
		}
		return device;
	}

	/** The locked shop and pet pond say what they offer and when they open. */
	@Test
	public void a_lockedBuildingInfo() {
		Device device = town();
		device.tap(260, 90);
		device.until("BuildCloseDialog", 5000);
		assertTrue(device.labels().toString(), device.labels().containsAll(Arrays.asList("您可以在这里购买各种装备和道具", "通关1-1后解锁")));
		device.tap(240, 221);
		device.until("MainMenu", 5000);
		device.tap(140, 200);
		device.until("BuildCloseDialog", 5000);
		assertTrue(device.labels().toString(), device.labels().contains("通关3-3后解锁"));
		device.tap(240, 221);
		device.until("MainMenu", 5000);
	}

	/** The back key asks first; cancel stays in the town, OK goes back to the login screen. */
	@Test
	public void b_backKeyReturnsToLogin() {
		Device device = town();
		device.key("back");
		device.until("TipDialog", 5000);
		assertTrue(device.labels().toString(), device.labels().contains("是否返回到登录界面?"));
		device.tap(305, 208);
		device.until("MainMenu", 5000);
		device.key("back");
		device.until("TipDialog", 5000);
		device.tap(175, 208);
		device.until("LoginGame", 20000);
	}
}
