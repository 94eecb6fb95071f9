/*
 * Shows a full-screen box for the role's current main mission. The constructor reads the mission
 * id and state from the role info and fills the name, description, gold and exp labels from that
 * mission's definition. initData then wires the OK button by state to a start request, a reward
 * claim or a plain close. Both requests go to module 1016 and raise a global lock; dataResponse
 * matches the reply's logic index, clears the lock and closes the box. After a start reply, it
 * moves the main menu to the button the definition names unless the new state is claimable.
 */
package com.alnebex.qhero.menu.missionGuide;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.MainMissionInfo;
import com.alnebex.qhero.bean.MissionAwardInfo;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.general.MainMenu;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.MissionDefine;

public class MissionBox extends MenuBase {
	/**
	 * These four values are compared with the role's mission state; any other value leaves the OK
	 * button without a listener.
	 */
	private static final int MISSION_UNRECEIVE = 1;// 未领取
	private static final int MISSION_ACCEPT = 2;// 接受
	private static final int MISSION_CANRECEIVE = 3;// 可领取
	private static final int MISSION_CLOSE = 4;// 结束
	private GPicture picOK;
	private GPicture picTitle;
	private GPicture picClose;
	private GLable lableName;
	private GLable lableDesc;

	private GLable lableGold;
	private GLable lableExp;
	private GLable lableOKName;
	private int missionID;
	private int missionState;
	private MissionDefine md;
	private Paint paint;

	private MainMenu mainMenu;
	private MainMissionInfo mm;
	private MissionAwardInfo ma;

	public MissionBox(MainMenu menu) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance()
				.getScreenHeight(), "missionBox.xml", true);
		this.mainMenu = menu;
		this.setWidgetsAntiAlias(true, "picture_7", "picture_9", "picture_5");
		// Placeholders that dataResponse replaces with the parsed replies.
		mm = new MainMissionInfo();
		ma = new MissionAwardInfo();
		picClose = (GPicture) getSubWidgetById("picClose");
		picOK = (GPicture) getSubWidgetById("picOK");
		picTitle = (GPicture) getSubWidgetById("picTitle");
		lableName = (GLable) getSubWidgetById("lableName");
		lableDesc = (GLable) getSubWidgetById("lableDesc");
		lableGold = (GLable) getSubWidgetById("lableGold");
		lableExp = (GLable) getSubWidgetById("lableExp");
		lableOKName = (GLable) getSubWidgetById("lableOKName");
		missionID = MyLogic.getInstance().getRoleInfo().getMissionID();
		missionState = MyLogic.getInstance().getRoleInfo().getMissionState();
		md = MissionDefine.createMissionDefine(missionID);
		lableName.setText(String.valueOf(md.getName()));
		lableDesc.setText(String.valueOf(md.getDesc()));
		lableGold.setText(String.valueOf(md.getMoneyAward()));
		lableExp.setText(String.valueOf(md.getExpAward()));
		paint = new Paint();
		paint.setColor(0x95000000);
		// Closing sends nothing to the server.
		picClose.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(MissionBox.this);
			}
		});
		initData();
	}

	private void initData() {
		// The unreceived and accepted states end with the same label and hidden title, and both
		// send the start request.
		if (missionState == MISSION_UNRECEIVE) {
			lableOKName.setText("前往执行");
			picTitle.setVisible(false);
			picOK.setOnClickListener(new GOnClickListener() {
				@Override
				public void onClick() {
					sendRequestMessage();
				}
			});
		} else if (missionState == MISSION_ACCEPT) {
			lableOKName.setText("");
			picTitle.setVisible(false);
			lableOKName.setText("前往执行");
			picTitle.setVisible(false);
			picOK.setOnClickListener(new GOnClickListener() {
				@Override
				public void onClick() {
					sendRequestMessage();
				}
			});
		} else if (missionState == MISSION_CANRECEIVE) {
			picTitle.setVisible(true);
			lableOKName.setText("领取奖励");
			picOK.setOnClickListener(new GOnClickListener() {
				@Override
				public void onClick() {
					sendGetMessage();
					// The sound plays when the claim is sent, before any reply arrives.
					MyLogic.getInstance().playSound("sound/SYS/get.ogg", false);
				}
			});

		} else if (missionState == MISSION_CLOSE) {
			lableOKName.setText("任务结束");
			picTitle.setVisible(false);
			picOK.setOnClickListener(new GOnClickListener() {
				@Override
				public void onClick() {
					MyLogic.getInstance().removeComponent(MissionBox.this);
				}
			});
		}
	}

	private void sendRequestMessage() {
		// Logic 13 is answered by logic 14, which dataResponse handles; each request carries only
		// the logged-in role id.
		NetPackage resteRequest = new NetPackage(1016, 13);
		resteRequest.addInt(MyLogic.loginRoleId);
		sendPackage(resteRequest, 1016, 14);
		// The lock raised here is cleared by wipeLock in dataResponse once the matching reply
		// arrives.
		MyLogic.getInstance().increaseLock();
	}

	private void sendGetMessage() {
		NetPackage resteRequest = new NetPackage(1016, 15);
		resteRequest.addInt(MyLogic.loginRoleId);
		sendPackage(resteRequest, 1016, 16);
		MyLogic.getInstance().increaseLock();
	}

	@Override
	public void dataResponse(int result, NetPackage response) {
		// The result argument is not examined; only the module and logic indexes select the
		// branch.
		if (response.getModuleIndex() == 1016
				&& response.getLogicIndex() == 14) {
			mm = MainMissionInfo.parse(response);
			MyLogic.getInstance().wipeLock();
			// Removes the top component, so this box closes only while it is still on top.
			MyLogic.getInstance().removeLastComponent();
			if (mm.getMissionState() != MISSION_CANRECEIVE) {
				// The definition's button field must be a decimal string; "2", for example, moves
				// to main-menu button 2. Any other text makes parseInt throw
				// NumberFormatException.
				int index = Integer.parseInt(md.getButton());
				mainMenu.moveTo(mainMenu.getButton(index), true, null);
			}
		} else if (response.getModuleIndex() == 1016
				&& response.getLogicIndex() == 16) {
			MyLogic.getInstance().wipeLock();
			ma = MissionAwardInfo.parse(response);
			// After a reward claim the box always closes, whatever the parsed award.
			MyLogic.getInstance().removeComponent(MissionBox.this);
		}

	}

	@Override
	public void menuClean() {

	}

	@Override
	public boolean menuKeyEvent(KeyAction action) {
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
		canvas.drawRect(0,0,MyLogic.getInstance().getScreenWidth(),MyLogic.getInstance().getScreenHeight(),paint);
	}
}
