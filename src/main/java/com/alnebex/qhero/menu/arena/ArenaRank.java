/*
 * Arena ranking panel with three tabs of ranked players, each filled from a server reply, with a
 * challenge button on each row that can be challenged. The constructor first requests the player's
 * challenge info (module 1009, reply logic 4). When that reply arrives in dataResponse, it updates
 * the win-rate and rank labels and then requests the ranking for the current tab (module 1010,
 * replies 2, 4 or 6), whose parsed list feeds initRank, initStage or initTrail. stateKey records
 * the active tab and is shared by the checkbox listeners, dataResponse and rankUpdata. A challenge
 * click either opens Challenge directly or goes through a 1009/10 query-then-buy exchange tracked
 * by TYPE and curIndexList, and battleOver restarts the whole refresh chain.
 */
package com.alnebex.qhero.menu.arena;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GCheck;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.eventListener.GOnCheckListener;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.BuyArenaQualifi;
import com.alnebex.qhero.bean.CreditRank;
import com.alnebex.qhero.bean.StageRank;
import com.alnebex.qhero.bean.TrailRank;
import com.alnebex.qhero.bean.ViewChallengeInfo;
import com.alnebex.qhero.interfaces.handler.ArenaRankHandler;
import com.alnebex.qhero.interfaces.handler.BattleResultHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.menu.system.TipMessageHandler;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.pay.Payment;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class ArenaRank extends MenuBase implements BattleResultHandler, ArenaRankHandler {
	/**
	 * Active tab: 1 for the list filled by initRank, 2 for initStage, 3 for initTrail. The
	 * checkbox listeners set it, and it is read whenever a reply must be routed to the matching
	 * list.
	 */
	private int stateKey = 1;
	private ArenaMenu am;
	private GList listCrRank,listSrRank,listTrRank;
	private GScrollBar scrollRank;
	private GLable lableWin,lableRank;
	private ArrayList<TrailRank> trList;
	private ArrayList<StageRank> srList;
	private ArrayList<CreditRank> crList;
	/**
	 * curIndex1 follows the selection in listCrRank, curIndex3 in listSrRank and curIndex2 in
	 * listTrRank. TYPE is the byte last sent with a 1009/9 request, 0 for the count query and 1
	 * for a purchase, so the 1009/10 reply can be read correctly.
	 */
	private int curIndex1,curIndex2,curIndex3,TYPE;
	private GCheck check11,check22,check33;
	private GLable lable1,lable2,lable3;
	/**
	 * Button image placed in each row that may be challenged; the player's own row gets null
	 * instead.
	 */
	private Bitmap bitButton;
	/**
	 * Replaced by the parsed 1009/4 reply; its challenge count decides whether a click opens
	 * Challenge directly or first asks the server about buying an attempt.
	 */
	private ViewChallengeInfo vci;
	private BuyArenaQualifi buyQualifi;
	/**
	 * Row index that the pending 1009/10 reply applies to; because it is static, every ArenaRank
	 * instance shares it.
	 */
	private static int curIndexList;
	public ArenaRank(ArenaMenu am) {
		super(getLayout());
		this.am = am;
		// Centres the panel: for example, an 800-pixel-wide screen and a 600-pixel-wide component
		// give x = (800 - 600) / 2 = 100.
		this.setComponentPosition((MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		listCrRank=(GList) this.getSubWidgetById("list_1");
		listSrRank=(GList) this.getSubWidgetById("list_2");
		listTrRank=(GList) this.getSubWidgetById("list_3");
		scrollRank=(GScrollBar) this.getSubWidgetById("scroll_1");
		lableWin=(GLable) this.getSubWidgetById("lableWin");
		lableRank=(GLable) this.getSubWidgetById("lableRank");
		trList=new ArrayList<TrailRank>();
		srList=new ArrayList<StageRank>();
		crList=new ArrayList<CreditRank>();
		check11=(GCheck)this.getSubWidgetById("check1");
		check22=(GCheck)this.getSubWidgetById("check2");
		check33=(GCheck)this.getSubWidgetById("check3");
		lable1=(GLable)this.getSubWidgetById("lable1");
		lable2=(GLable)this.getSubWidgetById("lable2");
		lable3=(GLable)this.getSubWidgetById("lable3");
		bitButton=MyLogic.getInstance().loadImage("public/hongkuangG_003.png");
		vci=new ViewChallengeInfo();
		buyQualifi=new BuyArenaQualifi();
		// Sent before the tab listeners exist; its reply triggers the first ranking request for
		// stateKey 1.
		sendViewChanageMessage();
		// Each tab listener sets stateKey, requests that tab's ranking, and shows and enables only
		// its own list so hidden lists take no input; unchecking only restores the label colour.
		check11.setOnCheckListener(new GOnCheckListener() {
			@Override
			public void onCheck(boolean bln) {
				if(bln){
					stateKey=1;
					sendRankOneMessage();
					listSrRank.setVisible(false);
					listCrRank.setVisible(true);
					listTrRank.setVisible(false);
					listSrRank.setEnable(false);
					listCrRank.setEnable(true);
					listTrRank.setEnable(false);
					lable1.setTextColor(Color.rgb(222, 208, 93));
				}else{
					lable1.setTextColor(Color.rgb(236, 209, 155));
				}
			}
		});
		check22.setOnCheckListener(new GOnCheckListener() {
			@Override
			public void onCheck(boolean bln) {
				if(bln){
					stateKey=2;
					sendRankTwoMessage();
					listSrRank.setVisible(true);
					listTrRank.setVisible(false);
					listCrRank.setVisible(false);
					listSrRank.setEnable(true);
					listTrRank.setEnable(false);
					listCrRank.setEnable(false);
					lable2.setTextColor(Color.rgb(222, 208, 93));
				}else{
					lable2.setTextColor(Color.rgb(236, 209, 155));
				}
			}
		});
		check33.setOnCheckListener(new GOnCheckListener() {
			@Override
			public void onCheck(boolean bln) {
				if(bln){
					stateKey=3;
					sendRankThreeMessage();
					listSrRank.setVisible(false);
					listCrRank.setVisible(false);
					listTrRank.setVisible(true);
					listSrRank.setEnable(false);
					listCrRank.setEnable(false);
					listTrRank.setEnable(true);
					lable3.setTextColor(Color.rgb(222, 208, 93));
				}else{
					lable3.setTextColor(Color.rgb(236, 209, 155));
				}
			}
		});
		// Grouped as the tab selector; the first tab is checked at start to match the initial
		// stateKey of 1.
		GCheck.setGroup(new GCheck[]{check11,check22,check33});
		check11.setCheck(true);
	}
	
	
	/**
	 * Picks a layout file by exact screen width: 533 or 526 gives the 533_320 layout, 569 gives
	 * the 569_320 layout, and any other width, such as 800, falls back to the default file.
	 */
	private static String getLayout() {
		int w = MyLogic.getInstance().getScreenWidth();
		if (w == 533 || w == 526) {
			return "ArenaThreePanel533_320.xml";
		} else if (w == 569) {
			return "ArenaThreePanel569_320.xml";
		} else {
			return "ArenaThreePanel.xml";
		}
	}

	@Override
	public void menuUpdate() {

	}

	@Override
	public void menuPaint(Canvas c) {

	}
	
	/**
	 * 发送查看竞技数量消息
	 */
	private void sendViewChanageMessage() {
		// Registers 1009/3 before sending; dataResponse matches the reply as 1009/4.
		registRecivePackage(1009, 3);
		NetPackage netPackage = new NetPackage(1009,
				3);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1009,
				4);
	}
	/**
	 * 发送功名榜消息
	 */
	private void sendRankOneMessage() {
		// The role id is the only payload; the reply, 1010/2, is parsed into crList.
		NetPackage netPackage = new NetPackage(1010,1);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1010,2);
	}
	/**
	 * 发送关卡榜消息
	 */
	private void sendRankTwoMessage() {
		// Reply 1010/4 is parsed into srList.
		NetPackage netPackage = new NetPackage(1010,3);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1010,
				4);
	}
	/**
	 * 发送试炼榜消息
	 */
	private void sendRankThreeMessage() {
		// Reply 1010/6 is parsed into trList.
		NetPackage netPackage = new NetPackage(1010,5);
		netPackage.addInt(MyLogic.loginRoleId);
		sendPackage(netPackage, 1010,
				6);
	}
	/**
	 * 功名榜
	 */
	private void initRank() {
		// Rebuilds the list from crList; each row holds eight values in column order: ranking,
		// name, level, army honour, formatted credit, an empty cell, then the button image and its
		// label.
		listCrRank.clearItemData();
		for (int i = 0; i < crList.size(); i++) {
			ArrayList<Object> values = new ArrayList<Object>();
			values.add(String.valueOf(crList.get(i).getCreditRanking()));
			values.add(String.valueOf(crList.get(i).getCreditName()));
			values.add(String.valueOf(crList.get(i).getCreditLevel()));
			values.add(Resources.getArmyHonour(crList.get(i).getCreditTroops()));
			values.add(String.valueOf(Resources.getCashDisplayValue(crList.get(i).getCredit())));
			values.add(String.valueOf(""));
			// A row whose credit role id equals its own getRoleId() gets no button image and an
			// empty label, so the player's own entry offers nothing to click.
			if (crList.get(i).getCreditRoleId()==crList.get(i).getRoleId()) {
				values.add(null);
				values.add("");
			}else {
				values.add(bitButton);
				values.add(String.valueOf("挑  战"));
			}
			listCrRank.addItemData(values);
		}
		// Listeners are set again on every refresh; both click handlers use this selected or
		// focused index to look up crList, so it must be set before a click arrives.
		listCrRank.setOnSelectListener(new GOnIndexSelectListener() {
			@Override
			public void onIndexSelected(int index, float xRate, float yRate) {
				curIndex1=index;
			}
			
			@Override
			public void onIndexFocused(int index) {
				curIndex1=index;
			}
		});
		listCrRank.setCanClickWidget(true, "pichead", new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new RoleDetails(crList.get(curIndex1).getCreditRoleId()));
			}
		});
		// Checks run in order: the player's own id is refused, then an entry whose challenge flag
		// is non-zero is refused, then a positive remaining count opens Challenge at once. With no
		// count left, a type-0 query is sent and the decision moves to the 1009/10 branch of
		// dataResponse.
		listCrRank.setCanClickWidget(true, "picture_3", new GOnClickListener() {
			@Override
			public void onClick() {
				if(MyLogic.loginRoleId==crList.get(curIndex1).getCreditRoleId()){
					MyLogic.getInstance().addComponent(new TipDialog("挑战对手不能为自己"));
				}else if (crList.get(curIndex1).getCreditIsChallenge()==0) {
					if (vci.getChallageNumber()>0) {
						MyLogic.getInstance().addComponent(new Challenge(MyLogic.loginRoleId, crList.get(curIndex1).getCreditRoleId(), am, ArenaRank.this, ArenaRank.this));
					}else{
						sendBuyChallageMessage(0,curIndex1);
					}
				}else {
					MyLogic.getInstance().addComponent(new TipDialog("此角色您已挑战过(挑战已达上限)，不能再次挑战"));
				}
			}
		});
		// The single scroll bar is reset and bound both ways to this list; each init rebinds it,
		// so it follows whichever tab was filled last.
		scrollRank.setPercent(0f);
		listCrRank.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(float f) {
				scrollRank.setPercent(f);
			}
		});
		scrollRank.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(float f) {
				listCrRank.setPosition(f);
			}
		});
	}
	/**
	 * 是否购买挑战次数
	 */
	private void sendBuyChallageMessage(int type,int curIndex) {
		// Sends the role id and a type byte. TYPE and curIndexList are stored here so that
		// dataResponse knows whether the reply answers a query or a purchase and which row to
		// challenge.
		NetPackage nPackage=new NetPackage(1009, 9);
		nPackage.addInt(MyLogic.loginRoleId);
		nPackage.addByte(type);
		sendPackage(nPackage, 1009, 10);
		TYPE=type;
		curIndexList=curIndex;
	}
	/**
	 * 关卡榜
	 */
	private void initStage() {
		// Same row layout as initRank, except the fifth column holds the raw credit value rather
		// than Resources.getCashDisplayValue output.
		listSrRank.clearItemData();
		for (int i = 0; i < srList.size(); i++) {
			ArrayList<Object> values = new ArrayList<Object>();
			values.add(String.valueOf(srList.get(i).getCreditRanking()));
			values.add(String.valueOf(srList.get(i).getCreditName()));
			values.add(String.valueOf(srList.get(i).getCreditLevel()));
			values.add(Resources.getArmyHonour(srList.get(i).getCreditTroops()));
			values.add(String.valueOf(srList.get(i).getCredit()));
			values.add(String.valueOf(""));
			if (srList.get(i).getCreditRoleId()==srList.get(i).getRoleId()) {
				values.add(null);
				values.add("");
			}else {
				values.add(bitButton);
				values.add(String.valueOf("挑  战"));
			}
			listSrRank.addItemData(values);
		}
		scrollRank.setPercent(0f);
		listSrRank.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(float f) {
				scrollRank.setPercent(f);
			}
		});
		scrollRank.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(float f) {
				listSrRank.setPosition(f);
			}
		});
		// Selection here updates curIndex3, which only this tab's click handlers read.
		listSrRank.setOnSelectListener(new GOnIndexSelectListener() {
			@Override
			public void onIndexSelected(int index, float xRate, float yRate) {
				curIndex3=index;
			}
			
			@Override
			public void onIndexFocused(int index) {
				curIndex3=index;
			}
		});
		listSrRank.setCanClickWidget(true, "pichead", new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new RoleDetails(srList.get(curIndex3).getCreditRoleId()));
			}
		});
		listSrRank.setCanClickWidget(true, "picture_3", new GOnClickListener() {
			@Override
			public void onClick() {
				if(MyLogic.loginRoleId==srList.get(curIndex3).getCreditRoleId()){
					MyLogic.getInstance().addComponent(new TipDialog("挑战对手不能为自己"));
				}else if (srList.get(curIndex3).getCreditIsChallenge()==0) {
					if (vci.getChallageNumber()>0) {
						MyLogic.getInstance().addComponent(new Challenge(MyLogic.loginRoleId, srList.get(curIndex3).getCreditRoleId(), am, ArenaRank.this, ArenaRank.this));
					}else{
						sendBuyChallageMessage(0,curIndex3);
					}
				}else {
					MyLogic.getInstance().addComponent(new TipDialog("此角色您已挑战过(挑战已达上限)，不能再次挑战"));
				}
			}
		});
	}
	/**
	 * 试炼榜
	 */
	private void initTrail() {
		// Same row layout again, with the fifth column showing getLayer() instead of a credit
		// value.
		listTrRank.clearItemData();
		for (int i = 0; i < trList.size(); i++) {
			ArrayList<Object> values = new ArrayList<Object>();
			values.add(String.valueOf(trList.get(i).getCreditRanking()));
			values.add(String.valueOf(trList.get(i).getCreditName()));
			values.add(String.valueOf(trList.get(i).getCreditLevel()));
			values.add(Resources.getArmyHonour(trList.get(i).getCreditTroops()));
			values.add(String.valueOf(trList.get(i).getLayer()));
			values.add("");
			if (trList.get(i).getCreditRoleId()==trList.get(i).getRoleId()) {
				values.add(null);
				values.add("");
			}else {
				values.add(bitButton);
				values.add(String.valueOf("挑  战"));
			}
			listTrRank.addItemData(values);
		}
		scrollRank.setPercent(0f);
		listTrRank.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(float f) {
				scrollRank.setPercent(f);
			}
		});
		scrollRank.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(float f) {
				listTrRank.setPosition(f);
			}
		});
		// Selection here updates curIndex2.
		listTrRank.setOnSelectListener(new GOnIndexSelectListener() {
			@Override
			public void onIndexSelected(int index, float xRate, float yRate) {
				curIndex2=index;
			}
			
			@Override
			public void onIndexFocused(int index) {
				curIndex2=index;
			}
		});
		listTrRank.setCanClickWidget(true, "pichead", new GOnClickListener() {
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new RoleDetails(trList.get(curIndex2).getCreditRoleId()));
			}
		});
		listTrRank.setCanClickWidget(true, "picture_3", new GOnClickListener() {
			@Override
			public void onClick() {
				if(MyLogic.loginRoleId==trList.get(curIndex2).getCreditRoleId()){
					MyLogic.getInstance().addComponent(new TipDialog("挑战对手不能为自己"));
				}else if (trList.get(curIndex2).getCreditIsChallenge()==0) {
					if (vci.getChallageNumber()>0) {
						MyLogic.getInstance().addComponent(new Challenge(MyLogic.loginRoleId, trList.get(curIndex2).getCreditRoleId(), am, ArenaRank.this, ArenaRank.this));
					}else{
						sendBuyChallageMessage(0,curIndex2);
					}
				}else {
					MyLogic.getInstance().addComponent(new TipDialog("此角色您已挑战过(挑战已达上限)，不能再次挑战"));
				}
			}
		});
	}
	
	@Override
	public void menuClean() {
		// Each list is emptied and dropped; the null checks keep a second call from failing.
		if (crList!=null) {
			crList.clear();
			crList=null;
		}
		if (srList!=null) {
			srList.clear();
			srList=null;
		}
		if (trList!=null) {
			trList.clear();
			trList=null;
		}
	}
	
	@Override
	public boolean menuKeyEvent(KeyAction key) {
		return false;
	}

	@Override
	public void outOfAreaTouchEvent() {

	}
	
	@Override
	public void dataResponse(int state, NetPackage np) {
		// Replies are routed by module and logic index: 1010/2, 1010/4 and 1010/6 refill the three
		// tabs, 1009/4 refreshes challenge info, and 1009/10 answers a challenge query or
		// purchase.
		if (np.getModuleIndex() == 1010
				&& np.getLogicIndex() == 2) {
			crList = CreditRank.parse(np);
			initRank();
		}else if (np.getModuleIndex() == 1010
				&& np.getLogicIndex() == 4) {
			srList = StageRank.parse(np);
			initStage();
		}else if (np.getModuleIndex() == 1010
				&& np.getLogicIndex() == 6) {
			trList = TrailRank.parse(np);
			initTrail();
		}else if (np.getModuleIndex() == 1009
				&& np.getLogicIndex() == 4) {
			vci=ViewChallengeInfo.parse(np);
			// The win rate is shown with a percent sign, so 65 becomes "65%".
			lableWin.setText(String.valueOf(vci.getWinning()+"%"));
			lableRank.setText(String.valueOf(vci.getRank()));
			// After challenge info arrives, the current tab is requested again; for tabs 2 and 3
			// the matching check is also set so the visible tab agrees with stateKey.
			if (stateKey==1) {
				sendRankOneMessage();
			}else if(stateKey==2){
				sendRankTwoMessage();
				check22.setCheck(true);
			}else if(stateKey==3){
				sendRankThreeMessage();
				check33.setCheck(true);
			}
		}else if (np.getModuleIndex() == 1009
				&& np.getLogicIndex() == 10) {
			buyQualifi=BuyArenaQualifi.parse(np);
			// TYPE 0 means this reply answers a count query. With a positive count, the challenge
			// opens on row curIndexList of the list for stateKey; otherwise the player is asked
			// whether to pay getGold() to continue.
			if (TYPE==0) {
				if (buyQualifi.getChallenageNumber()>0) {
					if (stateKey==1) {
						MyLogic.getInstance().addComponent(new Challenge(MyLogic.loginRoleId, 
								crList.get(curIndexList).getCreditRoleId(), this.am, this, this));
					}else if (stateKey==2) {
						MyLogic.getInstance().addComponent(new Challenge(MyLogic.loginRoleId, 
								srList.get(curIndexList).getCreditRoleId(), this.am, this, this));
					}else if (stateKey==3) {
						MyLogic.getInstance().addComponent(new Challenge(MyLogic.loginRoleId, 
								trList.get(curIndexList).getCreditRoleId(), this.am, this, this));
					}
				}else{
					MyLogic.getInstance().addComponent(
							new TipDialog("您今日的免费挑战次数已经耗尽了,请问要支付"+buyQualifi.getGold()+"元宝继续挑战对手么?",false, new TipMessageHandler() {
								@Override
								public void ok() {
									// A purchase (type 1) for the same row is sent only when the
									// balance check passes; its reply comes back through the else
									// branch below.
									if(Payment.checkBalanceAndAskForPay(buyQualifi.getGold(), "")) {
										if (stateKey==1) {
											sendBuyChallageMessage(1, curIndexList);
										}else if (stateKey==2) {
											sendBuyChallageMessage(1, curIndexList);
										}else if (stateKey==3) {
											sendBuyChallageMessage(1, curIndexList);
										}
									}
								}
		
								@Override
								public void cancel() {
									// Cancelling sends nothing, so TYPE stays 0.
									MyLogic.getInstance().removeLastComponent();
								}
							}));
				}
			}else {
				// TYPE is reset first so that the next reply is treated as a query again, whatever
				// this result is.
				TYPE=0;
				// Result 1 reports too little gold and result 2 no purchases left. Otherwise, a
				// positive count opens the challenge, and a count of zero reports that both free
				// and paid attempts are used up for the day.
				if (buyQualifi.getResult()==1) {
					MyLogic.getInstance().addComponent(new TipDialog("您的元宝不足,无法挑战"));
				}else if (buyQualifi.getResult()==2) {
					MyLogic.getInstance().addComponent(new TipDialog("您的购买次数不足,无法挑战"));
				}else if (buyQualifi.getChallenageNumber()>0) {
					if (stateKey==1) {
						MyLogic.getInstance().addComponent(new Challenge(MyLogic.loginRoleId, 
								crList.get(curIndexList).getCreditRoleId(), this.am, this, this));
					}else if (stateKey==2) {
						MyLogic.getInstance().addComponent(new Challenge(MyLogic.loginRoleId, 
								srList.get(curIndexList).getCreditRoleId(), this.am, this, this));
					}else if (stateKey==3) {
						MyLogic.getInstance().addComponent(new Challenge(MyLogic.loginRoleId, 
								trList.get(curIndexList).getCreditRoleId(), this.am, this, this));
					}
				}else {
					MyLogic.getInstance().addComponent(new TipDialog("您今日的PK次数和付费PK次数都已经用完本日无法再进行PK了"));
				}
			}
		}
	}
	
	@Override
	public void battleOver(int result) {
		// After a battle, challenge info is requested again, and its reply in turn requests the
		// current tab, so counts and rankings both refresh.
		sendViewChanageMessage();
		am.picturerefreshUiWithData();
	}

	@Override
	public void rankUpdata() {
		// Called through ArenaRankHandler; requests the active tab's ranking again in the same way
		// as the 1009/4 branch of dataResponse.
		if (stateKey==1) {
			sendRankOneMessage();
		}else if(stateKey==2){
			sendRankTwoMessage();
			check22.setCheck(true);
		}else if(stateKey==3){
			sendRankThreeMessage();
			check33.setCheck(true);
		}
	}
	
}
