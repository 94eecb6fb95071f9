/*
 * Central game logic singleton that ties together asset loading, layout parsing, audio, saved
 * settings and the network login flow on top of the base Logic framework. initGame shows a channel
 * title component whose handler builds the loading and audio controls, reads saved settings and
 * sends an HTTP version check. The HTTP reply either offers an update or calls firstGatewayVerify,
 * whose socket reply (1000/116) finishes setup; switchToGameLogin's reply (1000/4) opens role
 * selection, and loginMainGame's reply (1000/10) opens the main menu. Server pushes on 1002/1
 * change the shared RoleBean and notify the registered observers. Each network request raises the
 * lock and its reply wipes it, which drives the loading overlay in globalPaint.
 */
package com.alnebex.qhero;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
 * 主逻辑类
 */
public class CopyOfMyLogic extends Logic implements SocketHandler,SoundConstants,LinkBreakoutListener,HttpHandler {
	public static boolean TEST_MODE = true;//这个标识决定打包时一些调试信息是否在游戏中显示。
	/**
	 * Defaults that loadRecordData uses for the gateway endpoint when nothing has been saved yet.
	 */
	static private int DEFAULT_PORT = 9003;
	static private String DEFAULT_IP = "192.168.1.38";
	/**
	 * Gateway endpoint that firstGatewayVerify connects to; loaded from and saved to preferences.
	 */
	public static int port;
	public static String serverIp;
	public static int lastLoginServer;
	public static boolean firstLogin = false;//是否首次登入
	/**
	 * Sent together with loginUserId and loginCode in the reconnect package (1000,7).
	 */
	public static long linkId;
	
	/**
	 * Game server endpoint used by switchToGameLogin and by reconnects; deelLinkBreakOut
	 * reconnects only when the broken link's ip equals serverGameIp.
	 */
	public static int portGame;
	public static String serverGameIp;//连接游戏的ip地址
	/**
	 * Sent as raw bytes in the game login (1000,3) and reconnect packages; savaRecordData does not
	 * store it.
	 */
	public static byte[] loginCode;
	public static int loginUserId;
	public static String loginPwd;
	/**
	 * Selected role, sent by loginMainGame and in every guide-done package.
	 */
	public static int loginRoleId;
	public static int serverLoginID;//当前选区
	
	/**登录账号名**/
	public static String loginAccountName;
	public static boolean isLoginGame = false; 
	
	/**
	 * Clears no paint flags and adds anti-aliasing and bitmap filtering; other classes reach it
	 * through getAntiFilter.
	 */
	private PaintFlagsDrawFilter antiFilter;// 抗锯齿绘制过滤
	
	/**
	 * Created eagerly when the class loads, and the constructor reads
	 * QHeroLegendsActivity.instance, so the activity must be set before this class is first used.
	 */
	private static CopyOfMyLogic instance = new CopyOfMyLogic();
	/**
	 * loadingStateControl and audioControl stay null until the handler in initGame runs;
	 * globalPaint, the sound methods and logicClean dereference them.
	 */
	private LoadingStateControl loadingStateControl;
	private AudioControl audioControl;
	private FileLoader fileLoader;
	private XmlWidgetParser parser;

	private boolean musicOn;
	private boolean soundOn;
	
	/**
	 * Captured when setMusicOn(false) pauses the music, so that turning it back on restarts it
	 * only if it was playing, with the same looping.
	 */
	private boolean musicInPlayingLastTime;//最后一次停止时音效是否为播放状态
	private boolean musicLoopingLastTime;//最后一次停止时音效是否为循环播放状态
	
	/**
	 * Set by pauseGame so that resumeGame turns music back on only if it was on before the pause.
	 */
	private boolean pauseGameMusicOnTag;//当游戏暂停时，是否已经将音乐暂停了
	
	/**
	 * Set to null in logicClean, so registering or notifying observers has to happen before
	 * cleanup.
	 */
	private ArrayList<RoleInfoObserver> roleInfoObservers;
	private ArrayList<MailObserver> mailCountObservers;

	private RoleBean roleInfo;
	private RoleInfoExpand roleInfoExpand;

	private GameVersion gameVersion;
	
