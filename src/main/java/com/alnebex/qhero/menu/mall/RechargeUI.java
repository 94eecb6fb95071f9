/*
 * Shows recharge options parsed from config. Selecting a row sends a pay request with that
 * option's amount and the payment channel id. The server reply (module 1051, logic 2) carries an
 * order id, money and a system order id, which go to Payment to start the purchase.
 */
package com.alnebex.qhero.menu.mall;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GList;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.RechargeConfig;

import java.util.ArrayList;

public class RechargeUI extends MenuBase {
	/**
	 * Parsed during field initialisation, before the constructor body runs, so unfoldList can
	 * already read it.
	 */
	private ArrayList<RechargeConfig> rechargeList = RechargeConfig.domXmlParse();

	private static final String getLayout(){
		int screenWidth = MyLogic.getInstance().getScreenWidth();
		// Widths 533 and 526 share one layout; any other width except 569 uses the default.
		return (screenWidth == 533 || screenWidth == 526) ? "rechargeUI_533.xml" : (screenWidth == 569 ? "rechargeUI_569.xml" :  "rechargeUI.xml");
	}

	public RechargeUI() {
		super(getLayout());
		GPicture picGift = (GPicture) getSubWidgetById("picture_gift");
		GPicture picTake = (GPicture) getSubWidgetById("picture_take");
		GPicture picClose = (GPicture) getSubWidgetById("picture_close");
		GScrollBar scroll = (GScrollBar) getSubWidgetById("scroll_1");
		GList list = (GList) getSubWidgetById("list_1");
		unfoldList(list, scroll);
		picClose.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(RechargeUI.this);

			}
		});

		// The gift and take pictures are both hidden and disabled, so they neither show nor react
		// to taps.
		picGift.setEnable(false);
		picGift.setVisible(false);
		picTake.setVisible(false);
		picTake.setEnable(false);
	}

	/** 向服务器发送充值消息 */
	private void sendPayMessage(int index, int channel) {
		NetPackage netPackage = new NetPackage(1051, 1);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(channel);
		netPackage.addInt(index);
		sendPackage(netPackage, 1051, 2);
	}

	private void unfoldList(final GList list, final GScrollBar scroll) {

		for (int i = 0; i < rechargeList.size(); i++) {
			ArrayList<Object> item = new ArrayList<Object>();
			item.add(rechargeList.get(i).getNotice());
			list.addItemData(item);
		}
		list.setOnSelectListener(new GOnIndexSelectListener() {

			@Override
			public void onIndexSelected(int index, float clickX, float clickY) {

				// Row positions match rechargeList order because rows were added in that order.
				// The row's getGoldNb value is sent as the index argument.
				sendPayMessage(rechargeList.get(index).getGoldNb(),Payment.getChannelID());

			}

			@Override
			public void onIndexFocused(int index) {
			}
		});

		// Table and scroll bar drive each other so they stay in step.
		list.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(float percent) {
				scroll.setPercent(percent);
			}
		});

		scroll.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(float position) {
				list.setPosition(position);
			}
		});
	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void menuPaint(Canvas canvas) {

	}

	@Override
	public void menuClean() {

	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		if ((netPackage.getModuleIndex() == 1051)
				&& (netPackage.getLogicIndex() == 2)) {
			// Skips the leading int, then reads the fields in the order the reply packs them.
			netPackage.getInt();
			int orderID = netPackage.getInt();
			int money = netPackage.getInt();
			long systemOrderID = netPackage.getLong();
			Payment.payApointGoods(orderID, money, systemOrderID);		
		}
	}

	@Override
	public void outOfAreaTouchEvent() {
	}
}
