/*
 * Runs a pet-pond lottery screen with 18 grid cells, each showing a pet head and a rarity marker.
 * It talks to the server on module 1013: logic 5 loads the pool (reply 6), logic 7 refreshes it
 * (reply 8), and logic 9 draws (reply 10). dataResponse parses each reply into shared fields. A
 * draw reply sets flags that menuUpdate polls every frame to run three animations: the spinning
 * runner, the sliding five-draw button and the electric balls. When they finish, updateAwardUI
 * walks a numbered sequence of award dialogs. buttonManage blocks input from the moment a draw is
 * sent until the last step reloads the pool.
 */
package com.alnebex.qhero.menu.pet;

import android.graphics.Canvas;
import android.util.Log;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GButton;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.PetPondMessage;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.transitioneffect.ScaleTransition;
import com.alnebex.qhero.util.Resources;

import java.util.Vector;

public class PetPondUI extends MenuBase implements AwardUpdate {
	/**
	 * Highlight animation per cell, indexed 0..17 by grid position; setIndex picks the frame,
	 * where 0 marks the runner's head and higher values mark fading trail cells.
	 */
	private GAnimation animation[] = new GAnimation[18];
	/**
	 * Rarity marker per cell, enabled in drawAward with its frame taken from getPetRarity.
	 */
	private GAnimation aGrade[] = new GAnimation[18];
	private GPicture picHead[] = new GPicture[18];
	private GPicture picFrame[] = new GPicture[18];
	private long lastTime;
	private int sleepTime;
	/**
	 * Draw size: 1 for a single draw, 5 for a five-draw; it selects the branch in drawAnimationOne
	 * and updateAwardUI.
	 */
	private int number = 0;
	/**
	 * nbOne is the leading runner's cell, nbTwo walks backwards from it to paint the trail, and
	 * nbFive is the second runner of a five-draw, which starts 4 cells ahead.
	 */
	private int nbOne = 0;
	private int nbTwo = 0;
	private int nbFive = 4;
	/**
	 * Direction of the five-draw button slide in drawAnimationTwo: true while moving up, false
	 * while moving back down.
	 */
	private boolean fiveFree = true;
	/**
	 * Cell index 0..17 of the free-box cell, used directly to index picFrame, so it must stay in
	 * range.
	 */
	private int goldGridLocation;
	private int index = 0;
	private int id = 0;
	/**
	 * A value of 1 means the server grants a free five-draw, which is sent as a draw count of 0
	 * and costs no stones.
	 */
	private byte isFreeFive;
	private int petStone;
	private boolean add = true;
	/**
	 * Number of runner steps before any stop check runs: 54 for a single draw, 50 for a five-draw.
	 */
	private int goldGridAdd;
	private int gridNumber;
	private int timeAdd = 0;
	private int j;
	private int isGoldGrid;
	private int isSequence;
	/**
	 * Winning cell indexes from the draw reply, sorted ascending, with petId kept in step.
	 */
	private int[] gridIndex;
	private Vector<PetPondMessage> lookPetPond = new Vector<PetPondMessage>();
	private int[] petId;
	private boolean isLoadFinish;
	/**
	 * Input gate: while false, every button handler does nothing.
	 */
	private boolean buttonManage;
	/**
	 * Seconds left until the automatic refresh, counted down in menuUpdate.
	 */
	private int updateTime;
	private short updateNumber;
	private boolean isFirst;
	private boolean threadManageOne;
	private boolean threadManageTwo;
	private boolean firstStop;
	/**
	 * One flag per winning cell; a true flag asks menuUpdate to start that cell's electric ball
	 * once.
	 */
	private boolean[] threadManageThree;
	private boolean[] award;
	private GSprite spriteElect[];// 电光球
	private boolean timeManage;// 大于一秒时更新时间
	private GLable labFive;
	private GLable labUpdateNum;
	private GLable labUpdateTime;
	private GLable labStoneNum;
	private GButton btUpdate;
	private GPicture picOk;
	private GButton btFive;
	private GButton lookPet;
	private GSprite spriteFree;// 免费框
	private GPicture picFree;
	private GPicture picSmallFree;
	private GPicture picFreeFive;// 可免费5连投图标
	private GPicture picClose;
	private long updateLastTime;
	private int picFreeY;
	private int labFiveY;
	private int btFiveY;
	private int picFreeFiveY;
	private int btFiveH;
	private int btFiveMY;
	/**
	 * Refresh mode sent with logic 7: 0 uses a refresh stone, 2 pays 4 gold, 1 is the automatic
	 * refresh when the countdown ends.
	 */
	private int updateType;
	/**
	 * Set when the runner stops; menuUpdate turns it into award step 0 once the other animations
	 * end.
	 */
	private boolean awardAnimation;// 动画结束
	private boolean isGuideFinish;

