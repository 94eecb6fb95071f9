/*
 * Runs the game's single logic object, which drives startup, login, audio, persisted login state
 * and role-data updates pushed by the server. Startup runs in a fixed order: the channel title
 * screen calls back into initGame, which loads saved preferences and sends an HTTP version check.
 * The reply either asks for an update or moves on to firstGatewayVerify. That opens a socket to
 * the default gateway, and a successful reply leads to switchToGameLogin and then loginMainGame.
 * Each network step raises the shared lock before sending, and the matching response case clears
 * it. The static login fields are the shared state, kept in the "QHeroLegends" preferences by
 * savaRecordData and loadRecordData.
 */
package com.alnebex.qhero;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.brinevan.base.KeyAction;
import com.brinevan.base.Logic;
import com.brinevan.io.AssetFileLoader;
import com.brinevan.io.FileLoader;
import com.brinevan.net.http.Http;
import com.brinevan.net.http.HttpHandler;
import com.brinevan.net.http.Request;
import com.brinevan.sound.AudioControl;
import com.brinevan.sound.MusicLoadedHandler;
import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.GLayout;
import com.brinevan.widget.XmlWidgetParser;
import com.alnebex.qhero.animation.Animation;
import com.alnebex.qhero.battle.scene.BattleSoundLoader;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.bean.RoleInfoExpand;
import com.alnebex.qhero.interfaces.handler.LoginIntoHandler;
import com.alnebex.qhero.interfaces.observer.MailObserver;
import com.alnebex.qhero.interfaces.observer.RoleInfoObserver;
import com.alnebex.qhero.menu.general.MainMenu;
import com.alnebex.qhero.menu.login.SelectRoleUI;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.menu.system.VipState;
import com.alnebex.qhero.net.Client;
import com.alnebex.qhero.net.LinkBreakoutListener;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.net.SocketHandler;
import com.alnebex.qhero.pay.Payment;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * One instance receives socket replies, link-break events and HTTP replies, and each reply is
 * routed by its module and logic indexes or by its HTTP status.
 */
