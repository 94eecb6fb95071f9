/*
 * Provides a panel of debug controls pinned to the bottom of the screen. Four labels open a number
 * dialog, and the confirmed value is sent to the server as a typed request for the logged-in role.
 * The other three labels act on client state only: they set the current map, mark guide steps
 * done, or flip the shop switch held as a static flag in ShopMain. Because that flag is shared,
 * the switch label text is reread from it when the panel is built and after each toggle.
 */
package com.alnebex.qhero.menu.general;

import android.graphics.Canvas;

import com.brinevan.base.InputHandler;
import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.shop.ShopMain;
import com.alnebex.qhero.net.NetPackage;

public class GameMasterUi extends MenuBase {

	public GameMasterUi() {
		super("gmtoolui.xml");
		// y = screen height − panel height puts the panel's bottom edge on the screen's bottom
		// edge, and x stays 0.
		setComponentPosition(0, MyLogic.getInstance().getScreenHeight()
				- getComponentHeight());
		// Registers for the same 1017/101 pair that sendGmTool passes to sendPackage. dataResponse
		// ignores the reply.
		registRecivePackage(1017, 101);
		((GPicture) getSubWidgetById("pic_close"))
				.setOnClickListener(new GOnClickListener() {

					@Override
					public void onClick() {
						MyLogic.getInstance().removeLastComponent();
					}
				});
		((GLable) getSubWidgetById("lable_exp")).setOnClickListener(new Clicker(
				0));
		((GLable) getSubWidgetById("lable_honour"))
				.setOnClickListener(new Clicker(1));
		((GLable) getSubWidgetById("lable_cash")).setOnClickListener(new Clicker(
				2));
		((GLable) getSubWidgetById("lable_gold")).setOnClickListener(new Clicker(
				3));
		((GLable) getSubWidgetById("lable_map")).setOnClickListener(new Clicker(
				4));
		((GLable) getSubWidgetById("lable_259"))
				.setOnClickListener(new Clicker(5));
		((GLable) getSubWidgetById("lable_8")).setOnClickListener(new Clicker(6));
		refreshPropShopSwitch();
	}

	/**
	 * type is the byte that tells the server which value to set. The package is built only when
	 * the dialog returns a string, and cancelling sends nothing.
	 */
	private void sendGmTool(final int type) {
		InputHandler inputHd = new InputHandler() {
			@Override
			public void stringBack(String currenString) {
				NetPackage n = new NetPackage(1017,
						100);
				// Body layout: role id as int, type as byte, then the entered number as int.
				n.addInt(MyLogic.loginRoleId);
				n.addByte(type);
				n.addInt(Integer.parseInt(currenString));
				sendPackage(n, 1017, 101);
			}

			@Override
			public void cancelInput() {
			}
		};
		MyLogic.getInstance().createInputNumberDialog(inputHd, 20000L, 7);
	}

	@Override
	public boolean menuKeyEvent(KeyAction key) {
		return false;
	}

	@Override
	public void dataResponse(int id, NetPackage p) {
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void menuPaint(Canvas g) {
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	/**
	 * One listener class serves all seven labels by index. Indexes 0 to 3 send request types 15,
	 * 19, 20 and 21, indexes 4 to 6 run local actions, and any other index does nothing.
	 */
	private class Clicker implements GOnClickListener {

		private int id;

		Clicker(int id) {
			this.id = id;
		}

		@Override
		public void onClick() {
			switch (id) {
			case 0:
				sendGmTool(15);
				break;
			case 1:
				sendGmTool(19);
				break;
			case 2:
				sendGmTool(20);
				break;
			case 3:
				sendGmTool(21);
				break;
			case 4:
				gmToolQuickMap();
				break;
			case 5:
				gmGuide();
				break;
			case 6:
				gmChanggePropShop();
				break;
			default:
				break;
			}
		}
	}

	private void gmToolQuickMap() {
		InputHandler hd = new InputHandler() {
			
			@Override
			public void stringBack(String currenString) {
				// This changes only the local role info, then notifies observers so that views
				// bound to it refresh. Nothing is sent to the server.
				MyLogic.getInstance().getRoleInfo()
						.setCurMap(Integer.parseInt(currenString));
				MyLogic.getInstance().notifyRoleInfoObservers();
			}
			
			@Override
			public void cancelInput() {
			}
		};
		// The dialog is prefilled with the current map id.
		MyLogic.getInstance().createInputNumberDialog(hd,
				MyLogic.getInstance().getRoleInfo().getCurMap(), 6);
	}

	private void gmGuide() {
		InputHandler hd = new InputHandler() {

			@Override
			public void stringBack(String text) {
				// For example, "3,7" marks guides 3 and 7. With "3,x", guide 3 is already marked
				// when parsing "x" throws, and the rest of the input is dropped without notice.
				try {
					String[] gota = text.split(",");
					for (String string : gota) {
						MyLogic.getInstance().getRoleInfo()
								.setGuideDone(Integer.parseInt(string));
					}
				} catch (Exception e) {
					return;
				}
			}

			@Override
			public void cancelInput() {
			}
		};
		MyLogic.getInstance().createInputTextDialog(hd, "指定要跳过的引导ID(以英文逗号分割)", "", 50);
	}

	/**
	 * The text depends only on the static flag, so it can be called at any time to resync the
	 * label.
	 */
	private void refreshPropShopSwitch() {
		if (ShopMain.PROP_SHOP_OPEN) {
			((GLable) getSubWidgetById("lable_8")).setText("道具商店（开）");
		} else {
			((GLable) getSubWidgetById("lable_8")).setText("道具商店（关）");
		}
	}

	private void gmChanggePropShop() {
		// The flag is static, so the new value holds for the whole process and not only for this
		// panel.
		ShopMain.PROP_SHOP_OPEN = !ShopMain.PROP_SHOP_OPEN;
		refreshPropShopSwitch();
	}

	@Override
	public void menuClean() {
	}

}
