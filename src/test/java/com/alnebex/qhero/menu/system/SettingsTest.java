/*
 * Opens the game settings from the town's menu bar, switches music and sound off, checks the
 * notice on the account button and closes the settings. It then reads the app's "QHeroLegends"
 * shared preferences to check that both switches were saved as false when the screen closed.
 */
package com.alnebex.qhero.menu.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnebex.qhero.menu.login.LoginFlow;

import standin.Device;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	/** Music and sound switched off are saved on close; this channel's account button shows its notice. */
	@Test
	public void switchOffMusicAndSoundAndOpenAccount() {
		State.Role role = Device.server().getState().seedPlayer("conf001", "secret1", 1, 5000, 101001);
		Device device = LoginFlow.town(role);
		device.tap(452, 292);
		// Gives the bar time to slide out before the settings button is tapped.
		device.pause(1000);
		device.tap(306, 292);
		device.until("GameSettings", 5000);
		// These two taps switch music and sound off.
		device.tap(300, 121);
		device.tap(300, 161);
		device.tap(185, 223);
		device.until("TipDialog", 5000);
		assertTrue(device.labels().toString(), device.labels().contains("多酷账号中心暂不可用。"));
		device.tap(240, 208);
		// Closing is what saves the switches, so the preferences are read only after MainMenu is
		// back.
		device.tap(295, 223);
		device.until("MainMenu", 5000);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("QHeroLegends", Context.MODE_PRIVATE);
		// The default true means a missing key fails the check, so the key must have been written
		// as false.
		assertFalse(prefs.getBoolean("musicOn", true));
		assertFalse(prefs.getBoolean("soundOn", true));
	}
}
