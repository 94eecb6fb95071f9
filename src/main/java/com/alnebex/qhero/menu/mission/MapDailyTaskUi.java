/*
 * Shows a centered result panel after a map challenge. It plays a win or lose animation, shows a
 * notice naming the map group, and lists the day's tasks in three prebuilt rows. The constructor
 * requests the task list (module 1016, logic 11, reply 12), and dataResponse fills and reveals one
 * row per task. Rows in state 3 get a claim button; clicking it stores the row in index and sends
 * 1016/9, and a successful 1016/10 reply hides that row's button and label. OK closes the top
 * component and then either exits the map (isWin 0) or opens a BoxUI whose handler exits it (isWin
 * 1).
 */
package com.alnebex.qhero.menu.mission;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.WidgetGroup;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.LevelUpInfo;
import com.alnebex.qhero.interfaces.handler.BoxArenaHandler;
import com.alnebex.qhero.map.LevelingMapUi;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.general.LevelUpInfoUi;
import com.alnebex.qhero.menu.system.BoxUI;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.DailyTaskDefine;
import com.alnebex.qhero.util.MapLevelDefine;
import com.alnebex.qhero.util.Resources;

/**
 *关卡挑战结束后显示胜负结果和每日任务的界面
 */
public class MapDailyTaskUi extends MenuBase {

