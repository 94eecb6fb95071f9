/*
 * Shows the player's arena battle reports as a centered, scrollable list with win-rate and rank
 * labels. The constructor requests the report list. That reply (module 1011, logic 2) is parsed
 * into clList and triggers a request for challenge info. That second reply (1009, 4) fills vci,
 * and only then does initData fill the labels and rows. Each row's revenge button starts an arena
 * battle with this object as its result handler, and battleOver restarts the same request chain so
 * the list is rebuilt.
 */
package com.alnebex.qhero.menu.arena;

import android.graphics.Canvas;
import android.graphics.Color;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.ui.StartBattle;
import com.alnebex.qhero.bean.CombatLog;
import com.alnebex.qhero.bean.ViewChallengeInfo;
import com.alnebex.qhero.interfaces.handler.BattleResultHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

public class ArenaReport extends MenuBase implements BattleResultHandler {
	private GList list;
	private GScrollBar scrollCombat;
	private GLable lableWin;
	private GLable lableRank;
	private ArrayList<CombatLog> clList;
	private ViewChallengeInfo vci;
	private ArenaMenu am;
	/**
	 * Row last focused in the list. Both click handlers read it to find the report behind the
	 * tapped widget, so onIndexFocused must set it before a click.
	 */
	private int curIndex;

	public ArenaReport(ArenaMenu am) {
		super(getLayout());
		this.am = am;
		this.setComponentPosition((MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2, (MyLogic
				.getInstance().getScreenHeight()
				- getComponentHeight())
				/ 2);
		// Placeholder until the challenge-info reply replaces it in dataResponse.
		vci = new ViewChallengeInfo();
		list = (GList) getSubWidgetById("list_1");
		scrollCombat = (GScrollBar) getSubWidgetById("scroll_2");
		lableWin = (GLable) getSubWidgetById("lable_8");
		lableRank = (GLable) getSubWidgetById("lable_9");
		clList = new ArrayList<CombatLog>();
		// Starts the request chain. The widgets above must already be bound because initData,
		// which runs at the end of the chain, uses them.
		sendMessage();
	}

	/**
	 * Picks the layout file by exact screen width. Any width without its own file falls back to
	 * the default layout.
	 */
	private static String getLayout() {
		String str = "ArenaTwoPanel.xml";
		if (MyLogic.getInstance().getScreenWidth() == 533 
				|| MyLogic.getInstance().getScreenWidth() == 526) {
			str = "ArenaTwoPanel533_320.xml";
		} else if (MyLogic.getInstance().getScreenWidth() == 569) {
			str = "ArenaTwoPanel569_320.xml";
		}
		return str;
	}
	
	
	private void initData() {
		
		lableWin.setText(vci.getWinning() + "%");
		lableRank.setText(vci.getRank() + "");
		
		// The two listeners mirror each other, so dragging the list moves the scroll bar and
		// dragging the bar moves the list.
		list.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(float percent) {
				scrollCombat.setPercent(percent);
			}
		});
		
