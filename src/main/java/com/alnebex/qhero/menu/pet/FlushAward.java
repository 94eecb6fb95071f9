/*
 * Shows an award dialog centred on the screen with a dimmed backdrop and a single OK picture.
 * Opening it plays the pickup sound. OK removes the dialog first and then passes the constructor's
 * num to AwardUpdate.updateAwardUI, so the callback runs after the dialog has left the component
 * list.
 */
package com.alnebex.qhero.menu.pet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

/***
 * 宝箱界面
 * 
 */
public class FlushAward extends MenuBase {
	private Paint paint;

	public FlushAward(final AwardUpdate update, final int num) {
		super("petPondAward_2.xml");
		MyLogic.getInstance().playSound("sound/SYS/get.ogg", false);
		paint = new Paint();
		// 0x99 alpha over black gives the translucent backdrop that paintBefore draws.
		paint.setColor(0x99000000);
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		GPicture picOk = (GPicture) getSubWidgetById("picture_ok");
		picOk.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(FlushAward.this);
				update.updateAwardUI(num);
			}
		});
	}

	@Override
	public void outOfAreaTouchEvent() {

	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {

	}

	@Override
	public void menuClean() {

	}

	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		final int w = MyLogic.getInstance().getScreenWidth();
		final int h = MyLogic.getInstance().getScreenHeight();
		// Painted before the layout's own widgets, from (componentWidth - screenWidth,
		// componentHeight - screenHeight) to (screenWidth, screenHeight), so the rectangle extends
		// past the dialog on every side.
		g.drawRect(getComponentWidth() - w, getComponentHeight() - h, w, h,
				paint);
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
}
