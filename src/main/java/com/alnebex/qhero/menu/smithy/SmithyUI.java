/*
 * Shows the smithy screen: a scrollable list of the role's items on the left and a detail panel
 * for the focused item, with buttons that open the strengthen, reset and bless dialogs. The
 * constructor sends a list request; dataResponse handles the list reply by filling the table, and
 * focusing a row sends a detail request for that item. The detail reply fills eb, rebuilds the
 * panel from the layout that matches the item's colour and rewires the three buttons. uiUpdate
 * asks for the list again, and the rebuild keeps the focused row index and scroll percent held in
 * fields. The screen stays hidden until the first list reply arrives.
 */
package com.alnebex.qhero.menu.smithy;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.brinevan.base.Component;
import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GScrollBar;
import com.brinevan.widget.GTable;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnIndexSelectListener;
import com.brinevan.widget.eventListener.OnScrollListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.EquipBaseInfo;
import com.alnebex.qhero.bean.IronBaseInfo;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.transitioneffect.ScaleTransition;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class SmithyUI extends MenuBase implements SmithyUpdate{

	/**
	 * Only ever set to a new, empty instance in dataResponse, where it supplies the reset count.
	 */
	private IronBaseInfo ibi;
	/**
	 * Details of the focused item, replaced on each detail reply. It starts as an empty instance
	 * and is read by the panel builders and the button listeners.
	 */
	private EquipBaseInfo eb;
	/**
	 * Holds entries in the same order as the table rows, so a row index from the table picks its
	 * entry directly. It is null after menuClean.
	 */
	private ArrayList<IronBaseInfo> ibiList=new ArrayList<IronBaseInfo>();
	private GLable lableName,lableVocation,lableRank,lableProperty,lableStrongOne,lableStrongTwo,
			lableDon,lableOneSuit,lableTwoSuit,lableThreeSuit;
	private GLable propereOne,propereMaxOne,typeOne,propereTwo,propereMaxTwo,typeTwo,
			propereThree,propereMaxThree,typeThree,propereFour,propereMaxFour,typeFour;
	private GLable lableOneSuitProperty,lableTwoSuitProperty,lableThreeSuitProperty;
	private GLable lableOneSuitValue,lableTwoSuitValue,lableThreeSuitValue;
	private GLable labSuitNameOne,labSuitNameTwo,labSuitNameThree,labSuitNameFour,labSuitNameFive,labSuitNameSix;
	/**
	 * listItem and equipID come from the last focused row. type holds that row's equip location
	 * and drives the equipped marker in initOne. resetScroll is set on each list reply.
	 */
	private int equipID,listItem,type,resetScroll;
	/**
	 * Indexed by attribute code. Codes 17 to 20 are percentage attributes, which the builders
	 * print as raw values with a percent sign; other codes are cast to int.
	 */
	private static String propertyName[] = { "0", "1", "2", "3", "血", "气", "最小攻击",
		"最大攻击", "防御", "闪避", "暴击", "速度", "破防", "命中", "韧性", "15", "16", "攻击%", "速度%" ,"血%" ,"气%"};// 装备管理器显示的属性名字
	private GTable list;
	private GScrollBar scroll;
	private GDragPanel panel;
	private Bitmap bit;
	/**
	 * Last scroll position, between the table and the bar, shared by both scroll listeners. It is
	 * restored after each list rebuild so a refresh does not jump to the top.
	 */
	private float listPercent;
	private Component lastMain;
	/**
	 * Scratch arrays for initFive, holding the five suit entries as (location, name) pairs with
	 * matching indices.
	 */
	private int suitLocation[]=new int[5];
	private String suitName[]=new String[5];
	/**
	 * Becomes true on the first detail reply only, so the smithy sound plays once per screen.
	 */
	private boolean isLoadFinish;
	private GPicture buttonStreng,buttonReset,buttonBless;
	/**
	 * Hides itself and the calling screen, then waits for the list reply to show itself. The close
	 * button makes the caller visible again and removes this component.
	 */
	public SmithyUI(final Component lastMain) {
		super(SmithyUI.getLayout());
		this.lastMain = lastMain;
		setVisable(false);
		if(lastMain != null){
			lastMain.setVisable(false);
		}
		isLoadFinish = false;
		eb = new EquipBaseInfo();
		list=(GTable) getSubWidgetById("table_1");
		scroll=(GScrollBar) getSubWidgetById("scroll_1");
		panel=(GDragPanel) getSubWidgetById("panel_1");
		buttonStreng=(GPicture) getSubWidgetById("picture_streng");
		buttonReset=(GPicture) getSubWidgetById("picture_reset");
		buttonBless=(GPicture) getSubWidgetById("picture_bless");
		GPicture picClose=(GPicture) getSubWidgetById("picClose");
		scroll.setVisible(false);
		sendMessageBackPack();
		picClose.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if(lastMain != null){
					lastMain.setVisable(true);
				}
				MyLogic.getInstance().removeComponent(SmithyUI.this);
				
			}
		});
	}
	/**
	 * Static because it runs inside the super() call, before any instance state exists. Screen
	 * widths of exactly 533 and 569 get their own layouts; every other width gets the default
	 * layout.
	 */
	private static final String getLayout() {
		int w=MyLogic.getInstance().getScreenWidth();
		return (w == 533 ? "IronStores_533.xml"
				: (w == 569 ? "IronStores_569.xml" : "IronStores.xml"));
	}
	/**
	 * Called after every detail reply, so the listeners are replaced each time. They read eb,
	 * equipID and listItem at click time, which means each click acts on the item shown at that
	 * moment. Before the first detail reply, this class has set no listeners on the buttons.
	 */
	private void operate(){
		buttonStreng.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				// A strengthen rank of 180 or more counts as maxed; any lower rank opens the
				// dialog in mode 0.
				if(eb.getStrongRank() >= 180){
					MyLogic.getInstance().addComponent(new TipDialog("你的装备已经强化到满级，不能再强化了！"));
				}else{
					MyLogic.getInstance().addComponent(new EquipUpgradeMain(0, equipID, eb, SmithyUI.this),
							new ScaleTransition(8),
							new ScaleTransition(8));
				}
			}
		});
		
		buttonReset.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				// Colour 0 means the item has no affixes to reset. Mode 1 also receives the reset
				// count taken from the last list reply.
				if(eb.getEquipColour() == 0){
					MyLogic.getInstance().addComponent(new TipDialog("对不起你的装备无属性可以重置"));
				}else{
					MyLogic.getInstance().addComponent(new EquipUpgradeMain(1, equipID, eb, SmithyUI.this,resetScroll),
							new ScaleTransition(8),
							new ScaleTransition(8));
				}
			}
		});
		
		buttonBless.setOnClickListener(new GOnClickListener() {
			
			@Override
			public void onClick() {
				if(eb.getEquipColour() == 0){
					MyLogic.getInstance().addComponent(new TipDialog("对不起你的装备无属性可以祝福！"));
				}else if(ibiList.get(listItem).getIsBless() == 1){
					MyLogic.getInstance().addComponent(new TipDialog("对不起，您的装备已祝福，不能重复祝福"));
				}else{
					MyLogic.getInstance().addComponent(new EquipUpgradeMain(2, equipID, eb, SmithyUI.this),
							new ScaleTransition(8),
							new ScaleTransition(8));
				}
			}
		});
	}       
	/**
	 * Rebuilds every table row from ibiList and reattaches the scroll and focus listeners. It runs
	 * on each list reply.
	 */
	private void listCreated(){
		// Clears the old rows first so that a refresh does not append duplicates.
		if(list.getAllItemLength() != 0){
			list.clearItemData();
		}
		for(int i=0;i<ibiList.size();i++){
			ArrayList<Object> values=new ArrayList<Object>();
			bit=EquipIconDefine.getEquipIcon(ibiList.get(i).getEquipCareer(),
					ibiList.get(i).getEquipLocation());
			// Each row gets nine values in a fixed order: colour, icon, name colour, name, level
			// text, equipped text, a decompose image or null, strengthen text, and bless flag.
			// Changing this order changes which value lands in each row slot.
			values.add(ibiList.get(i).getEquipColor());
			values.add(bit);
			values.add(Resources.getEquipNameColor(ibiList.get(i).getEquipColor()));// 名字颜色

			values.add(ibiList.get(i).getEquipName());
			values.add("Lv" + ibiList.get(i).getEquipLevel());

			// Location 1 marks an equipped item. Any other location gets an empty string rather
			// than null.
			if (ibiList.get(i).getEquipLoc() == 1) {
				values.add(String.valueOf("已装备"));
			} else {
				values.add(String.valueOf(""));
			}

			if (ibiList.get(i).getDecompose() == 1) {
				values.add(MyLogic.getInstance().getFileLoader().getImageFile("smithy/fenjie_001.png"));
			} else {
				values.add(null);
			}
			// A strengthen level of 0 shows nothing; a level of 5 shows +5.
			if(ibiList.get(i).getEquipStreng() == 0){
				values.add("");
			}else{
				values.add("+"+ibiList.get(i).getEquipStreng());
			}
			
			if(ibiList.get(i).getIsBless() == 1){
				values.add(true);
			}else{
				values.add(false);
			}

			list.addItemData(values);
		}
		// Dragging the list moves the bar, and dragging the bar moves the list. Both paths record
		// the percent so it can be restored later.
		list.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScroll(float percent) {
				scroll.setPercent(percent);
				listPercent = percent;
			}
		});
		scroll.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScroll(float percent) {
				list.setPosition(percent);
				listPercent = percent;
			}
		});
		// The scrollbar is shown only when the rows overflow the table.
		if (list.canScroll()) {
			scroll.setVisible(true);
		} else {
			scroll.setVisible(false);
		}
		list.setOnSelectListener(new GOnIndexSelectListener() {
			
			@Override
			public void onIndexSelected(int index, float clickX, float clickY) {
			}
			
			@Override
			public void onIndexFocused(int index) {
				// Focus, not selection, drives the details. The focused row's id and location are
				// stored, and a detail request is sent for that item.
				listItem = index;
				equipID = ibiList.get(listItem).getEquipID();
				type = ibiList.get(listItem).getEquipLoc();
				sendEquipMessage();
			}
		});
	}
	/**
	 * Colours 0 to 4 each load a richer panel layout whose init method chains to the one below it.
	 * For example, colour 2 runs initThree, then initTwo, then initOne. Any other colour leaves
	 * the previous panel in place.
	 */
	private void IronStoreClassify(int color) {
		// Color 为装备颜色值
		panel = (GDragPanel) getSubWidgetById("panel_1"); // 获取装备管理器信息面板
		switch (color) {
		case 0:
			panel.setSubLayout(MyLogic.getInstance().parse("IronStoresPanelOne.xml"));
			initOne();
			break;
		case 1:
			panel.setSubLayout(MyLogic.getInstance().parse("IronStoresPanelTwo.xml"));
			initTwo();
			break;
		case 2:
			panel.setSubLayout(MyLogic.getInstance().parse("IronStoresPanelThree.xml"));
			initThree();
			break;
		case 3:
			panel.setSubLayout(MyLogic.getInstance().parse("IronStoresPanelFour.xml"));
			initFour();
			break;
		case 4:
			panel.setSubLayout(MyLogic.getInstance().parse("IronStoresPanelFive.xml"));
			initFive();
			break;
		}
	}
	/**
	 * Fills the fields shared by every colour: background frame, icon, name, equipped marker,
	 * rank, job, base stat and strengthen line.
	 */
	private void initOne() {
		GAnimation aniBack = (GAnimation) panel.getSubLayout().getWidgetById("animation_1");
		aniBack.setIndex(eb.getEquipColour());
		GPicture picHead = (GPicture) panel.getSubLayout().getWidgetById("picEquipImg"); // 装备封面
		bit = EquipIconDefine.getEquipIcon(
				eb.getEquipVocation(), eb.getEquipPosition());

		picHead.setBitmap(bit);

		lableName = (GLable) panel.getSubLayout().getWidgetById("lableEquipName");
		lableName.setText(eb.getEquipName());
		lableName.setTextColor(Resources.getEquipNameColor(eb.getEquipColour()));
		
		lableDon=(GLable) panel.getSubLayout().getWidgetById("lable_isDon");
		// The equipped marker stays enabled only for location 1; every other location disables it.
		if(type != 1){
			lableDon.setEnable(false);
		}
		lableRank = (GLable) panel.getSubLayout().getWidgetById("lableLevel");
		lableRank.setText(String.valueOf(eb.getEquipRank()));
		lableVocation = (GLable) panel.getSubLayout().getWidgetById("lableJob");
		// The job label is set only for vocation codes 1 to 13. Otherwise the layout's own text
		// remains.
		if(eb.getEquipVocation() > 0 && eb.getEquipVocation() < 14){
			lableVocation.setText(Resources.getHeroInfo(eb.getEquipVocation()).getZh());
		}
		lableProperty = (GLable) panel.getSubLayout().getWidgetById("lableBase");
		// Type 1 shows an attack range from the two values, and type 2 shows a single defence
		// value. Every other type shows the first attribute by name; for example, code 17 with
		// 12.5 prints the name followed by 12.5%.
		if(eb.getEquipType()==1){
			lableProperty.setText("攻击"+(int)eb.getAttributeValueOne()+"-"+(int)eb.getAttributeValueTwo());
		}else if(eb.getEquipType()==2){
			lableProperty.setText("防御"+(int)eb.getAttributeValueOne());
		}else{
			if(eb.getEquipAttributeOne()>16 && eb.getEquipAttributeOne()<21){
				lableProperty.setText(propertyName[eb.getEquipAttributeOne()] + eb.getAttributeValueOne()+"%");
			}else{
				lableProperty.setText(propertyName[eb.getEquipAttributeOne()] + (int)eb.getAttributeValueOne());
			}
			
		}
		lableStrongOne = (GLable) panel.getSubLayout().getWidgetById("lableStreng");
		lableStrongTwo = (GLable) panel.getSubLayout().getWidgetById("lableStrengAttribute");
		lableStrongOne.setText("(" + eb.getStrongRank() + "/"+ eb.getMaxStrongRank() + ")");
		// Rank 0 disables the bonus label. Otherwise the label text is set only for strengthen
		// types 21, 4, 14, 13, 9 and 10; any other type keeps the layout's text.
		if (eb.getStrongRank() == 0) {
			lableStrongTwo.setEnable(false);
		} else {
			if(eb.getStrongType() == 21){
				lableStrongTwo.setText("攻击+"+(int)eb.getStrongValue());
			}
			if(eb.getStrongType() == 4){
				lableStrongTwo.setText("HP+"+(int)eb.getStrongValue());
			}
			if(eb.getStrongType() == 14){
				lableStrongTwo.setText("韧性+"+(int)eb.getStrongValue());
			}
			if(eb.getStrongType() == 13){
				lableStrongTwo.setText("命中+"+(int)eb.getStrongValue());
			}
			if(eb.getStrongType() == 9){
				lableStrongTwo.setText("闪避+"+(int)eb.getStrongValue());
			}
			if(eb.getStrongType() == 10){
				lableStrongTwo.setText("暴击+"+(int)eb.getStrongValue());
			}
			// Places the bonus label right after the rank label. For example, a rank label at x
			// 100 with width 40 puts the bonus label at x 140.
			lableStrongTwo.setX(lableStrongOne.getX() + lableStrongOne.getW());
		}

	}
	/**
	 * Adds the first two affix lines on top of the base fields.
	 */
	private void initTwo() {
		initOne();

		typeOne = (GLable) panel.getSubLayout().getWidgetById("lableDefImg");
		propereOne = (GLable) panel.getSubLayout().getWidgetById("lableDef");
		propereMaxOne = (GLable) panel.getSubLayout().getWidgetById("lableDefAttribute");
		// An affix type name is printed only for codes 1 to 20, which keeps the index inside
		// propertyName. The value lines are still written for codes outside that range.
		if(eb.getAffixTypeOne() > 0 && eb.getAffixTypeOne() < 21){
			typeOne.setText(propertyName[eb.getAffixTypeOne()]);
		}

		if(eb.getAffixTypeOne()>16 && eb.getAffixTypeOne()<21){
			propereOne.setText("+" + eb.getAffixPropereOne()+"%");
			propereMaxOne.setText("(+"+eb.getAffixPropereMaxOne()+"最大值)");
		}else{
			propereOne.setText("+" + (int)eb.getAffixPropereOne());
			propereMaxOne.setText("(+"+(int)eb.getAffixPropereMaxOne()+"最大值)");
		}

		
		typeTwo = (GLable) panel.getSubLayout().getWidgetById("lableAttImg");
		propereTwo = (GLable) panel.getSubLayout().getWidgetById("lableAtt");
		propereMaxTwo = (GLable) panel.getSubLayout().getWidgetById("lableAttAttribute");
		if(eb.getAffixTypeTwo() > 0 && eb.getAffixTypeTwo() < 21){
			typeTwo.setText(propertyName[eb.getAffixTypeTwo()]);
		}

		if(eb.getAffixTypeTwo()>16 && eb.getAffixTypeTwo()<21){
			propereTwo.setText("+" + eb.getAffixPropereTwo()+"%");
			propereMaxTwo.setText("(+"+eb.getAffixPropereMaxTwo()+"最大值)");
		}else{
			propereTwo.setText("+" + (int)eb.getAffixPropereTwo());
			propereMaxTwo.setText("(+"+(int)eb.getAffixPropereMaxTwo()+"最大值)");
		}
		

	}
	/**
	 * Adds the third affix line, using the same range and percent rules as the first two.
	 */
	private void initThree() {
		initTwo();
		typeThree = (GLable) panel.getSubLayout().getWidgetById("lableSPImg");
		propereThree = (GLable) panel.getSubLayout().getWidgetById("lableSP");
		propereMaxThree = (GLable) panel.getSubLayout().getWidgetById("lableSpAttribute");
		if(eb.getAffixTypeThree() > 0 && eb.getAffixTypeThree() < 21){
			typeThree.setText(propertyName[eb.getAffixTypeThree()]);
		}
		if(eb.getAffixTypeThree()>16 && eb.getAffixTypeThree()<21){
			propereThree.setText("+" + eb.getAffixPropereThree()+"%");
			propereMaxThree.setText("(+"+eb.getAffixPropereMaxThree()+"最大值)");
		}else{
			propereThree.setText("+" + (int)eb.getAffixPropereThree());
			propereMaxThree.setText("(+"+(int)eb.getAffixPropereMaxThree()+"最大值)");
		}
		
	}
	/**
	 * Adds the fourth affix line, using the same rules.
	 */
	private void initFour() {
		initThree();
		typeFour = (GLable) panel.getSubLayout().getWidgetById("lableBoom");
		propereFour = (GLable) panel.getSubLayout().getWidgetById("lableBJ");
		propereMaxFour = (GLable) panel.getSubLayout().getWidgetById("lableAttribute");
		if(eb.getAffixTypeFor() > 0 && eb.getAffixTypeFor() < 21){
			typeFour.setText(propertyName[eb.getAffixTypeFor()]);
		}
		if(eb.getAffixTypeFor()>16 && eb.getAffixTypeFor()<21){
			propereFour.setText("+" + eb.getAffixPropereFor()+"%");
			propereMaxFour.setText("(+"+eb.getAffixPropereMaxFor()+"最大值)");
		}else{
			propereFour.setText("+" + (int)eb.getAffixPropereFor());
			propereMaxFour.setText("(+"+(int)eb.getAffixPropereMaxFor()+"最大值)");
		}
	}
	/**
	 * Adds the suit section for colour 4: three suit bonus lines, their highlight and six slot
	 * names. The suit colour used is the name colour of this item.
	 */
	private void initFive() {
		initFour();
		int colour = Resources.getEquipNameColor(eb.getEquipColour());

		lableOneSuit = (GLable) panel.getSubLayout().getWidgetById("lable_oneSuit");
		lableOneSuitProperty = (GLable) panel.getSubLayout().getWidgetById("lable_oneSuitProperty");
		lableOneSuitValue = (GLable) panel.getSubLayout().getWidgetById("lable_oneSuitValue");
		// Suit bonus names are shown only for codes 4 to 14. The value is always written, cast to
		// int.
		if(eb.getAffixSuitPropereOne() > 3 && eb.getAffixSuitPropereOne() < 15){
			lableOneSuitProperty.setText(propertyName[eb.getAffixSuitPropereOne()]);
		}
		lableOneSuitValue.setText("+" + (int)eb.getAffixSuitValueOne());

		lableTwoSuit = (GLable) panel.getSubLayout().getWidgetById("lable_twoSuit");
		lableTwoSuitProperty = (GLable) panel.getSubLayout().getWidgetById("lable_twoSuitProperty");
		lableTwoSuitValue = (GLable) panel.getSubLayout().getWidgetById("lable_twoSuitValue");

		if(eb.getAffixSuitPropereTwo() > 3 && eb.getAffixSuitPropereTwo() < 15){
			lableTwoSuitProperty.setText(propertyName[eb.getAffixSuitPropereTwo()]);
		}
		lableTwoSuitValue.setText("+" + (int)eb.getAffixSuitValueTwo());

		lableThreeSuit = (GLable) panel.getSubLayout().getWidgetById("lable_threeSuit");
		lableThreeSuitProperty = (GLable) panel.getSubLayout().getWidgetById("lable_threeSuitProperty");
		lableThreeSuitValue = (GLable) panel.getSubLayout().getWidgetById("lable_threeSuitValue");

		if(eb.getAffixSuitPropereThree() > 3 && eb.getAffixSuitPropereThree() < 15){
			lableThreeSuitProperty.setText(propertyName[eb.getAffixSuitPropereThree()]);
		}
		lableThreeSuitValue.setText("+" + (int)eb.getAffixSuitValueThree());
		// 按 showOrange 的值高亮前 1~3 条套装属性
		if (eb.getShowOrange() == 1) {
			// A showOrange of 2 colours the first two lines and 3 colours all three. Any other
			// value, including 0, leaves the layout colours.
			lableOneSuit.setTextColor(colour);
			lableOneSuitProperty.setTextColor(colour);
			lableOneSuitValue.setTextColor(colour);
		} else if (eb.getShowOrange() == 2) {
			lableOneSuit.setTextColor(colour);
			lableOneSuitProperty.setTextColor(colour);
			lableOneSuitValue.setTextColor(colour);
			lableTwoSuit.setTextColor(colour);
			lableTwoSuitProperty.setTextColor(colour);
			lableTwoSuitValue.setTextColor(colour);
		} else if (eb.getShowOrange() == 3) {
			lableOneSuit.setTextColor(colour);
			lableOneSuitProperty.setTextColor(colour);
			lableOneSuitValue.setTextColor(colour);
			lableTwoSuit.setTextColor(colour);
			lableTwoSuitProperty.setTextColor(colour);
			lableTwoSuitValue.setTextColor(colour);
			lableThreeSuit.setTextColor(colour);
			lableThreeSuitProperty.setTextColor(colour);
			lableThreeSuitValue.setTextColor(colour);
		}
		labSuitNameOne = (GLable) panel.getSubLayout().getWidgetById("lableEquip1");
		labSuitNameTwo = (GLable) panel.getSubLayout().getWidgetById("lableEquip2");
		labSuitNameThree = (GLable) panel.getSubLayout().getWidgetById("lableEquip3");
		labSuitNameFour = (GLable) panel.getSubLayout().getWidgetById("lableEquip4");
		labSuitNameFive = (GLable) panel.getSubLayout().getWidgetById("lableEquip5");
		labSuitNameSix = (GLable) panel.getSubLayout().getWidgetById("lableEquip6");
		// Copies the five suit entries into arrays so the loop below can go through them by index.
		suitLocation[0] = eb.getSuitLocationOne();
		suitLocation[1] = eb.getSuitLocationTwo();
		suitLocation[2] = eb.getSuitLocationThree();
		suitLocation[3] = eb.getSuitLocationFour();
		suitLocation[4] = eb.getSuitLocationFive();
		suitName[0] = eb.getSuitNameOne();
		suitName[1] = eb.getSuitNameTwo();
		suitName[2] = eb.getSuitNameThree();
		suitName[3] = eb.getSuitNameFour();
		suitName[4] = eb.getSuitNameFive();
		// 部位值带 32 偏移的套装件以套装颜色显示，否则只显示名字
		for(int i=0; i<5; i++){
			// A location of 32 plus a slot number, from 33 to 38, fills that slot in the suit
			// colour. A plain 1 to 6 fills the slot name without colour, and any other value fills
			// nothing. For example, 35 colours slot three. A later entry that maps to the same
			// slot overwrites an earlier one.
			if(suitLocation[i] > 6 && (suitLocation[i]-32)==1){
					labSuitNameOne.setText(suitName[i]);
					labSuitNameOne.setTextColor(colour);
			}else{
				if(suitLocation[i] == 1){
					labSuitNameOne.setText(suitName[i]);
				}
			}
			if(suitLocation[i] > 6 && (suitLocation[i]-32)==2){
				labSuitNameTwo.setText(suitName[i]);
				labSuitNameTwo.setTextColor(colour);
			}else{
				if(suitLocation[i] == 2){
					labSuitNameTwo.setText(suitName[i]);
				}
			}
			if(suitLocation[i] > 6 && (suitLocation[i]-32)==3){
				labSuitNameThree.setText(suitName[i]);
				labSuitNameThree.setTextColor(colour);
			}else{
				if(suitLocation[i] == 3){
					labSuitNameThree.setText(suitName[i]);
				}
			}
			if(suitLocation[i] > 6 && (suitLocation[i]-32)==4){
				labSuitNameFour.setText(suitName[i]);
				labSuitNameFour.setTextColor(colour);
			}else{
				if(suitLocation[i] == 4){
					labSuitNameFour.setText(suitName[i]);
				}
			}
			
			if(suitLocation[i] > 6 && (suitLocation[i]-32)==5){
				labSuitNameFive.setText(suitName[i]);
				labSuitNameFive.setTextColor(colour);
			}else{
				if(suitLocation[i] == 5){
					labSuitNameFive.setText(suitName[i]);
				}
			}
			if(suitLocation[i] > 6 && (suitLocation[i]-32)==6){
				labSuitNameSix.setText(suitName[i]);
				labSuitNameSix.setTextColor(colour);
			}else {
				if(suitLocation[i] == 6){
					labSuitNameSix.setText(suitName[i]);
				}
			}
		}
		// Runs after the loop, so the item's own position 1 to 6 always ends up holding its name
		// in the suit colour.
		switch(eb.getEquipPosition()){
		case 1:
			labSuitNameOne.setText(eb.getEquipName());
			labSuitNameOne.setTextColor(colour);
			break;
		case 2:
			labSuitNameTwo.setText(eb.getEquipName());
			labSuitNameTwo.setTextColor(colour);
			break;
		case 3:
			labSuitNameThree.setText(eb.getEquipName());
			labSuitNameThree.setTextColor(colour);
			break;
		case 4:
			labSuitNameFour.setText(eb.getEquipName());
			labSuitNameFour.setTextColor(colour);
			break;
		case 5:
			labSuitNameFive.setText(eb.getEquipName());
			labSuitNameFive.setTextColor(colour);
			break;
		case 6:
			labSuitNameSix.setText(eb.getEquipName());
			labSuitNameSix.setTextColor(colour);
			break;
		}
	}
	/**
	 * Asks for the details of equipID. The reply is handled in dataResponse under module 1007,
	 * logic 8.
	 */
	private void sendEquipMessage() {
		// 装备属性需要的讯息包
		NetPackage np = new NetPackage(1007, 7);
		// The payload is the role id written twice, followed by the item id.
		np.addInt(MyLogic.loginRoleId);
		np.addInt(MyLogic.loginRoleId);
		np.addInt(equipID);
		sendPackage(np, 1007, 8);
	}
	/**
	 * Asks for the item list for the logged-in role. The reply is handled in dataResponse under
	 * module 1006, logic 6.
	 */
	private void sendMessageBackPack() {
		// 装备管理器需要的讯息包
		NetPackage np = new NetPackage(1006, 5);
		np.addInt(MyLogic.loginRoleId);
		sendPackage(np, 1006, 6);

	}
	/**
	 * Drops the icon reference and empties and nulls the list. dataResponse checks for null before
	 * clearing the list.
	 */
	@Override
	public void menuClean() {
		if (bit != null)
			bit = null;
		if (ibiList != null){
			ibiList.clear();
			ibiList=null;
		}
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
	/**
	 * Dispatches on module and logic index; any other reply is ignored.
	 */
	@Override
	public void dataResponse(int result, NetPackage netPackage) {
		if (netPackage.getModuleIndex() == 1006
				&& netPackage.getLogicIndex() == 6) {
			if(ibiList != null){
				ibiList.clear();
			}
			// Replaces the old list with a newly parsed one, after clearing the old one when it is
			// not null.
			ibiList = IronBaseInfo.parse(netPackage);
			ibi = new IronBaseInfo();
			// The reset count comes from a newly created IronBaseInfo, not from a parsed entry.
			resetScroll = ibi.getJZCount();
			listCreated();
			// Restores the previous focus index and scroll percent after the rebuild, then shows
			// the screen. On the first reply both are 0.
			list.setItemFocusIndex(listItem);
			list.setPosition(listPercent);
			scroll.setPercent(listPercent);
			this.setVisable(true);
		} else if (netPackage.getModuleIndex() == 1007
				&& netPackage.getLogicIndex() == 8) {
			// Parses the details, rebuilds the panel for the item's colour, then rewires the
			// buttons so they act on this item.
			eb = EquipBaseInfo.parse(netPackage);
			IronStoreClassify(eb.getEquipColour());
			operate();
			if(!isLoadFinish){
				isLoadFinish = true;
				MyLogic.getInstance().playSound("sound/SYS/tiejiang.ogg", false);
			}
		}
		
	}
	/**
	 * Sends the list request again. The reply runs the full rebuild path in dataResponse while
	 * keeping listItem and listPercent.
	 */
	@Override
	public void uiUpdate() {
		this.sendMessageBackPack();
		
	}
	/**
	 * Returns the reset count stored by the last list reply.
	 */
	public int getResetScroll() {
		return resetScroll;
	}



}
