/*
 * Shows a full-screen confirm dialog built from its layout file, with its OK and back pictures
 * wired to the given handler. Either click plays its own sound, calls ok() or cancel() only when a
 * handler was passed, and then removes the dialog from the logic singleton, so each dialog closes
 * after one choice. The remaining overrides are empty, so the dialog draws only through its layout
 * widgets and ignores keys, outside touches and network data.
 */
package com.alnebex.qhero.menu.system;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

/**
 * 类描述：竞技场挑战对话框
 * 
 */
public class ArenaDialog extends MenuBase {

	private GPicture picOk; // 确定按钮图片
	private GPicture picBack; // 取消按钮图片

	/**
	 * 构造函数
	 * @param handler TipMessageHandler
	 */
	public ArenaDialog(final TipMessageHandler handler) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "ArenaDialog.xml", true);
		picOk = (GPicture) getSubWidgetById("picOK");
		picBack = (GPicture) getSubWidgetById("picBack");
		GOnClickListener okHd = new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().playSound("sound/SYS/button.ogg", false);
				if (handler != null) {
					handler.ok();
				}
				// Removal comes after the callback, so the handler runs while the dialog is still
				// registered as a component.
				MyLogic.getInstance().removeComponent(ArenaDialog.this);
			}
		};
		GOnClickListener cancelHd = new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().playSound("sound/SYS/cancel.ogg", false);
				if (handler != null) {
					handler.cancel();
				}
				MyLogic.getInstance().removeComponent(ArenaDialog.this);
			}
		};
		picOk.setOnClickListener(okHd);
		picBack.setOnClickListener(cancelHd);
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void dataResponse(int actionType, NetPackage np) {
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void menuClean() {
	}
}
