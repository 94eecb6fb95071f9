package com.alnebex.qhero.menu.login;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;

// 游戏版本号界面
public class LoginAbout extends MenuBase {
	
	private GLable lableText;
	private Paint paint;

	public LoginAbout() {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), "loginAbout.xml",
				true);
		GPicture picOK = (GPicture) getSubWidgetById("picOK");
		lableText = (GLable) getSubWidgetById("lable_6");
		// Channel 10102 gets the shorter notice; every other channel gets an extra sentence
		// appended.
		if (Payment.getChannelID() == 10102) {
			lableText.setText("本游戏的版权归示例星河工作室所有,游戏中的文字,图片等内容均为游戏版权所有者的个人态度或立场.");
		} else {
			lableText.setText("本游戏的版权归示例星河工作室所有,游戏中的文字,图片等内容均为游戏版权所有者的个人态度或立场," + "中国电信对此不承担任何法律责任。");
		}

		picOK.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});

		// 显示出当前版本号
		int mainVersion = MyLogic.getInstance().getThisGameVersion().getMainVersion();
		int subVersion = MyLogic.getInstance().getThisGameVersion().getSubversion();
		int modifiCode = MyLogic.getInstance().getThisGameVersion().getModifiCode();
		int compileCode = MyLogic.getInstance().getThisGameVersion().getCompileCode();
		GLable lableVersion = (GLable) getSubWidgetById("lableVersion");
		// The four parts are joined with dots; for example, 1, 2, 0 and 15 give 版本号:1.2.0.15.
		lableVersion.setText(String.valueOf("版本号:" + mainVersion + "." + subVersion + "." + modifiCode + "."
				+ compileCode));
		
		paint = new Paint();
		paint.setColor(0x95000000);
	}

	@Override
	public void dataResponse(int type, NetPackage pack) {

	}

	@Override
	public void menuClean() {

	}

	@Override
	public void menuPaint(Canvas canvas) {

	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public boolean menuKeyEvent(KeyAction event) {
		return false;
	}

	@Override
	public void outOfAreaTouchEvent() {

	}
	
	@Override
	public void paintBefore(Canvas canvas) {
		super.paintBefore(canvas);
		
		// Draws the overlay over the full screen after the base pass.
		canvas.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), paint);
	}

}
