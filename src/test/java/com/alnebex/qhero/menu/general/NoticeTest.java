package com.alnebex.qhero.menu.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import com.alnebex.qhero.menu.login.LoginFlow;

import standin.Device;
import standin.GameServer;
import standin.RoleModule;
import standin.Session;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeTest {
	/**
	 * Claiming a finished main quest gives its silver and exp; the level-up push opens the level-up
	 * notice. Map progress past 3-3 pushed by the server opens the notice of the pet it unlocks.
	 */
	@Test
	public void levelUpAndPetNotices() throws Exception {
		State.Role role = Device.server().getState().seedPlayer("notice1", "secret1", 1, 5000, 103003);
		role.missionID = 6;
		role.missionState = 3;
		Device device = LoginFlow.town(role);
		device.tap(24, 116);
		device.until("MissionBox", 5000);
		assertTrue(device.labels().toString(), device.labels().contains("领取奖励"));
		device.tap(240, 235);
		device.until("LevelUpInfoUi", 10000);
		assertTrue(device.labels().toString(), device.labels().contains("3"));
		assertEquals(6200, role.gold);
		assertEquals(7, role.missionID);
		assertEquals(1, role.missionState);
		device.tap(240, 230);
		device.until("MainMenu", 10000);

		push(role, 24, 104001);
		device.until("PetDeblocking", 5000);
		assertTrue(device.labels().toString(), device.labels().contains("鸟人"));
		device.tap(150, 229);
		device.until("MainMenu", 5000);
	}

	/** A push from the server to the role's game connection (as after a map run). */
	@SuppressWarnings("unchecked")
	static void push(State.Role role, int type, int value) throws Exception {
		Field f = GameServer.class.getDeclaredField("sessions");
		f.setAccessible(true);
		for (Session s : (List<Session>) f.get(Device.server())) {
			if (s.roleId == role.roleId) {
				RoleModule.push(s, role, type, value);
			}
		}
	}
}
