/*
 * Plays a mission's scripted dialogue one line at a time in an overlay. callAcceptMission and
 * callProcessMission decide whether to open it, and otherwise tell the handler right away that the
 * dialogue is over. For each line, initData picks the speaker side and head, and changeString
 * renders the text into an offscreen bitmap shown by the back picture. Tapping lableKey clears
 * that bitmap and moves on to the next line. After the last line the mission state decides the
 * exit: state 1 swaps in a MissionBox and any other state calls handler.dialogOver().
 */
package com.alnebex.qhero.menu.missionGuide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.general.MainMenu;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.MissionDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

/**
 * 对话界面
 * 
 */
public class MissionLeadUI extends MenuBase implements MissionConstant {
	/**
	 * Head bitmap for the current speaker, set by initData and drawn by menuPaint: the player's
	 * job head when TYPE is 1, the NPC head picked by otherJob when TYPE is 2.
	 */
	private Bitmap head1X;
	private GSprite spriteSkipLeft;
	private GSprite spriteSkipRight;
	private GSprite spriteDownLeft;
	private GSprite spriteDownRight;
	private GLable lableNameLeft;
	private GLable lableNameRight;
	private GLable lableKey;
	private GPicture back;
	private int curIndex = 0;// 对话框的索引
	private MissionDefine md;
	/**
	 * Which of the mission's dialogues to play; 0 is the dialogue shown when the mission is
	 * accepted.
	 */
	private int state;
	private int TYPE = 0;// 代表目前对话状态为左侧或者右侧发言，默认为0，当为1时，为左侧发言，为2时，为右侧发言
	private boolean isOpen = false;
	private int roleJob;// 记录角色的职业
	private int missionID;
	private int otherJob;// 记录任务人物的职业，用于加载资源使用
	private String otherImage;// 记录任务人物头像名字，用于加载资源使用
	private ArrayList<MissionSign> mtList;
	private Canvas canvas;
	private Paint paint;
	private Bitmap imageback;
	private MainMenu mainMenu;// 用于打开任务
	private MissionDialogHandler handler;// 用于任务中对话
	/**
	 * Read once in the constructor; 1 ends the dialogue by opening MissionBox and shows the skip
	 * sprites, 2 ends it through handler and hides them.
	 */
	private int missionState;
	private int sw;// 游戏屏幕的宽度

	/**
	 * @param state
	 *            对话框状态 0 为可以领取任务状态
	 * 
	 * */
	private MissionLeadUI(int state, int mapID, MainMenu mainMenu,
			MissionDialogHandler handler) {
		// getLayout must be static because it runs as the super constructor argument, before any
		// instance field exists.
		super(getLayout());
		this.state = state;
		this.mainMenu = mainMenu;
		this.handler = handler;
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		spriteSkipLeft = (GSprite) getSubWidgetById("spriteSkipLeft");
		spriteSkipRight = (GSprite) getSubWidgetById("spriteSkipRight");
		spriteDownLeft = (GSprite) getSubWidgetById("spriteDownLeft");
		spriteDownRight = (GSprite) getSubWidgetById("spriteDownRight");
		lableNameLeft = (GLable) getSubWidgetById("lableNameLeft");
		lableNameRight = (GLable) getSubWidgetById("lableNameRight");
		back = (GPicture) getSubWidgetById("picture_2");
		lableKey = (GLable) getSubWidgetById("lableKey");
		roleJob = MyLogic.getInstance().getRoleInfo().getJob();
		missionID = MyLogic.getInstance().getRoleInfo().getMissionID();
		missionState = MyLogic.getInstance().getRoleInfo().getMissionState();
		md = MissionDefine.createMissionDefine(missionID);
		paint = new Paint();
		paint.setTextSize(14);
		paint.setAntiAlias(true);
		sw = MyLogic.getInstance().getScreenWidth();
		// Width and layout file follow the same screen widths as getLayout, so the text bitmap
		// matches the layout; unmatched widths fall back to 480.
		if (sw == 533) {
			imageback = Bitmap.createBitmap(533, 100, Bitmap.Config.ARGB_4444);
		} else if (sw == 526) {
			imageback = Bitmap.createBitmap(526, 100, Bitmap.Config.ARGB_4444);
		} else if (sw == 569) {
			imageback = Bitmap.createBitmap(569, 100, Bitmap.Config.ARGB_4444);
		} else {
			imageback = Bitmap.createBitmap(480, 100, Bitmap.Config.ARGB_4444);
		}

		// Every changeString call draws onto imageback through this canvas, so drawings pile up
		// until the next-line click clears it.
		canvas = new Canvas(imageback);
		// init runs first so listeners and skip visibility are in place before initData shows the
		// first line or closes at once when the dialogue is empty.
		init();
		initData();
	}

