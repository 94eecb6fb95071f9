/*
 * Shows a full-screen dialog built from the guideEquipDialog.xml layout over a translucent dark
 * backdrop, and closes it when its OK picture is tapped.
 */
package com.alnebex.qhero.menu.missionGuide;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

public class GuideEquipDialog extends MenuBase{


	private GPicture picOK;
	private GAnimation animaEquip;
	private Paint paint = new Paint();
	private GPicture picEquip;

	public GuideEquipDialog() {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance()
				.getScreenHeight(), "guideEquipDialog.xml", true);
		// ARGB value with alpha 0x95 (149 of 255) and black colour channels, so the backdrop dims
		// the screen but does not hide it.
		paint.setColor(0x95000000);
		picOK=(GPicture)getSubWidgetById("picOK");
		picEquip=(GPicture)getSubWidgetById("picEquip");
		animaEquip=(GAnimation)getSubWidgetById("animation_1");
		picOK.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				// Removes the most recently added component, which closes this dialog only while
				// it is still the top one.
				MyLogic.getInstance().removeLastComponent();
			}
		});
	}

	@Override
	public void dataResponse(int result, NetPackage response) {

	}

	@Override
	public void menuClean() {

	}

	@Override
	public boolean menuKeyEvent(KeyAction action) {
		return false;
	}

	@Override
	public void menuPaint(Canvas canvas) {

	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void outOfAreaTouchEvent() {

	}
	@Override
	public void paintBefore(Canvas canvas) {
		super.paintBefore(canvas);
		// Fills the whole screen, not only the dialog's bounds, with the dimming paint after the
		// base pre-paint step.
		canvas.drawRect(0,0,MyLogic.getInstance().getScreenWidth(),MyLogic.getInstance().getScreenHeight(),paint);
	}

}
