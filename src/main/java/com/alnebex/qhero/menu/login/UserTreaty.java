/*
 * A full-screen menu built from UserTreaty.xml whose only action is that tapping "picture_3"
 * removes the last component.
 */
package com.alnebex.qhero.menu.login;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

/**
 * 用户条约
 */
public class UserTreaty extends MenuBase {

	private GPicture picOk;

	public UserTreaty() {
		// Covers the whole screen from the origin (0,0); the trailing true flag is passed to
		// MenuBase as is.
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance()
				.getScreenHeight(), "UserTreaty.xml", true);
		picOk = (GPicture) getSubWidgetById("picture_3");
		picOk.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});
	}

	@Override
	public void menuClean() {
		

	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		// Returning false leaves every key, including back, unconsumed by this menu.
		return false;
	}

	@Override
	public void menuPaint(Canvas canvas) {
		

	}

	@Override
	public void menuUpdate() {
		

	}

	/**
	 * Network replies are ignored.
	 */
	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		

	}

	@Override
	public void outOfAreaTouchEvent() {
		

	}

}