	/**
	 * Stays hidden until the first pool reply arrives; lastMain is hidden now and shown again by
	 * the close button.
	 */
	public PetPondUI(final Component lastMain) {
		super(getLayout());
		setVisable(false);
		if (lastMain != null) {
			lastMain.setVisable(false);
		}
		isLoadFinish = false;
		buttonManage = true;
		isGuideFinish = false;
		isLoadFinish = false;
		spriteElect = new GSprite[5];
		spriteFree = (GSprite) getSubWidgetById("sprite_free");
		for (int i = 0; i < 5; i++) {
			spriteElect[i] = (GSprite) getSubWidgetById("sprite_" + i);
		}
		// Must run after spriteFree and spriteElect are looked up, because it loads sprites into
		// them.
		gridAnimation();
		for (int i = 0; i < 18; i++) {
			animation[i] = (GAnimation) getSubWidgetById("animation_" + (i + 1));
			aGrade[i] = (GAnimation) getSubWidgetById("animation_grade" + (i + 1));
			picHead[i] = (GPicture) getSubWidgetById("picture_" + (i + 1));
			picFrame[i] = (GPicture) getSubWidgetById("picture_frame" + (i + 1));
			aGrade[i].setEnable(false);
			animation[i].setVisible(false);
		}
		labFive = (GLable) getSubWidgetById("lable_29");
		labUpdateNum = (GLable) getSubWidgetById("lable_28");
		labUpdateTime = (GLable) getSubWidgetById("lable_26");
		labStoneNum = (GLable) getSubWidgetById("lable_25");
		btUpdate = (GButton) getSubWidgetById("bt_update");
		picOk = (GPicture) getSubWidgetById("picture_ok");
		btFive = (GButton) getSubWidgetById("bt_throwFive");
		lookPet = (GButton) getSubWidgetById("bt_lookPetList");
		picFree = (GPicture) getSubWidgetById("picture_free");
		picSmallFree = (GPicture) getSubWidgetById("picture_smallFree");
		picFreeFive = (GPicture) getSubWidgetById("picture_free5");
		picClose = (GPicture) getSubWidgetById("picture_close");
		picFree.setVisible(false);
		picFreeFive.setVisible(false);
		// Records the starting y positions that drawAnimationTwo moves. btFiveMY is the upper turn
		// point, half a button height higher; for example, y 400 and height 60 give 370.
		picFreeY = picFree.getY();
		labFiveY = labFive.getY();
		btFiveY = btFive.getY();
		picFreeFiveY = picFreeFive.getY();
		btFiveH = btFive.getH();
		btFiveMY = btFiveY - btFiveH / 2;
		timeManage = false;
		// Resets all draw and animation state before any draw can start.
		initData();
		picClose.setOnClickListener(new GOnClickListener() {
			// 关闭按钮
			public void onClick() {
				if (buttonManage) {
					if (lastMain != null) {
						lastMain.setVisable(true);
					}
					MyLogic.getInstance().removeComponent(PetPondUI.this);
				}
			}
		});
		picOk.setOnClickListener(new GOnClickListener() {
			// 单抽
			public void onClick() {
				// A single draw needs at least one stone; without one, a tip is shown and input
				// stays open.
				if (petStone > 0) {
					if (buttonManage) {
						buttonManage = false;
						number = 1;
						goldGridAdd = 54;
						initData();
						sendLuckyDraw(number);
					}
				} else {
					if (buttonManage) {
						MyLogic.getInstance().addComponent(new TipDialog("对不起，你的宠物石不够"));
					}
				}
			}
		});
		btUpdate.setOnClickListener(new GOnClickListener() {
			// 刷新按钮
			public void onClick() {
				if (buttonManage) {
					// Uses a free refresh while any are left; otherwise asks for confirmation
					// before spending 4 gold.
					if (updateNumber > 0) {
						updateType = 0;
						sendPetMessage(1013, 7, 8);
					} else {
						TipMessageHandler tp = new TipMessageHandler() {
							public void ok() {
								int gold = MyLogic.getInstance().getRoleInfo().getRmb();
								// With fewer than 4 gold, the payment prompt opens instead of
								// sending a refresh.
								if (gold >= 4) {
									updateType = 2;
									sendPetMessage(1013, 7, 8);
								} else {
									Payment.checkBalanceAndAskForPay(4, "刷新");
								}
							}

							public void cancel() {

							}
						};
						MyLogic.getInstance().addComponent(new TipDialog("对不起,您的刷新石不够,继续刷新将消耗4元宝！", false, tp));
					}
				}
			}
		});
		btFive.setOnClickListener(new GOnClickListener() {
			// 免费5连投/5次投币
			public void onClick() {
				if (buttonManage) {
					buttonManage = false;
					initData();
					number = 5;
					picFree.setVisible(false);
					picFreeFive.setVisible(false);
					goldGridAdd = 50;
					// A paid five-draw needs 5 stones; when there are too few, buttonManage is
					// reopened because it was closed above.
					if (isFreeFive != 1) {
						if (petStone >= 5) {
							sendLuckyDraw(number);
						} else {
							buttonManage = true;
							MyLogic.getInstance().addComponent(new TipDialog("对不起，你的宠物石不够"));
						}
					} else if (isFreeFive == 1) {
						sendLuckyDraw(0);
					}
				}
			}
		});
		lookPet.setOnClickListener(new GOnClickListener() {
			// 查看宠物
			public void onClick() {
				if (buttonManage) {
					MyLogic.getInstance().addComponent(new PetList(), new ScaleTransition(10), new ScaleTransition(10));
				}
			}
		});
		// Initial pool request; its reply shows the screen.
		sendPetMessage(1013, 5, 6);
	}

