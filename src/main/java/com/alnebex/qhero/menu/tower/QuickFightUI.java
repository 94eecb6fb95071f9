/*
 * Plays a timed sweep animation over the tower layers from the current layer up to the finish
 * layer, then offers a choice to fight again or leave. The constructor picks a layout by screen
 * width, fills addValue with four consecutive layer numbers starting at the current layer, and
 * wires the two hidden buttons. It then calls quickFight, which binds the four success rows and
 * the failure row from the panel's sub-layout and hides them all. While quickFightSwitch is true,
 * menuUpdate calls quickFightAnimation on every frame. That method reveals about one row per
 * second, scrolls the panel on longer sweeps, and finally clears the switch and shows the buttons.
 * Layers, result and counts are read throughout from the shared tower object.
 */
package com.alnebex.qhero.menu.tower;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.WidgetGroup;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.ui.StartBattle;
import com.alnebex.qhero.map.BackToMenuListener;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

public class QuickFightUI extends MenuBase {
	
	/**
	 * Minimum number of milliseconds between two reveal steps of the animation.
	 */
	private final static int SLEEP_TIME = 1000;
	/**
	 * Backgrounds of the four success rows; their Y positions are also used to place the failure
	 * row.
	 */
	private GPicture[] picBack = new GPicture[4];
	private GPicture picFailBack;//失败后，放在picFail底下那张背景图片，用来移动）
	private GLable[] labLocation = new GLable[4];//层数
	private GLable[] labEXP = new GLable[4];//经验
	private GLable labFailLocation;//失败层数
	private GLable labFailEXP;//失败 经验
	private GDragPanel panelFight;// 扫荡部分
	/**
	 * Groups 0 to 3 are the success rows and group 4 is the failure row; quickFight builds all
	 * five.
	 */
	private WidgetGroup[] widget = new WidgetGroup[5];// 通过的批次
	/**
	 * Scroll fraction of the panel, moved in steps of 0.25; while it is nonzero, the animation
	 * also skips the SLEEP_TIME wait.
	 */
	private float percent = 0;
	private GPicture button1;// 留下
	private GPicture button2;// 离开
	private GLable lab1;
	private GLable lab2;
	/**
	 * Starts at 0, so the first animation step runs on the first update.
	 */
	private long lastTime;// 前一次执行时间
	private ChallengeUI tower;
	/**
	 * Number of success rows already revealed, which is also the index of the next row to fill.
	 */
	private int number;
	/**
	 * Layer numbers shown in the four rows; in long sweeps all four are raised by one at each
	 * scroll.
	 */
	private int[] addValue = new int[4];
	/**
	 * True while the animation runs; menuUpdate checks it every frame.
	 */
	private boolean quickFightSwitch = false;

