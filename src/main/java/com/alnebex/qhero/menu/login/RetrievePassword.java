/*
 * Starts password recovery for an account. The constructor hides the menu this one was opened
 * from. OK opens a page with the entered account appended to a fixed base address, and Back shows
 * the previous menu again before removing the topmost component, which undoes the hiding. No
 * packages are handled: dataResponse ignores every reply.
 */
package com.alnebex.qhero.menu.login;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GInput;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnTextChanggedListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.QHeroLegendsActivity;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;

public class RetrievePassword extends MenuBase {
	private GInput inputAccount;
	private GPicture picOK;
	private GPicture back;
	private Paint paint;
	/**
	 * addURL appends the encoded account to this static base on each request without changing it.
	 */
	private static StringBuffer httpID = new StringBuffer("http://192.168.1.23/mail/linkhttp.php?username=");
	private String strAccount = "";
	private MenuBase lastMenu;

	public RetrievePassword(MenuBase lastMenu) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(),
				MyLogic.getInstance().getScreenHeight(), "retrievePassword.xml", true);
		this.lastMenu = lastMenu;
		inputAccount = (GInput) getSubWidgetById("input_1");
		picOK = (GPicture) getSubWidgetById("picture_9");
		back = (GPicture) getSubWidgetById("picture_6");
		paint = new Paint();
		paint.setColor(0x95000000);

		// A null lastMenu is allowed; in that case nothing is hidden here or restored by Back.
		if (lastMenu != null) {
			lastMenu.setVisable(false);
		}
		back.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				if (RetrievePassword.this.lastMenu != null) {
					RetrievePassword.this.lastMenu.setVisable(true);
				}
				MyLogic.getInstance().removeLastComponent();
			}
		});
		// 账号输入监听器
		inputAccount
				.setOnTextChanggedListener(new GOnTextChanggedListener() {

					@Override
					public void onTextChangged(String newText) {
						// Empty text resets the account, so OK rejects a cleared field with a tip.
						if (!newText.equals("")) {
							strAccount = newText;
						} else {
							strAccount = "";
						}
					}
				});
		picOK.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				if (strAccount.equals("")) {
					MyLogic.getInstance().addComponent(
							new TipDialog("您的账号信息输入有误 ，请重新输入。"));
				} else {
					addURL(strAccount);
				}

			}

		});

	}

	/**
	 * Uri.encode escapes the name before it is joined to the base, so "a b" becomes "a%20b". The
	 * VIEW action hands the address to whichever app handles it, started from the activity's
	 * static instance.
	 */
	public void addURL(String strName) {
		Intent intent = new Intent();
		intent.setData(Uri.parse(httpID.toString() + Uri.encode(strName)));
		intent.setAction("android.intent.action.VIEW");
		QHeroLegendsActivity.instance.startActivity(intent);
	}

	@Override
	public void dataResponse(int result, NetPackage np) {
	}

	@Override
	public void menuClean() {
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void outOfAreaTouchEvent() {
	}
	@Override
	public void paintBefore(Canvas c) {
		super.paintBefore(c);
		// Dims the whole screen under the menu's widgets with the semi-transparent black paint.
		c.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), paint);
	}

}
