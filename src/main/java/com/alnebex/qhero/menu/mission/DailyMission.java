/*
 * Shows the daily mission menu: a list of missions with star ratings and states, a detail panel,
 * an activity progress bar, a reward chest and a countdown to the next refresh. All data comes
 * from the server. The constructor sends a QUERY, and each 1016/2 reply replaces dmi and usually
 * rebuilds the view through init. Focusing a list row fills the detail panel and rebinds the
 * accept and complete buttons. Those buttons send mission requests whose replies arrive in
 * dataResponse and, on success, trigger a fresh QUERY. Level-up packets collected after a claim
 * are shown when its reward dialog is confirmed.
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
import com.brinevan.widget.GSprite;
import com.brinevan.widget.GTimerLable;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.GTimeUpListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.DailyMissionInfo;
import com.alnebex.qhero.bean.LevelUpInfo;
import com.alnebex.qhero.interfaces.handler.DialyMissionBoxHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.general.LevelUpInfoUi;
import com.alnebex.qhero.menu.system.BoxUI;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.DailyTaskDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class DailyMission extends MenuBase implements DialyMissionBoxHandler {

	/**
	 * Latest server snapshot, replaced whole on every 1016/2 reply, so anything read from it
	 * reflects the most recent query or refresh.
	 */
	private DailyMissionInfo dmi;
	private GPicture picClose;
	/**
	 * Holds the state byte of the last sendMessage call, so dataResponse can tell whether a 1016/2
	 * reply answers a QUERY, REFRESH or TIMEREFRESH.
	 */
	private int STATE;
	private Bitmap imgBack; // 选框背景
	private GList list;
	private GTimerLable time;
	private GButton updateButton;
	/**
	 * Row last focused in the list; the button listeners read it at click time, and 10 (0x000A) is
	 * the marker for "no missions" that makes them do nothing.
	 */
	private int curIndex;
	/**
	 * Scratch reference reused by init, initListData and dataResponse for whichever mission
	 * definition was looked up last.
	 */
	private DailyTaskDefine dmiDefine;
	private static int QUERY = 0;
	private static int REFRESH = 1;
	private static int TIMEREFRESH = 2;
	private GLable lableHYD; // 活跃度显示
	private GProgress progress; // 活跃度进度条
	private GSprite spriteBox; // 宝箱
	/**
	 * Chest states as read from dmi.getIsPullBox(): init and the chest click handler treat 0 as
	 * not yet openable, 1 as openable and 2 as already claimed.
	 */
	private static int NOT_PULL_DOWN = 0; // 礼包是否下架
	private static int PULL_DOWN = 1; // 礼包已经下架
	private static int PULL_DOWNING = 2; // 已经领取过了
	private GLable lableScroll; // 刷新次数
	private GLable lableCount; // 任务完成数量显示
	private GLable lableAccept;
	private GLable lableLostFinish;
	/**
	 * Six star images; a mission's star rate string is parsed and used directly as the index, so
	 * it must be "0" to "5".
	 */
	private Bitmap xing[]; // 星星
	/**
	 * Give-up confirmation handler, rebuilt each time the accept button is pressed on an
	 * in-progress mission.
	 */
	private TipMessageHandler th = null;
	private TipMessageHandler levelHandler = null; // 升级提示框
	private int gold; // 元宝
	private TipMessageHandler successHandler = null; // 成功提示框
	private boolean shownRefreshCost = true; // 立刻完成时是否弹出确认框
	/**
	 * Collects LevelUpInfo from 1002/4 packets; the reward dialogs' ok handlers show one
	 * LevelUpInfoUi per entry and then empty it.
	 */
	private ArrayList<LevelUpInfo> levelUpInfoList;
	/**
	 * False until the player confirms the first refresh prompt; after that the refresh button
	 * sends REFRESH without asking.
	 */
	private boolean isFirstOpen; // 第一次打开

	public DailyMission() {
		super(getLayout());
		// Centers the menu on screen; for example, an 800-wide screen and a 600-wide layout give x
		// = (800 - 600) / 2 = 100.
		setComponentPosition((MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2, (MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		dmi = new DailyMissionInfo();
		levelUpInfoList = new ArrayList<LevelUpInfo>();
		picClose = (GPicture) getSubWidgetById("picture_close");
		spriteBox = (GSprite) getSubWidgetById("sprite_1");
		lableCount = (GLable) getSubWidgetById("lable_25");
		imgBack = MyLogic.getInstance().loadImage("public/quset_xuankuang.png");
		lableScroll = (GLable) getSubWidgetById("lableScroll");

		lableAccept = (GLable) getSubWidgetById("lable_26");
		lableLostFinish = (GLable) getSubWidgetById("lable_28");
		list = (GList) getSubWidgetById("list_1");
		time = (GTimerLable) getSubWidgetById("timerlable_1");
		updateButton = (GButton) getSubWidgetById("button_3");
		progress = (GProgress) getSubWidgetById("progress_1");
		lableHYD = (GLable) getSubWidgetById("lable_12");
		lableAccept.setText("接受任务");
		lableLostFinish.setText("立刻完成");
		xing = new Bitmap[6];
		for (int i = 0; i < xing.length; i++) {
			xing[0x0000] = MyLogic.getInstance().loadImage("public/xing_000.png");
			xing[0x0001] = MyLogic.getInstance().loadImage("public/xing_001.png");
			xing[0x0002] = MyLogic.getInstance().loadImage("public/xing_002.png");
			xing[0x0003] = MyLogic.getInstance().loadImage("public/xing_003.png");
			xing[0x0004] = MyLogic.getInstance().loadImage("public/xing_004.png");
			xing[0x0005] = MyLogic.getInstance().loadImage("public/xing_005.png");
		}
		// Shows the chest's closed first frame until the first query reply lets init set it from
		// dmi.
		spriteBox.setAction(0);
		spriteBox.setFrame1(0);
		spriteBox.setFrame2(0);
		picClose.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();

			}
		});
		isFirstOpen = false;
		// Subscribes to the 1002/4 and 1002/5 packets that dataResponse handles as level-up info
		// and full-bag notices, before the first query goes out.
		registRecivePackage(1002, 4);
		registRecivePackage(1002, 5);
		// The reply to this query is what first calls init; until then the list, labels and
		// buttons are not bound to any mission data.
		sendMessage(QUERY);

	}

	/**
	 * Static because it runs inside the super(...) argument, before the instance exists. Picks a
	 * layout by exact screen width: 526 and 533 share one file, 569 has its own, and any other
	 * width, listed or not, gets tasksEveryday.xml.
	 */
	private static String getLayout() {
		String layoutName = "tasksEveryday.xml";
		int width = MyLogic.getInstance().getScreenWidth();
		switch (width) {
		case 480:
			layoutName = "tasksEveryday.xml";
			break;
		case 533:
		case 526:
			layoutName = "tasksEveryday533_320.xml";
			break;
		case 569:
			layoutName = "tasksEveryday569_320.xml";
			break;
		case 800:
			layoutName = "tasksEveryday.xml";
			break;
		case 854:
			layoutName = "tasksEveryday.xml";
			break;
		}
		return layoutName;
	}

	/**
	 * Rebuilds the view from dmi. It reads the player's yuanbao into gold and sets the chest frame
	 * and click action. It then refills the list, focuses row 0, shows counts and the countdown,
	 * and binds the refresh button.
	 */
	private void init() {
		this.gold = MyLogic.getInstance().getRoleInfo().getRmb();
		if (dmi.getIsPullBox() == NOT_PULL_DOWN) {
			spriteBox.setAction(0);
			spriteBox.setFrame1(0);
			spriteBox.setFrame2(0);
		} else if (dmi.getIsPullBox() == PULL_DOWN) {
			spriteBox.setAction(2);
			spriteBox.setFrame1(0);
			spriteBox.setFrame2(3);
		} else if (dmi.getIsPullBox() == PULL_DOWNING) {
			spriteBox.setAction(1);
			spriteBox.setFrame1(0);
			spriteBox.setFrame2(0);
		}
		// The handler rereads dmi at click time, so a newer query reply changes its behavior. Only
		// state 1 opens BoxUI, which is given this menu as its DialyMissionBoxHandler.
		spriteBox.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				if (dmi.getIsPullBox() == NOT_PULL_DOWN) {
					MyLogic.getInstance().addComponent(new TipDialog("没有完成全部任务,不能打开宝箱"));
				} else if (dmi.getIsPullBox() == PULL_DOWN) {
					MyLogic.getInstance().addComponent(new BoxUI(1016, 11, null, DailyMission.this));
				} else {
					MyLogic.getInstance().addComponent(new TipDialog("已经领取过"));
				}
			}
		});
		// 任务列表
		this.list.clearItemData();
		// Each row holds three cells in order: mission name, star bitmap and status text. The text
		// is empty for state 1, the in-progress text for state 2 and the completed text for any
		// other state.
		for (int i = 0; i < dmi.getMissionCount(); i++) {
			this.dmiDefine = Resources.getDailyMission(this.dmi.getMissionNumber(i));
			ArrayList<Object> list1 = new ArrayList<Object>();
			list1.add(dmiDefine.getName());
			// 根据不同的状态显示不同的内容
			if (dmi.getMissionState(i) == 1) {
				list1.add(this.xing[Integer.parseInt(dmiDefine.getStarRate())]);
				list1.add("");
			} else if (dmi.getMissionState(i) == 2) {
				list1.add(this.xing[Integer.parseInt(dmiDefine.getStarRate())]);
				list1.add(String.valueOf("进行中"));
			} else {
				list1.add(this.xing[Integer.parseInt(dmiDefine.getStarRate())]);
				list1.add("已完成");
			}
			list.addItemData(list1);
		}
		// Focusing a row does the work: it records curIndex, sets the two button captions for that
		// mission's state and fills the detail panel.
		list.setOnSelectListener(new GOnIndexSelectListener() {

			@Override
			public void onIndexSelected(int index, float relativelyX, float relativelyY) {

			}

			@Override
			public void onIndexFocused(int index) {
				curIndex = index;
				if (dmi.getMissionState(index) == 1) {
					lableAccept.setText("接受任务");
					lableLostFinish.setText("立刻完成");
				} else if (dmi.getMissionState(index) == 2) {
					lableAccept.setText("放弃任务");
					lableLostFinish.setText("立刻完成");
				} else {
					lableAccept.setText("放弃任务");
					lableLostFinish.setText("领取奖励");
				}
				initListData(index);
			}
		});
		// 列表第一项
		list.setItemFocusIndex(0x0000);
		// 显示刷新剩余时间
		time.setCurTime(changeTime(dmi.getUpdateTime()));
		// 累计刷新任务数据
		lableScroll.setText(String.valueOf("刷新任务: " + dmi.getScrollCount()));
		// 活跃度
		float max = dmi.getAcceptMaxMission();
		// Activity ratio as a float; for example, 3 completed of a maximum of 10 puts 0.3 on the
		// bar and "3/10" in both labels.
		float count = dmi.getDailySuccCount();
		float num = count / max;
		progress.setValue(num);
		lableHYD.setText(new StringBuilder(String.valueOf(dmi.getDailySuccCount())).append("/").append(dmi.getAcceptMaxMission()).toString());
		lableCount.setText(String.valueOf(new StringBuilder(String.valueOf(dmi.getDailySuccCount())).append("/").append(dmi.getAcceptMaxMission()).toString()));
		// Cancel on the prompt only removes the top component; isFirstOpen stays false, so the
		// next press asks again.
		updateButton.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// 判断是否是第一次点击
				if (!isFirstOpen) {
					MyLogic.getInstance().addComponent(new TipDialog("是否消耗" + 1 + "个刷新石刷新任务列表?使用后列表将会刷新.", false, new TipMessageHandler() {

						@Override
						public void ok() {
							isFirstOpen = true;
							sendMessage(REFRESH);

						}

						@Override
						public void cancel() {
							MyLogic.getInstance().removeLastComponent();
						}
					}));
				} else {
					sendMessage(REFRESH);
				}

			}
		});
		// When the countdown ends, a TIMEREFRESH query is sent, and its reply rebuilds the view
		// through the last branch of the 1016/2 handling.
		time.setOnTimeUpListener(new GTimeUpListener() {

			@Override
			public void timeUp() {
				sendMessage(TIMEREFRESH);
			}
		});

	}

	/**
	 * Blanks the detail panel and resets the star animation to index 0; used around give-up
	 * actions and after a fast completion.
	 */
	private void initListDataNull() {
		GLable lableDesc = (GLable) getSubWidgetById("lable_20");
		GLable lableExp = (GLable) getSubWidgetById("lable_22");
		GLable lableGold = (GLable) getSubWidgetById("lable_23");
		GLable lableDescName = (GLable) getSubWidgetById("lable_17");
		GAnimation animation = (GAnimation) getSubWidgetById("animation_1");
		lableDesc.setText(String.valueOf(""));
		lableExp.setText(String.valueOf(""));
		lableGold.setText(String.valueOf(""));
		lableDescName.setText(String.valueOf(""));
		animation.setIndex(0x0000);
	}

	/**
	 * Fills the detail panel for the mission at index and rebinds the countdown, complete and
	 * accept buttons. The button listeners do not use index; they read curIndex when clicked,
	 * which onIndexFocused sets to the focused row.
	 */
	protected void initListData(int index) {
		this.dmiDefine = Resources.getDailyMission(dmi.getMissionNumber(index));
		GAnimation animation = (GAnimation) getSubWidgetById("animation_1");
		GLable lableDesc = (GLable) getSubWidgetById("lable_20");
		GLable lableExp = (GLable) getSubWidgetById("lable_22");
		GLable lableGold = (GLable) getSubWidgetById("lable_23");
		GLable lableDescName = (GLable) getSubWidgetById("lable_17");
		GButton complete = (GButton) getSubWidgetById("button_5");
		GButton accept = (GButton) getSubWidgetById("button_4");
		animation.setIndex(Integer.parseInt(dmiDefine.getStarRate()));
		lableDesc.setText(String.valueOf(dmiDefine.getDescribe()));
		lableExp.setText(String.valueOf(dmiDefine.getExperience()));
		lableGold.setText(String.valueOf(dmiDefine.getGold()));
		lableDescName.setText(String.valueOf(dmiDefine.getName()));
		time.setOnTimeUpListener(new GTimeUpListener() {

			@Override
			public void timeUp() {
				sendMessage(TIMEREFRESH);
			}
		});
		// 立刻完成的按钮事件
		complete.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().playSound("sound/SYS/button.ogg", false);
				// The 10-yuanbao confirm dialog shows until the player first confirms it in this
				// menu's life; after that, fast-complete charges without asking.
				if (shownRefreshCost) { // 弹出对话框
					// With no missions, curIndex becomes 10, which skips all the handling below.
					if (dmi.getMissionCount() == 0) {
						curIndex = 0x000A;
					}
					if (curIndex != 0x000A) {
						// Only state 2 can be bought out for 10 yuanbao, state 3 claims the
						// reward, and any other state refocuses row 0 and tells the player no
						// mission was accepted.
						if (dmi.getMissionState(curIndex) == 2) {
							MyLogic.getInstance().addComponent(new TipDialog("是否消费" + 10 + "元宝立刻完成当前任务?", false, new TipMessageHandler() {

								@Override
								public void ok() {
									shownRefreshCost = false;
									// The fast-complete request goes out only when
									// checkBalanceAndAskForPay returns true.
									if (Payment.checkBalanceAndAskForPay(10, "")) {
										fastCompleTask(dmi.getMissionNumber(curIndex));
									}
								}

								@Override
								public void cancel() {
								}
							}));
						}
						// 已完成,领取奖励
						else if (dmi.getMissionState(curIndex) == 3) {
							// Emptied before the claim so that only level-up packets arriving
							// after it are shown from the reward dialog.
							if (levelUpInfoList != null) {
								levelUpInfoList.clear();
							}
							completeTask(dmi.getMissionNumber(curIndex));
						} else {
							list.setItemFocusIndex(0x0000);
							MyLogic.getInstance().addComponent(new TipDialog("没有领取任务"));
						}
					}
				} else { // 不弹出对话框
					// Same handling as the branch above, minus the confirmation dialog.
					if (dmi.getMissionCount() == 0) {
						curIndex = 0x000A;
					}
					if (curIndex != 0x000A) {
						if (dmi.getMissionState(curIndex) == 2) {
							if (Payment.checkBalanceAndAskForPay(10, "")) {
								fastCompleTask(dmi.getMissionNumber(curIndex));
							}
						}
						// 已完成,领取奖励
						else if (dmi.getMissionState(curIndex) == 3) {
							if (levelUpInfoList != null) {
								levelUpInfoList.clear();
							}
							completeTask(dmi.getMissionNumber(curIndex));
						} else {
							list.setItemFocusIndex(0x0000);
							MyLogic.getInstance().addComponent(new TipDialog("没有领取任务"));
						}
					}
				}

			}
		});
		// 接受任务的按钮事件
		accept.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().playSound("sound/SYS/button.ogg", false);
				if (dmi.getMissionCount() == 0) {
					curIndex = 0x000A;
				}
				if (curIndex != 0x000A) {
					// State 1 can be accepted while the day's completed count is below the accept
					// maximum; state 2 asks to confirm giving up; any other state cannot be given
					// up.
					if (dmi.getMissionState(curIndex) == 1) {
						if (dmi.getDailySuccCount() < dmi.getAcceptMaxMission()) {
							receivingTask(dmi.getMissionNumber(curIndex));

						} else {
							MyLogic.getInstance().addComponent(new TipDialog("今日任务已全部完成,请24小时后继续"));
						}
					} else if (dmi.getMissionState(curIndex) == 2) {
						th = new TipMessageHandler() {

							@Override
							public void ok() {
								// Blanks the panel right after sending, without waiting for the
								// reply; a successful reply re-queries the list.
								giveUpTask(dmi.getMissionNumber(curIndex));
								initListDataNull();
							}

							@Override
							public void cancel() {
								initListDataNull();
							}
						};
						MyLogic.getInstance().addComponent(new TipDialog("是否放弃当前任务?", false, th));
					} else {
						MyLogic.getInstance().addComponent(new TipDialog("任务已经完成,不可放弃"));
						initListDataNull();
					}
				}

			}
		});

	}

	// 领取任务
	protected void receivingTask(int missID) {
		// Each mission request has the same shape: module 1016 with an odd logic index, the role
		// id as an int and the mission number as one byte. The next even index is named as the
		// reply: accept 3 to 4, give up 5 to 6, fast complete 7 to 8, claim 9 to 10.
		NetPackage pkgBuy = new NetPackage(1016, 3);
		pkgBuy.addInt(MyLogic.loginRoleId);
		pkgBuy.addByte(missID);
		sendPackage(pkgBuy, 1016, 4);
	}

	// 放弃任务
	protected void giveUpTask(int missID) {
		NetPackage pkgBuy = new NetPackage(1016, 5);
		pkgBuy.addInt(MyLogic.loginRoleId);
		pkgBuy.addByte(missID);
		sendPackage(pkgBuy, 1016, 6);
	}

	// 快速完成任务
	protected void fastCompleTask(int missID) {
		NetPackage pkgBuy = new NetPackage(1016, 7);
		pkgBuy.addInt(MyLogic.loginRoleId);
		pkgBuy.addByte(missID);
		sendPackage(pkgBuy, 1016, 8);
	}

	// 完成任务
	protected void completeTask(int missID) {
		NetPackage pkgBuy = new NetPackage(1016, 9);
		pkgBuy.addInt(MyLogic.loginRoleId);
		pkgBuy.addByte(missID);
		sendPackage(pkgBuy, 1016, 10);
	}

	/**
	 * Query, refresh and timed refresh share request 1016/1 and differ only in the state byte (0,
	 * 1 or 2); STATE is recorded so the 1016/2 reply can be routed.
	 */
	private void sendMessage(int state) {
		NetPackage pkgBuy = new NetPackage(1016, 1);
		pkgBuy.addInt(MyLogic.loginRoleId);
		pkgBuy.addByte(state);
		sendPackage(pkgBuy, 1016, 2);
		STATE = state;

	}

	@Override
	public void dataResponse(int result, NetPackage responsePackage) {
		// 查询和刷新
		if (responsePackage.getModuleIndex() == 1016 && responsePackage.getLogicIndex() == 2) {
			// Replies 1016/2 carry the whole mission snapshot, so dmi is replaced before any
			// branch runs.
			dmi = DailyMissionInfo.parse(responsePackage);
			if (STATE == QUERY) {
				init();
			} else if (STATE == REFRESH) {
				// A refresh answered with update result 0 does not rebuild the view. Instead, the
				// player is asked to pay 4 for a refresh stone and, if that returns true, REFRESH
				// is sent again. Any other result runs init.
				if (dmi.getUpdateResult() == 0) {
					if (Payment.checkBalanceAndAskForPay(4, "刷新石")) {
						sendMessage(REFRESH);
					}
				} else {
					init();
				}
			} else {
				init();
			}
		}

		// 接受任务
		else if (responsePackage.getModuleIndex() == 1016 && responsePackage.getLogicIndex() == 4) {
			// The leading int is read and discarded to reach the result byte. Result 1 re-queries,
			// 2 to 4 show specific tips, and any other value shows the not-found tip.
			responsePackage.getInt();
			int accetpResult = responsePackage.getByte();
			if (accetpResult == 1) {
				sendMessage(QUERY);
			} else if (accetpResult == 2) {
				MyLogic.getInstance().addComponent(new TipDialog("最多可同时接受3个任务"));
				list.setItemFocusIndex(0x0000);
			}

			else if (accetpResult == 3) {
				MyLogic.getInstance().addComponent(new TipDialog("接受任务数量已达到当日上限,请24小时之后再试"));
			} else if (accetpResult == 4) {
				MyLogic.getInstance().addComponent(new TipDialog("任务不可领取"));
			} else {
				MyLogic.getInstance().addComponent(new TipDialog("任务不存在"));
			}
		}

		// 放弃任务
		else if (responsePackage.getModuleIndex() == 1016 && responsePackage.getLogicIndex() == 6) {
			responsePackage.getInt();
			int giveUpResult = responsePackage.getByte();
			if (giveUpResult == 0) {
				MyLogic.getInstance().addComponent(new TipDialog("放弃失败"));
			} else {
				sendMessage(QUERY);
			}

		}
		// 快速完成
		else if (responsePackage.getModuleIndex() == 1016 && responsePackage.getLogicIndex() == 8) {
			// Fast-complete replies carry two ints before the result byte; 0 means too little
			// yuanbao.
			responsePackage.getInt();
			responsePackage.getInt();
			int fastResult = responsePackage.getByte();
			if (fastResult == 0) {
				MyLogic.getInstance().addComponent(new TipDialog("完成任务失败,元宝不够"));
			} else {
				// The handler's ok shows one LevelUpInfoUi per collected level-up and empties the
				// list; the reward text names the mission at curIndex.
				levelHandler = new TipMessageHandler() {

					@Override
					public void ok() {
						for (int i = 0; i < levelUpInfoList.size(); i++) {
							MyLogic.getInstance().addComponent(new LevelUpInfoUi(levelUpInfoList.get(i), null));
						}
						levelUpInfoList.clear();
					}

					@Override
					public void cancel() {
					}
				};
				MyLogic.getInstance().playSound("sound/SYS/get.ogg", false);
				sendMessage(QUERY);
				initListDataNull();
				dmiDefine = Resources.getDailyMission(dmi.getMissionNumber(curIndex));
				String text = "经验+" + dmiDefine.getExperience() + "/ 银币+" + dmiDefine.getGold();
				MyLogic.getInstance().addComponent(new TipDialog(text, true, levelHandler));

			}
		}
		// 完成任务
		else if (responsePackage.getModuleIndex() == 1016 && responsePackage.getLogicIndex() == 10) {
			responsePackage.getInt();
			int completeResult = responsePackage.getByte();
			if (completeResult == 0) {
				MyLogic.getInstance().addComponent(new TipDialog("没有完成任务,请再接再厉"));
			} else {
				successHandler = new TipMessageHandler() {

					@Override
					public void ok() {
						for (int i = 0; i < levelUpInfoList.size(); i++) {
							MyLogic.getInstance().addComponent(new LevelUpInfoUi(levelUpInfoList.get(i), null));
						}
						levelUpInfoList.clear();
					}

					@Override
					public void cancel() {

					}
				};
				MyLogic.getInstance().playSound("sound/SYS/get.ogg", false);
				sendMessage(QUERY);
				dmiDefine = Resources.getDailyMission(dmi.getMissionNumber(curIndex));
				String text = "经验+" + dmiDefine.getExperience() + "/ 银币+" + dmiDefine.getGold();
				MyLogic.getInstance().addComponent(new TipDialog(text, true, successHandler));

			}
		} else if (responsePackage.getModuleIndex() == 1002 && responsePackage.getLogicIndex() == 4) {
			// Level-up packets accumulate here until a reward dialog's ok shows them.
			levelUpInfoList.add(LevelUpInfo.parse(responsePackage));
		}
		// 包满了
		else if (responsePackage.getModuleIndex() == 1002 && responsePackage.getLogicIndex() == 5) {
			MyLogic.getInstance().addComponent(new TipDialog("背包已满,请整理背包"));
		} else {
			// Any module and logic pair not matched above produces the system-error tip.
			MyLogic.getInstance().addComponent(new TipDialog("系统出错"));
		}
	}

	// 显示刷新剩余时间的方法
	private String changeTime(int time) {
		// Formats seconds as HH:MM:SS with zero padding. For example, 3725 gives hour 1, min 125 /
		// 60 = 2 and sec 5, so "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
		StringBuffer str = new StringBuffer();
		int hour, min, sec;
		hour = time / 3600;
		min = time % 3600 / 60;
		sec = time % 60;
		if (hour < 10) {
			str.append("0");
		}
		str.append(hour);
		str.append(":");
		if (min < 10) {
			str.append("0");
		}
		str.append(min);
		str.append(":");
		if (sec < 10) {
			str.append("0");
		}
		str.append(sec);
		return str.toString();

	}

	@Override
	public void updateMissionBoxHandler() {
		// Re-queries so that the next 1016/2 reply runs init and redraws the chest and list.
		sendMessage(QUERY);
	}

	@Override
	public void menuClean() {
		// Drops the background image and the level-up list when the menu is cleaned.
		if (imgBack != null) {
			imgBack = null;
		}

		if (levelUpInfoList != null) {
			levelUpInfoList.clear();
			levelUpInfoList = null;
		}

	}

	@Override
	public boolean menuKeyEvent(KeyAction event) {
		return false;
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void outOfAreaTouchEvent() {
		// Restores list focus to the last focused row when a touch lands outside the menu.
		list.setItemFocusIndex(curIndex);
	}

}
