package com.alnebex.qhero.menu.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.MapFlow;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.login.LoginFlow;

import standin.Device;
import standin.ItemModule;
import standin.MallModule;
import standin.MailModule;
import standin.ShadowGameSurface;
import standin.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailTest {
	/**
	 * A chest's piece comes as a mail when the bag is full; the mail icon shows with mail; a props
	 * mail is taken, a piece's mail once the bag has room; a mail gone from the server fails.
	 */
	@Test
	public void takeMailAndFailOnAGoneOne() {
		State.Role role = Device.server().getState().seedPlayer("mail001", "secret1", 1, 5000, 102001);
		role.mails.add(MailModule.props(11, 1000, 12, 50, 22, 2));
		State.Mail pet = new State.Mail();
		pet.kind = 3;
		pet.name = "鸟人";
		role.mails.add(pet);
		role.map.gamblerDice = 9;
		role.bagVolume = ItemModule.pieces(role, false).size();
		Device device = LoginFlow.town(role);

		// with a full bag, the shield box's piece comes as a mail
		MapFlow.toShield(device, role);
		MapFlow.bet(device, 1);
		device.until("BoxUI", 10000);
		device.pause(500);
		device.tap(74, 157);
		MapFlow.settle(device);
		assertEquals(3, role.mails.size());
		State.Equip piece = role.mails.get(2).equip;
		device.tap(74, 157);
		MapFlow.tip(device, "背包已满,请整理背包", 240);
		MapFlow.settle(device);
		device.tap(458, 20);
		MapFlow.tip(device, "中断试炼将会失去这个副本的进度，请问是否确定离开？", MapFlow.OK);
		device.until("MainMenu", 5000);
		assertTrue(((MenuBase) MyLogic.getInstance().getTopComponent()).getSubWidgetById("sprite_email").isVisible());
		device.tap(24, 254);
		device.until("EmailList", 5000);
		take(device, 94);
		device.until("EmailList", 5000);
		assertEquals(6000, role.gold);
		assertEquals(50, role.rmb);
		assertEquals(2, MallModule.props(role, 6));
		assertEquals(2, role.mails.size());

		// the piece's mail fails while the bag is full and stays; it is taken once there is room
		take(device, 132);
		failed(device);
		device.tap(240, 208);
		assertEquals(2, role.mails.size());
		role.bagVolume++;
		device.tap(240, 244);
		device.until("EmailList", 5000);
		assertTrue(role.equips.contains(piece));
		assertEquals(1, role.mails.size());

		role.mails.clear();
		take(device, 94);
		failed(device);
	}

	/** Opens the mail of the list row at y and presses its take button. */
	private static void take(Device device, int y) {
		device.tap(176, y);
		device.tap(176, y);
		device.until("MailInfo", 5000);
		device.tap(240, 244);
	}

	private static void failed(Device device) {
		device.until("TipDialog", 5000);
		assertTrue(device.labels().toString(), device.labels().contains("领取失败!"));
	}
}
