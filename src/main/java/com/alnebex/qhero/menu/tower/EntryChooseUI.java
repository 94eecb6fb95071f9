/*
 * Shows the two ways into the tower and opens the challenge screen with the chosen entry code. It
 * first requests entry data (module 1015, logic 3, reply 4), then requests the role (module 1004,
 * logic 5, reply 6), and click listeners are attached only after the role reply, so the buttons do
 * nothing until then. The second entry is hidden when the server reports fewer than two, and it
 * requires an ingot payment that is confirmed in a dialog.
 */
package com.alnebex.qhero.menu.tower;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.sound.MusicLoadedHandler;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.RoleBean;
import com.alnebex.qhero.map.BackToMenuListener;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;

/**
 * 入口选择
 */
public class EntryChooseUI extends MenuBase {

	private GLable labLayerTwo;
	private GLable labGold;
	private GPicture butLayerOne;
	private GPicture butLayerTwo;
	private int entryOne;
	private int entryTwo;
	private int needMoney;
	private int needGold;
	private int roleGold;
	/**
	 * Entry codes passed to ChallengeUI for the basic and paid entries.
	 */
	private static final int ENTYR_ZERO = 0;
	private static final int ENTYR_TWO = 2;
	
	private BackToMenuListener endPveMapListener;
	private RoleBean roleBean;
	
	private TipMessageHandler tp;
	private static final String getLayout(){
		int SW = MyLogic.getInstance().getScreenWidth();
		if (SW == 533) {
			return "entryChoose_533.xml";
		}else if (SW == 569){
			return "entryChoose_569.xml";
		}else {
			return "entryChoose.xml";
		}
	}

	public EntryChooseUI(BackToMenuListener endLis) {
		super(getLayout());
		this.endPveMapListener = endLis;
		// Centers the component on the screen.
		setComponentPosition((MyLogic.getInstance().getScreenWidth() - getComponentWidth())/2, (MyLogic.getInstance().getScreenHeight()-getComponentHeight())/2);
		initBGM();
		sendIntoMessage();
		this.setVisable(false);
		butLayerOne = (GPicture) getSubWidgetById("picture_layer1");
		butLayerTwo = (GPicture) getSubWidgetById("picture_layer2");
		labLayerTwo =(GLable) getSubWidgetById("lable_layer2");
		labGold = (GLable) getSubWidgetById("lable_gold");
	}

	public void entryChoose(){
		butLayerOne.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				//初级爬塔
				MyLogic.getInstance().removeComponent(EntryChooseUI.this);
				MyLogic.getInstance().addComponent(new ChallengeUI(ENTYR_ZERO,endPveMapListener ));
			}
		});
		// Holds the ingot balance, not silver, and it is read once, so later balance changes are
		// not reflected.
		roleGold = roleBean.getRmb();
		
		butLayerTwo.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if (tp != null) {
					tp = null;
				}
				// A sufficient balance asks for confirmation before opening the paid entry; a
				// short balance goes to the payment prompt for needGold.
				if (roleGold >= needGold){
					tp = new TipMessageHandler() {
						
						@Override
						public void ok() {
							MyLogic.getInstance().removeComponent(EntryChooseUI.this);
							MyLogic.getInstance().addComponent(new ChallengeUI(ENTYR_TWO, endPveMapListener)); 
						}
						
						@Override
						public void cancel() {

						}
					};
					MyLogic.getInstance().addComponent(new TipDialog("你确定要支付" + needGold + "元宝吗？" , false , tp));
				}else {
					Payment.checkBalanceAndAskForPay(needGold, "飞仙登塔");
				}
				
			}
		});
	}
	
	
	
	
	/**
	 * 加载背景音乐
	 */
	private void initBGM(){
		MyLogic.getInstance().loadMusic("sound/BGM/suoyaota.ogg", new MusicLoadedHandler() {
			@Override
			public void audioLoaded(boolean success) {
				if (success) {
					MyLogic.getInstance().startMusic(true);
				}
			}
		});
	}
	
	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void menuClean() {
	}
	
	public void sendIntoMessage(){
		NetPackage np = new NetPackage(1015, 3);
		np.addInt(MyLogic.loginRoleId);
		sendPackage(np, 1015, 4);
	}

	@Override
	public void dataResponse(int moduleIndex, NetPackage data) {
		// Reads the entry reply, then chains the role request; the screen becomes visible before
		// the role reply arrives.
		if (data.getModuleIndex() == 1015 
				&& data.getLogicIndex() == 4 ) {
			data.getInt();
			entryOne = data.getByte();
			needMoney = data.getInt();
			entryTwo = data.getByte();
			// The paid cost arrives as a short, unlike needMoney, which is an int.
			needGold = data.getShort();
			labLayerTwo.setText(String.valueOf(entryTwo));
			labGold.setText(String.valueOf(needGold));
			if (entryTwo < 2) {
				labLayerTwo.setVisible(false);
				labGold.setVisible(false);
				butLayerTwo.setVisible(false);
			}
			sendRoleMessage();
			setVisable(true);
		}else if (data.getModuleIndex() == 1004 
				&& data.getLogicIndex() == 6) {
			// Parsing the role reply is what triggers the button wiring in entryChoose.
			roleBean = RoleBean.parse(data);
			entryChoose();
		}
	}
	
	private void sendRoleMessage() {
		NetPackage np = new NetPackage(1004,
				5);
		np.addInt(MyLogic.loginRoleId);
		sendPackage(np, 1004,
				6);
	}

}
