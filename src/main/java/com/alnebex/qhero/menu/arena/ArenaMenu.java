/*
 * Builds and runs the arena screen. The screen centres itself on the display and hides the menu
 * that opened it. Three grouped tabs each install a different arena panel as the sub-component.
 * Picture buttons open the shop, skill and role screens on top of it. Because the screen registers
 * as a role-info observer, the honour level, labels and progress bar are redrawn whenever role
 * data changes, and menuClean removes that registration. Closing the screen re-shows the previous
 * menu, restores map music when that menu is a MapLevelMenu, and notifies the optional temple
 * handler.
 */
package com.alnebex.qhero.menu.arena;

import android.graphics.Canvas;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.sound.MusicLoadedHandler;
import com.brinevan.widget.GCheck;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GProgress;
import com.brinevan.widget.eventListener.GOnCheckListener;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.interfaces.handler.TempleHandlerUpdate;
import com.alnebex.qhero.interfaces.observer.RoleInfoObserver;
import com.alnebex.qhero.map.MapLevelMenu;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.detail.RoleMain;
import com.alnebex.qhero.menu.detail.SkillMenu;
import com.alnebex.qhero.menu.general.MainMenu;
import com.alnebex.qhero.menu.mall.MallMainUI;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

/**
 * 竞技场菜单
 */
public class ArenaMenu extends MenuBase implements RoleInfoObserver {

	private Component lastMenu;
	private RoleBean roleBean;
	private int curMapID;
	public GCheck check1, check2, check3;

	public ArenaMenu(Component lastMenu, final MainMenu mm, final TempleHandlerUpdate th) {
		// getLayout is static because it has to run before the superclass constructor has
		// finished.
		super(getLayout());

		// Centres the component on screen; for example, an 800-pixel-wide screen and a
		// 600-pixel-wide layout give x = 100.
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);

		this.lastMenu = lastMenu;
		setWidgetsAntiAlias(true, "picLeftImg", "picRightImg", "check1", "check2", "check3",
				"picRW", "picJN", "picShop");
		check1 = (GCheck) getSubWidgetById("check1");
		check2 = (GCheck) getSubWidgetById("check2");
		check3 = (GCheck) getSubWidgetById("check3");
		curMapID = MyLogic.getInstance().getRoleInfo().getCurMap();
		GCheck.setGroup(new GCheck[] { check1, check2, check3 });
		// The rank tab is hidden and disabled unless the role's current map ID is at least 103003.
		if (curMapID < 103003) {
			check3.setVisible(false);
			check3.setEnable(false);
		}
		check1.setOnCheckListener(new GOnCheckListener() {

			@Override
			public void onCheck(boolean b) {
				if (b) {
					// When getIsReName() returns 0, a naming dialog is added on top, but the
					// challenge panel is still installed beneath it.
					if (MyLogic.getInstance().getRoleInfoExpand().getIsReName() == 0) {
						MyLogic.getInstance().addComponent(new ArenaRoleName());
					}
					setSubComponent(new ArenaChallenge(ArenaMenu.this));
				}
			}
		});
		check2.setOnCheckListener(new GOnCheckListener() {

			@Override
			public void onCheck(boolean b) {
				if (b) {
					setSubComponent(new ArenaReport(ArenaMenu.this));
				}
			}
		});
		check3.setOnCheckListener(new GOnCheckListener() {

			@Override
			public void onCheck(boolean b) {
				if (b) {
					setSubComponent(new ArenaRank(ArenaMenu.this));
				}
			}
		});

