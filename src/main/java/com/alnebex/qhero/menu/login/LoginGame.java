/*
 * Shows the login screen and drives the login handshake that ends in loginMainGame. The
 * constructor chooses a first-time or returning panel depending on whether a stored account name
 * exists, and both panels write typed text into MyLogic's static account and password fields,
 * saving after each change. A login button sends request 1000/23 and records the login mode in the
 * static state. dataResponse then advances by reply index: 24 leads to server selection, or for
 * quick login to 29/30 and then 31/32. After that the client reconnects to the game server and
 * sends 3/4 and then 5/6.
 */
package com.alnebex.qhero.menu.login;

import android.graphics.Canvas;
import android.view.KeyEvent;

import com.brinevan.base.KeyAction;
import com.brinevan.sound.MusicLoadedHandler;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GInput;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnTextChanggedListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.QHeroLegendsActivity;
import com.alnebex.qhero.bean.ServerListBean;
import com.alnebex.qhero.bean.ServerLoginBean;
import com.alnebex.qhero.map.BackToMenuListener;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.GameSettings;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.Client;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.Resources;

// 游戏登陆
public class LoginGame extends MenuBase implements BackToMenuListener {

	/**
	 * Opened through MyLogic.addURL when the settings picture's listener (code CROWD) fires.
	 */
	private String httpId = "http://wapgame.189.cn/hd/yx?CAF=20110041";
	/**
	 * strAccount and strPass only mirror the last typed text; the values actually sent are
	 * MyLogic.loginAccountName and MyLogic.loginPwd.
	 */
	private String strAccount = "";
	private String strPass = "";
	/**
	 * Reassigned by whichever of initOneUI or initTwoUI runs, so it always points into the current
	 * panel layout.
	 */
	public GInput inputPasswad;//密码
	private GDragPanel panel;//登陆界面
	
	/** 登陆返回状态码 */
	private static final int INVALID = 0; // 游戏无效
	/**
	 * These values are compared with the status byte of reply 1000/24. NORMAL, CROWD and ERROR are
	 * also reused as action codes for MyGonClickOnListener.
	 */
	private static final int NORMAL = 1; // 账号正常，待选区
	private static final int CROWD = 2; // 游戏拥挤
	private static final int ERROR = 4; // 错误的账号或密码
	
	/** 登陆方式*/
	private static final int LOGIN  = 0;// 正常
	/**
	 * Sent as the last int of request 1000/23 and stored in the static state, so that dataResponse
	 * picks the normal-login or quick-login branch for reply 24.
	 */
	private static final int QUICKLOGIC = 1; // 快速登陆
	
	/** 当前登陆状 态*/
	private static int state = 0;
	
	/**
	 * Comes from the last byte of reply 24, with negatives clamped to 0. It is later sent as a
	 * single byte in request 31 to pick a server.
	 */
	private int lastLoginServer;
	
	/**
	 * The status byte of reply 24, one of INVALID, NORMAL, CROWD or ERROR. Any other value shows
	 * nothing.
	 */
	private int returnState;
	
	private GPicture accountSafety;
	private GPicture accountRegister;
	private GLable lableVersion;
	/**
	 * Replaced by the parsed reply 32, which supplies host, port, login code and availability.
	 */
	private ServerLoginBean serverLogin;
	
	/**
	 * Holds the asterisk mask shown in place of the password. It is shared by both init methods
	 * and the password listener, and menuClean sets it to null.
	 */
	private StringBuffer sb;
	