		scrollCombat.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScroll(float percent) {
				list.setPosition(percent);
			}
		});
		
		// Clearing first keeps rows from piling up when initData runs again after a battle.
		list.clearItemData();
		for (int i=0; i < clList.size(); i++) {
			
			//战斗结果
			ArrayList<Object> values = new ArrayList<Object>();
			// Bit 0 of getIsWin marks a win. Both branches add nine values, so each row, with the
			// two revenge values below, passes eleven entries in the order the row layout expects.
			// The loss branch pads with empty strings where a win shows silver.
			if (isBitSet(clList.get(i).getIsWin(), 0)) {
				values.add("你战胜了");
				values.add(clList.get(i).getName() + "");
				values.add(Color.rgb(246, 211, 90));
				values.add("获得");
				values.add(Color.rgb(40, 255, 40));
				values.add(clList.get(i).getCredit() + "");
				values.add("积分");
				values.add(clList.get(i).getGold() + "");
				values.add("银币");
				
			} else {
				values.add("你败给了");
				values.add(clList.get(i).getName() + "");
				values.add(Color.RED);
				values.add("-" + clList.get(i).getCredit());
				values.add(Color.rgb(246, 211, 90));
				values.add("积分");
				values.add("");
				values.add("");
				values.add("");
			}
			// Bit 2 marks a report that can be avenged. Otherwise a null image and an empty label
			// leave the button blank.
			if (isBitSet(clList.get(i).getIsWin(), 2)) {
				values.add(MyLogic.getInstance().getFileLoader()
						.getImageFile("public/hongkuangG_003.png"));
				values.add("复  仇");
			} else {
				values.add(null);
				values.add("");
			}
			list.addItemData(values);
		}
		list.setOnSelectListener(new GOnIndexSelectListener() {
			
			@Override
			public void onIndexSelected(int index, float windowX, float windowY) {
			}

			@Override
			public void onIndexFocused(int index) {
				curIndex = index;
			}
		});
		
		//设置列表项中的控件为可点击模式
		list.setCanClickWidget(true, "picButton", new GOnClickListener() {
			
			@Override
			public void onClick() {
				if (isBitSet(clList.get(curIndex).getIsWin(), 2)) {//判断是否可以复仇
					 if ( vci.getChallageNumber() > 0) { // 判断挑战次数
						  // Passing this as the result handler makes battleOver run when the fight
						  // ends.
						  StartBattle.callArenaBattle(MyLogic.loginRoleId,
						  clList.get(curIndex).getUserID(), am,ArenaReport.this);
						
					} else {
						MyLogic.getInstance().addComponent(new TipDialog("您目前挑战次数已达上限"));
					}
				}
			}
		});
		list.setCanClickWidget(true, "pic", new GOnClickListener() {
			
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new RoleDetails(clList.get(curIndex).getUserID()));
			}
		});
	}
	
	/**
	 * 向服务器请求竞技场挑战信息
	 */
	private void sendViewChanageMessage() {

		registRecivePackage(1009, 3);
		NetPackage np = new NetPackage(1009, 3);
		np.addInt(MyLogic.loginRoleId);
		sendPackage(np, 1009, 4);
	}
	
	/**
	 * 向服务器请求战报列表
	 */
	private void sendMessage() {

		// The reply matched here, module 1011 logic 2, is the one dataResponse parses into clList.
		registRecivePackage(1011, 2);
		NetPackage np = new NetPackage(1011, 1);
		np.addInt(MyLogic.loginRoleId);
		sendPackage(np, 1011, 2);
	}
	
	/**
	 * 判断字节中的某一位是否为1
	 * 
	 * @param b
	 *            字节
	 * @param index
	 *            索引 从0开始
	 * @return true 为1 false 为0
	 */
	private boolean isBitSet(byte b, int index) {
		// Shifts a one-bit mask to the index, keeps that bit of b and shifts it back down. For b =
		// 5 (binary 101), index 2 gives (4 & 5) >> 2 = 1, so true, and index 1 gives (2 & 5) >> 1
		// = 0, so false.
		byte a = 0x01;
		return ((a << index & b) >> index) == 1 ? true : false;
	}
	
	/**
	 * Tells whether the first report in clList is a loss. An empty list counts as no loss.
	 */
	public boolean isFaild() {
		// 只判断第一条战报
		if (clList.size() > 0) {
			return !isBitSet(clList.get(0).getIsWin(), 0);
		}
		return false;
	}

	@Override
	public void dataResponse(int index, NetPackage pack) {
		// The report list arrives first and requests challenge info, and only that second reply
		// builds the UI, so labels and rows are always filled from both replies together.
		if (pack.getModuleIndex() == 1011
				&& pack.getLogicIndex() == 2) {
			clList = CombatLog.parse(pack);
			isFaild();
			sendViewChanageMessage();
		} else if (pack.getModuleIndex() == 1009
				&& pack.getLogicIndex() == 4) {
			vci = ViewChallengeInfo.parse(pack);
			initData();
		}
	}

	@Override
	public void menuClean() {
		if(clList != null){
			
			clList.clear();
			clList=null;
		}
	}
	
	
	@Override
	public void battleOver(int result) {
		// Refetches the report list, which then refetches challenge info and reruns initData to
		// rebuild the rows.
		sendMessage();
		am.initBGM();
		am.picturerefreshUiWithData();
	}
	
	
	@Override
	public boolean menuKeyEvent(KeyAction arg0) {
		return false;
	}

	@Override
	public void menuPaint(Canvas arg0) {
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void outOfAreaTouchEvent() {
	}
	
	

}