	private static String getLayout() {
		int w = MyLogic.getInstance().getScreenWidth();
		String m = "";
		if (w == 533 || w == 526) {
			m = "missionLead533_320.xml";
		} else if (w == 569) {
			m = "missionLead569_320.xml";
		} else {
			m = "missionLead.xml";
		}
		return m;
	}

	/**
	 * 处理接任务的过程 如果接任务的时候有对话，就打开对话界面
	 * 
	 * @param mainMenu
	 * */
	public static void callAcceptMission(int mapID, MainMenu mainMenu) {
		int missionID = MyLogic.getInstance().getRoleInfo().getMissionID();
		MissionDefine md = MissionDefine.createMissionDefine(missionID);
		// The UI opens only when the mission has a state-0 dialogue; otherwise nothing happens,
		// since no handler waits here.
		if (md.hasSpecifiedDialogue(0)) {
			MyLogic.getInstance().addComponent(
					new MissionLeadUI(0, mapID, mainMenu, null));
		}
	}

	/**
	 * 处理任务中的对话过程，对话是否为本地图的对话，对话是否存在.
	 * 
	 * @param state
	 *            对话态 <br/>
	 *            0 接任务时的对话 <br/>
	 * @param mapID
	 *            地图号
	 * 
	 * */
	public static void callProcessMission(int state, int mapID,
			MissionDialogHandler handler) {
		int missionID = MyLogic.getInstance().getRoleInfo().getMissionID();
		int missionState = MyLogic.getInstance().getRoleInfo().getMissionState();
		String curMapMissionID = MissionDefine.createMissionDefine(missionID).getMapID();// 获取任务所在的地图号
		if (MissionDefine.createMissionDefine(missionID)
				.hasSpecifiedDialogue(state)) {
			
			// The mission's map id is stored as a string and compared numerically with the
			// caller's map.
			if (Integer.valueOf(curMapMissionID).intValue() == mapID) {// 对话所在的点是本地图
				if (missionState == 2){// 只有任务状态为2时才打开对话框
					MyLogic.getInstance().addComponent(
							new MissionLeadUI(state, mapID, null, handler));
				}else{
					if(handler!=null){
						handler.dialogOver();
					}
				}
			} else {
				if (handler != null) {
					handler.dialogOver();
				}
			}
		} else {
			if (handler != null) {
				handler.dialogOver();
			}
		}
	}

	private void init() {
		// Mission states other than 1 and 2 leave the skip sprites as the layout defines them.
		if (missionState == 2) {
			spriteSkipLeft.setVisible(false);
			spriteSkipLeft.setEnable(false);
			spriteSkipRight.setVisible(false);
			spriteSkipRight.setEnable(false);
		} else if (missionState == 1) {
			spriteSkipLeft.setVisible(true);
			spriteSkipLeft.setEnable(true);
			spriteSkipRight.setVisible(true);
			spriteSkipRight.setEnable(true);
		}
		lableKey.setOnClickListener(new MyNextGOnClickListener());
		spriteSkipLeft.setOnClickListener(new MyGOnClickListener());
		spriteSkipRight.setOnClickListener(new MyGOnClickListener());
	}