	public MapDailyTaskUi(int isWin,LevelingMapUi leMap) {
		super("mapTaskUi.xml");
		// Translucent black used by paintBefore to dim the screen around the panel.
		paint.setColor(0x99000000);
		// Centers the panel, e.g. an 800-wide screen and a 400-wide panel give x = (800 - 400) / 2
		// = 200.
		setComponentPosition((MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2, (MyLogic.getInstance()
				.getScreenHeight() - getComponentHeight()) / 2);
		// Layout ids are 1-based, so row i = 0 looks up "picture_back1", "lable_taskName1" and so
		// on.
		for (int i = 0; i < 3; i++) {
			picBack[i] = (GPicture) getSubWidgetById("picture_back" + (i + 1));
			labTaskName[i] = (GLable) getSubWidgetById("lable_taskName" + (i + 1));
			aTaskStar[i] = (GAnimation) getSubWidgetById("animation_taskStar" + (i + 1));
			picTake[i] = (GPicture) getSubWidgetById("picture_take" + (i + 1));
			labTake[i] = (GLable) getSubWidgetById("lable_take" + (i + 1));
			widget[i] = new WidgetGroup();
			widget[i].addWidget(picBack[i]);
			widget[i].addWidget(labTaskName[i]);
			widget[i].addWidget(aTaskStar[i]);
			widget[i].addWidget(picTake[i]);
			widget[i].addWidget(labTake[i]);
			// Each row stays hidden until the task reply arrives, so unused rows never show.
			widget[i].setVisible(false);
		}
		sprite = (GSprite) getSubWidgetById("sprite_1");
		// sprite must be assigned before this call, because initAnimation sets the loaded
		// animation on it.
		initAnimation(isWin);
		GLable labNotice=(GLable) getSubWidgetById("lable_notice");
		String st=null;
		if(0==isWin){
			st="您对关卡:"+Resources.getMapLevelDefine(leMap.mapID).getMapGroup()+"的挑战失败";
		}else if(1==isWin){
			st="您对关卡:"+Resources.getMapLevelDefine(leMap.mapID).getMapGroup()+"的挑战胜利";
		}
		labNotice.setText(st);
		GPicture  butOk=(GPicture) getSubWidgetById("picture_ok");
		butOk.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
				if(0==isWin){
					leMap.exit();
				}else if(1==isWin){
					 MyLogic.getInstance().addComponent(new BoxUI(1014,10,new BoxArenaHandler() {
			      			@Override
			      			public void updateHandler(int type, int value) {
			      				leMap.exit();
			      			}
			      		},null));
				}
			}
		});
		
		// 发送每日任务数据包
		sendMessage(1016, 11, 12);
		
		// Level-up packages are not a reply to any request made here, so they are registered
		// explicitly; dataResponse answers them with a LevelUpInfoUi.
		registRecivePackage(1002, 4);
	}
    private Paint paint=new Paint();
	private GSprite sprite;
	/**
	 * Parallel arrays indexed by task row, sized by the count byte in the 1016/12 reply.
	 */
	private int[] taskNum, taskState, taskSituation;
	private int taskCount;
	private GPicture[] picBack = new GPicture[3];
	private GLable[] labTaskName = new GLable[3];
	private GAnimation[] aTaskStar = new GAnimation[3];
	private GPicture[] picTake = new GPicture[3];
	private GLable[] labTake = new GLable[3];
	private WidgetGroup[] widget = new WidgetGroup[3];
	 /**
	  * Row of the last claim click; it is shared by the click handler, sendMessage and the 1016/10
	  * reply handler.
	  */
	 private int index;
	 private MapLevelDefine md;
	/** 初始化界面特效 */
	private void initAnimation(int winOrLose) {
		
		SpriteRender sr = null;
		if (winOrLose == 0) {
			sr =  MyLogic.getInstance().loadSprite("anis/winAndLose/" + "shibai.bin", "anis/winAndLose/");
		} else if (winOrLose == 1) {
			sr =  MyLogic.getInstance().loadSprite("anis/winAndLose/" + "shengli.bin", "anis/winAndLose/");
		}
		sprite.setSprite(sr);
		sprite.setAction(0);
		sprite.setFrame1(0);
		// The frame range covers the whole first action, so it plays once from frame 0.
		sprite.setFrame2(sr.getCurActionLength());
		final int lenght = sr.getCurActionLength();
		// 设置动画播放一次完成的监听器
		sprite.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
			@Override
			public void loopOver() {
				// Pinning both bounds to the last frame holds the final pose after one pass, e.g.
				// length 12 gives frames 11..11.
				sprite.setFrame1(lenght - 1);
				sprite.setFrame2(lenght - 1);
			}
		});
	}

	private void finishTask(final int id) {
		picTake[id].setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				index = id;
				sendMessage(1016, 9, 10);
			}
		}); 
	}
	/**
	 * Builds a request only for the two exact id combinations used here; any other combination
	 * sends nothing. List requests carry just the role id, and claim requests add the task number
	 * of row index.
	 */
	private void sendMessage(int moduleId, int LogicId, int needLogicId) {
		if (moduleId == 1016
				&& LogicId == 11
				&& needLogicId == 12) {
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			sendPackage(netPackage, moduleId, needLogicId);
		} else if (moduleId == 1016 && LogicId == 9
				&& needLogicId == 10) {
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			// Depends on taskNum having been filled by a 1016/12 reply before any claim click.
			netPackage.addByte(taskNum[index]);
			sendPackage(netPackage, moduleId, needLogicId);
			
		}
	}
	 
	@Override
	public void menuClean() {

	}

	@Override
	public void menuUpdate() {

	}
	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		int w = MyLogic.getInstance().getScreenWidth();
		int h = MyLogic.getInstance().getScreenHeight();
		// Fills a rectangle with left/top at panel size minus screen size and right/bottom at
		// screen size, e.g. a 400x300 panel on 800x480 gives (-400,-180) to (800,480).
		g.drawRect(getComponentWidth()-w, getComponentHeight()-h, w, h, paint);
	}
	@Override
	public void menuPaint(Canvas c) {
		
	}
	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {

		return false;
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		// 接收到每日任务数据包
		if (netPackage.getModuleIndex() == 1016
				&& netPackage.getLogicIndex() == 12) {
			// The leading int is read and discarded to reach the count byte.
			netPackage.getInt();
			taskCount = netPackage.getByte();
			taskNum = new int[taskCount];
			taskState = new int[taskCount];
			taskSituation = new int[taskCount];
			for (int i = 0; i < taskCount; i++) {
				taskNum[i] = netPackage.getByte();
				taskState[i] = netPackage.getByte();
				taskSituation[i] = netPackage.getByte();
				DailyTaskDefine dt = Resources.getDailyMission(taskNum[i]);
				widget[i].setVisible(true);
				labTaskName[i].setText(String.valueOf(dt.getName())); 
				// The star rate string is 1-based while the animation index is 0-based, so "3"
				// selects index 2.
				aTaskStar[i].setIndex(Integer.parseInt(dt.getStarRate()) - 1);
				// Only state 3 keeps the claim button and binds its click; any other state hides
				// it and marks the row as 未完成.
				if (taskState[i] != 3) {
					picTake[i].setVisible(false);
					labTake[i].setText("未完成");
				} else {
					finishTask(i);
				}
			}
			
		} else if (netPackage.getModuleIndex() == 1016
				&& netPackage.getLogicIndex() == 10) {
			// 接收到领任务完成的奖励的数据包
			netPackage.getInt();
			int isFinish = netPackage.getByte();
			if (isFinish == 1) {//领取成功,隐藏领取按钮
				// Any result other than 1 leaves the row unchanged.
				picTake[index].setVisible(false);
				labTake[index].setVisible(false);
			}
		} else if (netPackage.getModuleIndex() == 1002
				&& netPackage.getLogicIndex() == 4) {
			// Parses the rest of the package into a LevelUpInfo and stacks a level-up panel on
			// top.
			MyLogic.getInstance().addComponent(new LevelUpInfoUi(LevelUpInfo.parse(netPackage), null));
		}
	}

	@Override
	public void outOfAreaTouchEvent() {

	}
}