	public QuickFightUI(final ChallengeUI tower,
			final BackToMenuListener endPveMapListener) {
		super(getLayout());
		this.tower = tower;

		// Keeps the layer at least 1, so addValue and the EXP index derived from it start from
		// layer 1.
		if (tower.getCurLayer() <= 0) {
			tower.setCurLayer(1);
		}
		// For example, current layer 5 gives rows 5, 6, 7 and 8.
		addValue[0] = tower.getCurLayer();
		addValue[1] = tower.getCurLayer() + 1;
		addValue[2] = tower.getCurLayer() + 2;
		addValue[3] = tower.getCurLayer() + 3;
		
		button1 = (GPicture) getSubWidgetById("picture_but1");
		button2 = (GPicture) getSubWidgetById("picture_but2");
		lab1 = (GLable) getSubWidgetById("lable_1");
		lab2 = (GLable) getSubWidgetById("lable_2");

		button1.setVisible(false);
		button2.setVisible(false);
		lab1.setVisible(false);
		lab2.setVisible(false);

		button1.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// Fights the tower battle again, passing tower as its listener arguments.
				StartBattle.callTowerBattle(tower.getFightID(), tower, tower,
						false);
			}
		});
		button2.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// Result 0 leads to the FailLeaveUI summary and result 1 to the WinThrough dialog;
				// any other value does nothing.
				if (tower.getFightResult() == 0) {
					if (endPveMapListener != null) {
						endPveMapListener.backToMenu();
					}
					// Removes this menu, then the last remaining component, before pushing the
					// failure summary built from the tower's counts.
					MyLogic.getInstance().removeComponent(QuickFightUI.this);
					MyLogic.getInstance().removeLastComponent();
					MyLogic
							.getInstance()
							.addComponent(
									new FailLeaveUI(tower.getFreeCount(),
											tower.getTotalEXP(), tower
													.getFinishLayer(),
											endPveMapListener));
				} else if (tower.getFightResult() == 1) {
					MyLogic.getInstance().removeLastComponent();
					MyLogic.getInstance().addComponent(new WinThrough());
					// 后边有个确定就是成功确定
				}
			}
		});
		// Must be fetched before quickFight, which fills this panel.
		panelFight = (GDragPanel) this.getSubWidgetById("panel_1");

		quickFight();
	}

	private static final String getLayout() {
		int w = MyLogic.getInstance().getScreenWidth();

		// Screen widths 533 and 569 have their own layout files; any other width uses the default
		// layout.
		if (w == 533) {
			return "GenieTowerPanel_533.xml";
		} else if (w == 569) {
			return "GenieTowerPanel_569.xml";
		} else {
			return "GenieTowerPanel.xml";
		}

	}
	/**
	 * Binds the row widgets, hides every group and resets the animation state, so it can be called
	 * again to replay from row 0.
	 */
	public void quickFight() {
		panelFight.setSubLayout(MyLogic.getInstance().parse(
				"GenieTowerPanelItem.xml"));
		GPicture[] picWin = new GPicture[4];
		GLable[] labBeat = new GLable[4];
		GLable[] labOne = new GLable[4];
		GLable[] labTwo = new GLable[4];

		// Four success groups plus one failure group.
		for (int i = 0; i < 5; i++) {
			widget[i] = new WidgetGroup();
		}

		for (int i = 0; i < picBack.length; i++) {
			picBack[i] = (GPicture) panelFight.getSubLayout().getWidgetById(
					"picture_back" + (i + 1));
			picWin[i] = (GPicture) panelFight.getSubLayout().getWidgetById(
					"picture_win" + (i + 1));
			labLocation[i] = (GLable) panelFight.getSubLayout().getWidgetById(
					"lable_location" + (i + 1));
			labEXP[i] = (GLable) panelFight.getSubLayout().getWidgetById(
					"lable_EXP" + (i + 1));
			labBeat[i] = (GLable) panelFight.getSubLayout().getWidgetById(
					"lable_beat" + (i + 1));
			labOne[i] = (GLable) panelFight.getSubLayout().getWidgetById(
					"lable_" + (i + 1));
			// Ids lable_11 to lable_14.
			labTwo[i] = (GLable) panelFight.getSubLayout().getWidgetById(
					"lable_1" + (i + 1));

			widget[i].addWidget(picBack[i]);
			widget[i].addWidget(picWin[i]);
			widget[i].addWidget(labLocation[i]);
			widget[i].addWidget(labEXP[i]);
			widget[i].addWidget(labBeat[i]);
			widget[i].addWidget(labOne[i]);
			widget[i].addWidget(labTwo[i]);

		}

		picFailBack = (GPicture) panelFight.getSubLayout().getWidgetById(
				"picture_back5");
		GPicture picFail = (GPicture) panelFight.getSubLayout().getWidgetById(
				"picture_fail");
		labFailLocation = (GLable) panelFight.getSubLayout().getWidgetById(
				"lable_location5");
		labFailEXP = (GLable) panelFight.getSubLayout().getWidgetById(
				"lable_EXP5");
		widget[4].addWidget(picFailBack);
		widget[4].addWidget(picFail);
		widget[4].addWidget(labFailLocation);
		widget[4].addWidget(labFailEXP);
		// Labels lable_21 to lable_24 belong only to the failure group.
		GLable[] lab = new GLable[4];
		for (int i = 0; i < lab.length; i++) {
			lab[i] = (GLable) panelFight.getSubLayout().getWidgetById(
					"lable_2" + (i + 1));
			widget[4].addWidget(lab[i]);
		}
		// Everything starts hidden; quickFightAnimation reveals the rows one by one.
		for (int i = 0; i < 5; i++) {
			widget[i].setVisible(false);
		}
		number = 0;
		percent = 0;
		quickFightSwitch = true;
	}

	/**
	 * 计算，那个滚动条加多少，显示第几层
	 */
	public void quickFightAnimation() {
		// The span finishLayer - (curLayer - 1) counts the layers covered, so current 5 and finish
		// 7 give 3. Spans 1 to 4 fit in the four rows, and the last branch scrolls.
		if (tower.getFinishLayer() - (tower.getCurLayer() - 1) == 1) {
			long curTime = System.currentTimeMillis();
			if (curTime - this.lastTime >= SLEEP_TIME) {
				this.lastTime = curTime;

				if (tower.getFightResult() == 0) {
					labFailLocation.setText(String.valueOf(tower
							.getFinishLayer()));
					// A failed layer shows the EXP at index finishLayer - 2, one below the index
					// used for a cleared layer; at layer 1 there is no lower layer, so 0 is shown.
					if (tower.getFinishLayer() > 1) {
						labFailEXP
								.setText(String.valueOf(Resources
										.getBogyTowerExp(tower.getFinishLayer() - 1 - 1)));
					} else {
						labFailEXP.setText(String.valueOf(0));
					}
					// Moves the failure group so its background sits 4 units off row 0's
					// background, in the slot a success row would use.
					widget[4].setRelativeMove(0, picBack[0].getY()
							- picFailBack.getY() - 4);
					widget[4].setVisible(true);
				} else if (tower.getFightResult() == 1) {
					labLocation[0].setText(String.valueOf(tower
							.getFinishLayer()));
					labEXP[0]
							.setText(
									String
											.valueOf(Resources
													.getBogyTowerExp(tower
															.getFinishLayer()
															- 1)));
					widget[0].setVisible(true);
				}
				// Clearing the switch stops menuUpdate from calling this method again; the buttons
				// and their labels then appear.
				quickFightSwitch = false;
				button1.setVisible(true);
				button2.setVisible(true);
				lab1.setVisible(true);
				lab2.setVisible(true);
			}
		} else if (tower.getFinishLayer() - (tower.getCurLayer() - 1) == 2) {
			long curTime = System.currentTimeMillis();
			if (curTime - this.lastTime >= SLEEP_TIME) {
				this.lastTime = curTime;

				// The first step shows row 0 with the current layer; the next step shows the final
				// row as a failure or a success.
				if (number < 1) {
					labLocation[number].setText(String.valueOf(tower
							.getCurLayer()));
					labEXP[number].setText(String.valueOf(Resources
							.getBogyTowerExp(tower.getCurLayer() - 1)));
					widget[number].setVisible(true);
					number++;
				} else {
					if (tower.getFightResult() == 0) {
						labFailLocation.setText(String.valueOf(tower
								.getFinishLayer()));
						labFailEXP
								.setText(String.valueOf(Resources
										.getBogyTowerExp(tower.getFinishLayer() - 1 - 1)));
						widget[4].setRelativeMove(0, picBack[1].getY()
								- picFailBack.getY() - 4);
						widget[4].setVisible(true);
					} else if (tower.getFightResult() == 1) {
						labLocation[number].setText(String.valueOf(tower
								.getFinishLayer()));
						labEXP[number].setText(String.valueOf(Resources
								.getBogyTowerExp(tower.getFinishLayer() - 1)));

						widget[number].setVisible(true);
					}
					quickFightSwitch = false;
					button1.setVisible(true);
					button2.setVisible(true);
					lab1.setVisible(true);
					lab2.setVisible(true);
				}
			}
		} else if (tower.getFinishLayer() - (tower.getCurLayer() - 1) == 3) {
			long curTime = System.currentTimeMillis();
			if (curTime - this.lastTime >= SLEEP_TIME) {
				this.lastTime = curTime;

				// Here addValue[number] equals curLayer + number, so two steps fill rows 0 and 1
				// before the final row.
				if (number < 2) {
					labLocation[number]
							.setText(String.valueOf(addValue[number]));
					labEXP[number].setText(String.valueOf(Resources
							.getBogyTowerExp(addValue[number] - 1)));
					widget[number].setVisible(true);
					number++;
				} else {
					if (tower.getFightResult() == 0) {
						// The panel grows 15 units to make room for the taller failure group.
						panelFight.setH(panelFight.getH() + 15);
						labFailLocation.setText(String.valueOf(tower
								.getFinishLayer()));
						labFailEXP
								.setText(String.valueOf(Resources
										.getBogyTowerExp(tower.getFinishLayer() - 1 - 1)));

						widget[4].setRelativeMove(0, picBack[2].getY()
								- picFailBack.getY() - 4);
						widget[4].setVisible(true);
					} else if (tower.getFightResult() == 1) {
						labLocation[number].setText(String.valueOf(tower
								.getFinishLayer()));
						labEXP[number].setText(String.valueOf(Resources
								.getBogyTowerExp(tower.getFinishLayer() - 1)));
						widget[number].setVisible(true);
					}
					quickFightSwitch = false;
					button1.setVisible(true);
					button2.setVisible(true);
					lab1.setVisible(true);
					lab2.setVisible(true);
				}
			}
		} else if (tower.getFinishLayer() - (tower.getCurLayer() - 1) == 4) {
			long curTime = System.currentTimeMillis();
			// A nonzero percent skips the wait, so the scroll steps run on consecutive frames.
			if (curTime - this.lastTime >= SLEEP_TIME || percent != 0) {
				this.lastTime = curTime;

				if (number < 3) {
					widget[number].setVisible(true);
					labLocation[number]
							.setText(String.valueOf(addValue[number]));
					labEXP[number].setText(String.valueOf(Resources
							.getBogyTowerExp(addValue[number] - 1)));
					number++;
				} else {
					// The final row appears and percent becomes 0.25. Later frames go to 0.5,
					// 0.75, 1.0 and 1.25, and at 1.25 the last branch ends the animation.
					if (percent == 0) {
						if (tower.getFightResult() == 0) {
							labFailLocation.setText(String.valueOf(tower
									.getFinishLayer()));
							labFailEXP.setText(String.valueOf(Resources
									.getBogyTowerExp(tower.getFinishLayer() - 1 - 1)));

							widget[4].setRelativeMove(0, picBack[3].getY()
									- picFailBack.getY() - 2);
							widget[4].setVisible(true);
						} else if (tower.getFightResult() == 1) {
							widget[number].setVisible(true);
							labLocation[number].setText(String.valueOf(tower
									.getFinishLayer()));
							labEXP[number].setText(String.valueOf(Resources
									.getBogyTowerExp(tower.getFinishLayer() - 1)));
						}

						percent += 0.25f;
						panelFight.setVerticalPercent(percent);
					} else if (percent > 0 && percent <= 1) {
						percent += 0.25f;
						panelFight.setVerticalPercent(percent);
					} else {

						panelFight.setVerticalPercent(percent);
						panelFight.setH(panelFight.getH() + 15);
						quickFightSwitch = false;
						button1.setVisible(true);
						button2.setVisible(true);
						lab1.setVisible(true);
						lab2.setVisible(true);
					}
				}
			}
		} else {
			// Taken for spans above 4 and for any other span.
			long curTime = System.currentTimeMillis();
			if (curTime - this.lastTime >= SLEEP_TIME || percent != 0) {
				this.lastTime = curTime;
				if (number < 4) {
					widget[number].setVisible(true);
					labLocation[number]
							.setText(String.valueOf(addValue[number]));
					labEXP[number].setText(String.valueOf(Resources
							.getBogyTowerExp(addValue[number] - 1)));

					number++;
				} else {
					// Ends once the last row holds the finish layer and the panel is fully
					// scrolled.
					if (addValue[3] == tower.getFinishLayer()
							&& percent == 1) {
						panelFight.setH(panelFight.getH() + 15);
						quickFightSwitch = false;
						button1.setVisible(true);
						button2.setVisible(true);
						lab1.setVisible(true);
						lab2.setVisible(true);
					} else {
						// Each cycle runs 0.25, 0.5, 0.75, 1.0, then 1.25 wraps to 0. With current
						// 1 and finish 6, two cycles move the rows from 1-4 to 3-6.
						percent += 0.25f;
						if (percent > 1) {
							percent = 0;
						}
						panelFight.setVerticalPercent(percent);
						// On the wrap, all four rows advance one layer. Because percent is 0
						// again, the next cycle waits SLEEP_TIME.
						if (percent == 0) {
							for (int i = 0; i < addValue.length; i++) {
								addValue[i] += 1;
								labLocation[i].setText(String
										.valueOf(addValue[i]));
								labEXP[i].setText(String
										.valueOf(Resources
												.getBogyTowerExp(addValue[i] - 1)));
							}
							if (addValue[3] == tower.getFinishLayer()) {

								if (tower.getFightResult() == 0) {

									// On failure, row 3 is hidden and the failure group takes its
									// place, 2 units off row 3's background.
									widget[3].setVisible(false);
									panelFight.setH(panelFight.getH() + 5);
									labFailLocation.setText(String
											.valueOf(tower.getFinishLayer()));
									labFailEXP
											.setText(String
													.valueOf(Resources
															.getBogyTowerExp(tower.getFinishLayer() - 1 - 1)));

									widget[4].setRelativeMove(0, picBack[3]
											.getY()
											- picFailBack.getY() - 2);
									widget[4].setVisible(true);
								} else if (tower.getFightResult() == 1) {
									// On success, row 3 is relabelled with the finish layer and
									// its EXP.
									labLocation[3].setText(String
											.valueOf(tower.getFinishLayer()));
									labEXP[3]
											.setText(String
													.valueOf(Resources
															.getBogyTowerExp(tower.getFinishLayer() - 1)));
								}

							}

						}
					}
				}
			}
		}
	}

	@Override
	public void menuUpdate() {
		// The animation advances only while the switch is on.
		if(quickFightSwitch)
		{
		quickFightAnimation();
		}
	}

	@Override
	public void menuPaint(Canvas c) {

	}

	@Override
	public void dataResponse(int resID, NetPackage netPackage) {

	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void menuClean() {
	}

	@Override
	public void outOfAreaTouchEvent() {
	}
}
