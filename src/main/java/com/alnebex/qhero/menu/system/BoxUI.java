/*
 * Shows five treasure boxes, lets the player pick one, asks the server what it holds and shows the
 * rewards for all five slots. The constructor plays the background intro and then the box action
 * chosen by subModule. A label click sends the open request and plays the opening action, and
 * dataResponse fills every slot from the parsed reward. A later click, after the opening
 * animation, plays the exit action, reports the opened box to the handlers and sets isExit so the
 * next paint removes the dialog. The shared lock counter is raised by the request and by the exit
 * click, and cleared by the reply and by the removal.
 */
package com.alnebex.qhero.menu.system;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.ChestReward;
import com.alnebex.qhero.interfaces.handler.BoxArenaHandler;
import com.alnebex.qhero.interfaces.handler.DialyMissionBoxHandler;
import com.alnebex.qhero.interfaces.observer.RoleInfoObserver;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

/**
 * 开宝箱界面类：显示宝箱开启奖励
 * 
 */
public class BoxUI extends MenuBase implements BoxConstants, RoleInfoObserver {

	public static final int ARENA = 1009; // 竞技场

	public static final int MAP = 1014;

	/** 宝箱精灵数组 **/
	private GSprite[] spriteBox;

	/** 背景精灵 **/
	private GSprite spriteBack;

	/** 装备颜色动画数组 */
	private GAnimation[] equipColor;

	/** 装备图片数组 */
	private GPicture[] picEquip;

	/** 装备名称数组 */
	private GLable[] lableName;

	/** 装备底板图片数组 */
	private GPicture[] picBack;

	/** 装备标记图片数组 */
	private GPicture[] picSign;

	/** 按钮文字数组 */
	private GLable[] lableKey;

	/** 画笔 **/
	private Paint paint;

	/** 一级目录模块编号 **/
	private int module;

	/** 二级目录模块编号 **/
	private int subModule;

	/** 职业编号 **/
	private int job;

	/**
	 * Set on the first accepted open and never reset, so each dialog sends at most one open
	 * request.
	 */
	private boolean isSend = false; // 请求状态
	/**
	 * Becomes true when the opening animation ends, which switches label clicks from the open path
	 * to the close path.
	 */
	private boolean isClose; // 宝箱播放动画结束状态
	/**
	 * Set by the exit-animation listener and polled by menuPaint, which performs the actual
	 * removal.
	 */
	private boolean isExit; // 退出动画结束状态
	/**
	 * Slot of the box the player clicked; it selects which reward value is passed to the arena
	 * handler on exit.
	 */
	private int openIndex; // 已开启的宝箱编号

	/**
	 * Either handler may be null; each is called only when non-null.
	 */
	private BoxArenaHandler handler;
	private DialyMissionBoxHandler dmhHandler;

	/** 宝箱奖励种类的值信息类 **/
	private ChestReward crList;

