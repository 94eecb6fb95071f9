/*
 * Shows a full-screen panel for a building that is not yet open. The constructor picks an icon
 * frame and two text lines from the building number. A close picture removes the panel from the
 * component stack, and paintBefore dims the whole screen. Every other menu hook is empty, so
 * clicks are the panel's only input.
 */
package com.alnebex.qhero.menu.general;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

public class BuildCloseDialog extends MenuBase {

	/**
	 * These lookups run after the superclass constructor has loaded the layout, because Java runs
	 * field initialisers once super() returns.
	 */
	private GLable lableDesc = (GLable) getSubWidgetById("lable_2");
	private GLable lablePro = (GLable) getSubWidgetById("lable_3");
	private GPicture picClose = (GPicture) getSubWidgetById("picture_6");
	private GAnimation anima = (GAnimation) getSubWidgetById("animation_1");
	private Paint paint;

	public BuildCloseDialog(int bookId) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "buildingCloseUI.xml", true);
		picClose.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});
		paint = new Paint();
		// This is an ARGB value with alpha 0x95 over black, so the screen behind stays partly
		// visible through the overlay.
		paint.setColor(0x95000000);
		// Building numbers 1 to 5 each select animation frame number minus one, a description and
		// an unlock requirement text. Any other number leaves the layout's default frame and
		// texts.
		switch (bookId) {
		case 1:
			anima.setIndex(0);
			lableDesc.setText("您可以使用宠物石在这里抽取宠物");
			lablePro.setText("通关3-3后解锁");
			break;
		case 2:
			anima.setIndex(1);
			lableDesc.setText("您在这里挑战超强BOSS获得大量经验值");
			lablePro.setText("通关5-1后解锁");
			break;
		case 3:
			anima.setIndex(2);
			lableDesc.setText("您可以在这里购买各种装备和道具");
			lablePro.setText("通关1-1后解锁");
			break;
		case 4:
			anima.setIndex(3);
			lableDesc.setText("您可以在这里与各路高手比试，抢夺宝箱");
			lablePro.setText("通关2-2后解锁");
			break;
		case 5:
			anima.setIndex(4);
			lableDesc.setText("您可以在这里强化重铸武器，让自己变得更强");
			lablePro.setText("通关4-3后解锁");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction key) {
		return false;
	}

	@Override
	public void dataResponse(int id, NetPackage p) {
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void menuPaint(Canvas g) {
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	/**
	 * The superclass pre-paint runs first, then the dim paint covers a rectangle the size of the
	 * screen.
	 */
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), paint);
	}

	@Override
	public void menuClean() {
	}
}
