/*
 * Shows the hero's skill panel, which starts hidden and asks the server for the skill state when
 * built. The panel fills itself from the module 1005 replies that dataResponse handles. Reply 2 or
 * 6 rebuilds the 40 skill icons, the talent and mastery badges and the six equip slots, always
 * calling getWidgets before initWithResponseData. Dragging a learned icon onto a slot sends an
 * equip request, and dragging an equipped icon far away sends a removal. The slot and skill are
 * kept in fields until reply 10 applies them. A reset sets inResetSkillsAni, so menuUpdate shows
 * random frames until reply 6 clears it.
 */
package com.alnebex.qhero.menu.detail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnDragListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.SkillBean;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.transitioneffect.RotatingTransition;
import com.alnebex.qhero.util.HeroInfoDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;
import java.util.Random;

/**
 * 技能信息面板
 * 
 */
public class SkillMenu extends MenuBase {

	private GPicture[] equipSkillPic;
	private GPicture[] picTalent;
	private GPicture[] picMastery;
	private GPicture[] skillPics;
	private GPicture skillBackFrame;
	private SkillBean[] skillBeans;
	private Bitmap equipEmptyImg;
	private int equipSkill[];
	private ArrayList<Integer> talentSkillIds;
	private int skillPoolCounts;
	private int talentCounts;
	private int masteryCounts;
	private int skillResetCount;
	private Component lastmenu;
	private int waitEquipSkillType;
	private Paint darkPaint;
	private int waitEquipSlot;
	private int waitRemoveSlot;
	private boolean sixthSkillOpen;
	/**
	 * Static, so it is shared by every panel: once a paid reset is confirmed in the dialog, later
	 * reset clicks go through the payment check first.
	 */
	private static boolean resetSkillWithRMB;
	private boolean inResetSkillsAni;

	/**
	 * Static because it runs before super; widths of exactly 533 and 569 get their own layout, and
	 * any other width uses the default one.
	 */
	private static final String getLayout() {
		int sw = MyLogic.getInstance().getScreenWidth();
		if (sw == 533)
			return "Skill_UI_533.xml";
		else if (sw == 569)
			return "Skill_UI_569.xml";
		else
			return "Skill_UI.xml";
	}