	private void initData() {
		// Runs both for the first line and after each click; once curIndex passes the last line
		// the component removes itself and isOpen stops menuPaint drawing.
		if (md.getStateDialog(state).getSize() <= curIndex) {
			if (missionState == 1) {
				MyLogic.getInstance().removeComponent(this);
				MyLogic.getInstance().addComponent(new MissionBox(mainMenu));
			} else {
				MyLogic.getInstance().removeComponent(this);
				MyLogic.getInstance().removeComponent(this);
				if (handler != null) {
					handler.dialogOver();
				}
			}
			isOpen = false;
		} else {
			isOpen = true;
			otherImage = md.getStateDialog(state).getText(curIndex).getImage();
			// "main" marks the player as speaker; any other image name is matched against the pet
			// file names, and otherJob becomes the 1-based position of the last match. If nothing
			// matches, otherJob keeps its earlier value, starting at 0.
			if (!otherImage.equals("main")) {
				for (int i = 0; i < Resources.getPetFileNameSize(); i++) {
					if (otherImage.equals(Resources.getPetFileName(i))) {
						otherJob = i + 1;
					}
				}
			}
			// "left" lines belong to the player: name from role info and head from roleJob. Any
			// other direction is the NPC, with name from the dialogue and head from otherJob.
			if (md.getStateDialog(state).getText(curIndex).getDirection()
					.equals("left")) {
				changeString(
						String.valueOf(md.getStateDialog(state).getText(
								curIndex).getContext()), true);
				String nameStr = MyLogic.getInstance().getRoleInfo().getName();
				lableNameLeft.setText(String.valueOf(nameStr));
				TYPE = 1;
				head1X = Resources.getMissionLeadRoleHead(roleJob);
				// 左侧文本框显示
				lableNameLeft.setVisible(true);
				spriteDownLeft.setVisible(true);
				spriteSkipLeft.setVisible(true);
				// 右侧文本框隐藏
				spriteSkipRight.setVisible(false);
				lableNameRight.setVisible(false);
				spriteDownRight.setVisible(false);
			} else {
				lableNameRight.setText(String.valueOf(md.getStateDialog(state)
						.getText(curIndex).getRoleName()));
				changeString(
						String.valueOf(md.getStateDialog(state).getText(
								curIndex).getContext()), false);
				TYPE = 2;
				head1X = Resources.getMissionLeadMonsterHead(otherJob);
				// 左侧文本框隐藏
				lableNameLeft.setVisible(false);
				spriteDownLeft.setVisible(false);
				spriteSkipLeft.setVisible(false);
				// 右侧文本框显示
				spriteSkipRight.setVisible(true);
				lableNameRight.setVisible(true);
				spriteDownRight.setVisible(true);
			}
		}
	}

