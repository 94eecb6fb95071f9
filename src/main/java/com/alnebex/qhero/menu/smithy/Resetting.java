/*
 * Drives the reforge screen, which shows an equipment piece's four affix rows side by side, before
 * and after a reforge. The constructor looks up widgets by id in the two panels, which share the
 * same ids, and fills the before side from EquipBaseInfo while hiding every after row.
 * resetMessageResponse parses a server reply into six parallel arrays. drawReset must then be
 * called to push those arrays into the labels and notify the listener with RESET_SUCCE. The
 * reforge-fire count is kept locally and shown on the before panel.
 */
package com.alnebex.qhero.menu.smithy;

import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.alnebex.qhero.bean.EquipBaseInfo;
import com.alnebex.qhero.menu.detail.EquipInfo;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.EquipIconDefine;

/**
 * 重铸界面
 * */
public class Resetting {
	// 重铸前重铸属性
	private GLable[] labAttributeAgo = new GLable[4];
	/**
	 * Index i holds the widget whose id ends in i, from 0 to 3, one per affix row; every array in
	 * this class uses that same row indexing.
	 */
	private GLable[] labMaxValuesAgo = new GLable[4];
	// 重铸后重铸属性
	private GLable[] labAttributeBack = new GLable[4];
	private GLable[] labMaxValuesBack = new GLable[4];
	/**
	 * Each after row has its own background, but the before panel has only one, for row 2, held in
	 * picBackgroundAgo.
	 */
	private GPicture[] picBackgroundBack = new GPicture[4];
	// 重铸前的属性数据
	private int[] agoAttributeType = new int[4];
	/**
	 * Values are raw network shorts divided by 10.0, so a raw 125 is stored as 12.5.
	 */
	private double[] agoAttributeValue = new double[4];
	private double[] agoAttributeMaxValue = new double[4];
	// 重铸后的属性数据
	private int[] backAttributeType = new int[4];
	private double[] backAttributeValue = new double[4];
	private double[] backAttributeMaxValue = new double[4];
	// 重铸之火
	private GLable labResetScroll;
	/**
	 * Decremented locally after each reforge not paid with gold, and read back through
	 * getResetScroll.
	 */
	private int resetScroll;
	private GPicture picBackgroundAgo;
	private UpgradeSucceListener upSucce;

	public Resetting(GDragPanel resettingAgoLayout,
			GDragPanel resettingBackLayout, EquipBaseInfo ebInfo,
			int resetScroll, UpgradeSucceListener upSucce) {
		this.upSucce = upSucce;
		this.resetScroll = resetScroll;
		GAnimation animationEquipBackAgo = (GAnimation) resettingAgoLayout
				.getSubLayout().getWidgetById("animation_equipBack");
		GAnimation animationEquipBackBack = (GAnimation) resettingBackLayout
				.getSubLayout().getWidgetById("animation_equipBack");
		GPicture picEquipHeadAgo = (GPicture) resettingAgoLayout.getSubLayout().getWidgetById("picture_equipHead");
		GPicture picEquipHeadBack = (GPicture) resettingBackLayout.getSubLayout().getWidgetById("picture_equipHead");
		// Both frames use the equipment colour as the animation index, so the two panels show the
		// same item look.
		animationEquipBackAgo.setIndex(ebInfo.getEquipColour());
		animationEquipBackBack.setIndex(ebInfo.getEquipColour());
		picEquipHeadAgo.setBitmap(EquipIconDefine.getEquipIcon(ebInfo.getEquipVocation(), ebInfo.getEquipPosition()));
		picEquipHeadBack.setBitmap(EquipIconDefine.getEquipIcon(ebInfo.getEquipVocation(), ebInfo.getEquipPosition()));
		// Only the before panel carries the count label; resetMessageResponse rewrites it in the
		// same "X  n" format.
		labResetScroll = (GLable) resettingAgoLayout.getSubLayout().getWidgetById("lable_scrollConut");
		labResetScroll.setText("X  " + resetScroll);// 重铸之火数量
		GLable labResetAgo = (GLable) resettingAgoLayout.getSubLayout().getWidgetById("lable_2");
		GLable labResetBack = (GLable) resettingBackLayout.getSubLayout().getWidgetById("lable_2");
		labResetAgo.setText("重铸前");
		labResetBack.setText("重铸后");
		// 重铸界面显示
		for (int i = 0; i < 4; i++) {
			labAttributeAgo[i] = (GLable) resettingAgoLayout.getSubLayout()
					.getWidgetById("lable_attribute" + i);// 重铸前的属性
			labMaxValuesAgo[i] = (GLable) resettingAgoLayout.getSubLayout()
					.getWidgetById("lable_maxValue" + i);// 重铸前的最大值
			labAttributeBack[i] = (GLable) resettingBackLayout.getSubLayout()
					.getWidgetById("lable_attribute" + i);// 重铸后的属性
			labMaxValuesBack[i] = (GLable) resettingBackLayout.getSubLayout()
					.getWidgetById("lable_maxValue" + i);// 重铸后的最大值
			picBackgroundBack[i] = (GPicture) resettingBackLayout
					.getSubLayout().getWidgetById("picture_back" + i);// 重铸后背景
		}
		// On the before panel only the third row, index 2, has a background that must be hidden
		// along with its labels.
		picBackgroundAgo = (GPicture) resettingAgoLayout.getSubLayout()
				.getWidgetById("picture_back2");// 重铸前第三条属性背景
		// Runs last because it uses every widget array filled above.
		initReset(ebInfo);
	}