	/**
	 * Picks the layout by exact screen width, 533 or 569; any other width uses the default layout.
	 */
	static private String getLayout() {
		int screenWidth = MyLogic.getInstance().getScreenWidth();
		if (screenWidth == 533) {
			return "pet_533.xml";
		} else if (screenWidth == 569) {
			return "pet_569.xml";
		}
		return "pet.xml";
	}

	/**
	 * Only the pairs 5/6 and 7/8 on module 1013 send anything; any other arguments are ignored
	 * silently.
	 */
	private void sendPetMessage(int moduleId, int LogicId, int needLogicId) {
		if (moduleId == 1013 && LogicId == 5 && needLogicId == 6) {
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			sendPackage(netPackage, moduleId, needLogicId);
		} else if (moduleId == 1013 && LogicId == 7 && needLogicId == 8) {
			// 请求刷新数据
			NetPackage netPackage = new NetPackage(moduleId, LogicId);
			netPackage.addInt(MyLogic.loginRoleId);
			netPackage.addByte(updateType);
			sendPackage(netPackage, moduleId, needLogicId);
		}
	}

	/**
	 * Sends num as the draw count, where 0 requests the free five-draw; the result comes back as
	 * logic 10.
	 */
	private void sendLuckyDraw(int num) {
		// 0为免费抽奖
		NetPackage netPackage = new NetPackage(1013, 9);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addByte(num);
		sendPackage(netPackage, 1013, 10);
	}

