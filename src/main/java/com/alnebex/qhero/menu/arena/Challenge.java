/*
 * Shows an arena challenge screen that compares the player with an opponent. It is loaded from
 * ChallageUI.xml and drawn over a translucent full-screen backdrop. The constructor binds the
 * widgets, then sends a 1004/7 package with both ids. The 1004/8 reply is parsed into ciList,
 * where entry 1 is the player and entry 0 the opponent, and initData and initPet fill the labels,
 * honour images and pet slots from it. The two swap buttons send 1004/17, and the 1004/18 reply
 * triggers a fresh 1004/7 request so the screen reloads. The challenge button starts the arena
 * battle, and the close button asks the optional rank handler to refresh.
 */
package com.alnebex.qhero.menu.arena;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.ui.StartBattle;
import com.alnebex.qhero.bean.ChallengeInfo;
import com.alnebex.qhero.interfaces.handler.ArenaRankHandler;
import com.alnebex.qhero.interfaces.handler.BattleResultHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

/**
 * @描述：挑战界面
 */
public class Challenge extends MenuBase {

	private BattleResultHandler ah ;//注册回调接口
	private Component invokComponent;//调用该类的组件
	private GLable lableMyRank, lableHisRank;//我和对方的排名
	private GLable lableMyWin, lableHisWin;//我和对方的胜率
	private GLable lableMyJF, lableHisJF;//我和对方的荣耀值
	private GLable lableJJname, lableheiJJname;//军衔名字
	private GLable lableMyName,lableHisName;//玩家名字
	private GPicture imgRoleArmy, imgHisArmy,picChanagle;//我和对方的军衔
	private GPicture[] picMyHead,picHisHead;
	private GAnimation[] uncommon;
	private GLable[] lableLevel;
	private GPicture[] picbtn;
	/**
	 * Both ids are sent, attacker first, in every 1004/7 request, including the reload after a
	 * swap.
	 */
	private int attackId,defenceId;
	/**
	 * Holds the parsed 1004/8 reply. initData reads entry 1 as the player and entry 0 as the
	 * opponent, so the list needs at least two entries or get(1) throws IndexOutOfBoundsException.
	 */
	private ArrayList<ChallengeInfo> ciList;
	private Paint paint;

