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
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.GuideDialogueDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class GuideLeadUI extends MenuBase implements MissionConstant {
	private GSprite spriteSkipLeft;
	private GSprite spriteSkipRight;
	private GSprite spriteDownLeft;
	private GSprite spriteDownRight;
	private GLable lableNameLeft;
	private GLable lableNameRight;
	private GPicture back;
	private GLable lableKey;
	private int curIndex = 0;
	private int state;
	private MissionDialogHandler handler;

	private String otherImage;
	private ArrayList<MissionSign> mtList;
	private Bitmap head1X;
	private int roleJob;
	private int otherJob;
	// 用于显示判断左右不同
	private int TYPE = 0;
	private GuideDialogueDefine gdd;
	private Paint paint;
	private int sw;
	private Bitmap imageback;
	private Canvas canvas;

	/**
	 * True only while a line is on screen; menuPaint draws no head when it is false.
	 */
	private boolean isOpen = false;

	/**
	 * When the state has no dialogue, nothing is added and the handler is never called.
	 */
	public static void callGuide(int state, MissionDialogHandler handler) {
		if (GuideDialogueDefine.createMissionDefine().hasSpecifiedDialogue(state))
			MyLogic.getInstance().addComponent(new GuideLeadUI(state, handler));
	}
	private static String getLayout(){
		int screenWidth=MyLogic.getInstance().getScreenWidth();
		// Widths 533 and 526 share one layout; any width other than these and 569 uses the default
		// layout.
		if(screenWidth==533||screenWidth==526)
			return "missionLead533_320.xml";
		else if(screenWidth==569)
			return "missionLead569_320.xml";
		else
			return "missionLead.xml";
	}
	private GuideLeadUI(int state, MissionDialogHandler handler) {
		super(getLayout());
		this.state = state;
		this.handler = handler;
		// Centres the component using the size its layout gave it, with integer division.
		setComponentPosition((MyLogic.getInstance().getScreenWidth()-this.getComponentWidth())/2,(MyLogic.getInstance().getScreenHeight()-this.getComponentHeight())/2);
		spriteSkipLeft = (GSprite) this.getSubWidgetById("spriteSkipLeft");
		spriteSkipRight = (GSprite) this.getSubWidgetById("spriteSkipRight");
		spriteDownLeft = (GSprite) this.getSubWidgetById("spriteDownLeft");
		spriteDownRight = (GSprite) this.getSubWidgetById("spriteDownRight");
		lableNameLeft = (GLable) this.getSubWidgetById("lableNameLeft");
		lableNameRight = (GLable) this.getSubWidgetById("lableNameRight");
		back = (GPicture) this.getSubWidgetById("picture_2");
		lableKey = (GLable) this.getSubWidgetById("lableKey");
		roleJob = MyLogic.getInstance().getRoleInfo().getJob();
		gdd = GuideDialogueDefine.createMissionDefine();
		paint = new Paint();
		paint.setTextSize(14);
		paint.setAntiAlias(true);
		sw = MyLogic.getInstance().getScreenWidth();
		// The text bitmap matches the screen width for the three special widths and is 480 wide
		// otherwise, always 100 high; ARGB_4444 keeps an alpha channel so it can be cleared to
		// transparent.
		if (sw == 533) {
			imageback = Bitmap.createBitmap(533, 100, Bitmap.Config.ARGB_4444);
		} else if (sw == 526) {
			imageback = Bitmap.createBitmap(526, 100, Bitmap.Config.ARGB_4444);
		} else if (sw == 569) {
			imageback = Bitmap.createBitmap(569, 100, Bitmap.Config.ARGB_4444);
		} else {
			imageback = Bitmap.createBitmap(480, 100, Bitmap.Config.ARGB_4444);
		}
		canvas = new Canvas(imageback);
		// Both skip sprites are disabled here; initData only changes their visibility.
		spriteSkipLeft.setEnable(false);
		spriteSkipRight.setEnable(false);
		init();
		initData();
	}

	private void init() {
		lableKey.setOnClickListener(new MyNextGOnClickListener());
	}

	class MyNextGOnClickListener implements GOnClickListener {

		@Override
		public void onClick() {
			// changeString only draws and never erases, so the bitmap must be cleared or the new
			// line's glyphs would land on top of the old ones.
			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			curIndex++;
			initData();
		}

	}

	private void initData() {
		// With a state of three lines, the third tap makes curIndex 3, which equals the size and
		// closes the dialog.
		if (gdd.getStateDialog(state).getSize() <= curIndex) {
			// The component is removed before the handler runs.
			MyLogic.getInstance().removeComponent(this);
			// States 0, 1 and 2 each call dialogOver; any other state closes the dialog without
			// notifying the handler.
			if (state == 0) {
				if (handler != null) {
					handler.dialogOver();
				}
			} else if (state == 1) {
				if (handler != null) {
					handler.dialogOver();
				}
			} else if (state == 2) {
				if (handler != null) {
					handler.dialogOver();
				}
			}
			isOpen = false;
		} else {
			isOpen = true;
			otherImage = gdd.getStateDialog(state).getText(curIndex).getImage();
			// otherJob becomes one more than the index of the matching pet file name, the last
			// match if several match; with no match or an image of "main" it keeps its earlier
			// value (0 at first).
			if (!otherImage.equals("main")) {
				for (int i = 0; i < Resources.getPetFileNameSize(); i++) {
					if (otherImage.equals(Resources.getPetFileName(i)))
						otherJob = i + 1;
				}
			}
			String nameLable = gdd.getStateDialog(state).getText(curIndex).getRoleName();
			// Any direction other than "left" is laid out on the right.
			if (gdd.getStateDialog(state).getText(curIndex).getDirection().equals("left")) {
				changeString(
						String.valueOf(gdd.getStateDialog(state).getText(curIndex).getContext()),
						true);
				// A role name of "main" means the player: the player's own name and the head for
				// roleJob are shown.
				if (nameLable.equals("main")) {
					String nameStr = MyLogic.getInstance().getRoleInfo().getName();
					lableNameLeft.setText(String.valueOf(nameStr));
					TYPE = 1;
					head1X = Resources.getMissionLeadRoleHead(roleJob);
					lableNameLeft.setVisible(true);
					spriteDownLeft.setVisible(true);
					spriteSkipLeft.setVisible(true);
					spriteSkipRight.setVisible(false);
					lableNameRight.setVisible(false);
					spriteDownRight.setVisible(false);
				} else {
					lableNameLeft.setText(String.valueOf(nameLable));
					TYPE = 2;
					head1X = Resources.getMissionLeadMonsterHead(otherJob);
					lableNameLeft.setVisible(true);
					spriteDownLeft.setVisible(true);
					spriteSkipLeft.setVisible(true);
					spriteSkipRight.setVisible(false);
					lableNameRight.setVisible(false);
					spriteDownRight.setVisible(false);
				}
			} else {
				lableNameRight.setText(String.valueOf(gdd.getStateDialog(state).getText(curIndex)
						.getRoleName()));
				changeString(
						String.valueOf(gdd.getStateDialog(state).getText(curIndex).getContext()),
						false);
				// A right-hand speaker always uses the head for otherJob.
				TYPE = 4;
				head1X = Resources.getMissionLeadMonsterHead(otherJob);
				lableNameLeft.setVisible(false);
				spriteDownLeft.setVisible(false);
				spriteSkipLeft.setVisible(false);
				spriteSkipRight.setVisible(true);
				lableNameRight.setVisible(true);
				spriteDownRight.setVisible(true);

			}

		}
	}

	/**
	 * Splits text at three-character tags such as "[y]", giving each segment the colour in force
	 * before its tag; y, w and g set the colour for later text, and n ends a row after its
	 * segment. Each character is then drawn separately, 15 px apart. For example, "Go [y]north[w]
	 * now" yields "Go " in white, "north" in yellow and " now" in white on one row starting at
	 * x=15, y=38.
	 */
	private void changeString(String text, boolean isLeft) {

		int strLocation;// 创建下标标识
		int color = Color.WHITE;// 声明初始颜色
		String signStr;
		String subStr;
		int count = 0;
		int locX = 15;// 汉字距离
		int locationX;
		int locationY = 38;
		// The placeholder is replaced before parsing because its "[" would otherwise be read as a
		// tag; the title chosen depends on whether roleJob is even.
		if (roleJob % 2 == 0) {
			 text = text.replace("[lady|lord]", "小姐");
		} else {
			 text = text.replace("[lady|lord]", "公子");
		}
		mtList = new ArrayList<MissionSign>();
		while (true) {
			strLocation = text.indexOf("[");
			// With no "[" left, the rest of the text becomes the final segment and all segments
			// are drawn.
			if (strLocation == -1) {
				MissionSign mt = new MissionSign();
				mt.setColor(color);
				mt.setStr(text);
				mt.setStrN("");
				mtList.add(mt);

				for (int i = 0; i < mtList.size(); i++) {
					int mtLength = mtList.get(i).getStr().length();
					for (int j = 0; j < mtLength; j++) {
						String d = mtList.get(i).getStr().substring(j, j + 1);
						if (isLeft) {
							// Left text starts at x = 15 × count + 15, so the fourth glyph (count
							// 3) sits at 60; right text adds 200 on the three wide screens, or 170
							// otherwise.
							locationX = locX * count + locX;
						} else {
							if (sw == 569 || sw == 533 || sw == 526)
								locationX = locX * count + locX + 200;
							else
								locationX = locX * count + locX + 170;
						}
						count++;
						paint.setColor(mtList.get(i).getColor());
						canvas.drawText(d, locationX, locationY, paint);
					}
					// After a segment ended by an n tag, the row restarts at count 0 and y moves
					// down 20 px. An n tag at the very end of the text stores an empty remainder,
					// so no new row starts.
					if (!mtList.get(i).getStrN().equals("")) {
						count = 0;
						locationY = locationY + 20;
					}
				}
				// The finished bitmap is handed to the background picture only after every segment
				// is drawn.
				back.setBitmap(imageback);
				return;
			} else {
				// The tag letter is the single character after "["; the character after that is
				// skipped unchecked, so every "[" must be followed by at least two characters or
				// substring throws.
				signStr = text.substring(strLocation + 1, strLocation + 2);
				subStr = text.substring(0, strLocation);
				text = text.substring(strLocation + 3, text.length());
				MissionSign mt = new MissionSign();
				mt.setColor(color);
				mt.setStr(subStr);
				if (signStr.equals("n")) {
					mt.setStrN(text);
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
		}

	}

	@Override
	public void dataResponse(int result, NetPackage response) {
	}

	@Override
	public void menuClean() {
		// Drops the references to the text bitmap, its canvas, paint and segment list when the
		// menu is cleaned up.
		if (mtList != null) {
			mtList = null;
		}
		if (imageback != null) {
			imageback = null;
		}

		if (paint != null) {
			paint = null;
		}
		if (canvas != null) {
			canvas = null;
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction action) {

		return false;
	}

	@Override
	public void menuPaint(Canvas canvas) {
		// No head is drawn before initData picks a side, or after the dialogue has ended.
		if (!isOpen || TYPE == 0)
			return;
		if (TYPE == 1) {
			canvas.save();
			// Scaling by -1 around the screen centre mirrors the head, so the one drawn at x=5
			// appears flipped at the right edge.
			canvas.scale(-1, 1, MyLogic.getInstance().getScreenWidth() / 2, MyLogic.getInstance()
					.getScreenHeight() / 2);
			canvas.drawBitmap(head1X, 5, 80, null);
			canvas.restore();
		} else if (TYPE == 2) {
			canvas.drawBitmap(head1X, 5, 80, null);
		} else if (TYPE == 3) {
			canvas.save();
			canvas.scale(-1, 1, MyLogic.getInstance().getScreenWidth() / 2, MyLogic.getInstance()
					.getScreenHeight() / 2);
			canvas.drawBitmap(head1X, 5, 80, null);
			canvas.restore();
		} else if (TYPE == 4) {
			canvas.drawBitmap(head1X, 5, 80, null);
		}
	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void outOfAreaTouchEvent() {
	

	}

}