	private void changeString(String str, boolean isLeft) {
		// Each character takes 14 px, and drawing adds 30 more. On the left the first character of
		// a line sits at x 44, the second at 58, and the baseline starts at y 44.
		int locX = 14;
		int locationX = 0;
		int locationY = 44;
		int strLocation = 0;
		int count = 0;
		// Even jobs get 小姐 and odd jobs 公子 in place of the [lady|lord] placeholder, which must be
		// replaced before the tag scan below would split it.
		if (roleJob % 2 == 0) {
			str = str.replace("[lady|lord]", "小姐");
		} else {
			str = str.replace("[lady|lord]", "公子");
		}
		mtList = new ArrayList<MissionSign>();

		// -1 is opaque white as an ARGB int, the colour until a tag changes it.
		int color = -1;
		// Each tag is taken as exactly three characters, '[' + letter + ']'. Text before a tag
		// becomes a segment in the colour in effect so far; y, w and g set the colour for later
		// segments; n stores the rest of the text in strN, which only marks a line break. Example:
		// "A[y]BC[n]D" gives "A" white, then "BC" yellow with a break, then "D" yellow on the next
		// line.
		while ((strLocation = str.indexOf("[")) != -1) {
			String signStr = str.substring(strLocation + 1, strLocation + 2);
			String subStr = str.substring(0, strLocation);
			str = str.substring(strLocation + 3, str.length());
			MissionSign mt = new MissionSign();
			mt.setColor(color);
			mt.setStr(subStr);
			if (signStr.equals("n")) {
				mt.setStrN(str);
			} else {
				mt.setStrN("");
			}
			mtList.add(mt);

			if (signStr.equals("y")) {
				color = Color.YELLOW;
			}
			if (signStr.equals("w")) {
				color = Color.WHITE;
			}
			if (signStr.equals("g")) {
				color = Color.GREEN;
			}
		}
		MissionSign mt = new MissionSign();
		mt.setColor(color);
		mt.setStr(str);
		mt.setStrN("");
		mtList.add(mt);

		for (int i = 0; i < mtList.size(); i++) {
			int mtLength = mtList.get(i).getStr().length();
			for (int j = 0; j < mtLength; j++) {
				String subStr = mtList.get(i).getStr().substring(j, j + 1);
				// The right-hand speaker's text is moved right by a fixed offset chosen from the
				// screen width; at width 533 the first character lands at x 254.
				if (isLeft) {
					locationX = locX * count + locX;
				} else {
					if(sw == 569){
						locationX = locX * count + locX + 270 + 30;
					}
					if(sw == 533 ||  sw == 526){
						locationX = locX * count + locX + 210;
					}else{
						locationX = locX * count + locX + 190;
					}
				}
				count++;
				paint.setColor(mtList.get(i).getColor());
				canvas.drawText(subStr, locationX + 30, locationY, paint);
			}
			// Lines break only after a segment whose strN is non-empty, so a trailing [n] causes
			// no break and long text is never wrapped by width.
			if (!mtList.get(i).getStrN().equals("")) {
				count = 0;
				locationY = locationY + 20;
			}
		}
		back.setBitmap(imageback);
	}

	@Override
	public void outOfAreaTouchEvent() {

	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {

	}

	@Override
	public void menuClean() {
		// Drops the references to the text bitmap, canvas, paint, parsed segments and mission
		// definition when the menu is cleaned up.
		if(mtList!=null){
			mtList=null;
		}
		if(imageback!=null){
			imageback=null;
		}
		if(paint!=null){
			paint=null;
		}
		if(md!=null){
			md=null;
		}
		if(canvas!=null){
			canvas=null;
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction act) {
		return false;
	}

	@Override
	public void menuPaint(Canvas c) {
		if (isOpen && TYPE != 0) {
			if (TYPE == 1) {
				// save/restore limits the mirroring to this one head. The scale flips across x =
				// screenWidth / 2, so the player's head drawn at x 0 appears flipped on the
				// opposite side from the NPC's.
				c.save();
				c.scale(-1f, 1f, MyLogic.getInstance().getScreenWidth() / 2,
						MyLogic.getInstance().getScreenHeight() / 2);
				c.drawBitmap(head1X, 0, 80, null);
				c.restore();
			}
			if (TYPE == 2) {
				c.drawBitmap(head1X, 0, 80, null);
			}
		}
	}

	@Override
	public void menuUpdate() {

	}

	class MyNextGOnClickListener implements GOnClickListener {
		public MyNextGOnClickListener() {

		}

		@Override
		public void onClick() {
			// CLEAR mode wipes the previous line's pixels, so changeString can redraw from an
			// empty bitmap.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			curIndex++;
			initData();

		}
	}

	class MyGOnClickListener implements GOnClickListener {
		public MyGOnClickListener() {

		}

		@Override
		public void onClick() {
			// In state 1 skipping jumps straight to the MissionBox. In any state the skip sprites
			// are hidden afterwards.
			if(missionState == 1){
				MyLogic.getInstance().removeComponent(MissionLeadUI.this);
				MyLogic.getInstance().addComponent(new MissionBox(mainMenu));
			}
			if (missionState == 2) {
				spriteSkipLeft.setVisible(false);
				spriteSkipRight.setVisible(false);
			} else {
				spriteSkipLeft.setVisible(false);
				spriteSkipRight.setVisible(false);
			}

		}
	}
}
