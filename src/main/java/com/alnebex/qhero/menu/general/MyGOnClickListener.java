/*
 * Routes a tap on a main-menu button to the screen it opens. Each listener is built with a fixed
 * button index and the MainMenu that owns it, and onClick pushes a new component through the
 * MyLogic singleton's addComponent. Indexes 0–16 open a map level menu, 17–22 open map buildings,
 * and 100–107 open screens such as daily missions, role details, skills and settings. Several
 * buildings are gated on the role's current map; below the threshold a BuildCloseDialog with a
 * per-building number is shown instead.
 */
package com.alnebex.qhero.menu.general;

import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.MapLevelMenu;
import com.alnebex.qhero.menu.arena.ArenaMenu;
import com.alnebex.qhero.menu.detail.RoleMain;
import com.alnebex.qhero.menu.detail.SkillMenu;
import com.alnebex.qhero.menu.gift.GiftMain;
import com.alnebex.qhero.menu.mall.MallMainUI;
import com.alnebex.qhero.menu.mission.DailyMission;
import com.alnebex.qhero.menu.pet.PetPondUI;
import com.alnebex.qhero.menu.shop.ShopMain;
import com.alnebex.qhero.menu.smithy.SmithyUI;
import com.alnebex.qhero.menu.system.GameSettings;
import com.alnebex.qhero.menu.temple.TempleUI;
import com.alnebex.qhero.menu.tower.IntoHintUI;

public class MyGOnClickListener implements GOnClickListener {
	/**
	 * These constants are the values the switch matches on, so whoever builds a listener must pass
	 * one of these numbers as its index.
	 */
	private final int mapZero = 0;
	private final int mapOne = 1;
	private final int mapTwo = 2;
	private final int mapThree = 3;
	private final int mapFor = 4;
	private final int mapFive = 5;
	private final int mapSix = 6;
	private final int mapSeven = 7;
	private final int mapEight = 8;
	private final int mapNice = 9;
	private final int mapTen = 10;
	private final int mapEleven = 11;
	private final int mapTwelve = 12;
	private final int mapThirteen = 13;
	private final int mapFourteen = 14;
	private final int mapFifteen = 15;
	private final int mapSixteen = 16;
	private final int mapArena = 17;
	private final int mapShop = 18;
	private final int mapKarmaStone = 19;
	private final int mapIron = 20;
	private final int mapLockDemon = 21;
	private final int mapDemonPool = 22;
	private final int dailyMission = 100;
	private final int roleMessage = 101;
	private final int arena = 102;
	private final int skill = 103;
	private final int shop = 104;
	private final int rank = 105;
	private final int gift = 106;
	private final int more = 107;
	/**
	 * The index never changes after construction, while curMap is overwritten on every click.
	 */
	private int index;
	private int curMap;
	private MainMenu main;

	public MyGOnClickListener(int index, MainMenu main) {
		this.index = index;
		this.main = main;
	}