	/**
	 * Fields are read in the order the server writes them, so reordering any getter breaks every
	 * later value.
	 */
	public void dataResponse(int result, NetPackage netPackage) {
		if (netPackage.getModuleIndex() == 1013 && netPackage.getLogicIndex() == 6) {
			// 宠物池数据
			netPackage.getInt();
			petStone = netPackage.getShort();
			// The stone count arrives as a signed short; adding 65536 restores counts above 32767,
			// so -1 becomes 65535.
			if (petStone < 0) {
				petStone += 65536;
			}
			updateTime = netPackage.getInt();
			updateNumber = netPackage.getShort();
			isFreeFive = netPackage.getByte();
			goldGridLocation = netPackage.getByte();
			// drawAward reads entries 0..17, so the reply must hold 18 pets.
			lookPetPond = PetPondMessage.parse(netPackage, 18);
			drawAward(lookPetPond);
			if (isFreeFive == 1) {
				picFree.setVisible(true);
				picFreeFive.setVisible(true);
			} else {
				picFree.setVisible(false);
				picFreeFive.setVisible(false);
			}
			timeManage = true;
			// Only the first pool reply plays the sound and shows the screen; later replies just
			// redraw.
			if (isLoadFinish == false) {
				isLoadFinish = true;
				MyLogic.getInstance().playSound("sound/SYS/lianyaochi.ogg", false);
				setVisable(true);
			}
		} else if (netPackage.getModuleIndex() == 1013 && netPackage.getLogicIndex() == 8) {
			// 宠物池刷新
			netPackage.getInt();
			updateTime = netPackage.getInt();
			updateNumber = netPackage.getShort();
			goldGridLocation = netPackage.getByte();
			lookPetPond = PetPondMessage.parse(netPackage, 18);
			drawAward(lookPetPond);
			timeManage = true;
		} else if (netPackage.getModuleIndex() == 1013 && netPackage.getLogicIndex() == 10) {
			// 摇奖
			netPackage.getInt();
			isGoldGrid = netPackage.getByte();
			isSequence = netPackage.getByte();
			gridNumber = netPackage.getByte();
			// A count of 0 means nothing was drawn because the bag is full, so input is reopened.
			if (gridNumber != 0) {
				// A free five-draw keeps the stones; otherwise number is subtracted, so a paid
				// five-draw costs 5.
				if (isFreeFive == 1 && number == 5) {
					Log.d("免费5连投", "免费5连投情况下不消耗宠物石");
				} else {
					petStone -= number;
				}
				labStoneNum.setText(String.valueOf(petStone));
				gridIndex = new int[gridNumber];
				petId = new int[gridNumber];
				award = new boolean[gridNumber];
				threadManageThree = new boolean[gridNumber];
				// Each winner is a byte cell index followed by an int pet id.
				for (int i = 0; i < gridNumber; i++) {
					gridIndex[i] = netPackage.getByte();
					petId[i] = netPackage.getInt();
					award[i] = true;
					threadManageThree[i] = false;
				}
				// Sorting lets the runners reach the winning cells in ascending order, matching
				// the stop checks in drawAnimationOne.
				if (gridNumber > 1) {
					numberSort();
				}
				// isGoldGrid is forced to 1 when any winning cell is the free-box cell.
				for (int i = 0; i < gridNumber; i++) {
					if (goldGridLocation == gridIndex[i]) {
						isGoldGrid = 1;
					}
				}
				// Starts the runner on the next menuUpdate.
				threadManageOne = true;
				isGuideFinish = true;
			} else {
				buttonManage = true;
				MyLogic.getInstance().addComponent(new TipDialog("对不起!您的宠物背包已满,请放生些宠物再来抽取!"));
			}
		}
	}

	/**
	 * Exchange sort on gridIndex that swaps petId in the same step so each pair stays together;
	 * for example, cells [7,2] with ids [a,b] become [2,7] with ids [b,a].
	 */
	private void numberSort() {
		for (int i = 0; i < gridNumber; i++) {
			for (int j = i + 1; j < gridNumber; j++) {
				if (gridIndex[i] > gridIndex[j]) {
					int numTemp = 0;
					numTemp = gridIndex[i];
					gridIndex[i] = gridIndex[j];
					gridIndex[j] = numTemp;
					int idTemp = 0;
					idTemp = petId[i];
					petId[i] = petId[j];
					petId[j] = idTemp;
				}
			}
		}
	}

	/**
	 * sleepTime starts at 50 ms per runner step, and nbFive at 4, so the second runner starts 4
	 * cells ahead.
	 */
	private void initData() {
		gridIndex = null;
		award = null;
		threadManageOne = false;
		threadManageTwo = false;
		threadManageThree = null;
		awardAnimation = false;
		updateLastTime = 0;
		lastTime = 0;
		sleepTime = 50;
		nbOne = 0;
		nbTwo = 0;
		nbFive = 4;
		timeAdd = 0;
		id = 0;
		j = 0;
		index = 0;
		isFirst = true;
		add = true;
		firstStop = true;
		gridIndex = null;
		fiveFree = true;
	}

