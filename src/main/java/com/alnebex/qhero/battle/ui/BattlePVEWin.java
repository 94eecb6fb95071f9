/*
 * A full-screen dialog shows the result of a PVE battle. It loads pveBattleWin.xml and fills its
 * panel with one of two sub-layouts. On a win, it shows the gained experience and one list row per
 * dropped equipment item. On a loss, it offers a revive for 20 currency. In both cases, OK closes
 * the dialog and ends the battle, and Back closes it and replays the battle. Module 1002 logic 4
 * replies show level-up info. The revive reply replaces this dialog with the BattlePveBox chest
 * screen. The dialog observes role info so the revive check reads a current balance.
 */
package com.alnebex.qhero.battle.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.bean.BattleResultBean;
import com.alnebex.qhero.bean.LevelUpInfo;
import com.alnebex.qhero.interfaces.observer.RoleInfoObserver;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.general.LevelUpInfoUi;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class BattlePVEWin extends MenuBase implements RoleInfoObserver {

	private BattleScene bs;

	private BattleResultBean battleResult;

	private GDragPanel panel;

	/**
	 * The role's job, combined with each item's slot position, picks the equipment icon shown in a
	 * win row.
	 */
	private int job;

	/**
	 * Cached currency balance, set in initLost and refreshed by roleInfoUpdate. The picLife
	 * handler compares it with the 20-unit revive price.
	 */
	private int gold;

	private Paint paint;

	public BattlePVEWin(BattleScene bs, BattleResultBean battleResult) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance()
				.getScreenHeight(), "pveBattleWin.xml", true);
		this.bs = bs;
		this.battleResult = battleResult;
		// Subscribes to module 1002 logic 4 replies, which dataResponse turns into a level-up info
		// screen.
		this.registRecivePackage(1002, 4);
		panel = (GDragPanel) this.getSubWidgetById("panel_1");
		job = MyLogic.getInstance().getRoleInfo().getJob();
		paint = new Paint();
		// The ARGB color is black at alpha 0x95 (149 of 255). paintBefore draws it across the
		// screen to dim the battle behind the dialog.
		paint.setColor(0x95000000);
		// Runs after panel is fetched, because both initLost and initWin replace its sub-layout.
		if (!battleResult.isWin()) {
			initLost();
		} else {
			initWin();
		}
		MyLogic.getInstance().registeRoleInfoObserver(this);
		isFaild();
		GPicture pic_OK = (GPicture) getSubWidgetById("picOK");
		pic_OK.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
				bs.defaulEndBattle();
			}
		});
		GPicture picPlay = (GPicture) getSubWidgetById("picBack");
		picPlay.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
				bs.replayBattle();
			}
		});
	}

	private void initWin() {
		panel.setSubLayout(MyLogic.getInstance().parse("pveBattlePanelWin.xml"));
		GLable lableExp = (GLable) panel.getSubLayout().getWidgetById("lableExp");
		lableExp.setText(String.valueOf(battleResult.getExp()));
		GList list = (GList) panel.getSubLayout().getWidgetById("list_1");
		int[] intArr1 = new int[battleResult.getEquipCount()];
		int[] intArr2 = new int[battleResult.getEquipCount()];
		int[] intArr3 = new int[battleResult.getEquipCount()];
		String[] strArr = new String[battleResult.getEquipCount()];
		// Each iteration adds one row whose values are, in order: color, icon for this job and
		// slot, level text, name color and name. For example, lv 12 becomes "Lv12".
		for (int i = 0; i < battleResult.getEquipCount(); i++) {
			int[] pos = battleResult.getEquipPos();
			int[] color = battleResult.getEquipColor();
			int[] lv = battleResult.getEquipLv();
			String[] name = battleResult.getEquipName();
			ArrayList<Object> values = new ArrayList<Object>();
			values.add(color[i]);
			values.add(EquipIconDefine.getEquipIcon(job, pos[i]));
			values.add(String.valueOf("Lv" + lv[i]));
			values.add(Resources.getEquipNameColor(color[i]));
			values.add(String.valueOf(name[i]));
			list.addItemData(values);
		}
		MyLogic.getInstance().playSound("sound/SYS/win.ogg", false);
	}

	private void initLost() {
		// Snapshot of the balance when the loss view opens. roleInfoUpdate keeps it current
		// afterwards.
		gold = MyLogic.getInstance().getRoleInfo().getRmb();
		panel.setSubLayout(MyLogic.getInstance().parse("pveBattlePanelLose.xml"));
		GPicture picLife = (GPicture) panel.getSubLayout().getWidgetById("picLife");
		picLife.setOnClickListener(new GOnClickListener() {
			public void onClick() {
				// With at least 20 in balance, a confirmation dialog is shown. Below 20, the
				// payment flow is asked to check the balance against 20 instead.
				if (gold >= 20) {
					TipMessageHandler th = new TipMessageHandler() {
						public void ok() {
							// Confirming sends the revive request. The reply (1014/32) is handled
							// in dataResponse.
							sendReviveMessage();

						}

						public void cancel() {
							MyLogic.getInstance().removeLastComponent();
						}
					};
					MyLogic.getInstance().addComponent(
							new TipDialog("复活要20元宝,是否继续", false, th));
				} else {
					Payment.checkBalanceAndAskForPay(20, "原地复活");
				}
			}
		});
		MyLogic.getInstance().playSound("sound/SYS/lose.ogg", false);
	}

	private void sendReviveMessage() {
		// Request module 1014 logic 31 carries only the logged-in role id. The expected reply is
		// module 1014 logic 32.
		NetPackage netPackage = new NetPackage(1014, 31);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1014, 32);
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		if (netPackage.getModuleIndex() == 1002) {
			if (netPackage.getLogicIndex() == 4) {
				// Parses the reply into LevelUpInfo and stacks the level-up screen on top of this
				// dialog.
				MyLogic.getInstance().addComponent(new LevelUpInfoUi(LevelUpInfo.parse(netPackage), null));
			}
		} else if (netPackage.getModuleIndex() == 1014) {
			if (netPackage.getLogicIndex() == 32) {
				// This dialog is removed before the chest screen is added, so the chest replaces
				// it. bs is handed over so the chest screen can finish the battle.
				MyLogic.getInstance().removeComponent(this);
				MyLogic.getInstance().addComponent(new BattlePveBox(bs));
			}
		}

	}

	public boolean isFaild() {
		return (!battleResult.isWin());
	}

	@Override
	public void menuClean() {
		// Unregisters the observer added in the constructor, so the closed dialog stops receiving
		// balance updates.
		MyLogic.getInstance().removeRoleInfoObserver(this);
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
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
	}

	@Override
	public void roleInfoUpdate() {
		gold = MyLogic.getInstance().getRoleInfo().getRmb();
	}

	@Override
	public void paintBefore(Canvas g) {
		// The superclass paint runs first, then the translucent rectangle covers the whole screen.
		super.paintBefore(g);
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance()
				.getScreenHeight(), paint);
	}
}
