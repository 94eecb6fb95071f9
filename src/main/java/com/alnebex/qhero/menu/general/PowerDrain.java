/*
 * Full-screen menu built from StrengthDrain.xml that offers three actions: buy strength, open the
 * arena, or open IntoHintUI. Buying takes two round trips to the server. sendStrengthMessage sends
 * module 1019 logic 5 with type 0, and dataResponse parses the 1019/6 reply into a
 * PhysicalStrength, then shows a refusal or a price confirmation. Confirming after
 * Payment.checkBalanceAndAskForPay succeeds sends type 1, and that reply carries the purchase
 * result. The static strengthType tells dataResponse which request its reply answers.
 */
package com.alnebex.qhero.menu.general;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.PhysicalStrength;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.arena.ArenaMenu;
import com.alnebex.qhero.menu.system.BuyPropsDialogUI;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.menu.tower.IntoHintUI;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;

public class PowerDrain extends MenuBase {

	/**
	 * Static, so every PowerDrain instance shares it. It is written when a request is sent and
	 * read when the reply arrives.
	 */
	private static int strengthType;
	/**
	 * Holds the latest parsed reply; the confirmation handlers read its price only when OK is
	 * pressed.
	 */
	private PhysicalStrength ps;

	public PowerDrain(final MainMenu main) {
		super(0, 0, MyLogic.getInstance().getScreenWidth(), MyLogic
				.getInstance().getScreenHeight(), "StrengthDrain.xml", true);
		
		GPicture picBuyHP = (GPicture) getSubWidgetById("picBuyHP");
		picBuyHP.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// Type 0 only queries the current strength and price; nothing is bought yet.
				sendStrengthMessage(0);
			}
		});
		GPicture picPVP = (GPicture) getSubWidgetById("picPVP");
		picPVP.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				// This menu is removed before ArenaMenu is added, and ArenaMenu gets null for its
				// last two arguments.
				MyLogic.getInstance().removeComponent(PowerDrain.this);
				ArenaMenu arenaMenu = new ArenaMenu(main, null, null);
				MyLogic.getInstance().addComponent(arenaMenu);
				arenaMenu.check1.setCheck(true);
			}
		});
		GPicture picLock = (GPicture) getSubWidgetById("picLock");
		picLock.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(PowerDrain.this);
				MyLogic.getInstance().addComponent(new IntoHintUI(main));
			}
		});

	}

	@Override
	public void menuClean() {
	}

	@Override
	public void menuPaint(Canvas c) {
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}
	
	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
	     // Replies for any other module or logic index are ignored.
	     if (netPackage.getModuleIndex() == 1019 && netPackage.getLogicIndex() == 6) {
		     
		      ps = PhysicalStrength.parse(netPackage);
		      // Type 0 means this is the reply to the query sent by picBuyHP.
		      if (strengthType == 0) 
		      {
		          // If strength remains, the purchase count decides the outcome: none left shows a
		          // refusal and closes this menu, otherwise a price confirmation is shown. At zero
		          // strength, BuyPropsDialogUI offers the purchase and shows the remaining count.
		          if (ps.getCurStrength() > 0)
		          {
		        	  if (ps.getSurplusBuyNumber() <= 0)
			          {
			        	  MyLogic.getInstance().addComponent(new TipDialog("您今天已经不能购买更多体力啦，请休息休息明日再战吧，更高的VIP等级拥有更多的体力购买次数。"));
			        	  MyLogic.getInstance().removeComponent(this);
			          }
		        	  else
		        	  {
	        			  MyLogic.getInstance().addComponent(new TipDialog("是否要消费" + ps.getBuyGold() + "元宝够买体力？", false, new TipMessageHandler() {
							
							@Override
							public void ok() {
								// The purchase request (type 1) is sent only when the balance
								// check returns true.
								if(Payment.checkBalanceAndAskForPay(ps.getBuyGold(), "体力"))
								{
									sendStrengthMessage(1);
								}
							}
							
							@Override
							public void cancel() {
								MyLogic.getInstance().removeLastComponent();
								
							}
						}));
		        	  }
		          }
		          else 
		          {
		        	  MyLogic.getInstance().addComponent(new BuyPropsDialogUI("您的体力已经耗尽，是否消耗元宝购买50点体力，您今日可以购买" + ps.getSurplusBuyNumber() + "次体力", ps.getBuyGold() + "元宝", 0, new TipMessageHandler() {
	        			  
							
							@Override
							public void ok() {
								if(Payment.checkBalanceAndAskForPay(ps.getBuyGold(), "体力"))
								{
									sendStrengthMessage(1);
								}
							}
							@Override
							public void cancel() {
								MyLogic.getInstance().removeLastComponent();
								
							}
						}));
		          }
		      }
		      else 
		      {
		    	  // Reply to a type 1 purchase: the menu closes first, then result 0 shows
		    	  // success, 1 shows insufficient gold, and any other code shows a refusal.
		    	  MyLogic.getInstance().removeComponent(this);
		          if (ps.getBuyResult() == 0) 
		          {
		        	  MyLogic.getInstance().addComponent(new TipDialog("购买成功"));
		          }
		          else if (ps.getBuyResult() == 1)
		          {
		        	  MyLogic.getInstance().addComponent(new TipDialog("元宝不够"));
		          }
		          else
		          {
		        	  MyLogic.getInstance().addComponent(new TipDialog("不可以购买了"));
		          }
		        	
		      }
	     }
	}
	
	private void sendStrengthMessage(int type) {
        NetPackage netPackage = new NetPackage(1019, 5);
	      // The payload is the role id as an int followed by the type as a byte; sendPackage is
	      // also given 1019/6 as the expected reply.
	      netPackage.addInt(MyLogic.loginRoleId);
	      netPackage.addByte(type);
	      sendPackage(netPackage, 1019, 6);
	      // Assigned after sendPackage returns, so it is set before dataResponse reads it only if
	      // the reply is not handled synchronously inside that call.
	      strengthType = type;
	}

}