	public void menuUpdate() {
		if (threadManageOne == true) {
			drawAnimationOne();
		}
		if (threadManageTwo == true) {
			drawAnimationTwo();
		}
		if (threadManageThree != null) {
			for (int i = 0; i < gridNumber; i++) {
				if (threadManageThree[i] == true) {
					drawAnimationThree(i);
				}
			}
		}
		// Award step 0 begins only after the runner stops, the button slide ends and the last
		// winner's ball flag is cleared; awardAnimation is set only after threadManageThree is
		// allocated.
		if (awardAnimation && threadManageTwo == false && threadManageThree[gridNumber - 1] == false) {
			awardAnimation = false;
			updateAwardUI(0);
		}
		// The countdown drops once for each interval of at least 1000 ms. At zero it sends an
		// automatic refresh and pauses until reply 8 sets timeManage again.
		if (timeManage == true) {
			long curTime = System.currentTimeMillis();
			if ((curTime - updateLastTime) >= 1000) {
				updateLastTime = curTime;
				if (updateTime > 0) {
					updateTime--;
					labUpdateTime.setText("" + Resources.secondToTimeStr(updateTime));
				} else {
					// 刷新时间倒计时到0自动刷新
					timeManage = false;
					updateType = 1;
					sendPetMessage(1013, 7, 8);
				}
			}
		}
	}

