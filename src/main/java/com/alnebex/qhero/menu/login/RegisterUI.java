/*
 * Registers a new account. The constructor binds the layout's two inputs, the close and OK
 * pictures, and the two prompt labels. Text listeners keep the typed account and password both in
 * this menu and in MyLogic's login fields. OK checks them before sending a register request.
 * dataResponse handles the matching reply: a normal state stores the user id, saves the record and
 * moves on to SelectServer, while every other known state shows a TipDialog.
 */
package com.alnebex.qhero.menu.login;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GInput;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnTextChanggedListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

public class RegisterUI extends MenuBase{
	/**
	 * Both strings start empty, so the OK checks treat inputs that were never touched as blank.
	 */
	private String strAccount = "";
	private String strPasswad = "";
	private static final int INVALID = 0;
	private static final int NORMAL = 1;
	private static final int CROWD = 2;
	private static final int ERROR = 3;
	/**
	 * Field initializers run after the MenuBase constructor returns, so the layout is already
	 * loaded when this lookup runs.
	 */
	private GInput inputAccount = (GInput)getSubWidgetById("input_1");// 账号
	private GInput inputPasswad ;// 密码
	private GPicture picOk;
	private GPicture close;
	private GLable lablePromptAccount;
	private GLable lablePromptPass;
	private long userID;
	private int stateValue;
	private Paint paint;
	public RegisterUI() {
		super(0,0,MyLogic.getInstance().getScreenWidth(),MyLogic.getInstance().getScreenHeight(),"registerUI.xml",true);
		// The OK handler also requires at least 6 characters. So an accepted account has 6 to 11
		// characters and an accepted password 6 to 13.
		inputAccount.setInputMaxLength(11);
		inputPasswad = (GInput)getSubWidgetById("input_2");
		inputPasswad.setInputMaxLength(13);
		picOk = (GPicture)getSubWidgetById("picOK");
		close = (GPicture)getSubWidgetById("picClose");
		lablePromptAccount = (GLable)getSubWidgetById("lable_3");
		lablePromptPass = (GLable)getSubWidgetById("lable_4");
		paint = new Paint();
		paint.setColor(0x95000000);
		close.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});
		// 账号输入监听器
		inputAccount.setOnTextChanggedListener(new GOnTextChanggedListener() {

			@Override
			public void onTextChangged(String newText) {
				strAccount = newText;
				// The text is copied into MyLogic, so savaRecordData after a successful request
				// records what was typed.
				MyLogic.loginAccountName = strAccount;
				// The hint label is visible only while the field is empty.
				if(!newText.equals("")){
					lablePromptAccount.setVisible(false);
				}else{
					lablePromptAccount.setVisible(true);
				}
			}

		});
		// 密码输入监听器
		inputPasswad.setOnTextChanggedListener(new GOnTextChanggedListener() {

			@Override
			public void onTextChangged(String newText) {
				strPasswad = newText;
				MyLogic.loginPwd = strPasswad;
				if(!newText.equals("")){
					lablePromptPass.setVisible(false);
				}else{
					lablePromptPass.setVisible(true);
				}
			}

		});		
		picOk.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				// The checks run in order and stop at the first failure: empty account, empty
				// password, Chinese characters in either field, then fewer than 6 characters in
				// either field. For example, account "abc12" with password "secret1" fails on
				// account length.
				if(strAccount.equals("")){
					MyLogic.getInstance().addComponent(new TipDialog("账号不能为空"));
				}else if(strPasswad.equals("")){
					MyLogic.getInstance().addComponent(new TipDialog("密码不能为空"));
				}else if(Resources.isIncludeChinese(strAccount)){
					MyLogic.getInstance().addComponent(new TipDialog("注册账号需要使用6位以上字母或数字。"));
				}else if(Resources.isIncludeChinese(strPasswad)){
					MyLogic.getInstance().addComponent(new TipDialog("注册账号需要使用6位以上字母或数字。"));
				}else if(strAccount.length() < 6){
					MyLogic.getInstance().addComponent(new TipDialog("注册账号需要使用6位以上字母或数字。"));
				}else if(strPasswad.length() < 6){
					MyLogic.getInstance().addComponent(new TipDialog("注册账号需要使用6位以上字母或数字。"));
				}else{
					sendRegisterMessage();
					MyLogic.getInstance().savaRecordData();
				}				
			}

		});
	}
	/**
	 * 处理字符串：转为33字节定长数据，不足补0，超出截断
	 */
	private byte[] formatStr(String s) {
		// getBytes uses the platform default charset. For example, "abc" gives 3 bytes copied into
		// a zeroed 33-byte array, and 40 bytes keep only the first 33. Exactly 33 bytes returns
		// the same array unchanged.
		byte[] oldData = s.getBytes();
		byte[] newData;
		int oldLength = oldData.length;
		int newLength = 33;
		if (oldLength != newLength) {
			newData = new byte[newLength];
			if (oldLength > newLength) {
				oldLength = newLength;
			}
			System.arraycopy(oldData, 0, newData, 0, oldLength);
			return newData;
		} else {
			return oldData;
		}
	}
	private void sendRegisterMessage() {
		// The request is module 1000, logic 21, carrying the two fixed 33-byte fields and a
		// trailing int 0. The 1000 and 22 passed to sendPackage are the indices dataResponse
		// matches.
		NetPackage np = new NetPackage(1000, 21);
		np.addBytes(formatStr(strAccount));
		np.addBytes(formatStr(strPasswad));
		np.addInt(0);
		sendPackage(np,1000,22);
	}
	@Override
	public void dataResponse(int result, NetPackage np) {
		if(np.getModuleIndex() == 1000 && np.getLogicIndex() == 22){
			// Reads must follow the reply layout: a long user id, one int that is skipped, then a
			// one-byte state.
			userID = np.getLong();
			np.getInt();
			stateValue = np.getByte();
			if(stateValue == INVALID){
				MyLogic.getInstance().addComponent(new TipDialog("无效"));
			}else if(stateValue == NORMAL){
				MyLogic.loginUserId = (int)(userID%100000000000000L);
				MyLogic.getInstance().savaRecordData();
				// Removes the topmost component, then adds SelectServer, whose constructor
				// requests the server list right away.
				MyLogic.getInstance().removeLastComponent();
				MyLogic.getInstance().addComponent(new SelectServer());
			}else if(stateValue == CROWD){
				MyLogic.getInstance().addComponent(new TipDialog("拥挤"));
			}else if(stateValue == ERROR){
				MyLogic.getInstance().addComponent(new TipDialog("该账号名已被占用，请重新输入账号。"));
			}
		}
	}
	@Override
	public void menuClean() {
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
	@Override
	public void outOfAreaTouchEvent() {
	}
	@Override
	public void paintBefore(Canvas c) {
		super.paintBefore(c);
		// Covers the full screen with the semi-transparent black paint set in the constructor,
		// after MenuBase's own pre-paint.
		c.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), paint);
	}

}