	public Challenge(final int attackId, final int defenceId, final Component invokComponent, final BattleResultHandler ah,final ArenaRankHandler arh) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "ChallageUI.xml",true);
		this.attackId = attackId;
		this.defenceId = defenceId;
		this.invokComponent = invokComponent;
		this.ah = ah;
		setWidgetsAntiAlias(true,"picH1","picH2","picH3","picH4","picH5","picH6",
				"animation_1","animation_2","animation_3","animation_4","animation_5","animation_6",
				"picImg1","picImg2");//启用所有控件的抗锯齿
		//获得控件
		picChanagle = (GPicture) getSubWidgetById("picTZ");//挑战按钮
		lableMyRank = (GLable) getSubWidgetById("lableRank1");//我的排名
		lableHisRank = (GLable) getSubWidgetById("lableheiRank1");//对方排名
		lableMyWin = (GLable) getSubWidgetById("lableWin1");//我的胜率
		lableHisWin = (GLable) getSubWidgetById("lableheiWin1");//对方胜率
		lableMyJF = (GLable) getSubWidgetById("lableJF1");//我的荣耀值
		lableHisJF = (GLable) getSubWidgetById("lableheiJF1");//对方荣耀值
		imgRoleArmy = (GPicture) getSubWidgetById("picImg1");//我的军衔
		imgHisArmy = (GPicture) getSubWidgetById("picImg2");//对方军衔
		lableJJname = (GLable) getSubWidgetById("lableJJname");//我的军衔名字
		lableheiJJname = (GLable) getSubWidgetById("lableheiJJname");//对方军衔名字
		lableMyName = (GLable) getSubWidgetById("lableMyName");
		lableHisName = (GLable) getSubWidgetById("lableHisName");
		//List声明
		ciList = new ArrayList<ChallengeInfo>();//竞技场信息
		paint = new Paint();
		// ARGB 0x95000000 is black at alpha 0x95 (149 of 255); paintBefore fills the whole screen
		// with it.
		paint.setColor(0x95000000);
		// picMyHead takes widgets picH1..picH3 and picHisHead takes picH4..picH6, as the loop
		// below looks them up.
		picMyHead  = new GPicture[3];
		picHisHead  = new GPicture[3];
		picbtn=new GPicture[4];//交换按钮
		// Entries 0-2 of uncommon and lableLevel belong to the player's pets and entries 3-5 to
		// the opponent's, as initPet indexes them.
		uncommon=new GAnimation[6];
		lableLevel=new GLable[6];
		
		for(int i = 0 ; i < picMyHead.length; i++){
			picMyHead[i] = (GPicture) getSubWidgetById("picH"+(i+1));
			picHisHead[i] = (GPicture) getSubWidgetById("picH"+(i+4));
		}
		// Two swap buttons, picButton1 and picButton2, are looked up here; they act on the
		// player's pet slots 1 and 2.
		for(int i=0;i<2;i++){
			picbtn[i] = (GPicture) getSubWidgetById("picButton"+(i+1));
		}
		for(int i = 0 ;i < uncommon.length;i++){
			uncommon[i] = (GAnimation) getSubWidgetById("animation_"+(i+1));
			lableLevel[i] = (GLable) getSubWidgetById("lablePetLevel"+(i+1));
		}
		
		
		// Only the request goes out here; the widgets are filled later, when dataResponse receives
		// the 1004/8 reply.
		sendChallegeMessage();//发送挑战信息
		//监听事件
		//挑战事件
		picChanagle.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				// Removes the most recently added component, then starts the battle using the
				// constructor's own arguments.
				MyLogic.getInstance().removeLastComponent();
				StartBattle.callArenaBattle(attackId, defenceId, invokComponent, ah);
			}
		});
		GPicture picClose = (GPicture) getSubWidgetById("picClose");
		picClose.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				// arh may be null, in which case closing only removes the component.
				if (arh != null) {
					// 通知竞技场界面更新list列表
					arh.rankUpdata();
				}
				MyLogic.getInstance().removeLastComponent();
			}
		});
		
		// Button 0 sends slot index 1 and button 1 sends index 2. initData hides each button when
		// the matching pet slot of the player is empty.
		picbtn[0].setOnClickListener(new MyGonListenerKey(1));//交换位置1
		picbtn[1].setOnClickListener(new MyGonListenerKey(2));//交换位置2
		
	}

	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		// Covers the full screen size reported by MyLogic with the translucent paint, after the
		// base class's pre-paint work.
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), paint);
	}
	
	//发送挑战信息
	private void sendChallegeMessage() {
		// Registers for the 1004/8 reply before sending. Because this also runs after each swap
		// reply, every swap reloads both sides.
		registRecivePackage(1004, 8);
		NetPackage netPackage = new NetPackage(1004, 7);
		netPackage.addInt(attackId);
		netPackage.addInt(defenceId);
		sendPackage(netPackage, 1004, 8);
	}
	
	 //替换位置 发送信息
	public void sendExchangeLocation(int index) {
		NetPackage np = new NetPackage(
				1004, 17);
		// The request body is the logged-in role id as an int, followed by the slot index as a
		// single byte.
		np.addInt(MyLogic.loginRoleId);
		np.addByte(index);
		sendPackage(np, 1004,
				18);
	}
	
	//初始化界面数据
	private void initData() {
		// The glory value picks the honour image and, passed as a string, the honour name for each
		// side.
		int myHonour = ciList.get(1).getGlory();//自己的荣誉值
		int hisHonour = ciList.get(0).getGlory();//对方荣誉值
		//获得军衔图片
		imgHisArmy.setBitmap(Resources.getArmyHonour(hisHonour));//设置对方军衔图片
		imgRoleArmy.setBitmap(Resources.getArmyHonour(myHonour));//设置自己军衔图片
		lableheiJJname.setText(Resources.getHonourInfo(String.valueOf(ciList.get(0).getGlory())));//设置对方军衔的名字
		lableJJname.setText(Resources.getHonourInfo(String.valueOf(ciList.get(1).getGlory())));//设置自己军衔名字
		for (int j = 0; j < ciList.size(); j++) {
			// A rank at or below zero is shown as 0. Win rate gets a trailing percent sign, so 57
			// becomes "57%".
			if (ciList.get(1).getRank()>0) {
				lableMyRank.setText(String.valueOf(ciList.get(1).getRank()));//设置排名
			}else {
				lableMyRank.setText(String.valueOf(0));
			}
			lableMyWin.setText(String.valueOf(ciList.get(1).getIsWin()+"%"));//设置胜率
			lableMyJF.setText(String.valueOf(ciList.get(1).getGloryValue()));//设置荣耀值
			lableMyName.setText(String.valueOf(ciList.get(1).getName()));//设置名字
			if (ciList.get(0).getRank()>0) {
				lableHisRank.setText(String.valueOf(ciList.get(0).getRank()));//设置对方排名
			}else {
				lableHisRank.setText(String.valueOf(0));
			}
			
			lableHisWin.setText(String.valueOf(ciList.get(0).getIsWin()+"%"));//设置对方胜率
			lableHisJF.setText(String.valueOf(ciList.get(0).getGloryValue()));//设置对方荣耀
			lableHisName.setText(String.valueOf(ciList.get(0).getName()));//设置名字
		}
		// Copies the player's three pet types, where -1 marks an empty slot. For example, types
		// {0, 1, -1} leave the first swap button visible and hide the second.
		int temp[]=new int[3];
		for(int i=0;i<temp.length;i++){
			temp[i]=ciList.get(1).getPetType(i);
		}
		if(temp[1]==-1){
			picbtn[0].setEnable(false);
			picbtn[0].setVisible(false);
		}else{
			picbtn[0].setEnable(true);
			picbtn[0].setVisible(true);
		}
		if(temp[2]==-1){
			picbtn[1].setEnable(false);
			picbtn[1].setVisible(false);
		}else{
			picbtn[1].setEnable(true);
			picbtn[1].setVisible(true);
		}
		initPet();
	}
	
	/**
	 * Fills the player's three pet slots from entry 1, then the opponent's from entry 0. Type -1
	 * clears the level and shows the empty frame image. Type 0 shows the head for that side's
	 * profession with no rarity animation. Type 1 shows the monster head with rarity index
	 * getPetSABC. Any other type gets a level and rarity animation but keeps its previous head
	 * bitmap.
	 */
	private void initPet() {
		for(int i=0;i<3;i++){
			if(ciList.get(1).getPetType(i)==-1){//空位：隐藏等级和品质动画
				lableLevel[i].setText("");
				uncommon[i].setEnable(false);
			}else if(ciList.get(1).getPetType(i)==0){
				uncommon[i].setEnable(false);
				lableLevel[i].setText(String.valueOf("LV"+ciList.get(1).getPetLevel(i)));
			}else{
				uncommon[i].setEnable(true);
				lableLevel[i].setText(String.valueOf("LV"+ciList.get(1).getPetLevel(i)));
				uncommon[i].setIndex(ciList.get(1).getPetSABC(i));//设置品质动画
			}

			if(ciList.get(1).getPetType(i)==0){
				picMyHead[i].setBitmap(Resources.getTempleHead(ciList.get(1).getProfession()));
			}else if(ciList.get(1).getPetType(i)==1){
				picMyHead[i].setBitmap(Resources.getMonsterMinHead(ciList.get(1).getPetImage(i)));//设置宠物头像
			}else if(ciList.get(1).getPetType(i)==-1){
				picMyHead[i].setBitmap(MyLogic.getInstance().loadImage("public/area/kuang36X36.png"));//空位边框
			}
		}
		for(int i=0;i<3;i++){
			if(ciList.get(0).getPetType(i)==-1){//空位：隐藏等级和品质动画
				// Opponent slots are offset by 3 into lableLevel and uncommon, so opponent slot 0
				// uses entry 3.
				lableLevel[i+3].setText("");
				uncommon[i+3].setEnable(false);
			}else if(ciList.get(0).getPetType(i)==0){
				uncommon[i+3].setEnable(false);
				lableLevel[i+3].setText(String.valueOf("LV"+ciList.get(0).getPetLevel(i)));
			}else{
				uncommon[i+3].setEnable(true);
				lableLevel[i+3].setText(String.valueOf("LV"+ciList.get(0).getPetLevel(i)));
				uncommon[i+3].setIndex(ciList.get(0).getPetSABC(i));//设置品质动画
			}
			
			if(ciList.get(0).getPetType(i)==0){
				picHisHead[i].setBitmap(Resources.getTempleHead(ciList.get(0).getProfession()));
			}else if(ciList.get(0).getPetType(i)==1){
				picHisHead[i].setBitmap(Resources.getMonsterMinHead(ciList.get(0).getPetImage(i)));//设置宠物头像
			}else if(ciList.get(0).getPetType(i)==-1){
				picHisHead[i].setBitmap(MyLogic.getInstance().loadImage("public/area/kuang36X36.png"));//空位边框
			}
		}
		
			
	}	

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		// The result argument is not read. Only module 1004 packages with logic 8 or 18 are
		// handled, and all others are ignored.
		if (netPackage.getModuleIndex() == 1004
				&& netPackage.getLogicIndex() == 8) {
			// Replaces the whole list on each reply, so a reload after a swap redraws every widget
			// from the new data.
			ciList = ChallengeInfo.parse(netPackage);
			initData();
		}else if (netPackage.getModuleIndex() == 1004
				&& netPackage.getLogicIndex() == 18) {
			// 读出并丢弃应答内容
			netPackage.getInt();
			netPackage.getByte();
			sendChallegeMessage();// 获取列表
		}

	}

	@Override
	public void menuClean() {
		// After cleanup, initData and initPet must not run, since they index picbtn, picMyHead and
		// picHisHead.
		if(picbtn!=null){
			picbtn=null;
		}
		if(picMyHead!=null){
			picMyHead=null;
		}
		if(picHisHead!=null){
			picHisHead=null;
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction paramKeyAction) {
		// Key events are never consumed by this menu.
		return false;
	}

	@Override
	public void menuPaint(Canvas paramCanvas) {

	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void outOfAreaTouchEvent() {

	}
	
	/**
	 * Click listener bound to one swap button; it sends its fixed slot index through
	 * sendExchangeLocation.
	 */
	class MyGonListenerKey implements GOnClickListener {
		
		private int index;
		public MyGonListenerKey(int index) {
			this.index=index;
		}
		@Override
		public void onClick() {
			sendExchangeLocation(index);
		}
		
	}
	

}
