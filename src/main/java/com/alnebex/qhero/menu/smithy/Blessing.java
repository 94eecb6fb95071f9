/*
 * Shows a before/after "blessing" view of one piece of equipment across two panels. The
 * constructor looks up widgets by id in each panel's sub-layout, then initBless fills the "before"
 * rows from the EquipBaseInfo affix getters and hides every "after" row. blessMessageResponse
 * reads the server reply into six parallel four-slot arrays and sets isBless, and drawBless then
 * renders those arrays into both panels and reports code 5 to the listener. drawBless is meant to
 * follow a reply: before one, every type slot is 0, so drawBless hides all rows. The gold label
 * shows the role's rmb value at construction, after each reply and on each curGold call.
 */
package com.alnebex.qhero.menu.smithy;

import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.EquipBaseInfo;
import com.alnebex.qhero.menu.detail.EquipInfo;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.Resources;

public class Blessing {
	
	/** 祝福前 */
	private GLable[] labAttributeAgo = new GLable[4];
	/**
	 * Index i in each widget array is affix slot i, so slot i's label, max-value label and
	 * background picture always share an index.
	 */
	private GLable[] labMaxValuesAgo = new GLable[4];
	
	/** 祝福后 */
	private GLable[] labAttributeBack = new GLable[4];
	private GLable[] labMaxValuesBack = new GLable[4];
	/**
	 * Background pictures are hidden and shown together with their row's labels.
	 */
	private GPicture[] picBackgroundAgo = new GPicture[4];
	private GPicture[] picBackgroundBack = new GPicture[4];
	
	/** 祝福前装备属性类型 */
	private int[] agoAttributeType = new int[4];
	/** 祝福前数值  */
	private double[] agoAttributeValue = new double[4];
	/** 祝福前最大值 */
	private double[] agoAttributeMaxValue = new double[4];
	/** 祝福后装备属性类型 */
	private int[] backAttributeType = new int[4];
	/** 祝福后数值 */
	private double[] backAttributeValue = new double[4];
	/** 祝福后最大值 */
	private double[] backAttributeMaxValue = new double[4];
	
	/** 元宝数量 */
	private GLable allGold;
	
	/** 祝福成功回调 */
	private UpgradeSucceListener upSucce;
	
	/** 是否祝福成功*/
	private boolean isBless;
	/**
	 * 祝福界面
	 */
	public Blessing(GDragPanel panelAgo, GDragPanel panelBack, EquipBaseInfo ebInfo, UpgradeSucceListener upSucce) {
		
		this.upSucce = upSucce;
		isBless = false;
		// Both panels use the same widget ids, so each id is looked up once per panel's
		// sub-layout.
		GAnimation animationEquipBackAgo = (GAnimation)panelAgo.getSubLayout().getWidgetById("animation_equipBack");
		GAnimation animationEquipBackBack = (GAnimation)panelBack.getSubLayout().getWidgetById("animation_equipBack");
		
		GPicture picEquipHeadAgo = (GPicture) panelAgo.getSubLayout().getWidgetById("picture_equipHead");
		GPicture picEquipHeadBack = (GPicture) panelBack.getSubLayout().getWidgetById("picture_equipHead");
		
		// Both panels get the same colour index and icon because they show the same equipment;
		// only the affix rows differ.
		animationEquipBackAgo.setIndex(ebInfo.getEquipColour());
		animationEquipBackBack.setIndex(ebInfo.getEquipColour());
		
		picEquipHeadAgo.setBitmap(EquipIconDefine.getEquipIcon(ebInfo.getEquipVocation(), ebInfo.getEquipPosition()));
		picEquipHeadBack.setBitmap(EquipIconDefine.getEquipIcon(ebInfo.getEquipVocation(), ebInfo.getEquipPosition()));
		
		GLable labBlessAgo = (GLable)panelAgo.getSubLayout().getWidgetById("lable_2");
		GLable labBlessBack = (GLable)panelBack.getSubLayout().getWidgetById("lable_2");
		
		labBlessAgo.setText("祝福前");
		labBlessBack.setText("祝福后");
		
		// The gold label is taken only from the "before" panel.
		allGold = (GLable)panelAgo.getSubLayout().getWidgetById("lable_gold");
		
		// Row widgets use ids suffixed 0 to 3, matching the four-slot arrays.
		for (int i = 0; i < 4; i++) {
			labAttributeAgo[i] = (GLable)panelAgo.getSubLayout().getWidgetById("lable_attribute"+i);
			labMaxValuesAgo[i] = (GLable)panelAgo.getSubLayout().getWidgetById("lable_maxValue"+i);
			picBackgroundAgo[i] = (GPicture) panelAgo.getSubLayout().getWidgetById("picture_back"+i);
			
			labAttributeBack[i] = (GLable)panelBack.getSubLayout().getWidgetById("lable_attribute"+i);
			labMaxValuesBack[i] = (GLable)panelBack.getSubLayout().getWidgetById("lable_maxValue"+i);
			picBackgroundBack[i] = (GPicture) panelBack.getSubLayout().getWidgetById("picture_back"+i);
		}
		
		// Must run after the loop above, because initBless writes into the row widgets it binds.
		initBless(ebInfo);
	}
	
