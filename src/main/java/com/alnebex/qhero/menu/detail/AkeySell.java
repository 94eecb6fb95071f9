/*
 * A full-screen dialog for selling all equipment of the chosen qualities at once. Each of five
 * quality checkboxes adds its own bit (1, 2, 4, 8, 16) to a mask, and the OK button sends that
 * mask to the server as a preview request. The reply's item count and silver total are shown in a
 * confirm dialog. Confirming resends the mask with 32 added, and the reply to that is shown as the
 * final result before returning to the role's backpack screen.
 */
package com.alnebex.qhero.menu.detail;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GCheck;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnCheckListener;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;

/**
 * 一键出售物品
 */
public class AkeySell extends MenuBase {

	private GCheck checkWhite; // 白
	private GCheck checkGreen; // 绿
	private GCheck checkBlue; // 蓝
	private GCheck checkPurple; // 紫
	private GCheck checkOrange; // 橙

	private GPicture picOK;
	private GPicture picClose;

	/**
	 * Each of these holds its checkbox's bit value while checked and 0 otherwise, so their sum is
	 * a quality mask; white plus orange gives 1+16=17.
	 */
	private int curIndex1;
	private int curIndex2;
	private int curIndex4;
	private int curIndex8;
	private int curIndex16;
	/**
	 * Holds 32 from the constructor on; it is added only in the confirm path, lifting the mask
	 * above 31 so dataResponse can tell a finished sale from a preview.
	 */
	private int curIndex32;

	private Paint paint;

	/**
	 * Built again on every OK click and handed to the preview dialog in dataResponse as its
	 * confirm/cancel handler.
	 */
	private TipMessageHandler th = null;
	/**
	 * The last mask sent; dataResponse compares it with 31 to pick the preview or result message.
	 */
	private int index; //索引

	private RoleMain roleMain;
	public AkeySell(RoleMain roleMain) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), "AkeySell.xml", true);
		this.roleMain = roleMain;
		checkWhite = (GCheck) getSubWidgetById("check1");
		checkGreen = (GCheck) getSubWidgetById("check2");
		checkBlue = (GCheck) getSubWidgetById("check3");
		checkPurple = (GCheck) getSubWidgetById("check4");
		checkOrange = (GCheck) getSubWidgetById("check5");

		picOK = (GPicture) getSubWidgetById("picSale");
		picClose = (GPicture) getSubWidgetById("picClose");

		paint = new Paint();
		paint.setColor(0x95000000);

		picClose.setOnClickListener(new GOnClickListener() {

			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});
		curIndex1 = 0;
		curIndex2 = 0;
		curIndex4 = 0;
		curIndex8 = 0;
		curIndex16 = 0;
		curIndex32 = 32;
		initCheck();

	}

	private void initCheck() {

		checkWhite.setOnCheckListener(new GOnCheckListener() {

			public void onCheck(boolean check) {
				if (check==true) {
					curIndex1 = 1;
				} else {
					curIndex1 = 0;
				}
			}
		});
		checkGreen.setOnCheckListener(new GOnCheckListener() {

			public void onCheck(boolean check) {
				if (check==true) {
					curIndex2 = 2;
				} else {
					curIndex2 = 0;
				}

			}
		});
		checkBlue.setOnCheckListener(new GOnCheckListener() {

			public void onCheck(boolean check) {
				if (check==true) {
					curIndex4 = 4;
				} else {
					curIndex4 = 0;
				}

			}
		});
		checkPurple.setOnCheckListener(new GOnCheckListener() {

			public void onCheck(boolean check) {
				if (check==true) {
					curIndex8 = 8;
				} else {
					curIndex8 = 0;
				}

			}
		});
		checkOrange.setOnCheckListener(new GOnCheckListener() {

			public void onCheck(boolean check) {
				if (check==true) {
					curIndex16 = 16;
				} else {
					curIndex16 = 0;
				}

			}
		});
		picOK.setOnClickListener(new GOnClickListener() {

			public void onClick() {
				// With no box checked the sum is 0 and only a tip is shown; otherwise the mask is
				// sent as a preview.
				index = curIndex1+curIndex2+curIndex4+curIndex8+curIndex16;
				if (index==0) {
					MyLogic.getInstance().addComponent(new TipDialog("请选择要卖出的装备"));
				}else {
					sendMessageSell(index);
				}
				th = new TipMessageHandler() {

					public void ok() {
						// Resends the same selection with the 32 bit, e.g. white+blue 5 becomes
						// 37.
						index = curIndex1+curIndex2+curIndex4+curIndex8+curIndex16+curIndex32;
						sendMessageSell(index);
					}

					public void cancel() {
						MyLogic.getInstance().removeComponent(AkeySell.this);
					}
				};
			}
		});
	}

	private void sendMessageSell(int index) {
		// Module 1006, logic 7 carries the role id then the mask as one byte; the reply is
		// expected on 1006/8.
		NetPackage np = new NetPackage(1006, 7);
		np.addInt(MyLogic.loginRoleId);
		np.addByte(index);
		sendPackage(np, 1006, 8);
	}
	@Override
	public void dataResponse(int resCode, NetPackage netPackage) {
		if (netPackage.getModuleIndex() == 1006) {
			switch (netPackage.getLogicIndex()) {
			case 8:
				// Fields must be read in the server's order: an unused int, the item count byte,
				// the silver int, then another unused int.
				netPackage.getInt();
				int groundammount = netPackage.getByte();
				int rmb = netPackage.getInt();
				netPackage.getInt();
				if (groundammount==0) {
					MyLogic.getInstance().addComponent(new TipDialog("装备总数为0,不能卖出"));
				}else {
					// A mask of 31 or less means a preview, so ask for confirmation; above 31 the
					// sale is done, and OK jumps to the backpack and closes this menu.
					if (index<=31) {
						MyLogic.getInstance().addComponent(new TipDialog("确定要卖出"+groundammount+"件装备?银币为"+rmb, false, th));
					}else {
						MyLogic.getInstance().addComponent(new TipDialog("一共卖出:"+groundammount+"件装备,银币为:"+rmb, true, new TipMessageHandler() {
							
							@Override
							public void ok() {
								roleMain.changeToRoleBackPackUi();
								MyLogic.getInstance().removeComponent(AkeySell.this);
							}
							
							@Override
							public void cancel() {
								
							}
						}));
					}
				}
				break;
			}

		}

	}

	@Override
	public void menuClean() {
		roleMain = null;
	}

	@Override
	public boolean menuKeyEvent(KeyAction ka) {
		return false;
	}

	@Override
	public void menuPaint(Canvas g) {

	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void outOfAreaTouchEvent() {

	}

	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		// Covers the whole screen with semi-transparent black behind the dialog.
		g.drawRect(0,0,MyLogic.getInstance().getScreenWidth(),MyLogic.getInstance().getScreenHeight(),paint);
	}
}
