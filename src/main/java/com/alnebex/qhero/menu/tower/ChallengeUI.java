/*
 * Runs one tower-climbing session: the constructor asks the server for the current layer, and the
 * reply fills the labels, the monster head and the reward preview, and wires the buttons. Each
 * fight button stores a fight type and sends a fight request. The fight reply starts a shown
 * battle or opens the quick-fight screen, depending on the type the server echoes back. When a
 * battle ends, battleOver either requests the next layer's info with entry 3, which loops back
 * through the same reply handler, or closes the screen and opens a win or fail screen. The screen
 * stays hidden until the first layer reply arrives.
 */
package com.alnebex.qhero.menu.tower;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.sound.MusicLoadedHandler;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.animation.Animation;
import com.alnebex.qhero.battle.ui.StartBattle;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.interfaces.handler.BattleResultHandler;
import com.alnebex.qhero.map.BackToMenuListener;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.detail.SkillMenu;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.Resources;
import com.alnebex.qhero.util.TowerDropDefine;

/**
 * 挑战主界面
 */
public class ChallengeUI extends MenuBase implements BattleResultHandler {
	/**
	 * Top layer; battleOver opens WinThrough instead of requesting another layer once curLayer
	 * reaches it after a win.
	 */
	private static final int MAX_TOWER_LAYER = 60;
	/**
	 * Sent as a byte in the layer-info request; callers pass 0 or 2, and battleOver sets it to 3
	 * before reloading, which also makes the reply restart the music.
	 */
	private int entry;
	private RoleBean roleInfo;

	private int totalEXP;
	private int fightType;
	private int fightResult;
	private long fightID;
	/**
	 * Layer the player is on; at 1 or below the leave button is hidden and does nothing.
	 */
	private int curLayer;
	/**
	 * Highest layer from the server; it selects the tower and career drop rows in challenge().
	 */
	private int curLayerMax;
	private int finishLayer;
	private int nextEXP;
	private int freeCount;
	private int monsterGrade;
	private String monsterName;
	private int monsterImageId;
	
	// property
	private GLable labFewEXP;
	private GLable labMuchEXP;
	private GLable labLocation;
	private GLable labPetGrade;
	private GLable labPetName;

	// 按钮
	private GPicture butAutomatic;
	private GPicture butQuick;
	private GPicture butLeave;
	private GPicture butTransitorily;
	private GPicture picOk;
	private GSprite sprite;
	private GPicture picSkill;
	private GPicture picEquip; // 装备
	private GAnimation animaEquipColor;// 颜色
	private GLable lableLevel;
	private GLable lableName;
	private GLable lableNo; // 无

	private TipMessageHandler tp;

	private BackToMenuListener endPveMapListener;

	/**
	 * Screen widths of exactly 533 or 569 get their own layouts; any other width uses the default
	 * file.
	 */
	private static final String getLayout() {
		int screenWidth = MyLogic.getInstance().getScreenWidth();
		if (screenWidth == 533) {
			return "challengeMainUI_533.xml";
		}else if (screenWidth == 569) {
			return "challengeMainUI_569.xml";
		}
		return "challengeMainUI.xml";
	}

