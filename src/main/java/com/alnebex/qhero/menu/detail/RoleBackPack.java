/*
 * Shows a role's backpack screen: an equipment list filtered by slot tabs and a list of prop
 * counts, both filled from server replies. The constructor sends the backpack request, and
 * dataResponse handles its reply by filling the count label and calling initBackPackCheck. That
 * method wires the tabs, starts on tab 0 and then requests prop counts, whose reply fills the
 * second list through initProps. biList holds the parsed items, and biSaveList mirrors the rows
 * currently shown so that a row index picks its item.
 */
package com.alnebex.qhero.menu.detail;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GCheck;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GList;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.eventListener.GOnCheckListener;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.BackpackInfo;
import com.alnebex.qhero.interfaces.handler.RoleBackhandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class RoleBackPack extends MenuBase implements RoleBackhandler{

	private GList list1;
	private GScrollBar scrollBack;
	private GCheck check1;
	private GCheck check2;
	private GCheck check3;
	private GCheck check4;
	private GCheck check5;
	private GCheck check6;
	public	 GCheck check0;
	private GPicture picsend;
	private GLable lableCount;
	private GList list2;
	private GScrollBar scrollBack2;
	private RoleMain roleMain;
	private GLable lableRMB, lableGold;
	/**
	 * Items shown in list1, in row order; it is rebuilt on each tab change so a selected row index
	 * maps straight to its BackpackInfo.
	 */
	private ArrayList<BackpackInfo> biSaveList;
	/**
	 * Seven counts read from the logic 12 reply; initProps shows only slots 0 and 3 to 6.
	 */
	private int[] propsIndex;
	
	public RoleBackPack(RoleMain roleMain){
		super(getLayout());
		// Centers the panel on screen using the size of the chosen layout.
		this.setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() 
						- this.getComponentWidth()) / 2,								(MyLogic.getInstance().getScreenHeight() 
								- this.getComponentHeight()) / 2);
		this.roleMain = roleMain; 
		list1 = (GList) this.getSubWidgetById("list_1");
		list2 = (GList) this.getSubWidgetById("list_2");
		setWidgetsAntiAlias(true, list1, list2);
		scrollBack = (GScrollBar)this.getSubWidgetById("scroll_4");
		check1 = (GCheck)this.getSubWidgetById("checkbox_1");
		check2 = (GCheck)this.getSubWidgetById("checkbox_2");
		check3 = (GCheck)this.getSubWidgetById("checkbox_3");
		check4 = (GCheck)this.getSubWidgetById("checkbox_4");
		check5 = (GCheck)this.getSubWidgetById("checkbox_5");
		check6 = (GCheck)this.getSubWidgetById("checkbox_6");
		check0 = (GCheck)this.getSubWidgetById("checkbox_0");
		picsend = (GPicture) getSubWidgetById("picsend");
		lableCount = (GLable) getSubWidgetById("lableCount");
		scrollBack2 = (GScrollBar)this.getSubWidgetById("scroll_5");
		lableRMB = (GLable) this.getSubWidgetById("lableRMB");
		lableGold = (GLable) this.getSubWidgetById("lableGold");
		biSaveList = new ArrayList<BackpackInfo>();
		biList = new ArrayList<BackpackInfo>();
		// definde check group
		GCheck.setGroup(new GCheck[]{
			check0, check1, check2, check3, check4, check5, check6
		});
		// The reply arrives in dataResponse with logic index 2, and the tab listeners are only set
		// there, so the tabs do nothing until then.
		this.sendMessageBackPack();
		// Currency labels are filled here from the current role info; updateBack fills them again
		// later.
		lableRMB.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getRmb()));
		lableGold.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getGold()));
	}
	
	private static String getLayout() {
		String target ;
		int screenWidth = MyLogic.getInstance().getScreenWidth();
		// Picks a layout by exact screen width: 526 or 533 use the 533_320 file, 569 uses its own
		// file, and any other width, e.g. 480, falls back to the default layout.
		if (screenWidth == 533 || screenWidth == 526){
			target = "heroPanelbackpack533_320.xml";
		} else if (screenWidth == 569) {
			target = "heroPanelbackpack569_320.xml";
		} else {
			target = "heroPanelbackpack.xml";
		}
		return target;
	}

	private void initBackPackCheck() {
		check0.setOnCheckListener(new MyGOnCheckListener(0));
		check1.setOnCheckListener(new MyGOnCheckListener(1));
		check2.setOnCheckListener(new MyGOnCheckListener(2));
		check3.setOnCheckListener(new MyGOnCheckListener(3));
		check4.setOnCheckListener(new MyGOnCheckListener(4));
		check5.setOnCheckListener(new MyGOnCheckListener(5));
		check6.setOnCheckListener(new MyGOnCheckListener(6));
		// Starts on tab 0, the unfiltered view of all items.
		check0.setCheck(true);
		picsend.setOnClickListener(new GOnClickListener(){
			@Override
			public void onClick() {
				MyLogic.getInstance().addComponent(new AkeySell(roleMain));
			}
		});
		// Props are requested only after the backpack reply has been handled, so the logic 12
		// reply comes after the equipment list is built.
		sendPropsMessage();
	}
	
	/**
	 * Rebuilds list1 when its tab is checked: index 0 shows every item, and 1 to 6 show only items
	 * whose slot digit equals the index.
	 */
	class MyGOnCheckListener implements GOnCheckListener{
		private int index;
		
		public MyGOnCheckListener(int index){
			this.index = index;
		}

		@Override
		public void onCheck(boolean check) {
			if (check) {
				// list1 and biSaveList are both cleared and refilled together so rows and saved
				// items stay aligned.
				list1.clearItemData();
				if (index == 0){
					if (biSaveList != null){
						biSaveList.clear();
					}
					for (int i = 0; i < biList.size(); i++){
						// The equipment ID packs fields in decimal digits: for 123456, color is
						// 3456 / 1000 = 3, slot is 456 / 100 = 4, career is 56, and 123456 / 10000
						// = 12 is the ID later passed to EquipInfo.
						int clolr = biList.get(i).getEquipID() % 10000 / 1000;
						int site = biList.get(i).getEquipID() % 1000 / 100;
						int career = biList.get(i).getEquipID() % 100;
						
						biSaveList.add(biList.get(i));
						// Row values in order: icon, name color, name, level text, color code, and
						// a flag that is true when the bless value is 1.
						ArrayList<Object> values = new ArrayList<Object>();
						values.add(EquipIconDefine.getEquipIcon(career, site));
						values.add(Integer.valueOf(Resources.getEquipNameColor(clolr)));
						values.add(String.valueOf(biList.get(i).getName()));
						values.add(String.valueOf("LV" + biList.get(i).getLevel()));
						values.add(clolr);
						
						if (biList.get(i).getEquipBless() == 1){
							values.add(true);
						} else {
							values.add(false);
						}
						list1.addItemData(values);
					}
				} 
				else {
					if (biSaveList != null){
						biSaveList.clear();
					}
					
					for (int i = 0; i < biList.size(); i++){
						int clolr = biList.get(i).getEquipID() % 10000 / 1000;
						int site = biList.get(i).getEquipID() % 1000 / 100;
						int career = biList.get(i).getEquipID() % 100;
						
						if (site == index){
							biSaveList.add(biList.get(i));
							ArrayList<Object> values = new ArrayList<Object>();
							values.add(EquipIconDefine.getEquipIcon(career, site));
							values.add(Integer.valueOf(Resources.getEquipNameColor(clolr)));
							values.add(String.valueOf(biList.get(i).getName()));
							values.add(String.valueOf("LV" + biList.get(i).getLevel()));
							values.add(clolr);
							
							if (biList.get(i).getEquipBless() == 1){
								values.add(true);
							} else {
								values.add(false);
							}
							list1.addItemData(values);
						}
					}
				} 
				// Focus goes back to the first row after every rebuild, and the select and scroll
				// listeners are set again on each check.
				list1.setItemFocusIndex(0);
				list1.setOnSelectListener(new GOnIndexSelectListener(){
					@Override
					public void onIndexFocused(int index) {
						
					}

					@Override
					public void onIndexSelected(int index, float clickX, float clickY) {
						// show details of the selected equipment
						int equipId = biSaveList.get(index).getEquipID() / 10000;
						MyLogic.getInstance().addComponent(new EquipInfo(equipId, EquipInfo.EQUIP_KNAPSACK, null, RoleBackPack.this));
					}
				});
				
				// The list and its scroll bar update each other, so moving either keeps both at
				// the same percent.
				list1.setOnScrollListener(new OnScrollListener(){
					@Override
					public void onScroll(float per) {
						scrollBack.setPercent(per);
					}
				});
				scrollBack.setOnScrollListener(new OnScrollListener(){
					@Override
					public void onScroll(float per) {
						list1.setPosition(per);
					}
				});	
			}
		}
	}
	private void initProps() {
		// Runs over seven slots, but cases 1 and 2 fall to default and add no row; each shown row
		// uses prop id i + 1 and its count, e.g. slot 3 shows prop 4 as "X  n".
		for (int i = 0; i < 7; i++) {
			ArrayList<Object> values = new ArrayList<Object>();
			switch (i) {
			case 0:
				values.add(Resources.getHeroPropsImg(1));
				values.add(Resources.getHeroPropsName(String.valueOf(1)));
				values.add(String.valueOf("X  " + propsIndex[0]));
				list2.addItemData(values);
				break;
				
			case 3:
				values.add(Resources.getHeroPropsImg(4));
				values.add(Resources.getHeroPropsName(String.valueOf(4)));
				values.add(String.valueOf("X  " + propsIndex[3]));
				list2.addItemData(values);
				break;
				
			case 4:
				values.add(Resources.getHeroPropsImg(5));
				values.add(Resources.getHeroPropsName(String.valueOf(5)));
				values.add(String.valueOf("X  " + propsIndex[4]));
				list2.addItemData(values);
				break;
				
			case 5:
				values.add(Resources.getHeroPropsImg(6));
				values.add(Resources.getHeroPropsName(String.valueOf(6)));
				values.add(String.valueOf("X  " + propsIndex[5]));
				list2.addItemData(values);
				break;
				
			case 6:
				values.add(Resources.getHeroPropsImg(7));
				values.add(Resources.getHeroPropsName(String.valueOf(7)));
				values.add(String.valueOf("X  " + propsIndex[6]));
				list2.addItemData(values);
				break;

			default:
				break;
			}
		}
		
		// Same two-way scroll link as list1 uses, here between list2 and its scroll bar.
		list2.setOnScrollListener(new OnScrollListener(){
			@Override
			public void onScroll(float per) {
				scrollBack2.setPercent(per);
			}
		});
		
		scrollBack2.setOnScrollListener(new OnScrollListener(){
			@Override
			public void onScroll(float per) {
				list2.setPosition(per);
			}
		});	
	}
	
	private void sendPropsMessage() {
		// Requests prop counts for the logged-in role; the reply is expected at module 1006, logic
		// 12.
		NetPackage netPackage = new NetPackage(1006, 11);
		netPackage.addInt(MyLogic.loginRoleId);
		this.sendPackage(netPackage, 1006, 12);
	}
	
	public void sendMessageBackPack() {
		// Requests the backpack contents for the logged-in role; the reply is expected at module
		// 1006, logic 2.
		NetPackage netPackage = new NetPackage(1006, 1);
		netPackage.addInt(MyLogic.loginRoleId);
		this.sendPackage(netPackage, 1006, 2);
	}

	private ArrayList<BackpackInfo> biList;
	private BackpackInfo bi;

	@Override
	public void menuClean() {
		if (biList != null) {
			biList.clear();
			biList = null;
		}
		roleMain = null;
	}

	@Override
	public void menuPaint(Canvas canvas) {

	}

	@Override
	public void menuUpdate() {
		
	}

	@Override
	public void outOfAreaTouchEvent() {

	}

	@Override
	public boolean menuKeyEvent(KeyAction keyevent) {

		return false;
	}

	@Override
	public void dataResponse(int identifiedId, NetPackage netPackage) {
		// Backpack reply: parse the items, show the count label, then set up the tabs.
		if (netPackage.getModuleIndex() == 1006 && netPackage.getLogicIndex() == 2) {
			biList = BackpackInfo.parse(netPackage);
			bi = new BackpackInfo();
			// bi ends as the last item the loop visits, or stays the new instance if the loop does
			// not run; its count and volume feed the label, e.g. "12/40".
			for (int i = 0; i < bi.getBackPackCount(); i++) {
				bi = biList.get(i);
			}
			lableCount.setText(String.valueOf(bi.getBackPackCount()) + "/" + bi.getBackPackVolume());
			// init checkbox
			initBackPackCheck();

		} else if (netPackage.getModuleIndex() == 1006 && netPackage.getLogicIndex() == 12){
			// The first int is read and discarded before the seven counts.
			netPackage.getInt();
			propsIndex = new int[7];
			for(int i = 0; i < propsIndex.length; i++) 
				propsIndex[i] = netPackage.getInt();
			initProps();
		} else {
			// Any other reply shows a TipDialog with a fixed message.
			MyLogic.getInstance().addComponent(new TipDialog("\u7cfb\u7edf\u9519\u8bef"));
			return;
		}
	}

	@Override
	public void updateBack() {
		// Called through RoleBackhandler; switches RoleMain to the backpack UI and re-reads RMB
		// and gold from role info into the two labels.
		roleMain.changeToRoleBackPack1Ui();
		lableRMB.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getRmb()));
		lableGold.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getGold()));
	}

   
}