	public LoginGame() {
		super(0, 0, MyLogic.getInstance().getScreenWidth(),
				MyLogic.getInstance().getScreenHeight(), "LoginGameUI.xml", true);
		setAllLayoutWdigetsAnti(true);
		setWidgetsAntiAlias(false, "picture_1");
		panel = (GDragPanel) getSubWidgetById("panel_2");
		accountSafety = (GPicture) getSubWidgetById("picture_12");
		accountRegister = (GPicture) getSubWidgetById("picture_14");
		lableVersion = (GLable) getSubWidgetById("lableVersion");
		serverLogin = new ServerLoginBean();
		sb = new StringBuffer();
		// Loading finishes through the callback, and the music is started only when loading
		// succeeded.
		MyLogic.getInstance().loadMusic("sound/BGM/denglu.ogg",new MusicLoadedHandler() {
			@Override
			public void audioLoaded(boolean success) {
				if (success) {
					MyLogic.getInstance().startMusic(true);
				}
			}
		});
		accountSafety.setOnClickListener(new GOnClickListener() {	
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new AccountSafety(LoginGame.this));
			}
		});
		accountRegister.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new RegisterUI());
			}
		});
		
		GPicture picSet = (GPicture) getSubWidgetById("picMore");
		GPicture picAbout = (GPicture) getSubWidgetById("picAbout");
		GPicture picSetBack = (GPicture) getSubWidgetById("picture_9");
		// When the payment channel id is 10102, the settings picture and its backing picture are
		// hidden and disabled; any other id shows and enables them.
		if (Payment.getChannelID() == 10102) {
			picSet.setEnable(false);
			picSet.setVisible(false);
			picSetBack.setVisible(false);
			picSetBack.setEnable(false);
		}else {
			picSet.setEnable(true);
			picSet.setVisible(true);
			picSetBack.setVisible(true);
			picSetBack.setEnable(true);
		}
		// Code CROWD opens httpId and code NORMAL opens LoginAbout.
		picSet.setOnClickListener(new MyGonClickOnListener(CROWD));
		picAbout.setOnClickListener(new MyGonClickOnListener(NORMAL));
		// An empty stored account name means the first-time panel; otherwise the returning panel
		// shows the saved account.
		if (MyLogic.loginAccountName.equals("")) {
			initOneUI();
		}else {
			initTwoUI();
		}
		int mainVersion = MyLogic.getInstance().getThisGameVersion().getMainVersion();
		int subVersion = MyLogic.getInstance().getThisGameVersion().getSubversion();
		int modifiCode = MyLogic.getInstance().getThisGameVersion().getModifiCode();
		int compileCode = MyLogic.getInstance().getThisGameVersion().getCompileCode();
		lableVersion.setText(String.valueOf("V"+mainVersion + "."+ subVersion + "." + modifiCode + "." + compileCode));
	}
	

	/**
	 * Maps an int action code to a click action: 1 and 5 open LoginAbout, 2 opens httpId, 3 asks
	 * to quit, 4 opens GameSettings, and any other code does nothing.
	 */
	class MyGonClickOnListener implements GOnClickListener {
		/**
		 * This per-listener code hides the outer static state inside onClick.
		 */
		private int state;

		public MyGonClickOnListener(int state) {
			this.state = state;
		}

		@Override
		public void onClick() {
			switch (this.state) {
			case NORMAL:
				MyLogic.getInstance().addComponent(new LoginAbout());
				break;
			// OK quits the app; cancel removes the last component, which is this dialog.
			case 3:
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
				break;
			case CROWD:
				MyLogic.getInstance().addURL(httpId);
				break;
			case ERROR:
				MyLogic.getInstance().addComponent(new GameSettings(LoginGame.this));
				break;
			case 5:
				MyLogic.getInstance().addComponent(new LoginAbout());
				break;
			default:
				break;
			}
		}

	}
	
	/**账号一样*/
	private void initTwoUI() {
		// On the returning panel, the inputs are cleared after every change and the labels display
		// the account and the password mask instead.
		panel.setSubLayout(MyLogic.getInstance().parse("LoginGamePanelTwoUI.xml"));
		final GInput inputAccount = (GInput) panel.getSubLayout().getWidgetById("input_1");
		inputPasswad = (GInput) panel.getSubLayout().getWidgetById("input_2");
		GPicture picLogin = (GPicture) panel.getSubLayout().getWidgetById("picture_5");
		GPicture picQuickLogin = (GPicture) panel.getSubLayout().getWidgetById("picture_13");
		
		final GLable lablePwd = ((GLable)panel.getSubLayout().getWidgetById("lablePwd"));
		final GLable lableCount = (GLable) panel.getSubLayout().getWidgetById("lableCount");
		
		inputAccount.setOnTextChanggedListener(new GOnTextChanggedListener() {
			@Override
			public void onTextChangged(String newText) {
				// Clearing the input keeps it blank while lableCount shows the stored name.
				inputAccount.setContent("");
				strAccount = newText;
				MyLogic.loginAccountName = strAccount;
				lableCount.setText(String.valueOf(MyLogic.loginAccountName));
				MyLogic.getInstance().savaRecordData();
			}
		});
		inputAccount.setContent("");
		lableCount.setText(String.valueOf(MyLogic.loginAccountName));
		
		inputPasswad.setOnTextChanggedListener(new GOnTextChanggedListener() {
			@Override
			public void onTextChangged(String newText) {
				inputPasswad.setContent("");
				strPass = newText;
				MyLogic.loginPwd = strPass;
				MyLogic.getInstance().savaRecordData();
				
				// Rebuilds the mask with one asterisk per character, so "abc" becomes "***". For
				// empty text the loop does not run and the label keeps its previous text.
				sb.delete(0, sb.length());
				for (int i = 0; i < strPass.length(); i++) {
					sb.append("*");
					lablePwd.setText(String.valueOf(sb.toString()));
				}
			}
		});
		inputPasswad.setContent("");
		// sb is empty here because it was just created in the constructor, so the mask matches the
		// stored password length.
		for (int i = 0; i < MyLogic.loginPwd.length(); i++) {
			sb.append("*");
			lablePwd.setText(String.valueOf(sb.toString()));
		}
		// Checks run in order: empty account, empty password, Chinese in the account, Chinese in
		// the password. The first failure shows a dialog, and only when all pass is a LOGIN
		// request sent.
		picLogin.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if (MyLogic.loginAccountName.equals("")) {
					MyLogic.getInstance().addComponent(new TipDialog("账号不能为空,请重新输入"));
				}else if (MyLogic.loginPwd.equals("")) {
					MyLogic.getInstance().addComponent(new TipDialog("密码不能为空,请输入密码"));
				}else if(Resources.isIncludeChinese(MyLogic.loginAccountName)){
					MyLogic.getInstance().addComponent(new TipDialog("账号必须为字母或数字"));
				}else if (Resources.isIncludeChinese(MyLogic.loginPwd)) {
					MyLogic.getInstance().addComponent(new TipDialog("密码必须为字母或数字"));
				}else {
					sendLoginMessage(LOGIN);
				}
			}
		});
		
		// Quick login sends the stored credentials without the empty or character checks.
		picQuickLogin.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				sendLoginMessage(QUICKLOGIC);
			}
		});
	}
	
	/**第一次登陆*/
	private void initOneUI() {
		// On the first-time panel, the inputs keep the typed text themselves, and each change is
		// saved to MyLogic right away.
		panel.setSubLayout(MyLogic.getInstance().parse("LoginGamePanelOneUI.xml"));
		GInput inputAccount = (GInput) panel.getSubLayout().getWidgetById("input_1");
		inputPasswad = (GInput) panel.getSubLayout().getWidgetById("input_2");
		GPicture picLogin = (GPicture) panel.getSubLayout().getWidgetById("picture_5");
		inputAccount.setOnTextChanggedListener(new GOnTextChanggedListener() {
			@Override
			public void onTextChangged(String newText) {
				strAccount = newText;
				MyLogic.loginAccountName = strAccount;
				MyLogic.getInstance().savaRecordData();
			}
		});
		inputPasswad.setOnTextChanggedListener(new GOnTextChanggedListener() {
			@Override
			public void onTextChangged(String newText) {
				strPass = newText;
				MyLogic.loginPwd = strPass;
				MyLogic.getInstance().savaRecordData();
			}
		});
		// Prefills the password input with one asterisk per stored character; a stored length of 4
		// gives "****".
		for (int i = 0; i < MyLogic.loginPwd.length(); i++) {
			sb.append("*");
			inputPasswad.setContent(String.valueOf(sb.toString()));
		}
		inputAccount.setContent(String.valueOf(MyLogic.loginAccountName));
		picLogin.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if (MyLogic.loginAccountName.equals("")) {
					MyLogic.getInstance().addComponent(new TipDialog("账号不能为空,请重新输入"));
				}else if (MyLogic.loginPwd.equals("")) {
					MyLogic.getInstance().addComponent(new TipDialog("密码不能为空,请输入密码"));
				}else if(Resources.isIncludeChinese(MyLogic.loginAccountName)){
					MyLogic.getInstance().addComponent(new TipDialog("账号必须为字母或数字"));
				}else if (Resources.isIncludeChinese(MyLogic.loginPwd)) {
					MyLogic.getInstance().addComponent(new TipDialog("密码必须为字母或数字"));
				}else {
					sendLoginMessage(LOGIN);
				}
			}
		});
	}
	
	/**
	 * Each credential is fixed to 33 bytes by formatStr, followed by the mode int. The reply is
	 * expected as 1000/24, and state is set after the send.
	 */
	private void sendLoginMessage(int loginNum) {
		NetPackage netPackage = new NetPackage(1000, 23);
		netPackage.addBytes(formatStr(MyLogic.loginAccountName));
		netPackage.addBytes(formatStr(MyLogic.loginPwd));
		netPackage.addInt(loginNum);
		sendPackage(netPackage, 1000, 24);
		state = loginNum;
	}
	
	/**
	 * Uses the platform default charset. Exactly 33 bytes are returned as they are; shorter input
	 * is zero-padded to 33 ("abc" gives 3 bytes plus 30 zeros); longer input keeps its first 33
	 * bytes; an empty string gives 33 zeros.
	 */
	private byte[] formatStr(String str) {
		byte[] bytes  = str.getBytes();
		int len = bytes.length;
		if (len != 33) {
			byte[] returnBytes = new byte[33];
			if (len > 33) {
				len = 33;
			}
			System.arraycopy(bytes, 0, returnBytes, 0, len);
			bytes = returnBytes;
		}
		return bytes;
	}
	
	/**
	 * Dispatches on the reply's module and logic index; each handled reply sends the next request
	 * of the chain or shows a dialog.
	 */
	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		if (netPackage.getModuleIndex() == 1000 && netPackage.getLogicIndex() == 24) {
			// The read order must match the reply layout: a long id, a skipped int and a skipped
			// byte, then the status byte and the last-server byte.
			long useID = netPackage.getLong();
			netPackage.getInt();
			netPackage.getByte();
			returnState = netPackage.getByte();	
			lastLoginServer = netPackage.getByte();
			// The id is reduced modulo 10^14 and then narrowed to int, which keeps only the low 32
			// bits of that remainder.
			MyLogic.loginUserId = (int) (useID%100000000000000L);
			// A negative server byte, such as -1, is stored as 0; both branches save the record.
			if (lastLoginServer < 0) {
				lastLoginServer = 0;
				MyLogic.lastLoginServer = lastLoginServer;
				MyLogic.getInstance().savaRecordData();
			}else {
				MyLogic.lastLoginServer = lastLoginServer;
				MyLogic.getInstance().savaRecordData();
			}
			// Normal login opens SelectServer on NORMAL and a dialog for the other known statuses.
			if (state == LOGIN) {
				if (returnState == INVALID) {
					MyLogic.getInstance().addComponent(new TipDialog("游戏无效,请重新登陆"));
				}else if (returnState == NORMAL) {
					MyLogic.getInstance().addComponent(new SelectServer());
				}else if (returnState == CROWD) {
					MyLogic.getInstance().addComponent(new TipDialog("游戏拥挤,请重新登陆"));
				}else if (returnState == ERROR) {
					MyLogic.getInstance().addComponent(new TipDialog("账户不存在或者密码错误。"));
				}
			}else {
				if (returnState == INVALID) {
					MyLogic.getInstance().addComponent(new TipDialog("游戏无效,请重新登陆"));
				}else if (returnState == NORMAL) {
					if (MyLogic.loginAccountName.equals("")) {
						if (MyLogic.loginPwd.endsWith("")) {
							MyLogic.getInstance().addComponent(new TipDialog("账号密码不能为空"));
						}
					}else {
						// Quick login continues to the server list only if a role id is already
						// stored.
						if (MyLogic.loginRoleId == 0) {
							MyLogic.getInstance().addComponent(new TipDialog("游戏登陆失败"));
						}else {
							sendServerListMessage();
						}
					}
				}else if (returnState == CROWD) {
					MyLogic.getInstance().addComponent(new TipDialog("游戏拥挤,请重新登陆"));
				}else if (returnState == ERROR) {
					MyLogic.getInstance().addComponent(new TipDialog("账户不存在或者密码不对,请重新登陆"));
				}
			}
			
		}else if (netPackage.getModuleIndex() == 1000 && netPackage.getLogicIndex() == 30) {//服务器列表
			// A non-empty list leads to asking for the last-used server; an empty list shows a
			// dialog.
			ServerListBean serverList = ServerListBean.parse(netPackage);
			if (serverList.getListCount() > 0) {
				sendAskMessage(lastLoginServer);
			}else {
				MyLogic.getInstance().addComponent(new TipDialog("登陆失败,请选择角色"));
			}
		}else if (netPackage.getModuleIndex() == 1000 && netPackage.getLogicIndex() == 32) {
			// Host, port and login code are stored and saved before availability is checked; a
			// state of 0 stops the chain with a dialog.
			serverLogin = ServerLoginBean.parse(netPackage);
			MyLogic.serverGameIp = serverLogin.getHostID();
			MyLogic.portGame = serverLogin.getPortID();
			MyLogic.loginCode  = serverLogin.getLoginCode();
			MyLogic.getInstance().savaRecordData();
			if (serverLogin.getState() == 0) {
				MyLogic.getInstance().addComponent(new TipDialog("服务器不可登陆"));
			}else {
				sendGetWayMessage(MyLogic.loginCode);
			}
		}else if (netPackage.getModuleIndex() == 1000 && netPackage.getLogicIndex() == 4) {
			// Reply 4 comes from the game server; a result of 0 continues with request 5.
			if (result == 0) {
				sendMessage();
			}else {
				MyLogic.getInstance().addComponent(new TipDialog("登录失败!请检查网络"));
			}
		}else if (netPackage.getModuleIndex() == 1000 && netPackage.getLogicIndex() == 6) {
			// At reply 6, the game starts only with a non-empty account and a nonzero role id.
			if (MyLogic.loginAccountName.equals("")) {
				MyLogic.getInstance().addComponent(new TipDialog("请您输入账号"));
			}else {
				if (MyLogic.loginRoleId == 0) {
					MyLogic.getInstance().addComponent(new TipDialog("请您选择角色"));
				}else {
					MyLogic.getInstance().loginMainGame();
				}
			}
		}
	}

	/**
	 * Sends the user id and a 0 int, and waits for reply 30.
	 */
	private void sendServerListMessage() {
		NetPackage netPackage = new NetPackage(1000, 29);
		netPackage.addInt(MyLogic.loginUserId);
		netPackage.addInt(0);
		sendPackage(netPackage, 1000, 30);
	}
	
	/**
	 * Sends the user id and waits for reply 6.
	 */
	private void sendMessage() {
		NetPackage netPackage = new NetPackage(1000, 5);
		netPackage.addInt(MyLogic.loginUserId);
		sendPackage(netPackage, 1000, 6);
	}
	
	/**
	 * Closes the current link and opens a socket to the stored game host and port. On success it
	 * registers this menu for three replies and resets package numbering for the new link. It then
	 * sends the user id, channel id and login code directly through Client. On failure it calls
	 * wipeLock and shows a dialog.
	 */
	private void sendGetWayMessage(byte[] loginCode) {
		MyLogic.getInstance().increaseLock();
		Client.closeLink();
		boolean connected = Client.createSocketLink(MyLogic.serverGameIp, MyLogic.portGame, MyLogic.getInstance());
		if (connected) {
			Client.registReciver(1002, 1, this);
			Client.registReciver(1000, 4, this);
			Client.registReciver(1022, 4, this);
			NetPackage.resetPackageIndex();
			NetPackage netPackage = new NetPackage(1000, 3);
			netPackage.addInt(MyLogic.loginUserId);
			netPackage.addInt(Payment.getChannelID());
			netPackage.addBytes(loginCode);
			Client.sendPackage(netPackage, 1000, 4);
		}else {
			MyLogic.getInstance().wipeLock();
			MyLogic.getInstance().addComponent(new TipDialog("连接失败，请检查网络。"));
		}
	}
	
	/**
	 * The server index is written as a single byte.
	 */
	private void sendAskMessage(int serverIndex) {
		NetPackage netPackage = new NetPackage(1000, 31);
		netPackage.addInt(MyLogic.loginUserId);
		netPackage.addInt(Payment.getChannelID());
		netPackage.addByte(serverIndex);
		sendPackage(netPackage, 1000, 32);
	}

	@Override
	public void menuClean() {
		// Drops the mask buffer once the menu is cleaned.
		if (sb != null) {
			sb = null;
		}
	}

	@Override
	public void menuPaint(Canvas canvas) {
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		// Releasing the back key asks for confirmation to quit and consumes the event; every other
		// key returns false.
		if (keyAction.isKeyPressUp() && keyAction.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			MyLogic.getInstance().addComponent(new TipDialog("是否退出游戏", false, new TipMessageHandler() {
				
				@Override
				public void ok() {
					QHeroLegendsActivity.instance.quitApp();
				}
				
				@Override
				public void cancel() {
					MyLogic.getInstance().removeLastComponent();
				}
			}));
			return true;
		}
		return false;
	}

	@Override
	public void outOfAreaTouchEvent() {
		
	}
	
	@Override
	public void backToMenu() {
		// Restarts the login music when returning from another screen, the same way the
		// constructor does.
		MyLogic.getInstance().loadMusic("sound/BGM/denglu.ogg",new MusicLoadedHandler() {
			@Override
			public void audioLoaded(boolean success) {
				if (success) {
					MyLogic.getInstance().startMusic(true);
				}
			}
		});
	}
}