	/**
	 * Takes one runner step every sleepTime ms. Each step lights the head cell and repaints a
	 * trail of up to id cells behind it, where id grows by one per step to a maximum of 6.
	 */
	private void drawAnimationOne() {
		long curTime = System.currentTimeMillis();
		if ((curTime - lastTime) >= sleepTime) {
			lastTime = curTime;
			MyLogic.getInstance().playSound("sound/SYS/diu.ogg", false);
			if (number == 1) {
				// nbOne can reach 18 after the post-increment below, so it wraps here before use.
				if (nbOne > 17) {
					nbOne = 0;
				}
				nbTwo = nbOne;
				// Slows down after 53 steps when the target is less than 3 cells ahead, which also
				// holds once the runner has passed it. It also slows after 50 steps when the
				// runner is more than 14 cells past the target, meaning the target lies across the
				// wrap. For example, target 5 and runner 3 give 2, which adds 300 ms per step.
				if ((timeAdd > 53 && gridIndex[0] - nbOne < 3) || (timeAdd > 50 && nbOne - gridIndex[0] > 14)) {
					// 接近目标格时减速
					sleepTime += 300;
					// A growing j starts the trail at higher frames, so the trail shortens as the
					// runner slows.
					index = ++j;
				} else {
					index = 0;
				}
				add = true;
				for (int i = 0; i < id; i++) {
					nbTwo--;
					if (nbTwo == -1) {
						nbTwo = 17;
					}
					// Once the frame index passes 3, the remaining trail cells are hidden.
					if (index > 3) {
						add = false;
						index = 0;
					}
					if (add == true) {
						index++;
						animation[nbTwo].setVisible(add);
						animation[nbTwo].setIndex(index);
					} else {
						animation[nbTwo].setVisible(add);
					}
				}
				animation[nbOne].setVisible(true);
				animation[nbOne++].setIndex(0);
				if (id < 6) {
					id++;
				}
			} else if (number == 5) {
				if (nbOne > 17) {
					nbOne = 0;
				}
				if (nbFive > 17) {
					nbFive = 0;
				}
				nbTwo = nbOne;
				if ((timeAdd > 49 && gridIndex[0] - nbFive < 3) || (timeAdd > 46 && nbFive - gridIndex[0] > 14)) {
					// 接近目标格时减速
					if (firstStop) {
						sleepTime += 100;
					}
					index = ++j;
				} else {
					index = 0;
				}
				add = true;
				for (int i = 0; i < id; i++) {
					nbTwo--;
					if (nbTwo == -1) {
						nbTwo = 17;
					}
					if (index > 3) {
						add = false;
						index = 0;
					}
					if (add == true) {
						index++;
						animation[nbTwo].setVisible(add);
						animation[nbTwo].setIndex(index);
					} else {
						animation[nbTwo].setVisible(add);
					}
				}
				// The first step also lights cells 1 to 3, filling the gap between the two
				// runners.
				if (isFirst) {
					animation[nbFive].setVisible(true);
					animation[nbFive++].setIndex(0);
					animation[3].setVisible(true);
					animation[3].setIndex(0);
					animation[2].setVisible(true);
					animation[2].setIndex(0);
					animation[1].setVisible(true);
					animation[1].setIndex(0);
					animation[nbOne].setVisible(true);
					animation[nbOne++].setIndex(0);
					isFirst = false;
				} else {
					animation[nbOne].setVisible(true);
					animation[nbFive].setVisible(true);
					animation[nbOne++].setIndex(0);
					animation[nbFive++].setIndex(0);
				}
				if (id < 6) {
					id++;
				}
			}
			// Stop checks run only after timeAdd reaches goldGridAdd.
			if (timeAdd < goldGridAdd) {
				timeAdd++;
			} else {
				if (number == 1) {
					// nbOne has already moved past the cell it just lit, so nbOne > target means
					// the target has been reached.
					if (nbOne > gridIndex[0]) {
						threadManageOne = false;
						if (goldGridLocation == gridIndex[0]) {
							// 免费框
							picFreeFive.setVisible(true);
							threadManageTwo = true;
						}
						awardAnimation = true;
						threadManageThree[0] = true;
					}
				} else if (number == 5) {
					// Stops further slowdown once the second runner has just lit the first target.
					if (nbFive - 1 == gridIndex[0]) {
						firstStop = false;
					}
					// Each target the second runner has passed is lit at frame 0; award[i] makes
					// its ball and free-box handling run once, and the last target ends the spin.
					for (int i = 0; i < number; i++) {
						if (nbFive > gridIndex[i]) {
							animation[gridIndex[i]].setVisible(true);
							animation[gridIndex[i]].setIndex(0);
							if (award[i]) {
								award[i] = false;
								if (nbOne > 17) {
									nbOne = 0;
								}
								nbOne++;
								threadManageThree[i] = true;
								if (goldGridLocation == gridIndex[i]) {
									// 免费框
									picFreeFive.setVisible(true);
									threadManageTwo = true;
								}
								if (i == number - 1) {
									threadManageOne = false;
									awardAnimation = true;
								}

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Slides the button, its label and the free icon up 5 px per frame until the button rises
	 * above btFiveMY, then back down. It stops at btFiveMY + btFiveH/2, which is the start
	 * position when the height is even, and then shows picFree.
	 */
	private void drawAnimationTwo() {
		if (btFiveY < btFiveMY) {
			fiveFree = false;
		}
		if (fiveFree == true) {
			picFreeY -= 5;
			btFiveY -= 5;
			labFiveY -= 5;
			picFreeFiveY -= 5;
			btFive.setY(btFiveY);
			labFive.setY(labFiveY);
			picFreeFive.setY(picFreeFiveY);
		} else {
			picFreeY += 5;
			btFiveY += 5;
			labFiveY += 5;
			picFreeFiveY += 5;
			btFive.setY(btFiveY);
			labFive.setY(labFiveY);
			picFreeFive.setY(picFreeFiveY);
			if (btFiveY >= btFiveMY + btFiveH / 2) {
				picFree.setVisible(true);
				threadManageTwo = false;
			}
		}
	}

	/**
	 * Moves ball i to 9 px left and 5 px above its winning cell's frame and restarts it from frame
	 * 0. It hides itself at the end of its loop; clearing the flag makes each trigger run once.
	 */
	private void drawAnimationThree(final int i) {
		// 电光球动画
		spriteElect[i].setFrame1(0);
		spriteElect[i].setVisible(true);
		int x = picFrame[gridIndex[i]].getX() - 9;
		int y = picFrame[gridIndex[i]].getY() - 5;
		spriteElect[i].setX(x);
		spriteElect[i].setY(y);
		spriteElect[i].setOnSpriteLoopListener(new GOnSpriteLoopListener() {
			public void loopOver() {
				spriteElect[i].setVisible(false);
			}
		});
		threadManageThree[i] = false;
	}

	/**
	 * Each of the 5 balls loads its own sprite so they can play independently; the frame range
	 * covers the whole first action.
	 */
	private void gridAnimation() {
		SpriteRender renderFree = MyLogic.getInstance().loadSprite("head/xiaolankuang.bin", "head/");
		spriteFree.setSprite(renderFree);
		spriteFree.setAction(0);
		spriteFree.setFrame1(0);
		spriteFree.setFrame2(renderFree.getCurActionLength());
		for (int i = 0; i < 5; i++) {
			// 电光球
			SpriteRender render = MyLogic.getInstance().loadSprite("head/xiaoguangquan.bin", "head/");
			spriteElect[i].setSprite(render);
			spriteElect[i].setAction(0);
			spriteElect[i].setFrame1(0);
			spriteElect[i].setFrame2(render.getCurActionLength());
			spriteElect[i].setVisible(false);
		}
	}

	/**
	 * Clears all highlights and rarity markers, places the free-box sprite and icon 6 px left and
	 * 3 px above the free-box cell's frame, then fills the 18 heads.
	 */
	private void drawAward(Vector<PetPondMessage> petPondInfo) {
		for (int i = 0; i < 18; i++) {
			aGrade[i].setEnable(false);
			animation[i].setVisible(false);
		}
		int x = picFrame[goldGridLocation].getX() - 6;
		int y = picFrame[goldGridLocation].getY() - 3;
		spriteFree.setX(x);
		spriteFree.setY(y);
		picSmallFree.setX(x);
		picSmallFree.setY(y);
		for (int i = 0; i < 18; i++) {
			picHead[i].setBitmap(Resources.getMonsterMinHead(petPondInfo.elementAt(i).getPetImage()));
			aGrade[i].setEnable(true);
			aGrade[i].setIndex(petPondInfo.elementAt(i).getPetRarity());
		}
		labUpdateNum.setText("刷新:" + updateNumber);
		labUpdateTime.setText("" + Resources.secondToTimeStr(updateTime));
		labStoneNum.setText(String.valueOf(petStone));
	}

	/**
	 * Award sequence keyed by num. A single draw shows its pet at step 0, its flush at step 1 only
	 * when isSequence is 1, and reloads at step 2. A five-draw shows pets at steps 0 to 4, its
	 * flush at step 5, and reloads at step 6. The award components get this screen and the step
	 * number.
	 */
	public void updateAwardUI(int num) {
		if (number == 1) {
			if (num == 0) {
				// isSequence chooses the second argument, 1 or 2, passed on to PetAward.
				if (isSequence == 1) {
					drawAwardUI(petId[0], 1);
				} else {
					drawAwardUI(petId[0], 2);
				}
			} else if (num == 1) {
				if (isSequence == 1) {
					MyLogic.getInstance().addComponent(new FlushAward(this, num + 1));
				}
			} else if (num == 2) {
				for (int i = 0; i < 18; i++) {
					animation[i].setIndex(0);
				}
				buttonManage = true;
				// Reopens input and reloads the pool; the reply redraws every cell.
				sendPetMessage(1013, 5, 6);
				return;
			}
		} else if (number == 5) {
			switch (num) {
			case 0:
				drawAwardUI(petId[0], num + 1);
				break;
			case 1:
				drawAwardUI(petId[1], num + 1);
				break;
			case 2:
				drawAwardUI(petId[2], num + 1);
				break;
			case 3:
				drawAwardUI(petId[3], num + 1);
				break;
			case 4:
				// The last pet of a five-draw is passed 5 when isSequence is 1 and 6 otherwise.
				if (isSequence == 1) {
					drawAwardUI(petId[4], 5);
				} else {
					drawAwardUI(petId[4], 6);
				}
				break;
			case 5:
				if (isSequence == 1) {
					MyLogic.getInstance().addComponent(new FlushAward(this, num + 1));
				}
				break;
			case 6:
				for (int i = 0; i < 18; i++) {
					animation[i].setIndex(0);
				}
				buttonManage = true;
				sendPetMessage(1013, 5, 6);
				break;
			}
		}
	}

	private void drawAwardUI(int id, int num) {
		MyLogic.getInstance().playSound("sound/SYS/get.ogg", false);
		MyLogic.getInstance().addComponent(new PetAward(id, this, num));
	}

	/**
	 * Becomes true only after a draw reply with winners, and only while input is open.
	 */
	public boolean isGuideFinish() {
		return isGuideFinish && buttonManage;
	}

	@Override
	public void menuPaint(Canvas canvas) {
	}

	@Override
	public void menuClean() {
	}

	/**
	 * Key events are not handled; the method always returns false.
	 */
	@Override
	public boolean menuKeyEvent(KeyAction key) {
		return false;
	}

	@Override
	public void outOfAreaTouchEvent() {

	}
}
