/*
 * Builds the end-of-battle popup from a BattleResultBean. The title animation, score and gold
 * labels and sound depend on whether the battle was won, and each dropped equipment item becomes
 * one row in list_1. Its two buttons close the popup and then hand control back to the BattleScene
 * that opened it, either to end the battle or to replay it. All the work happens in the
 * constructor, and the MenuBase callbacks are left empty.
 */
package com.alnebex.qhero.battle.ui;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.bean.BattleResultBean;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class BattleWin extends MenuBase {

	private GLable labscore;
	private GLable labgold;
	
	private GAnimation animaTitle;
	/**
	 * Job of the logged-in role, read once and passed with each slot position to
	 * EquipIconDefine.getEquipIcon to pick the row icon.
	 */
	private int job;
	

	public BattleWin(final BattleScene bs,BattleResultBean _battleResult) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "win_ui.xml", true);
		labscore = (GLable)this.getSubWidgetById("lab_score");
		labgold = (GLable)this.getSubWidgetById("lab_gold");
		animaTitle = (GAnimation)this.getSubWidgetById("animation_1");
		job = MyLogic.getInstance().getRoleInfo().getJob();
		// A win shows animation frame 0 and prefixes the amounts with a plus sign, so a score of
		// 12 reads "+12". A loss shows frame 1 and the raw numbers.
		if (_battleResult.isWin()) {
			animaTitle.setIndex(0);
			labscore.setText(String.valueOf("+" + _battleResult.getScore()));
			labgold.setText(String.valueOf("+" + _battleResult.getGold()));
			MyLogic.getInstance().playSound("sound/SYS/win.ogg", false);
		} else {
			animaTitle.setIndex(1);
			labscore.setText(String.valueOf(_battleResult.getScore()));
			labgold.setText(String.valueOf(_battleResult.getGold()));
			MyLogic.getInstance().playSound("sound/SYS/lose.ogg", false);
		}
		// tower battles (normal and auto) reward experience instead of score
		if (bs.getBattleType()==3||bs.getBattleType()==4) {
			GPicture pic = (GPicture)this.getSubWidgetById("picture_14");
			pic.setBitmap(MyLogic.getInstance().loadImage("public/exp.png"));
		}
		GPicture pic_OK = (GPicture)this.getSubWidgetById("pic_OK");
		pic_OK.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				// removeLastComponent pops the most recently added component. Calling it first
				// takes this popup off before the scene ends the battle.
				MyLogic.getInstance().removeLastComponent();
				bs.defaulEndBattle();
			}
		});
		GPicture picPlay = (GPicture)this.getSubWidgetById("pic_play");
		picPlay.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				// Same order as the OK button, except the scene replays the battle instead.
				MyLogic.getInstance().removeLastComponent();
				bs.replayBattle();
			}
		});

		GList list = (GList)this.getSubWidgetById("list_1");
		int[] epos = new int[_battleResult.getEquipCount()];
		int[] ecolor = new int[_battleResult.getEquipCount()];
		int[] elv = new int[_battleResult.getEquipCount()];
		String[] ename = new String[_battleResult.getEquipCount()];
    	
    	// One list row per dropped item. The arrays are read from the result on each pass and
    	// indexed by i, so all four getters must return arrays at least getEquipCount() long.
    	for(int i = 0; i < _battleResult.getEquipCount(); i++){
    		epos = _battleResult.getEquipPos();
    		ecolor = _battleResult.getEquipColor();
    		elv = _battleResult.getEquipLv();
    		ename = _battleResult.getEquipName();
    		
    		// Row values are positional and must match the list's item template: color code, the
    		// icon for this job and slot, level text such as "Lv5" for level 5, the name color for
    		// that code, then the name.
    		ArrayList<Object> values = new ArrayList<Object>();
    		values.add(ecolor[i]);
    		values.add(EquipIconDefine.getEquipIcon(job, epos[i]));
    		values.add(String.valueOf("Lv"+elv[i]));
    		values.add(Resources.getEquipNameColor(ecolor[i]));
    		values.add(String.valueOf(ename[i]));
    		list.addItemData(values);
    	}
	}
	
	@Override
	public boolean menuKeyEvent(KeyAction c) {
		// Key events are not consumed, and the popup reacts only to its two button taps.
		return false;
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void menuUpdate() {
		
	}

	@Override
	public void menuClean() {

	}

	@Override
	public void outOfAreaTouchEvent() {
		
	}

	@Override
	public void dataResponse(int type, NetPackage pack) {
		
	}


}
