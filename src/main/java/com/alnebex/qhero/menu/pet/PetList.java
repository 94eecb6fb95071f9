/*
 * Opens the pet catalogue screen and asks the server which pets the role has unlocked. The 8-byte
 * reply is expanded into 64 lock flags, and PetListItem builds the grid inside the drag panel from
 * them. The panel and the scroll bar are then linked so that either one moves the other.
 */
package com.alnebex.qhero.menu.pet;

import android.graphics.Canvas;
import android.util.Log;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

public class PetList extends MenuBase {

	private GPicture picClose;
	private GDragPanel panel;

	private byte[] list;
	private byte[] petLock;

	private GScrollBar scroll;

	/**
	 * Chooses a layout by exact screen width: 533 and 569 have their own files, and any other
	 * width uses the default.
	 */
	private static final String getLayout() {

		int w = MyLogic.getInstance().getScreenWidth();
		if (w == 533)
			return "petList_533.xml";
		else if (w == 569)
			return "petList_569.xml";
		else
			return "petList.xml";
	}

	public PetList() {
		super(getLayout());
		sendLookPet();

		picClose = (GPicture) getSubWidgetById("picture_close");
		panel = (GDragPanel) getSubWidgetById("panel_1");
		scroll = (GScrollBar) getSubWidgetById("scroll_1");

		picClose.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});
	}

	/**
	 * 发送消息查看宠物
	 */
	private void sendLookPet() {
		NetPackage netPackage = new NetPackage(1013, 11);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1013, 12);
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		// After a leading int, eight bytes carry one bit per catalogue slot; any other reply is
		// only logged.
		if (netPackage.getModuleIndex() == 1013 && netPackage.getLogicIndex() == 12) {
			netPackage.getInt();
			list = new byte[8];
			for (int i = 0; i < 8; i++) {
				list[i] = netPackage.getByte();
			}
			locking();
			new PetListItem(panel, petLock);

			panel.setCanDrag(true);
			// Panel scrolling moves both panel and bar, while dragging the bar only moves the
			// panel.
			panel.setOnVerticalScrollListener(new OnScrollListener() {

				@Override
				public void onScroll(float percent) {
					panel.setVerticalPercent(percent);
					scroll.setPercent(percent);
				}
			});
			if (panel.isCanDrag())
				scroll.setVisible(true);
			else
				scroll.setVisible(false);

			scroll.setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScroll(float percent) {
					panel.setVerticalPercent(percent);
				}
			});
		} else {
			Log.i("", "-------------------------------");
		}
	}

	/**
	 * Bits are read most significant first, so byte i bit (7 - j) becomes flag i*8 + j; e.g. a
	 * first byte of 10100000 sets flags 0 and 2. The shift is at most 7 before the mask, so sign
	 * extension of negative bytes does not change the result.
	 */
	private void locking() {
		petLock = new byte[64];
		for (int i = 0; i < 8; i++) {
			byte b = list[i];
			for (int j = 0; j < 8; j++) {
				if ((b >> (7 - j) & 1) == 1) {
					petLock[i * 8 + j] = 1;
				} else {
					petLock[i * 8 + j] = 0;
				}
			}
		}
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
}
