/*
 * Shows a centred confirmation dialog, loaded from a layout file, for boosting morale on one map
 * for a cost of 50. The OK button checks the balance through Payment and, if that passes, sends a
 * request for the map. The reply comes back through dataResponse, which closes the dialog and
 * updates the team, buffs, visibility and sound on the shared LevelingMapUi. Cancel only closes
 * the dialog.
 */
package com.alnebex.qhero.map;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.MapPropsApply;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;

public class SupportMorale extends MenuBase implements Constants {
	
	
	private GPicture picOk;
	private GPicture picCencel;
	private GLable lableGod;
	/**
	 * Map screen that both click handlers and dataResponse update; set once in the constructor.
	 */
	private LevelingMapUi ll;
	
	
	public SupportMorale(final int mapId, LevelingMapUi ll) {
		super("supportMorale.xml");
		this.ll = ll;
		// Centres the dialog: with a screen width of 800 and a component width of 400, x =
		// (800-400)/2 = 200.
		setComponentPosition((MyLogic.getInstance().getScreenWidth()-getComponentWidth())/2,(MyLogic.getInstance().getScreenHeight()-getComponentHeight())/2);
		picOk = (GPicture)getSubWidgetById("picOk");
		picCencel = (GPicture)getSubWidgetById("picCencel");
		lableGod = (GLable)getSubWidgetById("lableGod");
		picOk.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if(Payment.checkBalanceAndAskForPay(50, "鼓舞士气")){
					sendMessage(mapId, 1);
					// Hides the enhance option as soon as the request is sent; dataResponse hides
					// it again when the reply arrives.
					SupportMorale.this.ll.setEnhanceVisible(false);
				}
			}
		});
		picCencel.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
				
			}
		});
		lableGod.setText("50");
	}
	
	private void sendMessage(int mapID, int pay) {
		// Body order is role id, map id, a byte 9, then the pay flag; sendPackage expects a reply
		// with module 1014 and logic index 10, which is the pair dataResponse accepts.
		NetPackage netPackage = new NetPackage(1014, 9);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(mapID);
		netPackage.addByte(9);
		netPackage.addByte(pay);
		sendPackage(netPackage, 1014, 10);
	}

	@Override
	public void menuClean() {
		
	}

	@Override
	public boolean menuKeyEvent(KeyAction key) {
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
	public void dataResponse(int result, NetPackage npg) {
		// Ignores every reply except 1014/10, so other traffic reaching this menu changes nothing.
		if (npg.getModuleIndex() == 1014 &&
				npg.getLogicIndex() == 10) {
			MapPropsApply.parse(npg);
			// Removes the last component, which assumes this dialog is still the topmost one.
			MyLogic.getInstance().removeLastComponent();
			ll.getTeamInfo().supperMorale();
			ll.addBuffEffect(MapBuffType.MAP_BUFF_GODBLESS);
			ll.setEnhanceVisible(false);
			MyLogic.getInstance().playSound("sound/SYS/map_zhufu.ogg", false);
		}
	}

}