	@Override
	public void onClick() {
		// Read on each click rather than in the constructor, so the gates below reflect the role's
		// progress at the moment of the tap.
		curMap = MyLogic.getInstance().getRoleInfo().getCurMap();
		switch (index) {
		// Index n opens the level menu with ID (101 + n) * 1000 + 1; for example, index 3 gives
		// 104001 and index 16 gives 117001. main is passed as two separate constructor arguments.
		case mapZero:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(101001, false,
							main, main));
			break;
		case mapOne:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(102001, false,
							main, main));
			break;
		case mapTwo:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(103001, false,
							main, main));
			break;
		case mapThree:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(104001, false,
							main, main));
			break;
		case mapFor:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(105001, false,
							main, main));
			break;
		case mapFive:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(106001, false,
							main, main));
			break;
		case mapSix:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(107001, false,
							main, main));
			break;
		case mapSeven:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(108001, false,
							main, main));
			break;
		case mapEight:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(109001, false,
							main, main));
			break;
		case mapNice:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(110001, false,
							main, main));
			break;
		case mapTen:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(111001, false,
							main, main));
			break;
		case mapEleven:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(112001, false,
							main, main));
			break;
		case mapTwelve:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(113001, false,
							main, main));
			break;
		case mapThirteen:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(114001, false,
							main, main));
			break;
		case mapFourteen:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(115001,
							false, main, main));
			break;
		case mapFifteen:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(116001, false,
							main, main));
			break;
		case mapSixteen:
			MyLogic.getInstance().addComponent(
					new MapLevelMenu(117001, false,
							main, main));
			break;
		case mapArena:
			// Needs curMap of at least 103001; a role on 102005, for example, gets
			// BuildCloseDialog(4) instead of the arena.
			if (curMap >= 103001) {
				ArenaMenu arenaMenu = new ArenaMenu(main, main, main);
				MyLogic.getInstance().addComponent(arenaMenu);
				// check1 is set only after the menu has been added to MyLogic.
				arenaMenu.check1.setCheck(true);
			} else {
				MyLogic.getInstance().addComponent(
						new BuildCloseDialog(4));
			}
			break;
		// This is index 104 and opens MallMainUI with no gate, unlike mapShop (18), which opens
		// ShopMain.
		case shop:
			MyLogic.getInstance().addComponent(new MallMainUI(main));
			break;
		case mapShop:
			// Uses strictly greater than, so exactly 101001 still shows BuildCloseDialog(3), while
			// 101002 passes.
			if (curMap > 101001) {
				MyLogic.getInstance().addComponent(new ShopMain(main));
			} else {
				MyLogic.getInstance().addComponent(
						new BuildCloseDialog(3));
			}
			break;
		// No progress gate, so this always opens TempleUI.
		case mapKarmaStone:
			MyLogic.getInstance()
					.addComponent(new TempleUI(main, main, main));
			break;
		case mapIron:
			if (curMap >= 105001) {
				MyLogic.getInstance().addComponent(new SmithyUI(main));
			} else {
				MyLogic.getInstance().addComponent(
						new BuildCloseDialog(5));
			}
			break;
		case mapLockDemon:
			// The threshold is one above the smithy's 105001, so on map 105001 the smithy opens
			// but this building shows BuildCloseDialog(2).
			if (curMap >= 105002) {
				MyLogic.getInstance()
						.addComponent(new IntoHintUI(main));
			} else {
				MyLogic.getInstance().addComponent(
						new BuildCloseDialog(2));
			}
			break;
		case mapDemonPool:
			if (curMap >= 104001) {
				MyLogic.getInstance().addComponent(new PetPondUI(main));
			}else{
				MyLogic.getInstance().addComponent(
						new BuildCloseDialog(1));
			}
			break;
		case dailyMission:
			MyLogic.getInstance().addComponent(new DailyMission());
			break;
		case roleMessage:
			MyLogic.getInstance().addComponent(new RoleMain(main, false));
			break;
		// Same gate, dialog number and tab selection as mapArena, so both indexes behave
		// identically.
		case arena:
			if (curMap >= 103001) {
				ArenaMenu arenaMenu = new ArenaMenu(main, main, main);
				MyLogic.getInstance().addComponent(arenaMenu);
				arenaMenu.check1.setCheck(true);
			} else {
				MyLogic.getInstance().addComponent(
						new BuildCloseDialog(4));
			}
			break;
		case skill:
			MyLogic.getInstance().addComponent(new SkillMenu(main));
			break;
		case rank:
			// Opens ArenaMenu with null as its third argument and sets check3 instead of check1,
			// with no map gate.
			ArenaMenu am = new ArenaMenu(main, main, null);
			MyLogic.getInstance().addComponent(am);
			am.check3.setCheck(true);
			break;
		case gift:
			MyLogic.getInstance().addComponent(new GiftMain());
			break;
		case more:
			MyLogic.getInstance().addComponent(new GameSettings(main));
			break;
		// Any unmatched index, for example 23 or 108, is silently ignored.
		default:
			break;
		}
	}

}
