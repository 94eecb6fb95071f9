/*
 * Shows a full-screen account-security menu whose three buttons push the change-password,
 * email-binding and password-retrieval screens as new components on top of it, while its close
 * button pops the top component. The LoginGame passed in is only handed on to ChangePassword.
 * Email binding depends on MyLogic.isLoginGame, and when that flag is false a tip dialog is pushed
 * instead. Before the widgets draw, paintBefore covers the whole screen in translucent black,
 * which dims the layers underneath.
 */
package com.alnebex.qhero.menu.login;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.QHeroLegendsActivity;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;

// 帐号安全
public class AccountSafety extends MenuBase{
	
	private static String httpID="http://192.168.1.23/mail/index.php";
	private GPicture alterPassword;
	private GPicture emailBinding;
	private GPicture passwordRetrieve;
	private GPicture back;
	private Paint paint;
	public AccountSafety(final LoginGame loginGame) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(),
				MyLogic.getInstance().getScreenHeight(),
				"accountSafety.xml", true);
		alterPassword = (GPicture) getSubWidgetById("picAlter");
		emailBinding = (GPicture) getSubWidgetById("picEmail");
		passwordRetrieve = (GPicture) getSubWidgetById("picPassWord");
		back = (GPicture) getSubWidgetById("picClose");
		
		// ARGB black with alpha 0x95 (149 of 255, about 58% opaque); paintBefore uses it as the
		// dimming overlay.
		paint = new Paint();
		paint.setColor(0x95000000);
		
		back.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				// Closes by popping the most recently added component rather than removing this
				// instance by reference.
				MyLogic.getInstance().removeLastComponent();
			}
		});
		
		alterPassword.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				// Both this menu and loginGame go to ChangePassword, which hides this menu while
				// open and later writes the new password into loginGame's password input.
				MyLogic.getInstance().addComponent(new ChangePassword(AccountSafety.this,loginGame));
			}
		});
		
		emailBinding.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if(MyLogic.isLoginGame)
				{
					MyLogic.getInstance().addComponent(new EmailBinding(AccountSafety.this));
				}
				else
				{
					MyLogic.getInstance().addComponent(new TipDialog("请体验过游戏后再进行绑定"));
				}
			}
		});
		
		passwordRetrieve.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new RetrievePassword(AccountSafety.this));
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
		return false;
	}

	@Override
	public void menuPaint(Canvas canvas) {

	}
	
	public void addURL()
	{
		Intent intent = new Intent();
		intent.setData(Uri.parse(AccountSafety.httpID));
		intent.setAction(Intent.ACTION_VIEW);
		QHeroLegendsActivity.instance.startActivity(intent);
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
		
		canvas.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), paint);
	}

}