	/**
	 * 宝箱奖励构造函数
	 * @param module int
	 * @param subModule int
	 */
	public BoxUI(int module, int subModule, BoxArenaHandler handler,
			DialyMissionBoxHandler dmhHandler) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "BoxUI.xml", true);
		this.module = module;
		this.subModule = subModule;
		this.handler = handler;
		this.dmhHandler = dmhHandler;
		// Starts with an empty reward so crList is not null before the server reply replaces it.
		crList = new ChestReward();
		job = MyLogic.getInstance().getRoleInfo().getJob();
		// All seven widget arrays hold five slots, matching the loops that use picEquip.length or
		// the literal 5.
		spriteBox = new GSprite[5];
		equipColor = new GAnimation[5];
		picEquip = new GPicture[5];
		lableName = new GLable[5];
		picBack = new GPicture[5];
		picSign = new GPicture[5];
		lableKey = new GLable[5];
		paint = new Paint();
		// Translucent fill colour that paintBefore uses to cover the whole screen.
		paint.setColor(0x95000000);
		spriteBack = (GSprite) getSubWidgetById("spriteBack");
		for (int i = 0; i < picEquip.length; i++) {
			// Layout ids are numbered from 1, so slot i = 0 maps to ids such as "spriteBox1".
			spriteBox[i] = (GSprite) getSubWidgetById("spriteBox" + (i + 1));
			lableName[i] = (GLable) getSubWidgetById("lableName" + (i + 1));
			picEquip[i] = (GPicture) getSubWidgetById("picEquip" + (i + 1));
			equipColor[i] = (GAnimation) getSubWidgetById("anima" + (i + 1));
			picBack[i] = (GPicture) getSubWidgetById("picBack" + (i + 1));
			picSign[i] = (GPicture) getSubWidgetById("picSign" + (i + 1));
			lableKey[i] = (GLable) getSubWidgetById("lableKey" + (i + 1));
		}
		for (int i = 0; i < picEquip.length; i++) {
			// Boxes, reward pictures, marks and backs stay hidden until the intro ends or the
			// server reply enables them.
			spriteBox[i].setEnable(false);
			picEquip[i].setEnable(false);
			picSign[i].setEnable(false);
			picBack[i].setEnable(false);
		}
		// Each listener keeps its own slot index, so one click handler class serves all five
		// labels.
		lableKey[0].setOnClickListener(new MyGOnClickListener(0));
		lableKey[1].setOnClickListener(new MyGOnClickListener(1));
		lableKey[2].setOnClickListener(new MyGOnClickListener(2));
		lableKey[3].setOnClickListener(new MyGOnClickListener(3));
		lableKey[4].setOnClickListener(new MyGOnClickListener(4));
		// 背景精灵的初始化
		spriteBack.setAction(0);
		spriteBack.setFrame1(0);
		spriteBack.setFrame2(spriteBack.getSpriteRender().getCurActionLength() - 1);
		// 背景精灵循环播放结束时的监听
		spriteBack.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
			@Override
			public void loopOver() {
				// Setting both frame bounds to length − 1 pins the background on its last frame,
				// and clearing the listener makes this block run once.
				spriteBack.setAction(0);
				spriteBack.setFrame1(spriteBack.getSpriteRender()
						.getCurActionLength() - 1);
				spriteBack.setFrame2(spriteBack.getSpriteRender()
						.getCurActionLength() - 1);
				spriteBack.setOnSpriteLoopListener(null);
				// 按二级模块编号选择宝箱动作
				if (subModule == 1 || subModule == 2 || subModule == 3
						|| subModule == 5 || subModule == 4 || subModule == 10
						|| subModule == 11) {
					for (int i = 0; i < picEquip.length; i++) {
						spriteBox[i].setEnable(true);
						spriteBox[i].setAction(2);
						spriteBox[i].setFrame1(0);
						spriteBox[i].setFrame2(spriteBox[i].getSpriteRender()
								.getCurActionLength() - 1);
						// Every sprite gets a listener, but each one freezes all five boxes and
						// clears all five listeners, so the first to finish settles the whole row.
						spriteBox[i].setOnSpriteLoopListener(new GOnSpriteLoopListener() {
							@Override
							public void loopOver() {
								for (int i = 0; i < picEquip.length; i++) {
									spriteBox[i].setAction(2);
									spriteBox[i].setFrame1(spriteBox[i].getSpriteRender()
											.getCurActionLength() - 1);
									spriteBox[i].setFrame2(spriteBox[i].getSpriteRender()
											.getCurActionLength() - 1);
									spriteBox[i].setOnSpriteLoopListener(null);
								}
							}
						});
					}
				} else if (subModule == 6 || subModule == 8) {
					for (int i = 0; i < picEquip.length; i++) {
						spriteBox[i].setEnable(true);
						spriteBox[i].setAction(1);
						spriteBox[i].setFrame1(0);
						spriteBox[i].setFrame2(spriteBox[i].getSpriteRender()
								.getCurActionLength() - 1);
						spriteBox[i].setOnSpriteLoopListener(new GOnSpriteLoopListener() {
							@Override
							public void loopOver() {
								for (int i = 0; i < picEquip.length; i++) {
									spriteBox[i].setAction(1);
									spriteBox[i].setFrame1(spriteBox[i].getSpriteRender()
											.getCurActionLength() - 1);
									spriteBox[i].setFrame2(spriteBox[i].getSpriteRender()
											.getCurActionLength() - 1);
									spriteBox[i].setOnSpriteLoopListener(null);
								}
							}
						});
					}
				} else if(subModule == 7) {
					for (int i = 0; i < picEquip.length; i++) {
						spriteBox[i].setEnable(true);
						spriteBox[i].setAction(0);
						spriteBox[i].setFrame1(0);
						spriteBox[i].setFrame2(spriteBox[i].getSpriteRender()
								.getCurActionLength() - 1);
						spriteBox[i].setOnSpriteLoopListener(new GOnSpriteLoopListener() {
							@Override
							public void loopOver() {
								for (int i = 0; i < picEquip.length; i++) {
									spriteBox[i].setAction(0);
									spriteBox[i].setFrame1(spriteBox[i].getSpriteRender()
											.getCurActionLength() - 1);
									spriteBox[i].setFrame2(spriteBox[i].getSpriteRender()
											.getCurActionLength() - 1);
									spriteBox[i].setOnSpriteLoopListener(null);
								}
							}
						});
					}
				}
			}
		});
		MyLogic.getInstance().registeRoleInfoObserver(this);
	}

	/**
	 * 功能描述（发送消息）
	 * @param index int
	 */
	private void sendMessage(int index) {
		// The request carries the role id as an int, the module as a short and subModule and the
		// chosen slot as bytes; sendPackage registers the 1008/2 reply that dataResponse handles.
		NetPackage np = new NetPackage(1008, 1);
		np.addInt(MyLogic.loginRoleId);
		np.addShort(module);
		np.addByte(subModule);
		np.addByte(index);
		sendPackage(np, 1008, 2);
		// This lock is cleared by wipeLock in dataResponse when the reply arrives.
		MyLogic.getInstance().increaseLock();
	}

	/**
	 * 功能描述（请求服务器返回数据）
	 * @param actionType int
	 * @param np NetPackage
	 */
	public void dataResponse(int actionType, NetPackage np) {
		// 开启宝箱
		if (np.getModuleIndex() == 1008 && np.getLogicIndex() == 2) {
			// crList must be replaced before initData, which reads the chest type and per-slot
			// values from it.
			crList = ChestReward.parse(np);
			initData();
			MyLogic.getInstance().wipeLock();
		}
	}

	/**
	 * 初始化服务器返回的宝箱数据
	 */
	private void initData() {
		// One chest type applies to all five slots. GOLD shows a fixed coin image and, for a value
		// of 500, the text "x 500". PROPS shows "x 1" and the item image for the value. Any other
		// type, EQUIP included, shows the level, a colour frame and an image chosen by job and
		// location.
		int type = crList.getChestType();
		for (int i = 0; i < 5; i++) {
			if (type == GOLD) { // 金币
				picEquip[i].setEnable(true);
				picBack[i].setEnable(true);
				picEquip[i].setBitmap(MyLogic.getInstance().loadImage(
						"public/daoju_005.png"));
				lableName[i].setText(String
						.valueOf("x " + crList.getValue(i)));
			} else if (type == PROPS) { // 道具
				picEquip[i].setEnable(true);
				picBack[i].setEnable(true);
				lableName[i].setText(String
						.valueOf("x 1"));
				picEquip[i].setBitmap(Resources.getHeroPropsImg(crList.getValue(i)));
			} else { // 装备
				picEquip[i].setEnable(true);
				picBack[i].setEnable(true);
				lableName[i].setText(String
						.valueOf("Lv" + crList.getLevel(i)));
				equipColor[i].setIndex(crList.getColor(i));
				picEquip[i].setBitmap(Resources.getHeroEquipImg(
								job, crList.getLocation(i)));
			}
		}
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void menuPaint(Canvas c) {
		// Runs on every paint; once the exit animation has ended it removes the dialog and clears
		// the lock raised by the exit click.
		if (isExit) {
			MyLogic.getInstance().removeComponent(this);
			MyLogic.getInstance().wipeLock();
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void menuClean() {
		if (spriteBox != null) {
			spriteBox = null;
		}
		if (lableName != null) {
			lableName = null;
		}
		if (picEquip != null) {
			picEquip = null;
		}
		if (picBack != null) {
			picBack = null;
		}
		if (picSign != null) {
			picSign = null;
		}
		if (equipColor != null) {
			equipColor = null;
		}
		// Pairs with the registration at the end of the constructor.
		MyLogic.getInstance().removeRoleInfoObserver(this);
	}

	/**
	 * 宝箱选项组件事件类
	 * 
	 */
	class MyGOnClickListener implements GOnClickListener {

		/**
		 * Slot index fixed when the listener is created.
		 */
		private int index;

		public MyGOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick() {
			// A click on any label after the opening animation closes the dialog, whatever its
			// index.
			if (isClose) {
				// Hides every slot widget so the background exit action plays over an empty row.
				for(int i = 0; i < 5; i++) {
					spriteBox[i].setEnable(false);
					picEquip[i].setEnable(false);
					picBack[i].setEnable(false);
					picSign[i].setEnable(false);
					equipColor[i].setEnable(false);
					lableName[i].setEnable(false);
				}
				// 背景精灵的初始化
				spriteBack.setAction(1);
				spriteBack.setFrame1(0);
				spriteBack.setFrame2(spriteBack.getSpriteRender().getCurActionLength() - 1);
				// This lock is cleared by wipeLock in menuPaint after isExit is set.
				MyLogic.getInstance().increaseLock();
				// 背景精灵循环播放结束时的监听
				spriteBack.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
					@Override
					public void loopOver() {
						spriteBack.setAction(1);
						spriteBack.setFrame1(spriteBack.getSpriteRender().getCurActionLength() - 1);
						spriteBack.setFrame2(spriteBack.getSpriteRender().getCurActionLength() - 1);
						spriteBack.setOnSpriteLoopListener(null);
						// Only flags the exit; the component is removed on the next menuPaint
						// call.
						isExit = true;
						// 调用宝箱回调类
						if (handler != null) {
							// The reported value is the reward behind the box the user opened,
							// and its type is the reward type.
							handler.updateHandler(crList.getChestType(),
									crList.getValue(openIndex));
						}
						// 每日任务
						if (dmhHandler != null) {
							// The daily-mission handler receives no reward data, only the
							// notification.
							dmhHandler.updateMissionBoxHandler();
						}
					}
				});
			} else {
				// An open is accepted only when the clicked box rests on its last frame, meaning
				// its intro action has finished, and no request has been sent yet.
				if (spriteBox[index].getSpriteRender().getCurFrameIndex() == spriteBox[index]
						.getSpriteRender().getCurActionLength() - 1 && !isSend) {
					// 打开宝箱音效
					MyLogic.getInstance().playSound("sound/SYS/openbox.ogg",
							false);
					sendMessage(index);
					openIndex = index;
					// Labels stop taking touches until the opening animation ends, so no second
					// click can arrive mid-animation.
					lableKey[0].setResponseTouchEvents(false);
					lableKey[1].setResponseTouchEvents(false);
					lableKey[2].setResponseTouchEvents(false);
					lableKey[3].setResponseTouchEvents(false);
					lableKey[4].setResponseTouchEvents(false);
					// Marks the chosen box before the reward reply arrives.
					picSign[index].setEnable(true);
					for (int i = 0; i < 5; i++) {
						// All five boxes play action 3 together, whichever one was chosen.
						spriteBox[i].setAction(3);
						spriteBox[i].setFrame1(0);
						spriteBox[i].setFrame2(spriteBox[i].getSpriteRender()
								.getCurActionLength() - 1);
						spriteBox[i].setOnSpriteLoopListener(new GOnSpriteLoopListener() {
							@Override
							public void loopOver() {
								for (int i = 0; i < 5; i++) {
									spriteBox[i].setAction(3);
									spriteBox[i].setFrame1(spriteBox[i].getSpriteRender()
											.getCurActionLength() - 1);
									spriteBox[i].setFrame2(spriteBox[i].getSpriteRender()
											.getCurActionLength() - 1);
									spriteBox[i].setOnSpriteLoopListener(null);
								}
								// Re-enabling touches together with isClose makes the next click
								// take the close path.
								isClose = true;
								lableKey[0].setResponseTouchEvents(true);
								lableKey[1].setResponseTouchEvents(true);
								lableKey[2].setResponseTouchEvents(true);
								lableKey[3].setResponseTouchEvents(true);
								lableKey[4].setResponseTouchEvents(true);
							}
						});
						isSend = true;
					}
				}
			}
		}
	}

	@Override
	public void paintBefore(Canvas g) {
		// Draws the full-screen translucent rectangle after the base class's pre-paint step.
		super.paintBefore(g);
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), paint);
	}

	@Override
	public void roleInfoUpdate() {
		
	}
}
