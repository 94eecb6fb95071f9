/*
 * Builds a centred settings panel with music and sound switches, a close button and an account
 * button. Each switch is initialised from the logic singleton and writes its new state back to it
 * at once. Closing saves the record data and then removes the panel. The account button is shown
 * and clickable only for one payment channel id, and it opens the payment library's user
 * management.
 */
package com.alnebex.qhero.menu.system;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GCheck;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnCheckListener;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.BackToMenuListener;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;

/**
 * 设置界面类
 * 
 */
public class GameSettings extends MenuBase {

	private BackToMenuListener menu; // 返回主界面监听类

	/**
	 * 构造函数(主界面监听类)
	 * @param menu BackToMenuListener
	 */
	public GameSettings(BackToMenuListener menu) {
		super("gameSettings.xml");
		this.menu = menu;
		// Centres the panel using its layout size; for example, an 800-wide screen and a 400-wide
		// panel give x = 200.
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		// 关闭界面
		GPicture closePicture = (GPicture) getSubWidgetById("pic_close");
		closePicture.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				// Saving before removal keeps the switch states made in this panel.
				MyLogic.getInstance().savaRecordData();
				MyLogic.getInstance().removeComponent(GameSettings.this);
			}
		});
		// 音乐开关
		GCheck checkMusic = (GCheck) getSubWidgetById("checkbox_2");
		checkMusic.setCheck(MyLogic.getInstance().isMusicOn());
		checkMusic.setOnCheckListener(new GOnCheckListener() {// 音乐监听事件
			@Override
			public void onCheck(boolean isCheck) {
				MyLogic.getInstance().setMusicOn(isCheck);
				// Only switching music on calls backToMenu on the listener; switching it off just
				// updates the flag.
				if (isCheck) {
					GameSettings.this.menu.backToMenu();
				}
			}
		});
		// 音效开关
		GCheck checkSound = (GCheck) getSubWidgetById("checkbox_1");
		checkSound.setCheck(MyLogic.getInstance().isSoundOn());
		checkSound.setOnCheckListener(new GOnCheckListener() {// 音效监听事件
			@Override
			public void onCheck(boolean isCheck) {
				MyLogic.getInstance().setSoundOn(isCheck);
			}
		});
		// 账号管理
		GPicture picaccount = (GPicture) getSubWidgetById("picaccount");

		picaccount.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				Payment.userManage();
			}
		});

		// Every other channel id hides and disables the button, so it can be neither seen nor
		// clicked.
		if (Payment.getChannelID() == 10101) {
			picaccount.setEnable(true);
			picaccount.setVisible(true);
		} else {
			picaccount.setEnable(false);
			picaccount.setVisible(false);
		}

	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void menuPaint(Canvas g) {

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