	private void initBless(EquipBaseInfo ebInfo) {
		
		/** 元宝显示 */
		allGold.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getRmb()));
		
		// Type 0 marks an empty slot and hides the row. Types 17 to 20 print the raw double with a
		// percent sign, so 12.5 shows "+12.5%". Any other type is cast to int, which truncates, so
		// 12.9 shows "+12". The type is used directly as an index into EquipInfo.propertyName.
		if (ebInfo.getAffixTypeOne() == 0) {
			picBackgroundAgo[0].setVisible(false);
			labAttributeAgo[0].setVisible(false);
			labMaxValuesAgo[0].setVisible(false);
		} else if (ebInfo.getAffixTypeOne() > 16 && ebInfo.getAffixTypeOne() < 21){
			labAttributeAgo[0].setText(new StringBuilder().append(EquipInfo.propertyName[ebInfo.getAffixTypeOne()]).append("+").append(ebInfo.getAffixPropereOne()).append("%").toString());
			labMaxValuesAgo[0].setText("(+" + ebInfo.getAffixPropereMaxOne() + "最大值)");
		}else {
			labAttributeAgo[0].setText(new StringBuilder().append(EquipInfo.propertyName[ebInfo.getAffixTypeOne()]).append("+").append((int) ebInfo.getAffixPropereOne()).toString());
			labMaxValuesAgo[0].setText("(+" + (int) ebInfo.getAffixPropereMaxOne() + "最大值)");	
		}
		
		// Slot two follows the same hide, percent or integer rule as slot one.
		if (ebInfo.getAffixTypeTwo() == 0) {
			picBackgroundAgo[1].setVisible(false);
			labAttributeAgo[1].setVisible(false);
			labMaxValuesAgo[1].setVisible(false);
		} else if(ebInfo.getAffixTypeTwo() > 16 && ebInfo.getAffixTypeTwo() < 21){
			labAttributeAgo[1].setText(new StringBuilder().append(EquipInfo.propertyName[ebInfo.getAffixTypeTwo()]).append("+").append(ebInfo.getAffixPropereTwo()).append("%").toString());
			labMaxValuesAgo[1].setText("(+" + ebInfo.getAffixPropereMaxTwo() + "最大值)");
		} else {
			labAttributeAgo[1].setText(new StringBuilder().append(EquipInfo.propertyName[ebInfo.getAffixTypeTwo()]).append("+").append((int) ebInfo.getAffixPropereTwo()).toString());
			labMaxValuesAgo[1].setText("(+" + (int) ebInfo.getAffixPropereMaxTwo() + "最大值)");
		}
		
		// Slot three follows the same rule.
		if (ebInfo.getAffixTypeThree() == 0) {
			picBackgroundAgo[2].setVisible(false);
			labAttributeAgo[2].setVisible(false);
			labMaxValuesAgo[2].setVisible(false);
		} else if(ebInfo.getAffixTypeThree() > 16 && ebInfo.getAffixTypeThree() < 21){
			labAttributeAgo[2].setText(new StringBuilder().append(EquipInfo.propertyName[ebInfo.getAffixTypeThree()]).append("+").append(ebInfo.getAffixPropereThree()).append("%").toString());
			labMaxValuesAgo[2].setText("(+" + ebInfo.getAffixPropereMaxThree() + "最大值)");
		} else {
			labAttributeAgo[2].setText(new StringBuilder().append(EquipInfo.propertyName[ebInfo.getAffixTypeThree()]).append("+").append((int) ebInfo.getAffixPropereThree()).toString());
			labMaxValuesAgo[2].setText("(+" + (int) ebInfo.getAffixPropereMaxThree() + "最大值)");
		}
		
		// Slot four uses the getters spelled "For" and follows the same rule.
		if (ebInfo.getAffixTypeFor() == 0) {
			picBackgroundAgo[3].setVisible(false);
			labAttributeAgo[3].setVisible(false);
			labMaxValuesAgo[3].setVisible(false);
		} else if (ebInfo.getAffixTypeFor() > 16 && ebInfo.getAffixTypeFor() < 21){
			labAttributeAgo[3].setText(new StringBuilder().append(EquipInfo.propertyName[ebInfo.getAffixTypeFor()]).append("+").append(ebInfo.getAffixPropereFor()).append("%").toString());
			labMaxValuesAgo[3].setText("(+" + ebInfo.getAffixPropereMaxFor() + "最大值)");
		} else {
			labAttributeAgo[3].setText(new StringBuilder().append(EquipInfo.propertyName[ebInfo.getAffixTypeFor()]).append("+").append((int) ebInfo.getAffixPropereFor()).toString());
			labMaxValuesAgo[3].setText("(+" + (int) ebInfo.getAffixPropereMaxFor() + "最大值)");
		}
		
		// The "after" side stays hidden until drawBless makes rows with a non-zero type visible.
		for (int i = 0; i < 4; i++) {
			labAttributeBack[i].setVisible(false);
			labMaxValuesBack[i].setVisible(false);
			picBackgroundBack[i].setVisible(false);
		}
	}
	
	/**
	 * Renders from the arrays filled by blessMessageResponse rather than from the EquipBaseInfo.
	 * The "before" branches set text but never call setVisible(true), so a row hidden by initBless
	 * stays hidden.
	 */
	public void drawBless() {
		
		for (int i = 0; i < 4; i++) {
			
			if (agoAttributeType[i] == 0) {
				labAttributeAgo[i].setVisible(false);
				labMaxValuesAgo[i].setVisible(false);
				picBackgroundAgo[i].setVisible(false);
			} else if (agoAttributeType[i] > 16 && agoAttributeType[i] < 21) {
				labAttributeAgo[i].setText(new StringBuilder().append(EquipInfo.propertyName[agoAttributeType[i]]).append("+").append(agoAttributeValue[i]).append("%").toString());
				labMaxValuesAgo[i].setText("(+" + agoAttributeMaxValue[i] + "最大值)");
			} else {
				labAttributeAgo[i].setText(new StringBuilder().append(EquipInfo.propertyName[agoAttributeType[i]]).append("+").append((int) agoAttributeValue[i]).toString());
				labMaxValuesAgo[i].setText("(+" + (int)agoAttributeMaxValue[i] + "最大值)");
			}
			
			// Rows with a non-zero type are set visible here because initBless hid every "after"
			// row.
			if (backAttributeType[i] == 0) {
				labAttributeBack[i].setVisible(false);
				labMaxValuesBack[i].setVisible(false);
				picBackgroundBack[i].setVisible(false);
			} else if(backAttributeType[i] > 16 && backAttributeType[i] < 21){
				labAttributeBack[i].setVisible(true);
				labMaxValuesBack[i].setVisible(true);
				picBackgroundBack[i].setVisible(true);
				labAttributeBack[i].setText(new StringBuilder().append(EquipInfo.propertyName[backAttributeType[i]]).append("+").append(backAttributeValue[i]).append("%").toString());
				labMaxValuesBack[i].setText("(+" + backAttributeMaxValue[i] + "最大值)");
			} else {
				labAttributeBack[i].setVisible(true);
				labMaxValuesBack[i].setVisible(true);
				picBackgroundBack[i].setVisible(true);
				labAttributeBack[i].setText(new StringBuilder().append(EquipInfo.propertyName[backAttributeType[i]]).append("+").append((int)backAttributeValue[i]).toString());
				labMaxValuesBack[i].setText("(+" + (int)backAttributeMaxValue[i] + "最大值)");
			}
		}

		// Decompose reports 6 through the same listener.
		upSucce.upgradeSucce(5);
	}
	/**
	 * 祝福反馈
	 * @param netPackage
	 */
	public void blessMessageResponse(NetPackage netPackage) {
		
		// 装备id与一个字节,均不使用
		netPackage.getInt();
		// The reply is read strictly in order: an int, a byte, then four (type, value, max) shorts
		// for "before" and four more for "after". This order must match the package layout.
		netPackage.getByte();
		
		for (int i = 0; i < 4; i++) {
			agoAttributeType[i] = netPackage.getShort();
			// Values arrive in tenths, so a short of 125 becomes 12.5. Dividing by 10.0 keeps the
			// fraction that integer division would drop.
			agoAttributeValue[i] = netPackage.getShort()/10.0;
			agoAttributeMaxValue[i] = netPackage.getShort()/10.0;
		}
		
		for (int i = 0; i < 4; i++) {
			backAttributeType[i] = netPackage.getShort();
			backAttributeValue[i] = netPackage.getShort()/10.0;
			backAttributeMaxValue[i] = netPackage.getShort()/10.0;
		}
		
		// Only the flag is set here; drawBless does not check it, so the caller decides when to
		// draw.
		isBless = true;
		// Gold is re-read from the role info at the time the reply is handled.
		allGold.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getRmb()));
	}
	
	/**
	 * 显示最新元宝数量
	 */
	public void curGold() {
		allGold.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getRmb()));
	}
	/**
	 * 是否已经祝福
	 * @return
	 */
	public boolean isBless() {
		
		// False from construction until a reply is handled; nothing in this class resets it
		// afterwards.
		return isBless;
	}
}