	// 重铸初始化
	private void initReset(EquipBaseInfo ebInfo) {
		// 重铸前属性初始显示
		if (ebInfo.getAffixTypeOne() == 0) {
			// Affix type 0 means an empty slot, so the row is hidden; types 17 to 20 show as
			// percentages, and any other type shows a whole number.
			labAttributeAgo[0].setVisible(false);
			labMaxValuesAgo[0].setVisible(false);
		} else if (ebInfo.getAffixTypeOne() > 16
				&& ebInfo.getAffixTypeOne() < 21) {
			// Types 17 to 20 print the value as returned, followed by a percent sign; the type
			// also indexes EquipInfo.propertyName for the stat name.
			labAttributeAgo[0].setText(EquipInfo.propertyName[ebInfo
					.getAffixTypeOne()]
					+ "+"
					+ ebInfo.getAffixPropereOne() + "%");
			labMaxValuesAgo[0].setText("(+" + ebInfo.getAffixPropereMaxOne()
					+ "最大值)");
		} else {
			// Other types drop any fraction through the int cast, so 12.7 shows as "+12".
			labAttributeAgo[0].setText(EquipInfo.propertyName[ebInfo
					.getAffixTypeOne()]
					+ "+" + (int) ebInfo.getAffixPropereOne());
			labMaxValuesAgo[0].setText("(+" + (int) ebInfo.getAffixPropereMaxOne()
					+ "最大值)");
		}
		if (ebInfo.getAffixTypeTwo() == 0) {
			// The same three-way rule repeats for slots two to four; only slot three also hides
			// picBackgroundAgo.
			labAttributeAgo[1].setVisible(false);
			labMaxValuesAgo[1].setVisible(false);
		} else if (ebInfo.getAffixTypeTwo() > 16
				&& ebInfo.getAffixTypeTwo() < 21) {
			labAttributeAgo[1].setText(EquipInfo.propertyName[ebInfo
					.getAffixTypeTwo()]
					+ "+"
					+ ebInfo.getAffixPropereTwo() + "%");
			labMaxValuesAgo[1].setText("(+" + ebInfo.getAffixPropereMaxTwo()
					+ "最大值)");
		} else {
			labAttributeAgo[1].setText(EquipInfo.propertyName[ebInfo
					.getAffixTypeTwo()]
					+ "+" + (int) ebInfo.getAffixPropereTwo());
			labMaxValuesAgo[1].setText("(+" + (int) ebInfo.getAffixPropereMaxTwo()
					+ "最大值)");
		}
		if (ebInfo.getAffixTypeThree() == 0) {
			picBackgroundAgo.setVisible(false);
			labAttributeAgo[2].setVisible(false);
			labMaxValuesAgo[2].setVisible(false);
		} else if (ebInfo.getAffixTypeThree() > 16
				&& ebInfo.getAffixTypeThree() < 21) {
			labAttributeAgo[2].setText(EquipInfo.propertyName[ebInfo
					.getAffixTypeThree()]
					+ "+"
					+ ebInfo.getAffixPropereThree() + "%");
			labMaxValuesAgo[2].setText("(+" + ebInfo.getAffixPropereMaxThree()
					+ "最大值)");
		} else {
			labAttributeAgo[2].setText(EquipInfo.propertyName[ebInfo
					.getAffixTypeThree()]
					+ "+" + (int) ebInfo.getAffixPropereThree());
			labMaxValuesAgo[2].setText("(+" + (int) ebInfo.getAffixPropereMaxThree()
					+ "最大值)");
		}
		if (ebInfo.getAffixTypeFor() == 0) {
			labAttributeAgo[3].setVisible(false);
			labMaxValuesAgo[3].setVisible(false);
		} else if (ebInfo.getAffixTypeFor() > 16
				&& ebInfo.getAffixTypeFor() < 21) {
			labAttributeAgo[3].setText(EquipInfo.propertyName[ebInfo
					.getAffixTypeFor()]
					+ "+"
					+ ebInfo.getAffixPropereFor() + "%");
			labMaxValuesAgo[3].setText("(+" + ebInfo.getAffixPropereMaxFor()
					+ "最大值)");
		} else {
			labAttributeAgo[3].setText(EquipInfo.propertyName[ebInfo
					.getAffixTypeFor()]
					+ "+" + (int) ebInfo.getAffixPropereFor());
			labMaxValuesAgo[3].setText("(+" + (int) ebInfo.getAffixPropereMaxFor()
					+ "最大值)");
		}
		// 重铸后属性初始隐藏
		for (int i = 0; i < 4; i++) {
			// The after side stays hidden until drawReset has data from a server reply.
			labAttributeBack[i].setVisible(false);
			labMaxValuesBack[i].setVisible(false);
			picBackgroundBack[i].setVisible(false);
		}
	}