	public ChallengeUI(int entryIN, BackToMenuListener endLister) {
		super(getLayout());
		this.entry = entryIN;
		this.endPveMapListener = endLister;
		// Requests layer info (module 1015, logic 5, reply 6) and hides the screen until
		// dataResponse shows it.
		sendMessage(1015, 5, 6);
		setVisable(false);

		roleInfo = MyLogic.getInstance().getRoleInfo();

		labFewEXP = (GLable) getSubWidgetById("lable_fewEXP");
		labMuchEXP = (GLable) getSubWidgetById("lable_muchEXP");
		labLocation = (GLable) getSubWidgetById("lable_location");
		labPetGrade = (GLable) getSubWidgetById("lable_petGrade");
		labPetName = (GLable) getSubWidgetById("lable_petName");
		// 得到按钮
		butAutomatic = (GPicture) getSubWidgetById("picture_automatic");
		butQuick = (GPicture) getSubWidgetById("picture_quick");
		butLeave = (GPicture) getSubWidgetById("picture_leave");
		butTransitorily = (GPicture) getSubWidgetById("picture_transitorily");
		picOk = (GPicture) getSubWidgetById("picture_ok");
		sprite = (GSprite) getSubWidgetById("sprite_1");
		picSkill = (GPicture) getSubWidgetById("picture_skill");
		picEquip = (GPicture) getSubWidgetById("picEquip");
		animaEquipColor = (GAnimation) getSubWidgetById("animaEquip");
		lableLevel = (GLable) getSubWidgetById("lableLevel");
		lableName = (GLable) getSubWidgetById("lableName");
		lableNo = (GLable) getSubWidgetById("lableNO");

	}

	
	/**
	 * 加载背景音乐
	 */
	private void initBGM(){
		MyLogic.getInstance().loadMusic("sound/BGM/suoyaota.ogg", new MusicLoadedHandler() {
			@Override
			public void audioLoaded(boolean success) {
				if (success) {
					MyLogic.getInstance().startMusic(true);
				}
			}
		});
	}
	
	
	/**
	 * Called from each layer-info reply, so it runs again on every layer and reattaches all click
	 * listeners, replacing the previous ones.
	 */
	public void challenge() {
		// Integer halving pairs job codes, e.g. 3 gives (3+1)/2 = 2 and 4 gives (4+1)/2 = 2.
		int job = (MyLogic.getInstance().getRoleInfo().getJob() + 1) / 2 ;//职业
		int[] indexLayer = {11, 21, 31, 36, 41, 46, 51, 56};
		TowerDropDefine drop = TowerDropDefine.getTowerInfo(curLayerMax);
		TowerDropDefine dropJob = TowerDropDefine.getTowerCareer(job, curLayerMax);
		// At most one entry can equal curLayerMax, so the else branch runs for at least seven of
		// the eight entries; in effect, a null drop row always clears the preview and shows 无.
		for (int i = 0; i < indexLayer.length; i++) {
			if (indexLayer[i] == curLayerMax) {
				if (drop != null) {
					// The equipment preview needs both a matching drop id and a player one layer
					// above it, e.g. curLayerMax 21 with drop id "21" and curLayer 22.
					if (curLayerMax == Integer.parseInt(drop.getId()) &&
						curLayer == Integer.parseInt(drop.getId()) + 1 ) {
						picEquip.setVisible(true);
						animaEquipColor.setVisible(true);
						picEquip.setBitmap(EquipIconDefine.getEquipIcon(job,Integer.parseInt(dropJob.getSite())));// 位置
						animaEquipColor.setIndex(Integer.parseInt(dropJob.getColor()));// 颜色
						lableLevel.setText(String.valueOf(dropJob.getLevel()));// 等级
						lableName.setText(String.valueOf(dropJob.getName()));// 名字
						lableNo.setText("");// 无
					}
				}
			} else {
				if (drop == null) {
					picEquip.setVisible(false);
					animaEquipColor.setVisible(false);
					lableLevel.setText("");
					lableName.setText("");
					lableNo.setText("无");
				}
			}
		}

		labFewEXP.setText(String.valueOf(nextEXP));// 距离下等级经验
		labMuchEXP.setText(String.valueOf(totalEXP));// 总经验
		labLocation.setText("第" + curLayer + "层");
		labPetGrade.setText("Lv" + monsterGrade);
		labPetName.setText(monsterName);
		Animation headAni = Resources.getMonsterHead(monsterImageId);
		headAni.setAction(2);
		headAni.setFrame(0);
		sprite.setSprite(headAni);
		picSkill.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new SkillMenu(ChallengeUI.this));

			}
		});

		// Auto fight costs 500 silver; the first time in the tower, a confirmation dialog is shown
		// and the first-use flag 0 is cleared only after a paid start.
		butAutomatic.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				if (Resources.getIsFirsrIntoTower()[0]) {
					if (tp != null){
						tp = null;
					}
					tp = new TipMessageHandler() {
						
						@Override
						public void ok() {
							// Balance is checked only when the player confirms, not when the
							// dialog opens.
							if (roleInfo.getGold() >= 500) {
								fightType = 1;
								sendMessage(1015, 7, 8);
								Resources.setIsFirsrIntoTower(0, false);
							} else {
								MyLogic.getInstance().addComponent(
										new TipDialog("对不起，您所拥有的银币不够本次操作!"));
							}
						}
						
						@Override
						public void cancel() {
							
						}
					};
					MyLogic.getInstance().addComponent(
							new TipDialog("“自动战斗”会帮助你连续战斗，只需500银币，在本次登塔中随时可以使用和中断！",
									false, tp));
				
				}
				else {
					if (roleInfo.getGold() >= 500) {
						fightType = 1;
						sendMessage(1015, 7, 8);
					} else {
						MyLogic.getInstance().addComponent(
								new TipDialog("对不起，你所拥有的银币不够本次操作。"));
					}
				}

			}
		});

		//快速战斗
		butQuick.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().getRoleInfo().getRmb();
				// Quick fight works the same way as auto fight, with flag index 1, 10 ingots, and
				// the payment prompt when the balance is short.
				if (Resources.getIsFirsrIntoTower()[1]) {
					if (tp != null){
						tp = null;
					}
					tp = new TipMessageHandler() {
						
						@Override
						public void ok() {
							if (roleInfo.getRmb() >= 10) {											
								fightType = 2;
								sendMessage(1015, 7, 8);
								Resources.setIsFirsrIntoTower(1, false);
							} else {
								Payment.checkBalanceAndAskForPay(10, "快速战斗");
							}
							
						}
						
						@Override
						public void cancel() {
							
						}
					};
					MyLogic.getInstance().addComponent(new TipDialog("“快速战斗”会以最快的速度帮你进行登塔战斗，需要10元宝，中途无法停止！", false, tp));
				}else {
					if (roleInfo.getRmb() >= 10) {
						fightType = 2;
						sendMessage(1015, 7, 8);
					} else {
						Payment.checkBalanceAndAskForPay(10 , "快速战斗");
					}
				}
			}
		});

		butLeave.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// Leaving is only offered above layer 1 and passes the collected experience to the
				// leave dialog.
				if (curLayer > 1) {
					MyLogic.getInstance().addComponent(
							new LeavelTower(totalEXP, ChallengeUI.this));
				}
			}
		});

		butTransitorily.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// Closes the screen without sending any tower message.
				if (endPveMapListener!=null) {
					endPveMapListener.backToMenu();
				}
				MyLogic.getInstance().removeLastComponent();
				
			}
		});

		// Fight type 0 asks for a manually played battle.
		picOk.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				fightType = 0;
				sendMessage(1015, 7, 8);

			}
		});

	}

	/**
	 * Only the four listed module, logic and reply triples send a packet; any other combination
	 * sends nothing.
	 */
	public void sendMessage(int moduleIndex, int logicIndex,
			int expectLogicIndex) {
		if (moduleIndex == 1015
				&& logicIndex == 5
				&& expectLogicIndex == 6) {
			// 游戏逻辑，请求爬塔所要求的信息
			NetPackage initInfo = new NetPackage(moduleIndex, logicIndex);
			initInfo.addInt(MyLogic.loginRoleId);
			initInfo.addByte(entry); // 进入条件
			sendPackage(initInfo, moduleIndex, expectLogicIndex);
		} else if (moduleIndex == 1015
				&& logicIndex == 7
				&& expectLogicIndex == 8) {
			// 发送战斗类型
			NetPackage fightRequest = new NetPackage(moduleIndex, logicIndex);
			fightRequest.addInt(MyLogic.loginRoleId);
			fightRequest.addByte(fightType); // 0手动战斗 1自动战斗 2 快速战斗（无演示战报）
			// The long is always zero in this request.
			fightRequest.addLong(0);
			sendPackage(fightRequest, moduleIndex, expectLogicIndex);
		} else if (moduleIndex == 1015
				&& logicIndex == 9
				&& expectLogicIndex == 10) {
			// 发送战报
			NetPackage fightResultPacket = new NetPackage(moduleIndex,
					logicIndex);
			fightResultPacket.addInt(MyLogic.loginRoleId);
			sendPackage(fightResultPacket, moduleIndex, expectLogicIndex);
		} else if (moduleIndex == 1015
				&& logicIndex == 11
				&& expectLogicIndex == 12) {
			// 发送未战斗返回
			NetPackage backPacket = new NetPackage(moduleIndex, logicIndex);
			backPacket.addInt(MyLogic.loginRoleId);
			sendPackage(backPacket, moduleIndex, expectLogicIndex);
		}
	}

	/**
	 * Fields must be read in exactly the order the server wrote them, since each get advances the
	 * package cursor.
	 */
	@Override
	public void dataResponse(int type, NetPackage netPackage) {
		if (netPackage.getModuleIndex() == 1015
				&& netPackage.getLogicIndex() == 6) {
			// 登塔初始化信息
			if (entry >=3) {
				initBGM();
			}
			// The leading int is read only to skip it.
			netPackage.getInt();
			nextEXP = netPackage.getInt();
			totalEXP = netPackage.getInt();// 总经验
			curLayer = netPackage.getByte();// 当前层数
			curLayerMax = netPackage.getByte();
			monsterGrade = netPackage.getByte();// 等级
			monsterName = new String(netPackage.getBytes()).trim();
			monsterImageId = netPackage.getInt();
			// The second widget is hidden and shown together with the leave button.
			if (curLayer <= 1) {
				butLeave.setVisible(false);
				getSubWidgetById("picture_48").setVisible(false);
			}else {
				butLeave.setVisible(true);
				getSubWidgetById("picture_48").setVisible(true);
			}
			challenge();
			// In auto mode each new layer reply immediately requests the next fight, so auto
			// fighting chains layers until battleOver changes the type or the screen closes.
			if (fightType == 1) {
				sendMessage(1015, 7, 8);
			}
			setVisable(true);

		} else if (netPackage.getModuleIndex() == 1015
				&& netPackage.getLogicIndex() == 8) {
			// 登塔战斗信息
			netPackage.getInt();
			// The server's echoed type, not the one sent, decides how the fight is shown below.
			fightType = netPackage.getByte();
			finishLayer = netPackage.getByte();
			fightResult = netPackage.getByte();
			freeCount = netPackage.getByte();
			totalEXP = netPackage.getInt();
			fightID = netPackage.getLong();

			if (fightType == 0) {
				StartBattle.callTowerBattle(fightID, this, this,false);
			} else if (fightType == 1) {
				StartBattle.callTowerBattle(fightID, this, this,true);
			} else if (fightType == 2) {
				MyLogic.getInstance().addComponent(
						new QuickFightUI(this, endPveMapListener));

			}
		} else if (netPackage.getModuleIndex() == 1015
				&& netPackage.getLogicIndex() == 10) {
			// 登塔战斗奖励
			netPackage.getInt();
			// Both reward ints are read and discarded before the session ends.
			netPackage.getInt();
			if (endPveMapListener!=null) {
				endPveMapListener.backToMenu();
			}
			MyLogic.getInstance().removeLastComponent();

		}
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public boolean menuKeyEvent(KeyAction event) {
		return false;
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void menuClean() {

	}

	/**
	 * Plain accessors for values taken from the latest fight reply.
	 */
	public int getTotalEXP() {
		return totalEXP;
	}

	public void setTotalEXP(int totalEXP) {
		this.totalEXP = totalEXP;
	}

	public int getFreeCount() {
		return freeCount;
	}

	public void setFreeCount(int freeCount) {
		this.freeCount = freeCount;
	}

	public int getCurLayer() {
		return curLayer;
	}

	public void setCurLayer(int curLayer) {
		this.curLayer = curLayer;
	}

	public int getFinishLayer() {
		return finishLayer;
	}

	public void setFinishLayer(int finishLayer) {
		this.finishLayer = finishLayer;
	}

	public int getFightResult() {
		return fightResult;
	}

	public void setFightResult(int fightResult) {
		this.fightResult = fightResult;
	}

	public long getFightID() {
		return fightID;
	}

	public void setFightID(long fightID) {
		this.fightID = fightID;
	}

	// state: 1 胜利，2 失败，4 停止自动战斗
	@Override
	public void battleOver(int state) {
		// Quick fights (type 2) and any state not listed below are ignored.
		if (fightType == 0) {
			if (state == STATE_WIN){
				// Winning on layer 60 ends the climb; any lower layer sends a new layer-info
				// request.
				if (curLayer == MAX_TOWER_LAYER) {
					MyLogic.getInstance().removeLastComponent();
					 MyLogic.getInstance().addComponent(new WinThrough());
				}else {
					entry = 3;
					sendMessage(1015, 5, 6); 
					
				}
			}else if (state == STATE_LOSE) {
				if (endPveMapListener!=null) {
					endPveMapListener.backToMenu();
				}
				MyLogic.getInstance().removeLastComponent();
				MyLogic.getInstance().addComponent(new FailLeaveUI(freeCount, totalEXP, finishLayer,endPveMapListener));
			}
		}else if (fightType == 1) {
			if (state == STATE_WIN){
				if (curLayer == MAX_TOWER_LAYER) {
					MyLogic.getInstance().removeLastComponent();
					 MyLogic.getInstance().addComponent(new WinThrough());

				}else {
					entry = 3;
					sendMessage(1015, 5, 6); 
				}
			}else if (state == STATE_LOSE) {
				// On an auto-mode loss, unlike a manual loss, backToMenu is not called before the
				// fail screen opens.
				MyLogic.getInstance().removeLastComponent();
				MyLogic.getInstance().addComponent(new FailLeaveUI(freeCount, totalEXP, finishLayer,endPveMapListener));
			} else if (state == STATE_MANUAL_STOP_AND_WIN) {
				// Stopping auto fight after a win switches to manual mode, so the reload reply
				// does not start another fight.
				fightType = 0;
				entry = 3;
				sendMessage(1015, 5, 6);
			}

		}
	}

}
