/*
 * Shows a purchase confirmation from the StrengthDialog layout. It fills the text and amount
 * labels from the caller's strings and picks the currency icon frame from index. OK and back each
 * play a sound, call the optional handler's ok() or cancel(), and then remove the dialog from the
 * logic singleton. The other overrides are empty, so keys, outside touches and network replies are
 * ignored.
 */
package com.alnebex.qhero.menu.system;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

/**
 * 购买体力界面类
 * 
 */
public class BuyPropsDialogUI extends MenuBase {

	private GLable lableText; // 对话框内容
	private GLable lableGold; // 对话框金币数量
	private GAnimation anima; // 金币图标动画
	private GPicture picOK; // 对话框确定按钮
	private GPicture picBack; // 对话框取消按钮

	/**
	 * 构造函数
	 * @param text String
	 * @param gold String
	 * @param index int
	 * @param handler TipMessageHandler
	 */
	public BuyPropsDialogUI(String text, String gold, int index, final TipMessageHandler handler) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "StrengthDialog.xml", true);
		lableText = (GLable) getSubWidgetById("lableText");
		// The amount label is found by the layout id "lable_5".
		lableGold = (GLable) getSubWidgetById("lable_5");
		anima = (GAnimation) getSubWidgetById("animaGold");
		picOK = (GPicture) getSubWidgetById("picOK");
		picBack = (GPicture) getSubWidgetById("picBack");
		// index 0 selects animation frame 0, and any other index, such as 1 or −1, selects frame
		// 1. Both branches set the same two texts.
		if (index == 0) {
			anima.setIndex(0);
			lableText.setText(String.valueOf(text));
			lableGold.setText(String.valueOf(gold));
		} else {
			anima.setIndex(1);
			lableText.setText(String.valueOf(text));
			lableGold.setText(String.valueOf(gold));
		}
		GOnClickListener okHd = new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().playSound("sound/SYS/button.ogg", false);
				if (handler != null) {
					handler.ok();
				}
				MyLogic.getInstance().removeComponent(BuyPropsDialogUI.this);
			}
		};
		GOnClickListener backHd = new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().playSound("sound/SYS/cancel.ogg", false);
				if (handler != null) {
					handler.cancel();
				}
				// Removal follows the callback on both buttons, so the dialog closes whichever
				// choice is made.
				MyLogic.getInstance().removeComponent(BuyPropsDialogUI.this);
			}
		};
		picOK.setOnClickListener(okHd);
		picBack.setOnClickListener(backHd);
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
	public void outOfAreaTouchEvent() {
		
	}
	
	@Override
	public void dataResponse(int actionTypeRequest, NetPackage np) {
		
	}
	
	@Override
	public void menuClean() {
	}
}
