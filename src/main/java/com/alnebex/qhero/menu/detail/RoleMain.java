/*
 * Shows the role detail panel: a centred window with a close button, two recharge buttons and a
 * group of three tab checks (role, package, team). The constructor wires the buttons and
 * immediately sends a role-info request for the logged-in role. The tabs get no listeners until
 * dataResponse handles the matching reply. That reply stores the role info, hides the previous
 * menu and wires the tabs; in map mode the team tab is hidden and disabled. Finally it checks the
 * role tab, which puts a RoleUI into the panel.
 */
package com.alnebex.qhero.menu.detail;

import android.graphics.Canvas;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.widget.GCheck;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnCheckListener;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;

public class RoleMain extends MenuBase {
	private GPicture picBack;
	private boolean isMapUI = false;
	private GCheck checkRole;
	private GCheck checkPackage;
	private GCheck checkTeam;
	private GPicture picAdd1;
	private GPicture picAdd2;
	private Component lastMenu;

	/**
	 * lastMenu may be null. If set, it is hidden once role data arrives and shown again on close.
	 * isMapUI selects the two-tab layout instead of three tabs.
	 */
	public RoleMain(Component lastMenu, boolean isMapUI) {
		super(getLayout());
		this.isMapUI = isMapUI;
		// Centring uses the size of the layout loaded by super, so it must follow that call; for
		// example an 800-wide screen and a 600-wide panel give x = 100.
		this.setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - this
						.getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - this
						.getComponentHeight()) / 2);
		this.lastMenu = lastMenu;
		this.setWidgetsAntiAlias(true, "picture_9", "picture_10");
		picBack = (GPicture) this.getSubWidgetById("picClose");
		checkRole = (GCheck) this.getSubWidgetById("checkRole");
		checkPackage = (GCheck) this.getSubWidgetById("checkPackage");
		checkTeam = (GCheck) this.getSubWidgetById("checkTeam");
		picAdd1 = (GPicture) this.getSubWidgetById("picAddRMB");
		picAdd2 = (GPicture) this.getSubWidgetById("picAddGold");
		GCheck.setGroup(new GCheck[] { checkRole, checkPackage, checkTeam });
		picBack.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// The previous menu is made visible again before this panel is removed as the last
				// component.
				if (RoleMain.this.lastMenu != null) {
					RoleMain.this.lastMenu.setVisable(true);
				}
				MyLogic.getInstance().removeLastComponent();
			}

		});
		// The tab listeners are not wired yet, so no tab content appears until the reply reaches
		// dataResponse.
		this.sendRoleMessage();
		picAdd1.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				Payment.callRechargePay();
			}
		});
		picAdd2.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				Payment.callRechargePay();
			}
		});
	}

	private void sendRoleMessage() {
		// The request carries only the logged-in role id; the reply is expected on module 1004
		// with logic index 6, which is what dataResponse checks.
		NetPackage netPackage = new NetPackage(1004, 5);
		netPackage.addInt(MyLogic.loginRoleId);
		this.sendPackage(netPackage, 1004, 6);
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		// Replies with any other module or logic index are ignored.
		if (netPackage.getModuleIndex() == 1004
				&& netPackage.getLogicIndex() == 6) {

			RoleBean roleBean = RoleBean.parse(netPackage);
			MyLogic.getInstance().setRoleInfo(roleBean);
			if (lastMenu != null) {
				lastMenu.setVisable(false);
			}
			if (!isMapUI) {
				this.initCheck();
			} else {
				// the map view has no team tab
				checkTeam.setVisible(false);
				checkTeam.setEnable(false);
				this.initCheckMap();
			}
			// Checking the tab after its listener is attached fires that listener, so RoleUI
			// becomes the first sub component.
			checkRole.setCheck(true);
		}
	}

	// picks the panel layout matching the screen width
	private static String getLayout() {

		// This is static because it is evaluated as the argument to super(), before the instance
		// exists. A width of 533 or 526 gives heroPanel533_320.xml, 569 gives
		// heroPanel569_320.xml, and any other width gives heroPanel.xml.
		int screenWidth = MyLogic.getInstance().getScreenWidth();
		if (screenWidth != 533 && screenWidth != 526) {
			if (screenWidth == 569) {
				return "heroPanel569_320.xml";
			}
			return "heroPanel.xml";
		}
		return "heroPanel533_320.xml";
	}

	/**
	 * The map variant wires only the role and package tabs, matching the hidden team tab.
	 */
	private void initCheckMap() {
		checkRole.setOnCheckListener(new GOnCheckListener() {

			@Override
			public void onCheck(boolean check) {
				if (check) {
					RoleMain.this.setSubComponent(new RoleUI());
				}
			}

		});

		checkPackage.setOnCheckListener(new GOnCheckListener() {

			@Override
			public void onCheck(boolean check) {
				if (check) {
					RoleMain.this.changeToRoleBackPackUi();
				}
			}

		});
	}

	private void initCheck() {
		checkRole.setOnCheckListener(new GOnCheckListener() {

			@Override
			public void onCheck(boolean check) {
				if (check) {
					RoleMain.this.setSubComponent(new RoleUI());
				}
			}

		});

		checkPackage.setOnCheckListener(new GOnCheckListener() {

			@Override
			public void onCheck(boolean check) {
				if (check) {
					RoleMain.this.changeToRoleBackPackUi();
				}
			}

		});
		checkTeam.setOnCheckListener(new GOnCheckListener() {

			@Override
			public void onCheck(boolean check) {
				if (check) {
					RoleMain.this.setSubComponent(new RoleItem());
				}
			}

		});
	}

	/**
	 * The current sub component is removed first, so only the backpack view is shown; it receives
	 * this panel as its owner.
	 */
	public void changeToRoleBackPackUi() {
		this.removeSubComponent();
		this.setSubComponent(new RoleBackPack(this));
	}

	public void changeToRoleBackPack1Ui() {
		this.removeSubComponent();
		this.setSubComponent(new RoleBackPack(this));
	}

	/**
	 * Touches outside the panel are ignored, so only the close button dismisses it.
	 */
	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void menuClean() {

	}

	@Override
	public void menuPaint(Canvas arg0) {

	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public boolean menuKeyEvent(KeyAction arg0) {
		return false;
	}

}
