package com.alnebex.qhero.menu.email;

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

import standin.Device;
import standin.MallModule;
import standin.MailModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailTest {
	/** The mail icon shows with mail; a props mail is taken; a mail gone from the server fails. */
	@Test
	public void takeMailAndFailOnAGoneOne() {
		State.Role role = Device.server().getState().seedPlayer("mail001", "secret1", 1, 5000, 101001);
		role.mails.add(MailModule.props(11, 1000, 12, 50, 22, 2));
		State.Mail pet = new State.Mail();
		pet.kind = 3;
		pet.name = "鸟人";
		role.mails.add(pet);
		Device device = LoginFlow.town(role);
		assertTrue(((MenuBase) MyLogic.getInstance().getTopComponent()).getSubWidgetById("sprite_email").isVisible());
		device.tap(24, 254);
		device.until("EmailList", 5000);
		device.tap(176, 94);
		device.tap(176, 94);
		device.until("MailInfo", 5000);
		device.tap(240, 244);
		device.until("EmailList", 5000);
		assertEquals(6000, role.gold);
		assertEquals(50, role.rmb);
		assertEquals(2, MallModule.props(role, 6));
		assertEquals(1, role.mails.size());

		role.mails.clear();
		device.tap(176, 94);
		device.tap(176, 94);
		device.until("MailInfo", 5000);
		device.tap(240, 244);
		device.until("TipDialog", 5000);
		assertTrue(device.labels().toString(), device.labels().contains("领取失败!"));
	}
}