	/**
	 * Stops a second reconnect from starting while one is pending; cleared when the 1000/8 reply
	 * arrives.
	 */
	private boolean inReconnect;//断线重连中
	/**
	 * Shared by the fatal error dialogs: OK quits the app and cancel leaves the dialog's result to
	 * the dialog.
	 */
	private TipMessageHandler errhd = new TipMessageHandler(){

		@Override
		public void ok() 
		{
			QHeroLegendsActivity.instance.quitApp();
		}

		@Override
		public void cancel() 
		{
			
		}
		
	};
	
	/**
	 * Makes initBaseGameSound run once, even if gateway verification succeeds again after a
	 * reconnect or retry.
	 */
	private boolean soundLoaded;

	/**
	 * Passed to UpdateManager; whether the download finishes or is cancelled, the app quits.
	 */
	private UpdateEventHanlder updateEventHanlder=new UpdateEventHanlder(){

		@Override
		public void overToInstall() 
		{
			QHeroLegendsActivity.instance.quitApp();//关闭
		}

		@Override
		public void cancel() 
		{
			QHeroLegendsActivity.instance.quitApp();//退出程序
		}
	};
	/**
	 * Created without a Looper argument, so it is bound to the thread that builds this singleton;
	 * doUpdateGame posts the URL here so the download dialog is built on that thread.
	 */
	private Handler updateHandle=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			new UpdateManager(QHeroLegendsActivity.instance, updateEventHanlder).showDownloadDialog((String) msg.obj);
		}
	};

	
	/**
	 * Runs at 15 frames per second, and shows the frame counter only in TEST_MODE.
	 */
	private CopyOfMyLogic() {
		antiFilter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		this.fileLoader = new AssetFileLoader(QHeroLegendsActivity.instance);
		parser = new XmlWidgetParser(fileLoader, this);
		
		setFps(15);
		setShowFps(CopyOfMyLogic.TEST_MODE);
		
		roleInfoObservers = new ArrayList<RoleInfoObserver>();
		mailCountObservers = new ArrayList<MailObserver>();
	}
	
	public static CopyOfMyLogic getInstance() {
		return instance;
	}

	@Override
	public void globalPaint(Canvas c) {
		// With no component drawing, the full-screen loading view is shown; otherwise, while the
		// lock is held, the local loading view is painted over the components.
		if (this.isAnyComponentDrawing() == false)
			loadingStateControl.paintGlobalLoading(c);
		else if (this.isLock())
			loadingStateControl.paintLocalLoading(c);
	}

	@Override
	public void globalUpdate() {
	}

	@Override
	public void onGlobalKeyEnvent(KeyAction keyAction) {
		// Volume keys step by one and clamp to 0..max; for example, with max 15, volume 15 stays
		// 15 and volume 0 stays 0 on key down.
		if (keyAction.isKeyPressUp()
				&& keyAction.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			int volume = audioControl.getVolume();
			int maxVolume = audioControl.getMaxVolume();
			audioControl.setVolume(volume + 1 <= maxVolume ? volume + 1
					: maxVolume, true);
		} else if (keyAction.isKeyPressUp()
				&& keyAction.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			int volume = audioControl.getVolume();
			audioControl.setVolume(volume - 1 < 0 ? 0 : volume - 1, true);
		}
	}

	@Override
	public void initGame() 
	{

		// Setup is deferred until the channel title component calls this handler; the lock raised
		// here is wiped in the HTTP response method below.
		LoginIntoHandler hd = new LoginIntoHandler()
		{
			@Override
			public void handler() 
			{
				loadingStateControl = new LoadingStateControl(
						getScreenWidth(), getScreenHeight());	
				audioControl = new AudioControl(QHeroLegendsActivity.instance);
				
				registGlobalKeyListen(KeyEvent.KEYCODE_VOLUME_UP);
				registGlobalKeyListen(KeyEvent.KEYCODE_VOLUME_DOWN);
				
				loadRecordData();
				gameVersion = GameVersion.getThisGameVersion();
				CopyOfMyLogic.this.increaseLock();
				// The channel id goes in the query string; the result returns through
				// response(int,String,int,String).
				Request request = new Request(0, "?channel="+Payment.getChannelID(), VERSION_VERIFY_URL, CopyOfMyLogic.this, new HttpParser());
				Http.sendRequest(request);
			}
			
		};
		this.addComponent(Payment.getChannelTitle(hd));
	}
	private static String VERSION_VERIFY_URL = "http://203.0.113.10/vmanager/ver.php";
	
	@Override
	public void pauseGame() {
		pauseGameMusicOnTag = musicOn;
		if (musicOn)setMusicOn(false);
	}

	@Override
	public void resumeGame() {
		if (pauseGameMusicOnTag)setMusicOn(true);
	}

	@Override
	public void logicClean() {
		// Releases the observers, the loading view and the audio; the observer lists are null
		// afterwards.
		roleInfoObservers.clear();
		roleInfoObservers=null;
		
		mailCountObservers.clear();
		mailCountObservers=null;
		
		loadingStateControl.clean();
		audioControl.releaseAll();
	}

	@Override
	public GLayout parse(String fileName) {
		return parser.parse(fileName);
	}

	public void setLoadImageConfig(Bitmap.Config config) {
		fileLoader.setLoadImageConfig(config);
	}

	public Bitmap loadImage(String fileName) {
		return fileLoader.getImageFile(fileName);
	}

	public InputStream getInputStream(String fileName) {
		return fileLoader.getInputStream(fileName);
	}

	
	/**
	 * Writes the same keys that loadRecordData reads; commit writes synchronously before
	 * returning.
	 */
	public void savaRecordData(){
		SharedPreferences loadRecord = QHeroLegendsActivity.instance.getSharedPreferences("QHeroLegends",0);
		SharedPreferences.Editor editor = loadRecord.edit();
		
		editor.putInt("loginUserId", loginUserId);
		editor.putString("loginPwd", loginPwd);
		editor.putInt("loginRoleId", loginRoleId);
		editor.putString("serverIp", serverIp);
		editor.putInt("port", port);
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

	public void loadRecordData(){
		SharedPreferences loadRecord = QHeroLegendsActivity.instance.getSharedPreferences("QHeroLegends",0);
		// Defaults apply on a first run; musicOn and soundOn default to on.
		loginUserId = loadRecord.getInt("loginUserId", 1);
		
		loginPwd = loadRecord.getString("loginPwd", "");
		loginRoleId = loadRecord.getInt("loginRoleId", 0);
		serverIp =  loadRecord.getString("serverIp", DEFAULT_IP);
		port = loadRecord.getInt("port", DEFAULT_PORT);
		firstLogin = loadRecord.getBoolean("firstLogin", false);
		loginAccountName = loadRecord.getString("loginAccountName", "");
		serverGameIp = loadRecord.getString("serverGameIp", "");
		portGame = loadRecord.getInt("portGame", 1);
		lastLoginServer = loadRecord.getInt("lastLoginServer", 1);
		isLoginGame = loadRecord.getBoolean("isLoginGame", false);
		serverLoginID = loadRecord.getInt("serverLoginID", 1);
		musicOn = loadRecord.getBoolean("musicOn", true);
		soundOn = loadRecord.getBoolean("soundOn", true);
		
	}
	

	@Override
	public void deelLinkBreakOut(String ip, int port) {
		// Only a break of the game server link with no reconnect pending is retried: the same
		// socket is reopened and user id, login code and linkId are sent, with the reply expected
		// on 1000/8. Any other break, or a failed socket creation, shows a dialog whose OK quits
		// the app.
		if(ip.equals(serverGameIp)&&!inReconnect)
		{
			inReconnect=true;
			boolean result=Client.createSocketLink(serverGameIp, portGame, this);
			if(result)
			{
				Client.registReciver(1000, 8, this);
				NetPackage netPackage=new NetPackage(1000,7);
				netPackage.addInt(loginUserId);
				netPackage.addBytes(loginCode);
				netPackage.addLong(linkId);
				Client.sendPackage(netPackage,1000,8);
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

	private void showLinkErrAndExit()
	{
		addComponent(new TipDialog("游戏连接已断开",true, errhd));
	}

	/*以下是声音接口*/
	public void loadSound(String filePath) {
		audioControl.loadSound(filePath,fileLoader);
	}

	/**
	 * 播放音效
	 */
	public void playSound(String name, boolean loop) {
		if (soundOn)audioControl.playSound(name);
	}

	public void loadMusic(String filePath,MusicLoadedHandler musicLoadedHandler) {
		audioControl.loadMusic(fileLoader, filePath,musicLoadedHandler);
	}

	public void startMusic(boolean loop) {
		if (musicOn)audioControl.startMusic(loop);
	}
	
	public void setSoundOn(boolean soundOn) {
		if (this.soundOn != soundOn) {
			this.soundOn = soundOn;
		}
	}

	public void setMusicOn(boolean musicOn) {
		if (this.musicOn != musicOn) {
			this.musicOn = musicOn;
			if(!musicOn)
			{//音效关闭，并且原来的状态是播放状态，记录下来
				musicInPlayingLastTime = audioControl.isMusicPlaying();
				musicLoopingLastTime = audioControl.isMusicLoop();
				audioControl.pauseMusic();
			}
			else
			{
				if(musicOn&&musicInPlayingLastTime)
				{//音效开启，并且最后的状态为播放状态
					audioControl.startMusic(musicLoopingLastTime);
				}
			}
		}
	}

	public boolean isMusicOn() {
		return musicOn;
	}

	public boolean isSoundOn() {
		return soundOn;
	}
	
	/**
	 * 向网关登入游戏之前的判定
	 */
	public void loginMainGame()
	{
		// Clears the screen and registers for both the login reply (1000/10) and the push updates
		// (1002/1) before sending the role id, so no update arriving after login is missed.
		increaseLock();
		removeAllComponents();
		Client.registReciver(1000, 10,this);
		Client.registReciver(1002, 1,this);
		NetPackage netPackage=new NetPackage(1000, 9);
		netPackage.addInt(loginRoleId);
		Client.sendPackage(netPackage,1000,10);
	}
	
	public void firstGatewayVerify()
	{
		increaseLock();
		// Drops any current link first; the package index is reset so numbering starts over on the
		// new connection.
		Client.closeLink();
		boolean connected=Client.createSocketLink(serverIp, port, this);
		if(connected)
		{
			Client.registReciver(1000, 116,this);
			
			NetPackage.resetPackageIndex();
			NetPackage netPackage=new NetPackage(1000, 115);
			// The version goes as one byte followed by three ints, and the server checks it in its
			// 1000/116 reply.
			netPackage.addByte(gameVersion.getMainVersion());
			netPackage.addInt(gameVersion.getSubversion());
			netPackage.addInt(gameVersion.getModifiCode());
			netPackage.addInt(gameVersion.getCompileCode());
			Client.sendPackage(netPackage,1000,116);
			removeAllComponents();
		}
		else
		{
			// No reply will come on failure, so the lock is wiped here and a quit dialog is shown.
			wipeLock();
			CopyOfMyLogic.getInstance().addComponent(new TipDialog("连接失败，请检查网络。",true,errhd));
		}
	}
	
	public void switchToGameLogin()
	{
		// Like firstGatewayVerify, but it targets the game server and registers for the login
		// reply (1000/4) and the 1002/1 and 1022/4 channels; the package carries user id, channel
		// id and login code.
		CopyOfMyLogic.getInstance().increaseLock();
		Client.closeLink();
		boolean result=Client.createSocketLink(serverGameIp, portGame, this);
		if(result)
		{
			Client.registReciver(1002, 1,this);
			Client.registReciver(1000, 4,this);
			Client.registReciver(1022, 4, this);
			NetPackage.resetPackageIndex();
			NetPackage netPackage=new NetPackage(1000, 3);
			netPackage.addInt(loginUserId);
			netPackage.addInt(Payment.getChannelID());
			netPackage.addBytes(loginCode);
			Client.sendPackage(netPackage,1000,4);
		}
		else
		{
			CopyOfMyLogic.getInstance().wipeLock();
			CopyOfMyLogic.getInstance().addComponent(new TipDialog("连接失败，请检查网络。"));
		}
	}

	/**
	 * 完成初始配制
	 */
	private void doCompleteGatewayVerify()
	{
		// Sounds load only on the first success; the login state is then reported to Payment and
		// firstLogin is set and saved.
		if(!soundLoaded)
		{
			initBaseGameSound();
			soundLoaded=true;
		}

		Payment.userLogin();//提交登陆状态
		
		firstLogin = true; 
		
		savaRecordData();
	}
	
	public RoleBean getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(RoleBean v) {
		this.roleInfo = v;
	}
	
	public RoleInfoExpand getRoleInfoExpand() {
		return roleInfoExpand;
	}

	public void setRoleInfoExpand(RoleInfoExpand roleInfoExpand) {
		this.roleInfoExpand = roleInfoExpand;
	}

	public void registeRoleInfoObserver(RoleInfoObserver observer) {
		roleInfoObservers.add(observer);
	}

	public void removeRoleInfoObserver(RoleInfoObserver observer) {
		roleInfoObservers.remove(observer);
	}

	public void notifyRoleInfoObservers() 
	{
		// Every registered observer is called synchronously on the thread that delivers the
		// package.
		for (RoleInfoObserver observer : roleInfoObservers) {
			observer.roleInfoUpdate();
		}
	}
	
	public void registeMailCountObserver(MailObserver observer) 
	{
		mailCountObservers.add(observer);
	}

	public void removeMailCountObserver(MailObserver observer) 
	{
		mailCountObservers.remove(observer);
	}

	public void notifyMailCountObservers(int readMail) 
	{
		for (MailObserver observer : mailCountObservers) {
			observer.mailCountUpdate(readMail);
		}
	}
	
	@Override
	public void response(int result, NetPackage netPackage) 
	{
		//更新通知
		if (netPackage.getModuleIndex() == 1002 && netPackage.getLogicIndex() == 1) 
		{
			netPackage. getInt();//ID
			int type = netPackage.getByte();//类别
			int value = netPackage.getInt();//数量
			
			if (type == 25) {
				notifyMailCountObservers(value);
				return;
			}
			
			switch (type) {
			case 15:
				this.roleInfo.setExp(value);
				break;
			case 16:
				this.roleInfo.setLevel(value);
				break;
			case 17:
				this.roleInfo.setEnergy(value);
				break;
			case 18:
				this.roleInfo.setHonourLevel(value);
				break;
			case 19:
				this.roleInfo.setHonour(value);
				break;
			case 20:
				this.roleInfo.setGold(value);
				break;
			case 21:
				this.roleInfo.setRmb(value);
				break;
			case 22:
				this.roleInfo.setVipLevel(value);
				// A VIP level of 1 or more also opens a VipState display.
				if(value>=1){
					getInstance().addComponent(new VipState(value));
				}
				break;
			case 23:
				this.roleInfo.setTopExp(value);
				break;
			case 24:
				this.roleInfo.setCurMap(value);
				break;
			}

			this.notifyRoleInfoObservers();
		} 
		
		// A result of 0 means success; on any other result only the lock is released and no screen
		// is added.
		if(netPackage.getModuleIndex() == 1000 && netPackage.getLogicIndex() == 4){
			getInstance().wipeLock();
			if(result==0){
				getInstance().addComponent(new SelectRoleUI());
			}
		}
		//网关登录
		else if(netPackage.getModuleIndex()==1000&&netPackage.getLogicIndex()==116)
		{
			wipeLock();
			if(result==0)
			{
				doCompleteGatewayVerify();
			}
			else
			{
				addComponent(new TipDialog("登录失败!",true,errhd));
			}
		}
		//游戏登录
		else if(netPackage.getModuleIndex()==1000&&netPackage.getLogicIndex()==10)
		{
			wipeLock();
			if(result==0)
			{
				CopyOfMyLogic.getInstance().removeAllComponents();
				addComponent(new MainMenu());
			}
			else
			{
				addComponent(new TipDialog("登录失败!",true,errhd));
			}
		}
		else if(netPackage.getModuleIndex() == 1000 && netPackage.getLogicIndex() == 8)
		{//断线重连
			// Reconnect acknowledged, so a later link break can start a new reconnect.
			inReconnect=false;
		}
	}

	@Override
	public void response(int status, String content, int resultCode,
			String errMsg) 
	{
		// Status 1 means the HTTP request succeeded. The body is searched as text, not parsed as
		// JSON: each value is the text between the key's opening quote and the next quote. For
		// example, {"version":"V","data":"a\/b.apk"} gives version V and the download path a/b.apk
		// once "\/" is replaced.
		wipeLock();
		if(status!=1)
		{//网络连接失败
			addComponent(new TipDialog("无法连接版本验证服务器，请检查网络是否开启。",true,errhd));
		}
		else 
		{
			String key="\"version\":\"";
			int sp=content.indexOf(key);
			int ep=sp<0?-1:content.indexOf("\"", sp+key.length());
			if(ep<0)
			{
				addComponent(new TipDialog("无法连接版本验证服务器，请检查网络是否开启。",true,errhd));
				return;
			}
			String value=content.substring(sp+key.length(), ep);
			final GameVersion nVersion=GameVersion.parseGameVersion(value);
			
			key="\"data\":\"";
			sp=content.indexOf(key);
			ep=sp<0?-1:content.indexOf("\"", sp+key.length());
			if(ep<0)
			{
				addComponent(new TipDialog("无法连接版本验证服务器，请检查网络是否开启。",true,errhd));
				return;
			}
			
			final String downLoadUrl=content.substring(sp+key.length(), ep).replace("\\/", "/");
			
			// Equal main and sub versions mean the update is optional and cancelling continues to
			// the gateway. A different main or sub version makes the update mandatory, and
			// cancelling quits. Identical versions go straight to verification.
			boolean vaildMainVS=false;
			if(gameVersion.getMainVersion()==nVersion.getMainVersion()
					&&gameVersion.getSubversion()==nVersion.getSubversion())
			{
				vaildMainVS=true;
			}
			if(!nVersion.equals(gameVersion))
			{//有新版本
				if(vaildMainVS)
				{//主版本号一样
					TipMessageHandler hd=new TipMessageHandler()
					{
						@Override
						public void ok() {
							doUpdateGame(downLoadUrl);
						}

						@Override
						public void cancel() {
							firstGatewayVerify();
						}
					};
					addComponent(new TipDialog("当前不是最新版本，但仍可以进行游戏，您要进行更新吗？",false, hd));
				}
				else
				{//主版本号有更新
					TipMessageHandler hd=new TipMessageHandler()
					{
						@Override
						public void ok() {
							doUpdateGame(downLoadUrl);
						}

						@Override
						public void cancel() {
							QHeroLegendsActivity.instance.quitApp();
						}
					};
					addComponent(new TipDialog("当前版本过旧必须更新，点击确定开始更新。",false, hd));
				}
			}
			else
			{//版本一样
				firstGatewayVerify();
			}
		}
	}
	
	private void doUpdateGame(String url)
	{
		// Passes the URL to updateHandle so that UpdateManager is started on that handler's
		// thread.
		Message msg=new Message();
		msg.obj=url;
		updateHandle.sendMessage(msg);
	}


	@Override
	public SpriteRender loadSprite(String fileName,String imgFolder) {
		// Sprites are built as Animation objects from the sprite file and its image folder.
		return new Animation(fileName,imgFolder);
	}
	
	public FileLoader getFileLoader() {
		return fileLoader;
	}

	
	public PaintFlagsDrawFilter getAntiFilter() {
		return antiFilter;
	}

	private void setGuideDone(int guideID){
		roleInfo.setGuideDone(guideID);
	}

	/**
	 * Sent without registering a receiver, so no reply is awaited for guide completion.
	 */
	private void sendGuideDone(int guideId){
		NetPackage pak = new NetPackage(1022, 3);
		pak.addInt(CopyOfMyLogic.loginRoleId);		
		pak.addByte(guideId);
		Client.sendPackage(pak);
	}

	/**
	 * Only doneGuideId is marked locally, and each positive id in sendGuideIds is reported to the
	 * server. For example, {3, 0, 5} sends 3 and 5; a null array sends nothing.
	 */
	public void setAndSendGuideDone(int doneGuideId, int[] sendGuideIds){
		setGuideDone(doneGuideId);
		if(sendGuideIds != null){
			for(int guideId : sendGuideIds){
				if(guideId > 0)
					sendGuideDone(guideId);
			}
		}
	}

	public boolean checkGuideIsDone(int guideID){
		return getRoleInfo().checkGuideIsDone(guideID);
	}

	
	public GameVersion getThisGameVersion() {
		return gameVersion;
	}
	
	/**
	 * Loads the shared system and movement effects into audioControl, then every battle sound
	 * through BattleSoundLoader.
	 */
	private void initBaseGameSound(){
		//初始化声音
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
	
	/**
	 * Opens the given string as a URI with ACTION_VIEW, letting the system choose the app that
	 * handles it.
	 */
	public void addURL(String httpID){
		Intent intent = new Intent();
		intent.setData(Uri.parse(httpID));
		intent.setAction(Intent.ACTION_VIEW);
		QHeroLegendsActivity.instance.startActivity(intent);
	}
}
