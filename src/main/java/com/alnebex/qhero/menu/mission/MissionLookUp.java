/*
 * Browses the player's daily missions and acts on them over the network. The constructor loads the
 * star, box and row images, binds close, and sends 1016/1. Its reply (2) is parsed into dmi and
 * triggers the list request 1016/11, whose reply (12) fills parallel arrays that initData turns
 * into list rows. Focusing a row sets curIndex, relabels the action text, and calls initList to
 * fill the detail panel and bind its two buttons according to that row's state. Give-up (5→6),
 * fast complete (7→8) and claim (9→10) requests refresh the whole chain on success, starting again
 * from 1016/1.
 */
package com.alnebex.qhero.menu.mission;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GButton;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GProgress;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.DailyMissionInfo;
import com.alnebex.qhero.bean.LevelUpInfo;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.general.LevelUpInfoUi;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.DailyTaskDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

/**看任务*/
public class MissionLookUp extends MenuBase {
	public MissionLookUp() {
		super("PveMissionDaily.xml");
		
		setComponentPosition((MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		
		// A default DailyMissionInfo keeps dmi non-null before the first 1016/2 reply replaces it.
		dmi = new DailyMissionInfo();
		
		xing0 = MyLogic.getInstance().loadImage("public/xing_000.png");
		xing1 = MyLogic.getInstance().loadImage("public/xing_001.png");
		xing2 = MyLogic.getInstance().loadImage("public/xing_002.png");
		xing3 = MyLogic.getInstance().loadImage("public/xing_003.png");
		xing4 = MyLogic.getInstance().loadImage("public/xing_004.png");
		xing5 = MyLogic.getInstance().loadImage("public/xing_005.png");
		
		boxOpen = MyLogic.getInstance().loadImage("public/tubiao_45.png");
		boxClose = MyLogic.getInstance().loadImage("public/tubiao_019.png");
		
		lableAccept = (GLable)getSubWidgetById("lable_26");
		picBox = (GPicture) getSubWidgetById("picture_14");
		
		// Indexed directly by the parsed star rate, so rates 0 to 5 map to xing_000 to xing_005.
		xing = new Bitmap[] {xing0, xing1, xing2, xing3, xing4, xing5};
		
		imgBack=MyLogic.getInstance().loadImage("public/quset_xuankuang.png");
		
		GPicture picClose = (GPicture) getSubWidgetById("picture_close");
		picClose.setOnClickListener(new GOnClickListener() {
			
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
				
			}
		});
		
		// Starts the load chain 1 → 2 → 11 → 12, which ends in initData.
		sendMissionMessage();
		registRecivePackage(1002, 4);
		registRecivePackage(1002, 5);
	}

	private Bitmap xing0;
	private DailyMissionInfo dmi;
	private Bitmap xing1;
	private Bitmap xing2;
	private Bitmap xing3;
	private Bitmap xing4;
	private Bitmap xing5;
	private Bitmap  boxOpen;
	private Bitmap  boxClose;
	
	private DailyTaskDefine dmiList;
	private Bitmap imgBack;
	private GLable lableAccept;
	private GPicture picBox;
	private int count;
	/**
	 * Per-row id, state and progress, in the order the 1016/12 reply lists them.
	 */
	private int[] missionID,missionState,missionSuccess;
	private Bitmap[] xing;
	/**
	 * Row focused last; replies 8 and 10 use it to choose which mission's reward text to show.
	 */
	private int curIndex;
	
	@Override
	public void menuClean() {

	}

	@Override
	public void menuUpdate() {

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
		if (netPackage.getModuleIndex() == 1016
				&& netPackage.getLogicIndex() == 12) {
			netPackage.getInt();
			// The count byte decides both the array sizes and how many list rows initData adds.
			count = netPackage.getByte();
			missionID = new int[count];
			missionState = new int[count];
			missionSuccess = new int[count];
			for (int i = 0; i < count; i++) {
				missionID[i] = netPackage.getByte();//任务ID
				missionState[i] = netPackage.getByte();//任务状态(是否领取或完成)
				missionSuccess[i] = netPackage.getByte();//任务进度
			}
			initData();
			
		}else if (netPackage.getModuleIndex() == 1016
				&& netPackage.getLogicIndex() == 2) {
			// dmi is read from every reply 2, and the list request follows.
			dmi = DailyMissionInfo.parse(netPackage);
			sendMessage();
			
		}else if (netPackage.getModuleIndex() == 1016
				&& netPackage.getLogicIndex() == 6) {
			netPackage.getInt();
			int giveUpResult = netPackage.getByte();
			if (giveUpResult == 0) {//放弃失败
				MyLogic.getInstance().addComponent(new TipDialog("放弃失败"));
			}else{
				// A successful give-up reloads the mission info and list through the full chain.
				sendMissionMessage();
				
			}
		}else if (netPackage.getModuleIndex() == 1016
				&& netPackage.getLogicIndex() == 8) {
			// Two leading ints are discarded to reach the result byte.
			netPackage.getInt();
			netPackage.getInt();
			int fastResult = netPackage.getByte();
			if (fastResult == 0) {//失败，元宝不够
				MyLogic.getInstance().addComponent(new TipDialog("任务失败,元宝不够"));
			}else{
				// On success the chain is reloaded and the reward text is built from the focused
				// row's definition, e.g. "经验+50/ 银币+100".
				sendMissionMessage();
				dmiList = Resources.getDailyMission(missionID[curIndex]);
				String text = "经验+"+dmiList.getExperience()
								+"/ 银币+"+ dmiList.getGold();
				MyLogic.getInstance().addComponent(new TipDialog(text));
			}
			
		}else if (netPackage.getModuleIndex() == 1016
				&& netPackage.getLogicIndex() == 10) {
			netPackage.getInt();
			int completeResult = netPackage.getByte();
			if (completeResult == 0) {//失败,没有完成任务,请再接再厉
				MyLogic.getInstance().addComponent(new TipDialog("没有完成任务,请再接再厉"));
			}else{
				// Same refresh and reward text as a successful fast completion.
				sendMissionMessage();
				dmiList = Resources.getDailyMission(missionID[curIndex]);
				String text = "经验+"+dmiList.getExperience()
								+"/ 银币+"+ dmiList.getGold();
				MyLogic.getInstance().addComponent(new TipDialog(text));
			}
			
			
		}else if (netPackage.getModuleIndex() == 1002
				&& netPackage.getLogicIndex() == 4) {
			MyLogic.getInstance().addComponent(new LevelUpInfoUi(LevelUpInfo.parse(netPackage), null));
		}else if (netPackage.getModuleIndex() == 1002
				&& netPackage.getLogicIndex() == 5) {
			MyLogic.getInstance().addComponent(new TipDialog("背包已满,请整理背包"));
		}
	}

	private void initData() {
		// Values 0 and 1 both show the closed box; any other value shows the open one.
		if (dmi.getIsPullBox() == 0) {
			picBox.setBitmap(boxClose);
		}else if (dmi.getIsPullBox() == 1) {
			picBox.setBitmap(boxClose);
		}else{
			picBox.setBitmap(boxOpen);
		}
		GList list = (GList) getSubWidgetById("list_1");
		// Clearing first keeps each refresh from appending to the rows of the previous one.
		list.clearItemData();
		for (int i = 0; i < count; i++) {
			dmiList = Resources.getDailyMission(missionID[i]);
			ArrayList<Object> values = new ArrayList<Object>();
			values.add(dmiList.getName());
			// Each row carries its name, star image and background in that order, matching the
			// list item layout.
			values.add(xing[Integer.parseInt(dmiList.getStarRate())]);
			values.add(imgBack);
			list.addItemData(values);
			
		}
		list.setOnSelectListener(new GOnIndexSelectListener() {

			@Override
			public void onIndexSelected(int index, float clickX, float clickY) {
			}

			@Override
			public void onIndexFocused(int index) {
				curIndex = index;
				// State 1 shows 接收任务, state 2 shows 放弃任务, and every other state shows 领取奖励.
				if (missionState[index] == 1) {
					lableAccept.setText("接收任务");
				}else if (missionState[index] == 2) {
					lableAccept.setText("放弃任务");
				}else{
					lableAccept.setText("领取奖励");
				}
				initList(index);
			}
		});
		// Each list build starts with focus on the first row.
		list.setItemFocusIndex(0);
	}
	/**
	 * Fills the detail panel from the mission definition of the given row and from dmi, then binds
	 * the action buttons to that row.
	 */
	private void initList(final int index) {
		dmiList = Resources.getDailyMission(missionID[index]);
		GAnimation animation = (GAnimation) getSubWidgetById("animation_1");
		GLable lableDesc = (GLable) getSubWidgetById("lable_20");
		GLable lableExp = (GLable)getSubWidgetById("lable_22");
		GLable lableGold = (GLable)getSubWidgetById("lable_23");
		GLable lableCount = (GLable)getSubWidgetById("lable_25");
		GLable lableHYD = (GLable)getSubWidgetById("lable_12");
		GLable lableDescName = (GLable)getSubWidgetById("lable_17");
		GButton complete = (GButton) getSubWidgetById("button_5");
		GButton accept = (GButton) getSubWidgetById("button_4");
		
		animation.setIndex(Integer.parseInt(dmiList.getStarRate()));//星级
		lableDesc.setText(String.valueOf(dmiList.getDescribe()));//描述
		lableExp.setText(String.valueOf(dmiList.getExperience()));//经验
		lableGold.setText(String.valueOf(dmiList.getGold()));//金币
		// Both labels show the same completed/max pair, e.g. 3/10.
		lableCount.setText(String.valueOf(dmi.getDailySuccCount()+"/"+dmi.getAcceptMaxMission()));
		lableHYD.setText(dmi.getDailySuccCount()+"/"+dmi.getAcceptMaxMission());
		GProgress progress = (GProgress) getSubWidgetById("progress_1");
		lableDescName.setText(String.valueOf(dmiList.getName()));
		
		// Float division keeps the fraction, e.g. 3/10 gives 0.3 where int division would give 0;
		// a max of 0 yields Infinity or NaN rather than an exception.
		float max = dmi.getAcceptMaxMission();
		float count = dmi.getDailySuccCount();
		float num = count/max;
		progress.setValue(num);
		// Both listeners capture this row's index, so their state checks and mission id use the
		// row focused when they were bound.
		complete.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if (missionState[index] == 2) {//任务是已接,快速完成
					fastCompleTask(missionID[index]);
				}else{
					MyLogic.getInstance().addComponent(new TipDialog("没有领取任务"));
				}
				
			}
		});
		accept.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if (missionState[index] == 1) {//任务是可接的.提示不能接
					MyLogic.getInstance().addComponent(new TipDialog("不能接收任务"));
					
				}else if (missionState[index] == 2) {//任务是已接,放弃
					
					giveUpTask(missionID[index]);
				}else{//领取奖励
					completeTask(missionID[index]);
					
				}
			}
		});
	}
	
	/**
	 * Sends the role id and mission id as a byte, expecting reply 1016/6.
	 */
	protected void giveUpTask(int missID) {//放弃任务
		NetPackage netPackage = new NetPackage(1016,
				5);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(missID);

		sendPackage(netPackage, 1016,
				6);
	}
	
	/**
	 * Same payload as giveUpTask, expecting reply 1016/8.
	 */
	protected void fastCompleTask(int missID) {//快速完成
		NetPackage netPackage = new NetPackage(1016,
				7);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(missID);
		sendPackage(netPackage, 1016,
				8);
	}
	
	/**
	 * Same payload, expecting reply 1016/10, which triggers the reward tip on success.
	 */
	protected void completeTask(int missID) {//完成任务
		NetPackage netPackage = new NetPackage(1016,
				9);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(missID);
		sendPackage(netPackage, 1016,
				10);
		
	}

	/**
	 * Requests the mission list with the role id only; reply 12 feeds initData.
	 */
	private void sendMessage() {
		NetPackage netPackage = new NetPackage(1016,
				11);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1016,
				12);
	}
	/**
	 * Requests the summary info with the role id and a 0 byte; reply 2 parses it into dmi and
	 * continues to the list request.
	 */
	private void sendMissionMessage() {
		NetPackage netPackage = new NetPackage(1016,
				1);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(0);
		sendPackage(netPackage, 1016,
				2);
	}
	public void outOfAreaTouchEvent() {

	}



}
