/*
 * Confirmation popup for the potion aid on a map. OK sends request 1014/9 with the role id, map
 * id, aid type 8 and pay mode 0, and hides the map UI's support option. The 1014/10 reply is
 * parsed, the popup removed, and the team info's drug method called. Cancel just removes the
 * popup.
 */
package com.alnebex.qhero.map;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.MapPropsApply;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

/**
 * 地图：援助
 *
 */
public class MagicalPotion extends MenuBase{

	private GPicture picOk;
	private GPicture picCencel;
	private MapPropsApply mpa;
	private LevelingMapUi ll;
	
	public MagicalPotion(final int mapID,final LevelingMapUi ll){
		super("MagicalPotion.xml");
		this.ll =ll;
		setComponentPosition((MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2, (MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		// 加载窗体元素
		picOk = (GPicture)getSubWidgetById("picOk");
		picCencel = (GPicture)getSubWidgetById("picCencel");
		mpa = new MapPropsApply();
		picOk.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				sendMessage(mapID,0);
				// The support option is hidden as soon as the request is sent, before any reply
				// arrives.
				ll.setSupportVisible(false);
			}
		});
		picCencel.setOnClickListener(new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
			}
		});
		
	}
	/**
	 * @param mapNumber:地图编号
	 * @param pay:是否花钱 购买钥匙 
	 */
	private void sendMessage(int mapNumber,int pay){
		// Module 1014 with logic index 10 passed to sendPackage is the reply dataResponse waits
		// for.
		NetPackage netPackage = new NetPackage(1014, 9);
		netPackage.addInt(MyLogic.loginRoleId);
		// 地图编号
		netPackage.addInt(mapNumber);
		// 援助方式   （1=钥匙  2=勾魂  3=解封  8=药水）
		netPackage.addByte(8);
		// 付费方式    （0=金币  1=1268宝石  2=1269宝石）
		netPackage.addByte(pay);
		sendPackage(netPackage,1014, 10);
	}
	@Override
	public void dataResponse(int result, NetPackage np) {
		// Only the 1014/10 reply is handled; any other package is ignored.
		if(np.getModuleIndex()==1014 && np.getLogicIndex()==10){
			mpa = MapPropsApply.parse(np);
			ll.setSupportVisible(false);
			MyLogic.getInstance().removeLastComponent();
			ll.getTeamInfo().drug();
		}
	}
	
	
	@Override
	public boolean menuKeyEvent(KeyAction e) {
		return false;
	}
	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void menuClean() {
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void outOfAreaTouchEvent() {
		
	}
	
	
	
	
}