	/**
	 * 构造技能信息面板
	 * 
	 * @param lastmenu
	 *            上一级窗口
	 */
	public SkillMenu(Component lastmenu) {
		super(getLayout());
		this.lastmenu = lastmenu;
		initAnti();

		setVisable(false);
		// Centres the panel on screen using the size of the layout just loaded.
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		// Reply indices 2, 6 and 10 are the ones dataResponse acts on; packages for 4 and 8 fall
		// through it unchanged.
		registRecivePackage(1005, 2);
		registRecivePackage(1005, 4);
		registRecivePackage(1005, 6);
		registRecivePackage(1005, 8);
		registRecivePackage(1005, 10);
		equipEmptyImg = MyLogic.getInstance().loadImage("skills/icon/layer.png");

		// 初始化暗色
		darkPaint = new Paint();

		ColorMatrix matrix = new ColorMatrix();

		// The 4x5 colour matrix is row-major, so red, green and blue are each scaled to 0.3 while
		// alpha keeps 1, which dims skills that are not learned.
		matrix.set(new float[] { 0.3f, 0, 0, 0, 0, 0, 0.3f, 0, 0, 0, 0, 0,
				0.3f, 0, 0, 0, 0, 0, 1f, 0 });

		darkPaint.setColorFilter(new ColorMatrixColorFilter(matrix));

		((GPicture) getSubWidgetById("pic_close"))
				.setOnClickListener(new GOnClickListener() {

					@Override
					public void onClick() {
						// Closing shows the previous menu again before this panel is removed.
						if (SkillMenu.this.lastmenu != null)
							SkillMenu.this.lastmenu.setVisable(true);
						MyLogic.getInstance().removeComponent(SkillMenu.this);
					}
				});

		GPicture btnReSet = (GPicture) getSubWidgetById("pic_skill");
		btnReSet.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// Clicks are ignored while a reset is pending, so at most one reset request is in
				// flight.
				if (!inResetSkillsAni) {
					// Order matters: when resetSkillWithRMB is set, the payment check runs first,
					// and a failed payment still resets if stones remain. With stones at 0 and the
					// flag set, a failed payment does nothing.
					if ((resetSkillWithRMB && Payment
							.checkBalanceAndAskForPay(4, "重置功能"))
							|| skillResetCount > 0) {
						sendToResetSkill();
					} else if (!resetSkillWithRMB && skillResetCount == 0) {
						// The prompt says there are no skill stones left and offers a reset for 4
						// yuanbao.
						StringBuffer sb = new StringBuffer("您没有技能石了,")
								.append("花费").append(4).append("元宝重置?");
						MyLogic.getInstance().addComponent(
								new TipDialog(sb.toString(), false,
										new TipMessageHandler() {

											@Override
											public void ok() {
												if (Payment
														.checkBalanceAndAskForPay(
																4, "重置功能")) {
													resetSkillWithRMB = true;
													sendToResetSkill();
												}
											}

											@Override
											public void cancel() {
											}
										}));
					}
				}
			}
		});
		skillBackFrame = (GPicture) getSubWidgetById("pic_skill_frame");

		// The panel stays invisible until reply 2 arrives and dataResponse shows it.
		refreshSkillInfo();
	}

	private void initAnti() {

		// Builds the names picSkill1 to picSkill40, the same ids getWidgets reads.
		String[] picNames = new String[40];

		for (int i = 1; i <= 40; i++)
			picNames[i - 1] = "picSkill" + i;
		setWidgetsAntiAlias(true, picNames);

		setWidgetsAntiAlias(true, "pic1", "pic2", "pic3", "pic4", "pic5",
				"pic6", "picture_187");
	}

	/**
	 * 是否有属性加成技能
	 * 
	 * @return result
	 */
	public boolean hasAnyMaterySkill() {
		return masteryCounts > 0;
	}

	/**
	 * 刷新技能面板数据
	 */
	public void refreshSkillInfo() {
		// Sends the role id as logic 1; the answer arrives as logic 2.
		NetPackage netPackage = new NetPackage(1005, 1);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1005, 2); // 2 技能信息返回
	}

	private void getWidgets() {
		// Index i of skillPics and skillBeans holds the skill whose type is i + 1; the equip code
		// relies on that to find an icon from a type.
		equipSkillPic = new GPicture[6];
		for (int i = 0; i < 6; i++) {
			equipSkillPic[i] = (GPicture) getSubWidgetById("pic" + (i + 1));
		}

		picTalent = new GPicture[3];
		for (int i = 0; i < 3; i++) {
			picTalent[i] = (GPicture) getSubWidgetById("pic_talent" + (i + 1));
		}

		picMastery = new GPicture[6];
		for (int i = 0; i < 6; i++) {
			picMastery[i] = (GPicture) getSubWidgetById("pic_mastery" + (i + 1));
		}

		skillPics = new GPicture[40];
		for (int i = 1; i <= 40; i++) {
			skillPics[i - 1] = (GPicture) getSubWidgetById("picSkill" + i);
		}
	}

	private void initWithResponseData() {
		((GLable) getSubWidgetById("lab_refresh")).setText("x "
				+ skillResetCount);

		// All badges are hidden first, then ti and mi count the ones placed. At most three beans
		// are flagged talent and six mastery, so the indices stay within the arrays.
		for (int i = 0; i < 3; i++) {
			picTalent[i].setVisible(false);
		}

		int ti = 0;

		for (int i = 0; i < 6; i++) {
			picMastery[i].setVisible(false);
		}

		int mi = 0;

		for (int i = 1; i <= 40; i++) {
			if (skillBeans[i - 1].isEnable()) {
				skillPics[i - 1].setCanDrag(true);

				skillPics[i - 1].setOnDragListener(new MyGOnDragListener(
						skillBeans[i - 1]));
				if (skillBeans[i - 1].isTalent()) {
					picTalent[ti].setVisible(true);
					// Centres the talent frame over the icon; for example, a 48-wide frame on a
					// 40-wide icon gets x = icon x − 4.
					picTalent[ti].setX(skillPics[i - 1].getX()
							- (picTalent[ti].getW() - skillPics[i - 1].getW())
							/ 2);
					picTalent[ti].setY(skillPics[i - 1].getY()
							- (picTalent[ti].getH() - skillPics[i - 1].getH())
							/ 2);
					ti++;
				}

				if (skillBeans[i - 1].isMastery()) {
					picMastery[mi].setVisible(true);
					// The mastery badge starts at the icon's horizontal centre and sits half above
					// its top edge.
					picMastery[mi].setX(skillPics[i - 1].getX()
							+ skillPics[i - 1].getW() / 2);

					picMastery[mi].setY(skillPics[i - 1].getY()
							- picMastery[mi].getH() / 2);
					mi++;
				}

				skillPics[i - 1].setPaint(null);
			} else {
				skillPics[i - 1].setPaint(darkPaint);
				// This listener is replaced just below, because every icon, learned or not, gets a
				// click listener that opens its info.
				skillPics[i - 1].setOnClickListener(null);
				skillPics[i - 1].setCanDrag(false);
				skillPics[i - 1].setOnDragListener(null);
			}

			skillPics[i - 1]
					.setOnClickListener(new ViewSkillInfoClickListener(
							skillBeans[i - 1].getType()));

		}

		for (int i = 0; i < 6; i++) {
			// Slot values: 0 is empty, a positive value is a skill type, and -1 marks the locked
			// sixth slot. The icon bitmap is taken from skillPics[type − 1].
			if (equipSkill[i] > 0) {
				// 装备技能
				equipSkillPic[i].setBitmap(skillPics[equipSkill[i] - 1]
						.getBitmap());
				equipSkillPic[i].setCanDrag(true);
				equipSkillPic[i]
						.setOnDragListener(new RemoveSkillOnDragListener(i));
				equipSkillPic[i]
						.setOnClickListener(new ViewSkillInfoClickListener(
								equipSkill[i]));
			} else {
				equipSkillPic[i].setBitmap(equipEmptyImg);
				equipSkillPic[i].setCanDrag(false);
				equipSkillPic[i].setOnDragListener(null);
				equipSkillPic[i].setOnClickListener(null);
			}
		}

		getSubWidgetById("pic_lock").setVisible(false);

		if (!sixthSkillOpen) {
			// 第六个技能未开启
			getSubWidgetById("pic_lock").setVisible(true);

			equipSkillPic[5].setOnClickListener(new GOnClickListener() {

				@Override
				public void onClick() {
					TipMessageHandler hd = new TipMessageHandler() {

						@Override
						public void ok() {
							// After a 1000-yuanbao payment check, sends logic 7 and unlocks the
							// slot locally without waiting for a reply.
							if (Payment.checkBalanceAndAskForPay(1000, "开启技能格")) {
								NetPackage netPackage = new NetPackage(1005, 7);
								netPackage.addInt(MyLogic.loginRoleId);
								sendPackage(netPackage);
								equipSkillPic[5].setOnClickListener(null);
								getSubWidgetById("pic_lock").setVisible(false);
								sixthSkillOpen = true;
								showSixthSkillTimeInfo(false);
							}

						}

						@Override
						public void cancel() {
						}
					};
					MyLogic.getInstance().addComponent(
							new TipDialog("花费1000元宝开启技能槽？", false, hd));

				}
			});
		}

		// More than two talents means all three are open, so the open button and its label are
		// hidden.
		if (talentCounts > 2) {
			getSubWidgetById("pic_open").setVisible(false);
			getSubWidgetById("lableOpen").setVisible(false);
		} else {

			GPicture btnOpenTalent = (GPicture) getSubWidgetById("pic_open");
			btnOpenTalent.setOnClickListener(new GOnClickListener() {

				@Override
				public void onClick() {
					OpenSkillTalent openSkillTalent = OpenSkillTalent.getMenu(
							talentSkillIds, SkillMenu.this);

					// getMenu can return null, in which case nothing is shown.
					if (openSkillTalent != null)
						MyLogic.getInstance().addComponent(openSkillTalent);

				}
			});
		}

	}

	private void showSixthSkillTimeInfo(boolean isShow) {
		getSubWidgetById("lable_5").setVisible(isShow);
		getSubWidgetById("lable_6").setVisible(isShow);
		getSubWidgetById("lable_8").setVisible(isShow);
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {

		if (netPackage.getModuleIndex() == 1005
				&& netPackage.getLogicIndex() == 2) {
			// 信息返回
			skillPoolCounts = 0;
			masteryCounts = 0;
			talentCounts = 0;

			// The leading int is read only to move past it.
			netPackage.getInt();

			skillBeans = new SkillBean[40];

			byte temp;

			// Five bitmask bytes cover the 40 skills: bit i of byte j is skill index j*8+i. For
			// example, a first byte of 0b00000101 marks types 1 and 3 as learned.
			for (int j = 0; j < 5; j++) {
				temp = netPackage.getByte();
				for (int i = 8 - 1; i >= 0; i--) {

					skillBeans[(j * 8 + i)] = new SkillBean();
					skillBeans[(j * 8 + i)].setType((j * 8 + i) + 1);

					if (bitIs1(temp, i)) {
						skillBeans[(j * 8 + i)].setEnable(true); // 设置已学习
						skillPoolCounts++;
					}

				}
			}

			// Each of the six bytes is a skill type with mastery; 0 or a negative byte is skipped.
			for (int i = 0; i < 6; i++) {
				temp = netPackage.getByte(); // 技能类型
				if (temp > 0) {
					skillBeans[temp - 1].setMastery(true);
					masteryCounts++;
				}
			}

			// Up to three talent types are recorded both on the beans and in talentSkillIds, which
			// is handed to OpenSkillTalent.
			talentSkillIds = new ArrayList<Integer>();
			for (int i = 0; i < 3; i++) {
				temp = netPackage.getByte(); // 技能类型
				if (temp > 0) {
					skillBeans[temp - 1].setTalent(true);
					talentSkillIds.add(skillBeans[temp - 1].getType());
					talentCounts++;
				}
			}

			equipSkill = new int[6];
			for (int i = 0; i < 6; i++) {
				// getByte keeps the sign, so a locked sixth slot arrives as -1 and sets
				// sixthSkillOpen to false.
				equipSkill[i] = netPackage.getByte();
			}

			sixthSkillOpen = equipSkill[5] == -1 ? false : true;

			skillResetCount = netPackage.getInt();

			// The value is in seconds: -1 hides the time labels, 7300 shows "2小时", and 3600 falls
			// to the minutes branch as "60分钟".
			int lastTime = netPackage.getInt();

			if (lastTime == -1) {
				showSixthSkillTimeInfo(false);
			} else if (lastTime > 3600) {
				((GLable) getSubWidgetById("lable_8")).setText(""
						+ (lastTime / 3600) + "小时");
			} else {
				((GLable) getSubWidgetById("lable_8")).setText(""
						+ (lastTime / 60) + "分钟");
			}

			// getWidgets must run first because initWithResponseData reads the widget arrays it
			// fills.
			getWidgets();

			initWithResponseData();

			// The previous menu is hidden only once data has arrived, so it stays on screen while
			// the request is pending.
			if (lastmenu != null)
				lastmenu.setVisable(false);

			setVisable(true);

		} else if (netPackage.getModuleIndex() == 1005
				&& netPackage.getLogicIndex() == 6) {
			// The reset reply carries no stone count, so the local count is decremented; a paid
			// reset at 0 leaves it at 0.
			if (skillResetCount > 0)
				skillResetCount--;
			parseSkillInfo(netPackage);
			getWidgets();

			initWithResponseData();
			this.inResetSkillsAni = false; // 动画结束
		} else if (netPackage.getModuleIndex() == 1005
				&& netPackage.getLogicIndex() == 10) { // 装备技能或卸载返回
			netPackage.getInt();
			// The reply says only whether this was a removal (-1) or an equip; the slot and type
			// come from the fields set when the request was sent.
			int temp = netPackage.getByte();
			if (temp == -1) {
				// 卸载技能
				equipSkillPic[waitRemoveSlot].setBitmap(equipEmptyImg);
				equipSkill[waitRemoveSlot] = 0;
			} else {
				// 装备
				equipSkillPic[waitEquipSlot]
						.setBitmap(skillPics[this.waitEquipSkillType - 1]
								.getBitmap());
				equipSkill[waitEquipSlot] = this.waitEquipSkillType;
				equipSkillPic[waitEquipSlot].setCanDrag(true);
				equipSkillPic[waitEquipSlot]
						.setOnDragListener(new RemoveSkillOnDragListener(
								waitEquipSlot));
			}

		}

	}

	/**
	 * Reads the same layout as reply 2 up to the equip slots, without the trailing reset count and
	 * time.
	 */
	private void parseSkillInfo(NetPackage netPackage) {
		skillPoolCounts = 0;
		masteryCounts = 0;
		talentCounts = 0;
		netPackage.getInt();
		// 技能列表
		skillBeans = new SkillBean[40];

		byte temp;

		for (int j = 0; j < 5; j++) {
			temp = netPackage.getByte();
			for (int i = 8 - 1; i >= 0; i--) {

				skillBeans[(j * 8 + i)] = new SkillBean();
				skillBeans[(j * 8 + i)].setType((j * 8 + i) + 1);

				if (bitIs1(temp, i)) {
					skillBeans[(j * 8 + i)].setEnable(true); // 设置已学习
					skillPoolCounts++;
				}

			}
		}

		for (int i = 0; i < 6; i++) {
			temp = netPackage.getByte(); // 技能类型
			if (temp > 0) {
				skillBeans[temp - 1].setMastery(true);
				masteryCounts++;
			}
		}

		talentSkillIds = new ArrayList<Integer>();
		for (int i = 0; i < 3; i++) {
			temp = netPackage.getByte(); // 技能类型
			if (temp > 0) {
				skillBeans[temp - 1].setTalent(true);
				talentSkillIds.add(skillBeans[temp - 1].getType());
				talentCounts++;
			}
		}

		equipSkill = new int[6];
		for (int i = 0; i < 6; i++) {
			equipSkill[i] = netPackage.getByte();
		}

		sixthSkillOpen = equipSkill[5] == -1 ? false : true;

	}

	/**
	 * 测试num第n+1位是否为1
	 * 
	 * @param num
	 *            值
	 * @param n
	 *            第n+1位
	 * @return result
	 */
	private boolean bitIs1(byte num, int n) {
		// Masks bit n and shifts it down; for num 0b00000101 and n 2, t is 4, num & t is 4, and
		// bit is 1. With n ≤ 7, sign extension of the byte cannot affect the result.
		int t = 1 << n;
		int bit = (num & t) >> n;

		if (bit == 1)
			return true;
		else
			return false;
	}

	@Override
	public void menuClean() {
		// Drops the arrays and image; the listeners dereference these arrays, so they must not
		// fire afterwards.
		skillBeans = null;
		equipSkillPic = null;
		skillPics = null;
		equipEmptyImg = null;
	}

	@Override
	public boolean menuKeyEvent(KeyAction act) {
		boolean bHandleKey = true;

		// Only the back key with action type 2 is handled; it restores the previous menu and
		// removes the top component.
		if (act.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& act.getType() == 2) { // back键
			if (lastmenu != null)
				lastmenu.setVisable(true);
			MyLogic.getInstance().removeLastComponent();
		} else
			bHandleKey = false;

		return bHandleKey;
	}

	@Override
	public void menuPaint(Canvas canvas) {

	}

	/**
	 * Builds one random frame for the reset animation. It lights skillPoolCounts distinct icons,
	 * marks masteryCounts of the lit ones, and marks talentCounts of the job's three talent
	 * skills.
	 */
	private void skillMarqueeFrame() {
		Random rd = new Random();

		boolean[] skillOpen = new boolean[40];
		for (int i = 0; i < skillPoolCounts;) {
			boolean inSet = false;
			while (!inSet) {
				// Math.abs then % 40 gives an index from 0 to 39; the retry loop keeps drawing
				// until it finds one not yet used.
				int randNum = Math.abs(rd.nextInt()) % 40;
				if (!skillOpen[randNum]) {
					skillOpen[randNum] = true;
					inSet = true;
					++i;
				}
			}
		}

		boolean[] mastery = new boolean[40];
		for (int i = 0; i < this.masteryCounts;) {

			boolean inSet = false;

			while (!inSet) {
				int randNum = Math.abs(rd.nextInt()) % 40;

				if (skillOpen[randNum] && !mastery[randNum]) {
					mastery[randNum] = true;
					inSet = true;
					++i;
				}
			}
		}

		boolean[] talent = new boolean[40];
		HeroInfoDefine info = Resources.getHeroInfo(MyLogic.getInstance().getRoleInfo().getJob());

		int[] jobTalent = new int[3];

		// The job's gift values are parsed as 1-based skill types, hence the − 1 when indexing
		// talent.
		jobTalent[0] = Integer.parseInt(info.getGift0());
		jobTalent[1] = Integer.parseInt(info.getGift1());
		jobTalent[2] = Integer.parseInt(info.getGift2());

		boolean[] choosed = new boolean[3];
		for (int i = 0; i < talentCounts;) {
			boolean inSet = false;
			while (!inSet) {
				int randNum = Math.abs(rd.nextInt()) % 3;
				if (!choosed[randNum]) {
					choosed[randNum] = true;
					talent[(jobTalent[randNum]) - 1] = true;
					inSet = true;
					++i;
				}
			}
		}

		int tci = 0;
		int mci = 0;

		for (int i = 0; i < 40; i++) {
			if (skillOpen[i]) {
				// A talent drawn on an unlit icon is not shown; otherwise the next unused frame is
				// hidden, so frames left from the previous animation step disappear.
				if (talent[i]) {
					picTalent[tci].setVisible(true);
					picTalent[tci].setX(skillPics[i].getX()
							- (picTalent[tci].getW() - skillPics[i].getW()) / 2);
					picTalent[tci].setY(skillPics[i].getY()
							- (picTalent[tci].getH() - skillPics[i].getH()) / 2);
					tci++;
				} else if (tci < 3) {
					picTalent[tci].setVisible(false);
				}

				if (mastery[i]) {
					picMastery[mci].setVisible(true);
					picMastery[mci].setX(skillPics[i].getX()
							+ skillPics[i].getW() / 2);
					picMastery[mci].setY(skillPics[i].getY()
							- picMastery[mci].getH() / 2);
					mci++;
				} else if (mci < 6) {
					picMastery[mci].setVisible(false);
				}

				skillPics[i].setPaint(null);
			} else {

				skillPics[i].setPaint(darkPaint);

			}

		}
	}

	@Override
	public void menuUpdate() {
		// Runs every update while a reset request is pending, until reply 6 clears the flag.
		if (inResetSkillsAni) {
			skillMarqueeFrame();
		}
	}

	@Override
	public void outOfAreaTouchEvent() {

	}

	private void sendToResetSkill() {
		NetPackage netPackage = new NetPackage(1005, 5);

		netPackage.addInt(MyLogic.loginRoleId);

		sendPackage(netPackage, 1005, 6); // 6返回
		// The flag is set after sending and cleared only by reply 6.
		this.inResetSkillsAni = true;
	}

	private void sendToEquipSkill(int slot, int skillId) {
		// Remembered for reply 10, which does not echo the slot or skill type back.
		waitEquipSlot = slot;
		waitEquipSkillType = skillId;
		NetPackage netPackage = new NetPackage(1005, 9);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(slot);
		netPackage.addByte(skillId);
		sendPackage(netPackage, 1005, 10); // 10 返回
	}

	private void sendToRemoveSkill(int slot) {
		waitRemoveSlot = slot;
		NetPackage netPackage = new NetPackage(1005, 9);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(slot);
		// A skill byte of -1 asks the server to empty the slot.
		netPackage.addByte(-1);
		sendPackage(netPackage, 1005, 10);// 10 返回
	}

	/**
	 * Handles dropping a learned skill. A drop strictly inside a slot equips it there, stopping at
	 * the first slot that accepts. Otherwise, a drop inside the skill frame fills the first slot
	 * whose value is 0.
	 */
	class MyGOnDragListener implements GOnDragListener {
		private SkillBean skill;

		public MyGOnDragListener(SkillBean skill) {
			this.skill = skill;
		}

		@Override
		public void draged(float dragX, float dragY) {
			boolean result = false;
			for (int i = 0; i < 6; i++) {
				if (dragX > equipSkillPic[i].getX()
						&& dragY > equipSkillPic[i].getY()
						&& dragX < equipSkillPic[i].getX()
								+ equipSkillPic[i].getW()
						&& dragY < equipSkillPic[i].getY()
								+ equipSkillPic[i].getH()) {
					// 在装备框内
					if (equipSkill(i)) {
						result = true;
						break;
					}
				}
			}

			if (!result
					&& dragX > skillBackFrame.getX()
					&& dragY > skillBackFrame.getY()
					&& dragX < skillBackFrame.getX() + skillBackFrame.getW()
					&& dragY < skillBackFrame.getY() + skillBackFrame.getH()) {
				for (int i = 0; i < 6; i++) {
					if (equipSkill[i] == 0) {
						equipSkill(i);
						break;
					}
				}
			}

		}

		private boolean equipSkill(int frameId) {
			boolean result = false;
			// Slot 5 is refused while locked; a skill already in any slot is refused, so one skill
			// is never equipped twice.
			if (frameId == 5 && !sixthSkillOpen) {
				MyLogic.getInstance().addComponent(
						new TipDialog("该技能槽未开启!"),
						new RotatingTransition(8), new RotatingTransition(8));
			} else {
				boolean equiped = false;
				for (int inSkillId : equipSkill) {
					if (inSkillId == skill.getType()) {
						equiped = true;
						break;
					}
				}

				if (!equiped) {
					sendToEquipSkill(frameId, skill.getType());
					// Listeners are set at once, but the slot bitmap and equipSkill change only
					// when reply 10 arrives.
					equipSkillPic[frameId]
							.setOnDragListener(new RemoveSkillOnDragListener(
									frameId));
					equipSkillPic[frameId]
							.setOnClickListener(new ViewSkillInfoClickListener(
									skill.getType()));
					result = true;
				}

			}
			return result;
		}

	}

	class RemoveSkillOnDragListener implements GOnDragListener {
		private int index;

		public RemoveSkillOnDragListener(int index) {
			this.index = index;
		}

		@Override
		public void draged(float dragX, float dragY) {
			int x = equipSkillPic[index].getX();
			int y = equipSkillPic[index].getY();
			int w = equipSkillPic[index].getW();
			int h = equipSkillPic[index].getH();

			// Removal needs a drop outside a box one icon size beyond each side; with x 100 and w
			// 40, dragX must be below 60 or above 180.
			if (dragX < x - w || dragX > w * 2 + x || dragY < y - h
					|| dragY > h * 2 + y) {
				sendToRemoveSkill(index);
				equipSkillPic[index].setOnClickListener(null);
				equipSkillPic[index].setCanDrag(false);
				equipSkillPic[index].setOnDragListener(null);
			}
		}
	}

	class ViewSkillInfoClickListener implements GOnClickListener {

		private int skillId;

		public int getSkillId() {
			return skillId;
		}

		public void setSkillId(int skillId) {
			this.skillId = skillId;
		}

		public ViewSkillInfoClickListener(int skillId) {
			this.skillId = skillId;
		}

		@Override
		public void onClick() {
			// Opens an info panel for the skill type this listener was built with.
			MyLogic.getInstance().addComponent(new SkillInfoMenu(skillId));
		}

	}

}
