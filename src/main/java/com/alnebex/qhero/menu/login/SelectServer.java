/*
 * Lets the user pick a server zone. The constructor requests the server list, and its reply fills
 * the list with one row per server and sets the last-login label. Focusing a row records its
 * index. The login picture asks for login data for that zone and saves it as the last-login
 * server. A login reply with a state other than NO_LOGIN stores the game host, port and login code
 * in MyLogic, saves the record and switches to game login; a NO_LOGIN state only shows a tip.
 */
package com.alnebex.qhero.menu.login;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.ServerListBean;
import com.alnebex.qhero.bean.ServerLoginBean;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;
import com.alnebex.qhero.util.ServerListDefine;

import java.util.ArrayList;

public class SelectServer extends MenuBase {
	/**
	 * These are status values received for each listed server; initData maps them to row text.
	 */
	private static int SRV_OFF = 0;
	private static int SRV_FREE = 1;
	private static int SRV_BUSY = 2;
	private static int SRV_CROWD = 3;
	private static int SRV_GOOD = 4;
	/**
	 * A login reply state equal to this blocks entry; any other value is treated as allowed.
	 */
	private static int NO_LOGIN = 0;
	private GList list = (GList) getSubWidgetById("list_1");          //列表
	private GPicture picIn = (GPicture) getSubWidgetById("picture_17"); //登陆
	private GPicture back = (GPicture) getSubWidgetById("picture_6"); //返回
	private GLable lableLastLogin = (GLable) getSubWidgetById("lable_5"); //上次登陆
	/**
	 * Starts at 0, so pressing login before any focus change uses the first row.
	 */
	private int serverIndex;                       //服务器列表下标
	private ServerListBean serverList = new ServerListBean();
	private ServerListDefine listDefine = new ServerListDefine();
	private ServerLoginBean serverLogin = new ServerLoginBean();
	private Paint paint;
	public SelectServer() {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "SelectServer.xml", true);
		paint = new Paint();
		paint.setColor(0x95000000);
		back.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(SelectServer.this);
			}
		});
		sendServerListMessage();
	}

	private void sendServerListMessage() {
		NetPackage np = new NetPackage(1000, 29);
		np.addInt(MyLogic.loginUserId);
		np.addInt(0);
		// The request is module 1000, logic 29 with the user id and an int 0; the reply is matched
		// as logic 30.
		sendPackage(np, 1000, 30);
	}
	private void sendAskMessage(int serverId) {
		NetPackage np = new NetPackage(1000, 31);
		np.addInt(MyLogic.loginUserId);
		np.addInt(0);
		// The server number is written as a single byte.
		np.addByte(serverId);
		sendPackage(np, 1000, 32);
	}
	private void initData() {
		// The list is cleared first, so a repeated list reply replaces the rows instead of adding
		// to them.
		list.clearItemData();
		for (int i = 0; i < serverList.getListCount(); i++) {
			listDefine = Resources.getServerList(serverList
					.getListDataNumber(i));
			ArrayList<Object> arraylist = new ArrayList<Object>();
			// Each row has two columns: "<number>区  <name>" and the status text. A status outside
			// 0 to 4 gives a row with only the first column.
			arraylist.add(serverList.getListDataNumber(i) + "区" + "  "
					+ listDefine.getName());
			if (serverList.getListData(i) == SRV_OFF) {
				arraylist.add("关闭");
			} else if (serverList.getListData(i) == SRV_FREE) {
				arraylist.add("流畅");
			} else if (serverList.getListData(i) == SRV_BUSY) {
				arraylist.add("拥挤");
			} else if (serverList.getListData(i) == SRV_CROWD) {
				arraylist.add("饱满");
			} else if (serverList.getListData(i) == SRV_GOOD) {
				arraylist.add("良好");
			}
			list.addItemData(arraylist);
		}
		list.setOnSelectListener(new GOnIndexSelectListener() {
			@Override
			public void onIndexSelected(int index, float touchX, float touchY) {
			}
			@Override
			public void onIndexFocused(int index) {
				serverIndex = index;
			}
		});
		// listDefine is reused here for the saved last-login server, after the loop used it for
		// each row.
		listDefine = Resources.getServerList(MyLogic.serverLoginID);
		lableLastLogin.setText("上次登陆  " + listDefine.getName());
		picIn.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				// With an empty list there is no row to send, so the click does nothing.
				if (serverList.getListCount() > 0) {
	                sendAskMessage(serverList.getListDataNumber(serverIndex));
	                // The zone is saved as the last-login server before the reply arrives, even if
	                // that reply later refuses entry.
	                MyLogic.serverLoginID = serverList.getListDataNumber(serverIndex);
	                MyLogic.getInstance().savaRecordData();
				}
			}
		});
		list.setItemFocusIndex(0);
	}
	@Override
	public void dataResponse(int result, NetPackage np) {
		if (np.getModuleIndex() == 1000 && np.getLogicIndex() == 30) {
			// ServerListBean.parse reads the whole list reply, and ServerLoginBean.parse reads the
			// login reply below.
			serverList = ServerListBean.parse(np);
			initData();
		} else if (np.getModuleIndex() == 1000 && np.getLogicIndex() == 32) {
			serverLogin = ServerLoginBean.parse(np);
			if (serverLogin.getState() == NO_LOGIN) {
				MyLogic.getInstance().addComponent(new TipDialog("服务器不可登陆"));
			} else {
				//连接至选中网关验证服
				MyLogic.serverGameIp = serverLogin.getHostID();
				MyLogic.loginCode = serverLogin.getLoginCode();
				MyLogic.portGame = serverLogin.getPortID();
				// The record is saved before switchToGameLogin, so the stored host, port and code
				// are written first.
				MyLogic.getInstance().savaRecordData();
				MyLogic.getInstance().switchToGameLogin();
			}
		}
	}
	@Override
	public void menuClean() {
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
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		// Dims the full screen under the list with the semi-transparent black paint.
		g.drawRect(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic.getInstance().getScreenHeight(), paint);
	}
}
