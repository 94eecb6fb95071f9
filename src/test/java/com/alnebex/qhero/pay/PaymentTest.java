/*
 * Checks Payment's static helpers against the real game objects, without Device. Each test starts
 * with the activities built and a fresh role holding 10 yuanbao set into MyLogic. The balance
 * check must pass silently at the exact balance and show the recharge tip one yuanbao over it. The
 * order hand-off must report failure with the recharger in place, then success once a channel
 * answering paid is set. Both tests read the result from the TipDialog on top.
 */
package com.alnebex.qhero.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alnebex.qhero.MainActivity;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.QHeroLegendsActivity;
import com.alnebex.qhero.bean.RoleBeanTest;
import com.alnebex.qhero.menu.system.TipDialog;
import com.brinevan.base.Component;
import com.brinevan.widget.GLable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.State;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private MyLogic logic;

	/**
	 * Runs before each test: the role and its 10 yuanbao are reset every time, but the activities
	 * are not rebuilt.
	 */
	@Before
	public void startGame() throws Exception {
		// The game keeps its view in a static: it is built once for the whole class.
		if (QHeroLegendsActivity.instance == null) {
			Robolectric.buildActivity(MainActivity.class).setup();
			Robolectric.buildActivity(QHeroLegendsActivity.class).setup();
		}
		logic = MyLogic.getInstance();
		// This State belongs to no server; it only supplies the role turned into a client bean.
		State.Role role = new State().seedPlayer("hero", "secret", 1, 100, 101001);
		role.rmb = 10;
		logic.setRoleInfo(RoleBeanTest.receive(role));
	}

	private String topText() {
		// Casts assume the top component is a TipDialog with a GLable "lableText", so this throws
		// when no tip is shown.
		return ((GLable) ((TipDialog) logic.getTopComponent()).getSubWidgetById("lableText")).getText();
	}

	@Test
	public void balanceCheckAsksForRechargeOnlyWhenShort() {
		Component title = logic.getTopComponent();
		// 10 equals the balance: it passes, and the same component stays on top, so no dialog
		// opened.
		assertTrue(Payment.checkBalanceAndAskForPay(10, "刷新"));
		assertSame(title, logic.getTopComponent());

		// 11 is one over the balance, so the tip names the item "刷新".
		assertFalse(Payment.checkBalanceAndAskForPay(11, "刷新"));
		assertEquals("您的元宝不足以支付刷新，是否前往充值？", topText());
	}

	@Test
	public void orderIsHandedToChannel() {
		// With the recharger as it stands before the override below, the order does not complete.
		Payment.payApointGoods(1, 10, 99L);
		assertEquals("充值未完成。", topText());

		Payment.recharger = new DuoKuPay() {
			@Override
			protected boolean pay(int orderID, int money, long systemOrderID) {
				return true;
			}
		};
		Payment.payApointGoods(2, 10, 100L);
		assertEquals("充值成功，元宝稍后到账。", topText());
	}
}
