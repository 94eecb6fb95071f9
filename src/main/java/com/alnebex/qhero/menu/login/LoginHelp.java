/*
 * Shows a full-screen help layout that closes when its OK picture is clicked, by removing the top
 * component. paintBefore draws a translucent black rectangle over the whole screen after the base
 * painting step.
 */
package com.alnebex.qhero.menu.login;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

public class LoginHelp extends MenuBase {

	private Paint paint;
	public LoginHelp() {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), "loginHelp.xml", true);
		GPicture picOK = (GPicture) getSubWidgetById("picOK");
		picOK.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});
		paint = new Paint();
		// ARGB colour: black with alpha 0x95, which is 149 of 255.
		paint.setColor(0x95000000);
	}
	
	@Override
	public void menuClean() {
		
	}

	@Override
	public void menuUpdate() {		
	}

	@Override
	public void menuPaint(Canvas canvas) {
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void outOfAreaTouchEvent() {		
	}

	@Override
	public void dataResponse(int result, NetPackage m) {
		
	}

	@Override
	public void paintBefore(Canvas canvas) {
		super.paintBefore(canvas);
		// Covers the full screen size as reported by MyLogic.
		canvas.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), paint);
	}
	
}
