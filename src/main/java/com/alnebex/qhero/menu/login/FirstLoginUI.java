/*
 * Entry screen offering register and login buttons, each of which pushes its own screen
 * (RegisterUI or LoginGame) as a new component. It centres itself on the screen and starts the
 * login background music once the music has loaded. It also intercepts the back key to ask before
 * quitting the app.
 */
package com.alnebex.qhero.menu.login;

import android.graphics.Canvas;
import android.view.KeyEvent;

import com.brinevan.base.KeyAction;
import com.brinevan.sound.MusicLoadedHandler;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.QHeroLegendsActivity;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;

//首次登陆界面
public class FirstLoginUI extends MenuBase {
	// 是否是首次登陆
	public static final boolean ISFRISTLOGIN = true;

	private GPicture picRegister;
	private GPicture picLogin;

	public FirstLoginUI() {
		super("firstLoginUI.xml");

		// Centres the layout; for example, an 800-wide screen and a 600-wide layout give x = 100.
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);

		setAllLayoutWdigetsAnti(true);
		// Runs after the all-widgets call so picture_1 ends with antialiasing off.
		setWidgetsAntiAlias(false, "picture_1");

		picRegister = (GPicture) getSubWidgetById("picture_2");
		picLogin = (GPicture) getSubWidgetById("picture_3");

		picRegister.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new RegisterUI());
			}
		});
		//添加、启动登录背景音乐
		MyLogic.getInstance().loadMusic("sound/BGM/denglu.ogg",
				new MusicLoadedHandler() {
					
					@Override
					public void audioLoaded(boolean result) {
						// Loading reports back through this callback, and playback starts only
						// when the result is true.
						if (result) {
							MyLogic.getInstance().startMusic(true);
						}
					}
				});

		picLogin.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new LoginGame());
			}
		});
	}

	@Override
	public void dataResponse(int type, NetPackage pack) {

	}

	@Override
	public void menuClean() {

	}

	@Override
	public boolean menuKeyEvent(KeyAction event) {
		// Acts on key release only, so one press opens a single dialog.
		if (event.isKeyPressUp()) {
			int key = event.getKeyCode();
			if (key == KeyEvent.KEYCODE_BACK) {
				MyLogic.getInstance().addComponent(
						new TipDialog("是否退出游戏", false, new TipMessageHandler() {
							@Override
							public void ok() {
								QHeroLegendsActivity.instance.quitApp();
							}

							@Override
							public void cancel() {
								MyLogic.getInstance().removeLastComponent();
							}
						}));
				// Returning true marks the back key as handled here.
				return true;
			}
		}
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

}
