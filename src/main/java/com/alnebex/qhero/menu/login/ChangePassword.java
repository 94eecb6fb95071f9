/*
 * Collects the old and new password, checks them locally, and sends a change request whose reply
 * arrives in dataResponse. Text listeners keep strOldPass and strNewPass in step with the inputs.
 * The OK handler checks them in a fixed order: new empty, old empty, old differing from
 * MyLogic.loginPwd, new shorter than 6 characters, and new containing characters flagged by
 * Resources.isIncludeChinese. Only the first failure is shown as a tip. The previous menu is
 * hidden while this screen is open and made visible again on close or on success.
 */
package com.alnebex.qhero.menu.login;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GInput;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnTextChanggedListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

// 修改密码
public class ChangePassword extends MenuBase {
	private LoginGame loginGame;
	private GPicture picBack;
	private GInput inputOldPass;
	private GInput inputNewPass;
	private GPicture picOK;

	private MenuBase lastMenu;
	private String strOldPass;
	private String strNewPass;
	private String strAccount;
	
	private Paint paint;
	public ChangePassword(MenuBase lastMenu, LoginGame loginGame) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(),
				MyLogic.getInstance().getScreenHeight(),
				"changePassword.xml", true);
		this.loginGame = loginGame;
		this.lastMenu = lastMenu;
		// Both start empty so the OK checks can call equals before the user has typed anything.
		strNewPass = "";
		strOldPass = "";
		picBack = (GPicture) getSubWidgetById("picClose");
		inputOldPass = (GInput) getSubWidgetById("input_8");
		inputNewPass = (GInput) getSubWidgetById("input_9");
		picOK = (GPicture) getSubWidgetById("picture_59");
		strAccount = MyLogic.loginAccountName;
		if (lastMenu != null) {
			lastMenu.setVisable(false);
		}
		paint = new Paint();
		paint.setColor(0x95000000);
		
		picBack.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// The constructor hid the previous menu, so it must be restored before popping.
				if (ChangePassword.this.lastMenu != null) {
					ChangePassword.this.lastMenu.setVisable(true);
				}
				MyLogic.getInstance().removeLastComponent();
			}
		});
		inputOldPass.setOnTextChanggedListener(new GOnTextChanggedListener() {

			@Override
			public void onTextChangged(String newText) {
				strOldPass = newText;
			}
		});
		inputNewPass.setOnTextChanggedListener(new GOnTextChanggedListener() {

			@Override
			public void onTextChangged(String newText) {
				strNewPass = newText;
			}
		});
		picOK.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				if(strNewPass.equals("")){
					MyLogic.getInstance().addComponent(
							new TipDialog("新密码不能为空"));
				}else if(strOldPass.equals("")){
					MyLogic.getInstance().addComponent(
							new TipDialog("旧密码输入有误"));
				} else if (!(MyLogic.loginPwd.equals(strOldPass))) {
					MyLogic.getInstance().addComponent(
							new TipDialog("旧密码输入有误"));
				}else if(strNewPass.length() < 6) {
					MyLogic.getInstance().addComponent(
							new TipDialog("新密码不对,请重新输入大于6个字符的密码"));
				} else if (Resources.isIncludeChinese(strNewPass)) {
					MyLogic.getInstance().addComponent(
							new TipDialog("密码不能包括有中文(以及特殊符号)"));
				}else{
					sendMessage();
				}
			}
		});
	}

	/**
	 * 发送修改密码的请求
	 * 
	 */
	private void sendMessage() {
		// The request is module 1000, logic 25; the 1000/26 passed to sendPackage matches the pair
		// dataResponse filters on.
		NetPackage send = new NetPackage(1000, 25);

		// Fields are fixed width: account, old and new password take 33 bytes each, followed by an
		// int 0.
		byte[] name = formatStr(strAccount);
		send.addBytes(name);

		name = formatStr(strOldPass);
		send.addBytes(name);

		name = formatStr(strNewPass);
		send.addBytes(name);
		
		send.addInt(0);

		sendPackage(send, 1000, 26);
	}

	// 补齐或截断为33字节
	private byte[] formatStr(String str) {
		// Returns 33 bytes: shorter input is zero-padded and longer input is cut. For example,
		// "abc" gives 3 bytes then 30 zeros, a 40-byte string keeps its first 33, and exactly 33
		// bytes returns the getBytes array itself. getBytes uses the platform default charset, so
		// a multibyte character counts as several bytes.
		byte[] send;
		byte[] name = str.getBytes();

		int macro = 33;

		if (name.length != macro) {
			send = new byte[macro];
			int length = name.length;
			if (length > macro) {
				length = macro;
			}
			System.arraycopy(name, 0, send, 0, length);
		} else {
			send = name;
		}
		return send;
	}

	@Override
	public void dataResponse(int type, NetPackage pack) {
		if (pack.getModuleIndex() == 1000
				&& pack.getLogicIndex() == 26) {
			// The first int is the result code; the second is read and discarded.
			int result = pack.getInt();
			pack.getInt();
			// A result of 0 means rejected: a tip is shown and this screen stays open with the
			// typed values.
			if (result == 0) {
				MyLogic.getInstance().addComponent(
						new TipDialog("旧密码输入有误"));
				return;
			}
			if (lastMenu != null) {
				lastMenu.setVisable(true);
			}
			MyLogic.getInstance().removeComponent(this);
			
			// loginPwd is updated before savaRecordData runs and before loginGame's password field
			// is refilled from it.
			MyLogic.loginPwd = strNewPass;
			MyLogic.getInstance().savaRecordData();
			MyLogic.getInstance().addComponent(
					new TipDialog("您的密码已修改成功"));
			loginGame.inputPasswad.setContent(MyLogic.loginPwd);
		}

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