public class MyLogic extends Logic implements SocketHandler,
		SoundConstants, LinkBreakoutListener, HttpHandler
{
	// /////////////////
	/** 切换默认IP时，必须同步切换DEFAULT_PORT ， VERSION_VERIFY_URL这两个参数. */

	private static String DEFAULT_IP = System.getProperty("qhero.gateway.ip", "203.0.113.1");
	/**
	 * Read from a system property, with a built-in fallback; initGame appends the channel query to
	 * this address when it sends the version check.
	 */
	private static String VERSION_VERIFY_URL = System.getProperty("qhero.version.url", "http://203.0.113.2/vmanager/ver.php");
	/**
	 * Integer.getInteger returns the fallback when the property is missing or is not a valid
	 * number.
	 */
	private static int DEFAULT_PORT = Integer.getInteger("qhero.gateway.port", 9003);
	// ////////////////////////////////////////

	/** 是否是测试模式 */
	public static boolean TEST_MODE = false;

	/** 网关的链接 */
	public static int serverLoginID;

	/** 用户Id */
	public static int loginUserId;
	/** 用户登陆密码 */
	public static String loginPwd;
	/** 用户角色ID */
	public static int loginRoleId;
	/** 登录账号名 */
	public static String loginAccountName;

	/** 第一次登陆 */
	public static boolean firstLogin;

	/** 记录上一次登陆的服务器 */
	public static int lastLoginServer;

	/** 是否已登陆游戏 */
	public static boolean isLoginGame;

	/** 游戏服务器ip */
	public static String serverGameIp;

	/** 服务器ip */
	public static String serverIp;

	/** 游戏服务器 端口 */
	public static int port;
	/** 游戏服务器端口 */
	public static int portGame;
	/** 链接 ID */
	public static long linkId;
	/** 登陆验证码 */
	public static byte[] loginCode;

	/** 单例对象 */
	private static MyLogic instance = new MyLogic();

	/** 获取单例 */
	public static MyLogic getInstance()
	{
		// The instance is built eagerly when the class is first initialized, so every caller
		// shares the same audio, loader and observer lists.
		return instance;
	}

	/** 抗锯齿绘制过滤器 */
	private PaintFlagsDrawFilter antiFilter;

	/** 加载文件使用的加载器 */
	private FileLoader fileLoader;

	/** 加载图形配置使用的xml解析器 */
	private XmlWidgetParser parser;

	/** 角色信息 */
	private RoleBean roleInfo;
	
	/** 角色额外信息 */
	private RoleInfoExpand roleInfoExpand;

	/** 角色信息观察者 */
	private ArrayList<RoleInfoObserver> roleInfoObservers;

	/** 邮件数量 观察者 */
	private ArrayList<MailObserver> mailCountObservers;

	/** 多媒体控制器 */
	private AudioControl audioControl;

	/** 是否播放音乐 */
	private boolean musicOn;

	/** 是否播放音效 */
	private boolean soundOn;

	/** 加载状态控制器 */
	private LoadingStateControl loadingStateControl;

	/** 在链接中断之后的重连标记 */
	private boolean inReconnect;

	/** 客户端游戏版本 */
	private GameVersion gameVersion;
	
	/**
	 * Guards initBaseGameSound so the base sounds load only once, even when gateway verification
	 * completes more than once.
	 */
	private boolean soundLoaded;

	@Override
	public void globalPaint(Canvas canvas)
	{
		// With no component drawing, the full-screen loading view is painted; otherwise a local
		// loading overlay is shown while the lock is held. loadingStateControl exists only after
		// the initGame handler has run.
		if (!isAnyComponentDrawing())
		{
			loadingStateControl.paintGlobalLoading(canvas);
		}
		else if (isLock())
		{
			loadingStateControl.paintLocalLoading(canvas);
		}
	}

	@Override
	public void globalUpdate()
	{

	}

	@Override
	public void onGlobalKeyEnvent(KeyAction keyAction)
	{
		// Volume changes only on key release and are clamped to [0, max]: at volume 15 with a
		// maximum of 15, volume up stays at 15, and at 0, volume down stays at 0.
		if (keyAction.isKeyPressUp() && keyAction.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)
		{
			int v = audioControl.getVolume();
			audioControl.setVolume(v + 1 > audioControl.getMaxVolume() ? audioControl.getMaxVolume() : v + 1, true);
		}
		else if (keyAction.isKeyPressUp() && keyAction.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			int v = audioControl.getVolume();
			audioControl.setVolume(v - 1 < 0 ? 0 : v - 1, true);
		}
	}

	@Override
	public void initGame()
	{
		// Setup is deferred until the channel title component calls this handler. gameVersion must
		// be set before the HTTP reply arrives, because that reply compares against it.
		LoginIntoHandler hd = new LoginIntoHandler()
		{
			@Override
			public void handler()
			{
				instance.clearData();
				loadingStateControl = new LoadingStateControl(getScreenWidth(), getScreenHeight());
				audioControl = new AudioControl(QHeroLegendsActivity.instance);
				registGlobalKeyListen(KeyEvent.KEYCODE_VOLUME_UP);
				registGlobalKeyListen(KeyEvent.KEYCODE_VOLUME_DOWN);
				loadRecordData();
				gameVersion = GameVersion.getThisGameVersion();

				// The lock is raised here, and the HTTP response clears it first thing, on success
				// and on failure alike.
				increaseLock();
				// Request id 0 carries the query string "?channel=<channel id>". This object
				// receives the reply, and HttpParser is passed in to parse it.
				Request request = new Request(0, "?channel=" + Payment.getChannelID(), VERSION_VERIFY_URL, instance,
						new HttpParser());
				Http.sendRequest(request);
			}
		};
		addComponent(Payment.getChannelTitle(hd));
	}

	/** 记录暂停之前的音乐开关状态 */
	private boolean pauseGameMusicOnTag;

	@Override
	public void pauseGame()
	{
		// The switch is remembered before muting, so resumeGame turns music back on only if it was
		// on when the game paused.
		pauseGameMusicOnTag = musicOn;
		if (musicOn)
		{
			setMusicOn(false);
		}
	}

	@Override
	public void resumeGame()
	{
		if (pauseGameMusicOnTag)
		{
			setMusicOn(true);
		}
	}

	@Override
	public void logicClean()
	{
		// Both lists are set to null, so registering or notifying observers after logicClean would
		// throw NullPointerException.
		roleInfoObservers.clear();
		roleInfoObservers = null;

		mailCountObservers.clear();
		mailCountObservers = null;

		loadingStateControl.clean();

		audioControl.releaseAll();
	}

	@Override
	public GLayout parse(String fileName)
	{
		// Delegates to the XML parser, which was built with the shared asset loader and this
		// object.
		return parser.parse(fileName);
	}

	/**
	 * The constructor passes QHeroLegendsActivity.instance to the asset loader, so the activity
	 * instance must already be set when this class is first touched.
	 */
	private MyLogic()
	{
		// Clears no paint flags and adds anti-aliasing and bitmap filtering; callers get the
		// filter through getAntiFilter.
		antiFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		fileLoader = new AssetFileLoader(QHeroLegendsActivity.instance);
		parser = new XmlWidgetParser(fileLoader, this);
		roleInfoObservers = new ArrayList<RoleInfoObserver>();
		mailCountObservers = new ArrayList<MailObserver>();

		// TEST_MODE is read only here, so changing it after construction does not toggle the FPS
		// display.
		setFps(15);
		setShowFps(TEST_MODE);
	}

	/**
	 * FileLoader 设置加载BitMap文件的色彩模式.
	 * 
	 * @param config
	 *            色彩模式
	 */
	public void setLoadImageConfig(Config config)
	{
		// Affects every later image load, because all loads go through this one shared fileLoader.
		fileLoader.setLoadImageConfig(config);
	}

	/** FileLoader 转发：加载图片 */
	public Bitmap loadImage(String fileName)
	{
		return fileLoader.getImageFile(fileName);
	}

	/** FileLoader 转发：获取流 */
	public InputStream getInputStream(String fileName)
	{
		return fileLoader.getInputStream(fileName);
	}

	public FileLoader getFileLoader()
	{
		return fileLoader;
	}

	public void clearData()
	{
		// Reads serverIp and port from preferences, with defaults of "" and 0; savaRecordData does
		// not write these two keys.
		SharedPreferences conf = QHeroLegendsActivity.instance.getSharedPreferences("QHeroLegends",
				Context.MODE_PRIVATE);
		serverIp = conf.getString("serverIp", "");
		port = conf.getInt("port", 0);
	}

	public void savaRecordData()
	{
		SharedPreferences conf = QHeroLegendsActivity.instance.getSharedPreferences("QHeroLegends",
				Context.MODE_PRIVATE);
		// The key names must match those in loadRecordData. commit writes synchronously before it
		// returns.
		SharedPreferences.Editor editor = conf.edit();
		editor.putInt("loginUserId", loginUserId);
		editor.putString("loginPwd", loginPwd);
		editor.putInt("loginRoleId", loginRoleId);
		editor.putBoolean("firstLogin", firstLogin);
		editor.putString("loginAccountName", loginAccountName);
		editor.putString("serverGameIp", serverGameIp);
		editor.putInt("portGame", portGame);
		editor.putInt("lastLoginServer", lastLoginServer);
		editor.putBoolean("isLoginGame", isLoginGame);
		editor.putInt("serverLoginID", serverLoginID);
		editor.putBoolean("musicOn", musicOn);
		editor.putBoolean("soundOn", soundOn);
		editor.commit();
	}

	public void loadRecordData()
	{
		SharedPreferences conf = QHeroLegendsActivity.instance.getSharedPreferences("QHeroLegends",
				Context.MODE_PRIVATE);
		// When nothing has been saved, loginUserId, portGame, lastLoginServer and serverLoginID
		// default to 1, and music and sound default to on.
		loginUserId = conf.getInt("loginUserId", 1);
		loginPwd = conf.getString("loginPwd", "");
		loginRoleId = conf.getInt("loginRoleId", 0);
		firstLogin = conf.getBoolean("firstLogin", false);
		loginAccountName = conf.getString("loginAccountName", "");
		serverGameIp = conf.getString("serverGameIp", "");
		portGame = conf.getInt("portGame", 1);
		lastLoginServer = conf.getInt("lastLoginServer", 1);
		isLoginGame = conf.getBoolean("isLoginGame", false);
		serverLoginID = conf.getInt("serverLoginID", 1);
		musicOn = conf.getBoolean("musicOn", true);
		soundOn = conf.getBoolean("soundOn", true);
	}

	@Override
	public void deelLinkBreakOut(String serverIp, int port)
	{
		// A reconnect is tried only when the broken link is the game server and no reconnect is
		// already running; any other case shows the exit dialog. The serverIp parameter hides the
		// static field of the same name.
		if (serverIp.equals(serverGameIp) && !(inReconnect))
		{
			inReconnect = true;

			boolean isC = Client.createSocketLink(serverGameIp, portGame, this);
			if (isC)
			{
				// The reply for 1000/8 is registered before the resume request is sent. The
				// response for 1000/8 is the only place that resets inReconnect, so a failed
				// connect leaves it true and the next break goes straight to the exit dialog.
				Client.registReciver(1000, 8, this);

				// The resume request is sent as 1000/7 and carries the user id, the saved login
				// code and the link id.
				NetPackage netPackage = new NetPackage(1000, 7);
				netPackage.addInt(loginUserId);
				netPackage.addBytes(loginCode);
				netPackage.addLong(linkId);

				Client.sendPackage(netPackage, 1000, 8);
			}
			else
			{
				showLinkErrAndExit();
			}
		}
		else
		{
			showLinkErrAndExit();
		}
	}

	/**
	 * 通过对话框的确认按钮回调退出游戏
	 */
	private TipMessageHandler errhd = new TipMessageHandler()
	{
		@Override
		public void ok()
		{
			// Confirming the dialog quits the app; cancel does nothing.
			QHeroLegendsActivity.instance.quitApp();
		}

		@Override
		public void cancel()
		{
		}
	};

	private void showLinkErrAndExit()
	{
		addComponent(new TipDialog("游戏连接已断开", true, errhd));
	}

	/**
	 * 加载音效文件<br>
	 * 
	 * @param filePath
	 *            文件路径
	 */
	public void loadSound(String filePath)
	{
		// Each sound is loaded through the shared asset loader.
		audioControl.loadSound(filePath, fileLoader);
	}

	/**
	 * 播放音效
	 */
	public void playSound(String name, boolean loop)
	{
		// Sounds load whatever the switch is set to; only playback is suppressed while sound is
		// off.
		if (soundOn)
		{
			audioControl.playSound(name);
		}
	}

	/**
	 * 加载音乐文件<br>
	 * 
	 * @param filePath
	 *            文件路径
	 */
	public void loadMusic(String filePath,MusicLoadedHandler musicLoadedHandler)
	{
		audioControl.loadMusic(fileLoader, filePath,musicLoadedHandler);
	}

	/** 记录暂停背景音乐之前的状态 */
	private boolean musicInPlayingLastTime;
	/** 记录暂停背景音乐之前的状态 */
	private boolean musicLoopingLastTime;

	/**
	 * 开始播放歌曲
	 * 
	 * @param loop
	 *            是否循环
	 */
	public void startMusic(boolean loop)
	{
		// With music off, nothing starts. Turning music on later replays only what was playing
		// when it was switched off, not a track that startMusic skipped.
		if (musicOn)
		{
			audioControl.startMusic(loop);
		}
	}

	/**
	 * 开关音效
	 */
	public void setSoundOn(boolean soundOn)
	{
		if (this.soundOn != soundOn)
		{
			this.soundOn = soundOn;
		}
	}

	/**
	 * 开关音乐
	 */
	public void setMusicOn(boolean musicOn)
	{
		// Turning music off records whether a track was playing and whether it looped, then pauses
		// it. Turning it on replays from that record: if a looped track was playing when music
		// went off, turning it back on calls startMusic(true); if nothing was playing, nothing
		// starts.
		if (this.musicOn != musicOn)
		{
			this.musicOn = musicOn;
			if (!musicOn)
			{
				musicInPlayingLastTime = audioControl.isMusicPlaying();
				musicLoopingLastTime = audioControl.isMusicLoop();
				audioControl.pauseMusic();
			}
			else
			{
				if (musicOn && musicInPlayingLastTime)
				{
					audioControl.startMusic(musicLoopingLastTime);
				}
			}
		}
	}

	/**
	 * 获取背景音乐开关.
	 * 
	 * @return 音乐开关
	 */
	public boolean isMusicOn()
	{
		return musicOn;
	}

	/**
	 * 获取音效开关.
	 * 
	 * @return 音效开关
	 */
	public boolean isSoundOn()
	{
		return soundOn;
	}

	/**
	 * 进入游戏.
	 */
	public void loginMainGame()
	{
		// The lock is raised and all components are cleared before the request. The handler for
		// reply 1000/10 opens MainMenu or a failure dialog, and 1002/1 is registered so that
		// role-data pushes are received.
		MyLogic.getInstance().increaseLock();
		removeAllComponents();
		Client.registReciver(1000, 10, this);
		Client.registReciver(1002, 1, this);
		NetPackage netPackage = new NetPackage(1000, 9);
		netPackage.addInt(loginRoleId);
		Client.sendPackage(netPackage, 1000, 10);
	}

	/**
	 * 转到版本验证服务器。 使用默认地址和端口。用于初始验证版本
	 */
	public void firstGatewayVerify()
	{
		// Any existing link is closed before the default gateway is dialed. The package index is
		// reset so the new link starts its numbering again.
		increaseLock();
		Client.closeLink();
		boolean isC = Client
				.createSocketLink(instance.DEFAULT_IP, instance.DEFAULT_PORT, MyLogic.getInstance());
		if (isC)
		{
			Client.registReciver(1000, 116, this);

			NetPackage.resetPackageIndex();
			// The version request is a byte main version followed by three ints: subversion,
			// modification code and compile code. The reply arrives as 1000/116.
			NetPackage netPackage2 = new NetPackage(1000, 115);
			netPackage2.addByte(gameVersion.getMainVersion());
			netPackage2.addInt(gameVersion.getSubversion());
			netPackage2.addInt(gameVersion.getModifiCode());
			netPackage2.addInt(gameVersion.getCompileCode());
			Client.sendPackage(netPackage2, 1000, 116);
			removeAllComponents();
		}
		else
		{
			// On a failed connect, the lock is cleared and a dialog is shown whose confirm button
			// quits the app.
			instance.wipeLock();
			getInstance()
					.addComponent(new TipDialog("连接失败，请检查网络。", true, errhd));
		}
	}

	/**
	 * 转到游戏服务器链接界面。由版本验证服务器操作
	 */
	public void switchToGameLogin()
	{
		// Connects using serverGameIp and portGame as they are currently set. Login request 1000/3
		// sends the user id, the channel id and the login code, and the reply arrives as 1000/4.
		instance.increaseLock();
		Client.closeLink();
		boolean isC = Client.createSocketLink(MyLogic.getInstance().serverGameIp, MyLogic.getInstance().portGame, MyLogic
				.getInstance());
		if (isC)
		{
			Client.registReciver(1002, 1, this);
			Client.registReciver(1000, 4, this);
			Client.registReciver(1022, 4, this);
			NetPackage.resetPackageIndex();
			NetPackage netPackage = new NetPackage(1000, 3);
			netPackage.addInt(MyLogic.getInstance().loginUserId);
			netPackage.addInt(Payment.getChannelID());
			netPackage.addBytes(MyLogic.getInstance().loginCode);
			Client.sendPackage(netPackage, 1000, 4);
		}
		else
		{
			// On a failed connect, a plain dialog is shown with no exit callback, so the app stays
			// open.
			getInstance().wipeLock();
			getInstance().addComponent(
					new TipDialog("连接失败，请检查网络。"));
		}
	}

	/**正常结束版本验证*/
	private void doCompleteGatewayVerify(){
		// On first completion, the base sounds load, then payment login runs and the record is
		// saved with firstLogin set.
		if (!soundLoaded)
		{
			initBaseGameSound();
			soundLoaded = true;
		}
		Payment.userLogin();
		instance.firstLogin = true;
		savaRecordData();
	}

	/**
	 * @return 角色信息 roleInfo
	 */
	public RoleBean getRoleInfo()
	{
		return roleInfo;
	}

	/**
	 * @param roleInfo
	 *            角色信息
	 */
	public void setRoleInfo(RoleBean roleInfo)
	{
		this.roleInfo = roleInfo;
	}

	/**
	 * @return 角色额外信息 roleInfoExpand
	 */
	public RoleInfoExpand getRoleInfoExpand() {
		return roleInfoExpand;
	}

	/**
	 * @param roleInfoExpand 角色额外信息
	 */
	public void setRoleInfoExpand(RoleInfoExpand roleInfoExpand) {
		this.roleInfoExpand = roleInfoExpand;
	}

	/**
	 * 注册角色信息观察者.
	 * 
	 * @param observer
	 *            角色信息观察者
	 */
	public void registeRoleInfoObserver(RoleInfoObserver observer)
	{
		roleInfoObservers.add(observer);
	}

	/**
	 * 销毁角色信息观察者.
	 * 
	 * @param observer
	 *            角色信息观察者
	 */
	public void removeRoleInfoObserver(RoleInfoObserver observer)
	{
		roleInfoObservers.remove(observer);
	}

	/**
	 * 通知 角色信息 已经更新.
	 * 
	 */
	public void notifyRoleInfoObservers()
	{
		// Observers are notified in the order they registered. Adding or removing an observer from
		// inside a callback makes the ArrayList iterator throw ConcurrentModificationException.
		for (RoleInfoObserver roleInfoObserver : roleInfoObservers)
		{
			roleInfoObserver.roleInfoUpdate();
		}
	}

	/**
	 * 注册邮件信息观察者.
	 * 
	 * @param observer
	 *            邮件信息观察者
	 */
	public void registeMailCountObserver(MailObserver observer)
	{
		mailCountObservers.add(observer);
	}

	/**
	 * 销毁邮件信息观察者.
	 * 
	 * @param observer
	 *            邮件信息观察者
	 */
	public void removeMailCountObserver(MailObserver observer)
	{
		mailCountObservers.remove(observer);
	}

	/**
	 * 通知邮件数量改变.
	 * 
	 * @param mailCount
	 *            邮件数量
	 */
	public void notifyMailCountObservers(int mailCount)
	{
		for (MailObserver observer : mailCountObservers)
		{
			observer.mailCountUpdate(mailCount);
		}
	}

	@Override
	public void response(int result, NetPackage content)
	{
		// A push packet holds an int, which is skipped, then a byte type and an int value. For
		// example, type 20 with value 500 sets gold to 500 and then notifies the role observers.
		// Type 25 goes only to the mail observers, and unknown types still notify the role
		// observers. roleInfo must already be set before pushes arrive.
		if (content.getModuleIndex() == 1002
				&& content.getLogicIndex() == 1)
		{
			content.getInt();
			int sourceType = content.getByte();// 变化的数值类型
			int newData = content.getInt();
			switch (sourceType)
			{
				case 15: // 角色经验
					roleInfo.setExp(newData);
					break;
				case 16: // 角色等级
					roleInfo.setLevel(newData);
					break;
				case 17: // 体力
					roleInfo.setEnergy(newData);
					break;
				case 19: // 成就点
					roleInfo.setHonour(newData);
					break;
				case 18: // 成就等级
					roleInfo.setHonourLevel(newData);
					break;
				case 20: // 金币
					roleInfo.setGold(newData);
					break;
				case 21: // 元宝
					roleInfo.setRmb(newData);
					break;
				case 22:// vip等级
					roleInfo.setVipLevel(newData);
					if (newData>=1)
					{
						// A VIP level of 1 or more also opens the VIP state component.
						getInstance().addComponent(new VipState(newData));
					}
					break;
				case 23: // 经验上限
					roleInfo.setTopExp(newData);
					break;
				case 24: // 所在map
					roleInfo.setCurMap(newData);
					break;
				case 25: // 邮件数量

					notifyMailCountObservers(newData);
					break;
				default:
					break;
			}
			if (sourceType != 25)
			{
				notifyRoleInfoObservers();
			}
		}
		else if (content.getModuleIndex() == 1000
				&& content.getLogicIndex() == 4)
		{
			// The lock is cleared on any result. Only result 0 opens role selection; any other
			// result shows nothing.
			getInstance().wipeLock();
			if (result == 0)
				getInstance().addComponent(new SelectRoleUI());
		}
		else if (content.getModuleIndex() == 1000
				&& content.getLogicIndex() == 116)
		{
			// Result 0 completes verification; any other result shows a dialog that quits the app
			// when confirmed.
			wipeLock();
			if (result == 0)
			{
				doCompleteGatewayVerify();
			}
			else
			{
				addComponent(new TipDialog("登录失败!",true,errhd));
			}
		}
		else if (content.getModuleIndex() == 1000
				&& content.getLogicIndex() == 10)
		{
			wipeLock();
			if (result == 0)
			{
				getInstance().removeAllComponents();
				addComponent(new MainMenu());
			}
			else
			{
				addComponent(new TipDialog("登录失败!",true,errhd));
			}

		}
		else if (content.getModuleIndex() == 1000
				&& content.getLogicIndex() == 8)
		{
			// Clears the reconnect flag on any result, which allows a later link break to
			// reconnect again.
			inReconnect = false;
		}
	}

	@Override
	public void response(int statusCode, String body, int reqid, String message)
	{
		// Status 1 is treated as success; any other status shows the exit dialog.
		wipeLock();
		
		if(statusCode != 1)
		{
			addComponent(new TipDialog("无法连接版本验证服务器，请检查网络是否开启。",true,errhd));
			return;
		}
		
		// The value is cut out between the tag and the next quote. For the body {"version":"X"},
		// tagPos is 1, valuePos is 1 + 11 = 12 and nextTagPos is 13, which yields "X". If the tag
		// is missing, tagPos is -1, and the check below rejects it even though valuePos was
		// computed.
		String targetTag = "\"version\":\"";

		// 找到标签开头
		int tagPos = body.indexOf(targetTag);
		int valuePos = tagPos + targetTag.length();
		// 判断下一个标签的开头位置
		int nextTagPos = body.indexOf("\"", valuePos);
		if (tagPos < 0 || nextTagPos < 0)
		{
			addComponent(new TipDialog("无法连接版本验证服务器，请检查网络是否开启。",true,errhd));
			return;
		}
		String hasVersionInServer = body.substring(valuePos, nextTagPos);
		final GameVersion lastVersionInServer = GameVersion.parseGameVersion(hasVersionInServer);

		targetTag = "\"data\":\"";
		// 找到标签开头
		tagPos = body.indexOf(targetTag);
		valuePos = tagPos + targetTag.length();
		// 判断下一个标签的开头位置
		nextTagPos = body.indexOf("\"", valuePos);
		if (tagPos < 0 || nextTagPos < 0)
		{
			addComponent(new TipDialog("无法连接版本验证服务器，请检查网络是否开启。",true,errhd));
			return;
		}
		// Replaces the JSON-escaped slashes "\/" with "/" so the download address can be used
		// directly.
		final String downLoadUrl = body.substring(valuePos, nextTagPos).replace("\\/", "/");

		// The update is forced when the server's main version is higher, or when the main versions
		// match and the server's subversion is higher; otherwise it stays optional. Any difference
		// at all opens a dialog, and only an equal version goes straight to gateway verification.
		boolean updateOpt = true;

		if (gameVersion.getMainVersion() < lastVersionInServer.getMainVersion())
		{
			updateOpt = false;
		}
		else if (gameVersion.getMainVersion() == lastVersionInServer.getMainVersion()
				&& gameVersion.getSubversion() < lastVersionInServer.getSubversion())
		{
			updateOpt = false;
		}

		if (!lastVersionInServer.equals(gameVersion))
		{
			if (updateOpt)
			{
				TipMessageHandler hd = new TipMessageHandler()
				{
					@Override
					public void ok()
					{
						doUpdateGame(downLoadUrl);
					}

					@Override
					public void cancel()
					{
						// Declining an optional update continues with gateway verification;
						// declining a forced update quits the app.
						firstGatewayVerify();
					}
				};
				addComponent(new TipDialog("当前版本与最新版不一致，但仍可以进行游戏，您要进行更新吗？",
						false, hd));
			}
			else
			{
				TipMessageHandler hd = new TipMessageHandler()
				{
					@Override
					public void ok()
					{
						doUpdateGame(downLoadUrl);
					}

					@Override
					public void cancel()
					{
						QHeroLegendsActivity.instance.quitApp();
					}
				};
				addComponent(new TipDialog("当前版本过旧必须更新，点击确定开始更新。",
						false, hd));
			}
		}
		else
		{
			firstGatewayVerify();
		}
	}

	/**
	 * 升级流程结束或取消后退出应用
	 */
	private UpdateEventHanlder updateEventHanlder = new UpdateEventHanlder()
	{

		@Override
		public void overToInstall()
		{
			// The app quits once the package is handed off for installation, and also when the
			// download is cancelled.
			QHeroLegendsActivity.instance.quitApp();
		}

		@Override
		public void cancel()
		{
			QHeroLegendsActivity.instance.quitApp();
		}
	};

	/**
	 * A Handler built with no Looper argument binds to the thread that constructed MyLogic, so
	 * doUpdateGame runs the download dialog on that thread, whichever thread calls it.
	 */
	private Handler updateHandle = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			new UpdateManager(QHeroLegendsActivity.instance, updateEventHanlder).showDownloadDialog((String) msg.obj);
		}
	};

	private void doUpdateGame(String urlStr)
	{
		Message msg = new Message();
		msg.obj = urlStr;
		updateHandle.sendMessage(msg);
	}

	@Override
	public SpriteRender loadSprite(String fileName, String imgFolder)
	{
		// A new Animation is created on every call.
		return new Animation(fileName, imgFolder);
	}

	private void setGuideDone(int id)
	{
		roleInfo.setGuideDone(id);
	}

	private void sendGuideDone(int id)
	{
		// Sent as 1022/3 with the role id and the guide id as a byte; no reply indexes are
		// registered for it.
		NetPackage netPackage = new NetPackage(1022, 3);
		netPackage.addInt(loginRoleId);
		netPackage.addByte(id);
		Client.sendPackage(netPackage);
	}

	public void setAndSendGuideDone(int toSetId, int[] toSendIds)
	{
		// Marks one guide done locally, then reports each positive id in toSendIds to the server.
		// A null array sends nothing, and ids of zero or less are skipped.
		setGuideDone(toSetId);
		if (toSendIds != null)
		{
			for (int id : toSendIds)
			{
				if (id > 0)
				{
					sendGuideDone(id);
				}
			}
		}
	}

	public boolean checkGuideIsDone(int guideId)
	{
		// Reads from roleInfo, so a role must be set before this is called.
		return getRoleInfo().checkGuideIsDone(guideId);
	}

	public void addURL(String httpaddress){
		// Opens the address with an ACTION_VIEW intent started from the activity.
		Intent i=new Intent();
		i.setData(Uri.parse(httpaddress));
		i.setAction("android.intent.action.VIEW");
		QHeroLegendsActivity.instance.startActivity(i);
		
	}
	
	private void initBaseGameSound()
	{
		// Paths are relative to the asset loader. The system sounds load first, then the move and
		// extra sounds, then all battle sounds.
		loadSound("sound/SYS/button.ogg");
		loadSound("sound/SYS/cancel.ogg");
		loadSound("sound/SYS/get.ogg");
		loadSound("sound/SYS/get_gold.ogg");
		loadSound("sound/SYS/lianyaochi.ogg");
		loadSound("sound/SYS/lose.ogg");
		loadSound("sound/SYS/lucky.ogg");
		loadSound("sound/SYS/map_chuansong.ogg");
		loadSound("sound/SYS/map_zhufu.ogg");
		loadSound("sound/SYS/map_zuzhou.ogg");
		loadSound("sound/SYS/openbox.ogg");
		loadSound("sound/SYS/roll.ogg");
		loadSound("sound/SYS/shop.ogg");
		loadSound("sound/SYS/tiejiang.ogg");
		loadSound("sound/SYS/VSbegin.ogg");
		loadSound("sound/SYS/VSstart.ogg");
		loadSound("sound/SYS/win.ogg");
		loadSound("sound/SYS/map_heal.ogg");
		loadSound("sound/SYS/map_trap.ogg");
		
		loadSound("sound/move/move.ogg");
		
		loadSound("sound/SYS/diu.ogg");
		
		BattleSoundLoader.loadAllBattleSounds();
	}

	public GameVersion getThisGameVersion()
	{
		return gameVersion;
	}

	public PaintFlagsDrawFilter getAntiFilter()
	{
		return antiFilter;
	}
	
}