	// 重铸刷新
	public void drawReset() {
		// 属性的显示
		for (int i = 0; i < 4; i++) {
			// Reads the arrays filled by resetMessageResponse; before any reply they are all zero,
			// which hides every row.
			if (agoAttributeType[i] == 0) {// 重铸前
				labAttributeAgo[i].setVisible(false);
				labMaxValuesAgo[i].setVisible(false);
				if (i == 2) {
					picBackgroundAgo.setVisible(false);
				}
			} else if (agoAttributeType[i] > 16 && agoAttributeType[i] < 21) {
				// Rows are re-shown here because initReset or an earlier draw may have hidden
				// them.
				labAttributeAgo[i].setVisible(true);
				labMaxValuesAgo[i].setVisible(true);
				if (i == 2) {
					picBackgroundAgo.setVisible(true);
				}
				// Percent rows print the stored double as is, so a raw 120 shows as "+12.0%".
				labAttributeAgo[i]
						.setText(EquipInfo.propertyName[agoAttributeType[i]]
								+ "+" + agoAttributeValue[i] + "%");
				labMaxValuesAgo[i].setText("(+" + agoAttributeMaxValue[i]
						+ "最大值)");
			} else {
				labAttributeAgo[i].setVisible(true);
				labMaxValuesAgo[i].setVisible(true);
				if (i == 2) {
					picBackgroundAgo.setVisible(true);
				}
				labAttributeAgo[i]
						.setText(EquipInfo.propertyName[agoAttributeType[i]]
								+ "+" + (int) agoAttributeValue[i]);
				labMaxValuesAgo[i].setText("(+" + (int) agoAttributeMaxValue[i]
						+ "最大值)");
			}
			// After rows follow the same rule, but each row toggles its own background.
			if (backAttributeType[i] == 0) {// 重铸后
				labAttributeBack[i].setVisible(false);
				labMaxValuesBack[i].setVisible(false);
				picBackgroundBack[i].setVisible(false);
			} else if (backAttributeType[i] > 16 && backAttributeType[i] < 21) {
				labAttributeBack[i].setVisible(true);
				labMaxValuesBack[i].setVisible(true);
				picBackgroundBack[i].setVisible(true);
				labAttributeBack[i]
						.setText(EquipInfo.propertyName[backAttributeType[i]]
								+ "+" + backAttributeValue[i] + "%");
				labMaxValuesBack[i].setText("(+" + backAttributeMaxValue[i]
						+ "最大值)");
			} else {
				labAttributeBack[i].setVisible(true);
				labMaxValuesBack[i].setVisible(true);
				picBackgroundBack[i].setVisible(true);
				labAttributeBack[i]
						.setText(EquipInfo.propertyName[backAttributeType[i]]
								+ "+" + (int) backAttributeValue[i]);
				labMaxValuesBack[i].setText("(+" + (int) backAttributeMaxValue[i]
						+ "最大值)");

			}
		}
		// The listener fires at the end of every draw, whatever the row types.
		upSucce.upgradeSucce(UpgradeSucceListener.RESET_SUCCE);
	}

	// 重铸界面消息响应
	public void resetMessageResponse(NetPackage netPackage, int isUseGold) {
		// Skips a leading int and byte, then reads two blocks of four (type, value, max) short
		// triples, the before block first; this order must match the reply layout exactly.
		netPackage.getInt();
		netPackage.getByte();
		for (int i = 0; i < 4; i++) {// 重铸前
			agoAttributeType[i] = netPackage.getShort();
			// Dividing by 10.0 keeps one decimal place: raw 125 becomes 12.5.
			agoAttributeValue[i] = (netPackage.getShort() / 10.0);
			agoAttributeMaxValue[i] = (netPackage.getShort() / 10.0);
		}
		for (int i = 0; i < 4; i++) {// 重铸后
			backAttributeType[i] = netPackage.getShort();
			backAttributeValue[i] = (netPackage.getShort() / 10.0);
			backAttributeMaxValue[i] = (netPackage.getShort() / 10.0);
		}
		// 0 means the reforge used a fire item, so one is deducted and the label rewritten; any
		// other value leaves the count alone.
		if (isUseGold == 0) {
			resetScroll--;
			labResetScroll.setText("X  " + resetScroll);// 重铸之火数量
		}
	}

	// 得到重铸卷轴数量
	public int getResetScroll() {
		return resetScroll;
	}
}