		// The caller stays hidden while the arena is open, and only the close button makes it
		// visible again.
		if(lastMenu!=null)lastMenu.setVisable(false);
		// 关闭按钮
		final GPicture picClose = (GPicture) getSubWidgetById("picClose");
		picClose.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				if (ArenaMenu.this.lastMenu != null) {
					ArenaMenu.this.lastMenu.setVisable(true);
					if(ArenaMenu.this.lastMenu instanceof MainMenu){
						((MainMenu)ArenaMenu.this.lastMenu).backToMenu();
					}
					// Coming from the map-level menu, the close button also removes the last
					// component and switches back to the map background music before the arena
					// itself is removed at the end.
					if(ArenaMenu.this.lastMenu instanceof MapLevelMenu){
						MyLogic.getInstance().removeLastComponent();
						MyLogic.getInstance().loadMusic("sound/BGM/bigmap.ogg", new MusicLoadedHandler() {
							@Override
							public void audioLoaded(boolean isSuccess) {
								if(isSuccess)MyLogic.getInstance().startMusic(false);
							}
						});
					}
				}
				// The temple handler is optional, so a null value simply skips the update.
				if(th !=null){
					th.updateTemple();
				}
				MyLogic.getInstance().removeComponent(ArenaMenu.this);
			}
		});
		// 商店按钮
		GPicture picShop = (GPicture) getSubWidgetById("picShop");
		picShop.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new MallMainUI(ArenaMenu.this));
			}
		});
		// 技能按钮
		GPicture picSkill = (GPicture) getSubWidgetById("picJN");
		picSkill.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new SkillMenu(ArenaMenu.this));
			}
		});
		// 人物按钮
		GPicture picRW = (GPicture) getSubWidgetById("picRW");
		picRW.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new RoleMain(ArenaMenu.this, false));
			}
		});
		// This registration pairs with removeRoleInfoObserver in menuClean, and roleInfoUpdate
		// then triggers the same refresh that runs just below.
		MyLogic.getInstance().registeRoleInfoObserver(this);
		picturerefreshUiWithData();
		initBGM();
	}

	public void initBGM() {
		MyLogic.getInstance().loadMusic("sound/BGM/suoyaota.ogg", new MusicLoadedHandler() {
			@Override
			public void audioLoaded(boolean isSuccess) {
				if(isSuccess)MyLogic.getInstance().startMusic(true);
			}
		});
	}

	/**
	 * 根据屏幕大小返回相应的布局文件
	 * 
	 * @return 布局文件名
	 */
	private static String getLayout() {
		final int w = MyLogic.getInstance().getScreenWidth();
		// Widths 533 and 526 share one layout, width 569 gets its own, and every other width falls
		// back to the default file.
		return w == 533 || w == 526 ? "ArenaNewUI533_320.xml"
				: w == 569 ? "ArenaNewUI569_320.xml" : "ArenaNewUI.xml";
	}

	public void picturerefreshUiWithData() {
		roleBean = MyLogic.getInstance().getRoleInfo();

		int honourLevel;
		GLable lableProgress = (GLable) getSubWidgetById("lableProgress");
		lableProgress.setText(String.valueOf(roleBean.getHonour()));

		// 设置进度中间值
		GProgress progress = (GProgress) getSubWidgetById("progress_1");
		GLable lableN1 = (GLable) getSubWidgetById("lableN1");
		GLable lableN2 = (GLable) getSubWidgetById("lableN2");

		GPicture picLeftImg = (GPicture) getSubWidgetById("picLeftImg");
		GPicture picRightImg = (GPicture) getSubWidgetById("picRightImg");

		honourLevel = roleBean.getHonourLevel();

		// The next level is capped at 16. Level 15 gives 16, and level 16 also gives 16, so both
		// sides then show the same level.
		int honourLevel2 = honourLevel + 1;
		int hounourExp = roleBean.getHonour();
		if (honourLevel2 >= 16) {// 确保不超过16
			honourLevel2 = 16;
		}

		// The right image and label show the current honour level, while the left ones show the
		// next level.
		String maxHonourRight = Resources.getHonurMaxValue(String.valueOf(honourLevel));
		String maxHonourleft = Resources.getHonurMaxValue(String.valueOf(honourLevel2));

		picRightImg.setBitmap(Resources.getArmyHonour(honourLevel));
		picLeftImg.setBitmap(Resources.getArmyHonour(honourLevel2));

		lableN2.setText(String.valueOf(Resources.getHonourInfo(String.valueOf(honourLevel2)))
				+ maxHonourleft);
		lableN1.setText(String.valueOf(String.valueOf(Resources
				.getHonourInfo(String.valueOf(honourLevel))))
				+ maxHonourRight);
		// 计算最大值
		float exp = hounourExp;
		// Integer.parseInt throws NumberFormatException if the looked-up maximum is not an integer
		// string.
		float Leftexp = Integer.parseInt(maxHonourleft);
		// 设置进度条的值
		if (Integer.parseInt(maxHonourleft) != 0) {
			float value = exp / Leftexp;
			progress.setValue(value);
		}
	}

	@Override
	public boolean menuKeyEvent(KeyAction ka) {
		// Returns false for every key, so this menu handles no key input itself.
		return false;
	}

	@Override
	public void menuPaint(Canvas canvas) {
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void menuClean() {
		MyLogic.getInstance().removeRoleInfoObserver(this);
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void roleInfoUpdate() {
		// Re-reads the role info and rebuilds every honour widget.
		picturerefreshUiWithData();
	}

	@Override
	public void dataResponse(int type, NetPackage np) {

	}
}
