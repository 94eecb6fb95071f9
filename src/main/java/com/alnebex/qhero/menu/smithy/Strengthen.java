/*
 * Drives the strengthening screen, which shows an equipment piece's strengthen stat, value and
 * grade before and after an upgrade. The constructor loads the price table, looks up widgets in
 * the two panels, and fills the before side from EquipBaseInfo while hiding the after side.
 * strengthenMessageResponse first stores a server reply. strengThenRetrun then acts on the stored
 * result code: it redraws both sides and reports the grade jump to the listener, or opens a tip
 * dialog. getStrongNeedMoney prices a strengthen from the table and the item's type and colour.
 */
package com.alnebex.qhero.menu.smithy;

import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.EquipBaseInfo;
import com.alnebex.qhero.menu.system.TipDialog;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.EquipStrengthenNeedMoeny;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

/**
 * 强化界面
 * */
public class Strengthen {
	/**
	 * Price lookups at or above this grade reuse the entry at index 179, so the table needs at
	 * least 180 entries.
	 */
	private static final int EQUIP_MAX_GRADE = 180;
	private GPicture picBack;
	private GLable labMoney;
	// 强化前的属性
	private GLable labStrengAgoAttribute;
	private GLable labStrengAgoValue;
	private GLable labStrengAgoGrade;
	// 强化后强化的属性
	private GPicture picCrit;
	private GAnimation anCritCount;
	private GPicture picBackTwo;
	private GLable labStrengBackAttribute;
	private GLable labStrengBackValue;
	private GLable labStrengBackGrade;
	/**
	 * Price table indexed by strengthen grade and loaded in the constructor.
	 */
	private ArrayList<EquipStrengthenNeedMoeny> strengneedMoney;
	/**
	 * Role gold captured once when the screen opens; curMoney later refreshes the label from
	 * current gold instead.
	 */
	private int allMoney;
	
	private int strengthenAgoGrade;
	private int strengthenBackGrade;
	private int strengthenAttribute;
	private int strengthenAgoValue;
	private int strengthenBackValue;
	private int equipType;
	/**
	 * Result code from the last reply: 0 is drawn as a success, while 1, 2 and 3 each lead to a
	 * tip dialog.
	 */
	private int isStrengSuccess;
	private UpgradeSucceListener upSucce;

	public Strengthen(GDragPanel strengthenAgoLayout,
			GDragPanel strengthenBackLayout, EquipBaseInfo ebInfo, UpgradeSucceListener upSucce) {
		this.upSucce = upSucce;
		equipType = ebInfo.getEquipType();
		strengneedMoney = EquipStrengthenNeedMoeny.domXmlParse();// 得到强化价格
		GLable labStrengthenAgo = (GLable) strengthenAgoLayout.getSubLayout()
				.getWidgetById("lable_1");
		GLable labStrengthenBack = (GLable) strengthenBackLayout
				.getSubLayout().getWidgetById("lable_1");
		labStrengthenAgo.setText("强化前");
		labStrengthenBack.setText("强化后");
		GAnimation agoEquipBack = (GAnimation) strengthenAgoLayout
				.getSubLayout().getWidgetById("animation_kuang");
		GPicture agoEquipHead = (GPicture) strengthenAgoLayout.getSubLayout()
				.getWidgetById("picture_equipHead");
		GAnimation backEquipBack = (GAnimation) strengthenBackLayout
				.getSubLayout().getWidgetById("animation_kuang");
		GPicture backEquipHead = (GPicture) strengthenBackLayout.getSubLayout()
				.getWidgetById("picture_equipHead");
		agoEquipBack.setIndex(ebInfo.getEquipColour());
		agoEquipHead.setBitmap(EquipIconDefine.getEquipIcon(
				ebInfo.getEquipVocation(),
				ebInfo.getEquipPosition()));
		backEquipBack.setIndex(ebInfo.getEquipColour());
		backEquipHead.setBitmap(EquipIconDefine.getEquipIcon(
				ebInfo.getEquipVocation(),
				ebInfo.getEquipPosition()));
		picBack = (GPicture) strengthenAgoLayout.getSubLayout()
				.getWidgetById("picture_back");
		labMoney = (GLable) strengthenAgoLayout.getSubLayout().getWidgetById(
				"lable_needMoney");
		labStrengAgoAttribute = (GLable) strengthenAgoLayout.getSubLayout()
				.getWidgetById("lable_strongAttribute");
		labStrengAgoValue = (GLable) strengthenAgoLayout.getSubLayout()
				.getWidgetById("lable_stValue");
		labStrengAgoGrade = (GLable) strengthenAgoLayout.getSubLayout()
				.getWidgetById("lable_strengGrade");
		picCrit = (GPicture) strengthenBackLayout.getSubLayout()
				.getWidgetById("picture_crit");
		anCritCount = (GAnimation) strengthenBackLayout.getSubLayout()
				.getWidgetById("animation_crit");
		picBackTwo = (GPicture) strengthenBackLayout.getSubLayout()
				.getWidgetById("picture_back2");
		labStrengBackAttribute = (GLable) strengthenBackLayout.getSubLayout()
				.getWidgetById("lable_strengAttrubute");
		labStrengBackValue = (GLable) strengthenBackLayout.getSubLayout()
				.getWidgetById("lable_stValue");
		labStrengBackGrade = (GLable) strengthenBackLayout.getSubLayout()
				.getWidgetById("lable_strengGrade2");
		initStrengthen(ebInfo);
	}

	// 强化界面
	private void initStrengthen(EquipBaseInfo ebInfo) {
		// 强化前界面内容显示
		allMoney = MyLogic.getInstance().getRoleInfo().getGold();
		// The money label shows the role's current gold, not the price.
		labMoney.setText(Resources.getCashDisplayValue(allMoney));
		// A rank below 1 means the item is not yet strengthened, so the whole before row is
		// hidden.
		if (ebInfo.getStrongRank() < 1) {
			picBack.setVisible(false);
			labStrengAgoAttribute.setVisible(false);
			labStrengAgoValue.setVisible(false);
			labStrengAgoGrade.setVisible(false);
		} else {
			// Stat codes map to names the same way as in drawStrengthen; a code not listed leaves
			// the label text unchanged.
			if (ebInfo.getStrongType() == 4) {
				labStrengAgoAttribute.setText("HP");
			} else if (ebInfo.getStrongType() == 21) {
				labStrengAgoAttribute.setText("攻击力");
			} else if (ebInfo.getStrongType() == 14) {
				labStrengAgoAttribute.setText("韧性");
			} else if (ebInfo.getStrongType() == 13) {
				labStrengAgoAttribute.setText("命中");
			} else if (ebInfo.getStrongType() == 9) {
				labStrengAgoAttribute.setText("闪避");
			} else if (ebInfo.getStrongType() == 10) {
				labStrengAgoAttribute.setText("暴击");
			}
			labStrengAgoValue.setText("+" + (int) ebInfo.getStrongValue());
			labStrengAgoGrade.setText("+" + ebInfo.getStrongRank());
		}
		// 强化后界面内容显示
		picCrit.setVisible(false);
		// The after side and the crit marker stay hidden until a successful reply is drawn.
		anCritCount.setVisible(false);
		picBackTwo.setVisible(false);
		labStrengBackAttribute.setVisible(false);
		labStrengBackValue.setVisible(false);
		labStrengBackGrade.setVisible(false);
	}

	// 得到强化所需金币
	public int getStrongNeedMoney(int strengthenGrade, EquipBaseInfo ebInfo) {
		int neenMoney;
		// 强化所需资金，超过最高等级按最高等级计算
		if (strengthenGrade < EQUIP_MAX_GRADE) {
			// The grade is used directly as a list index, so it must not be negative; grade 200
			// takes the else branch and uses entry 179.
			neenMoney = strengneedMoney.get(strengthenGrade).getNeedMoney();
		} else {
			neenMoney = strengneedMoney.get(EQUIP_MAX_GRADE - 1).getNeedMoney();
		}
		// 非武器费用减半
		if (ebInfo.getEquipType() > 1) {
			// The compound assignment casts back to int, so odd prices round down: 25 becomes 12.
			neenMoney *= 0.5;
		}
		// 品质大于3时费用三倍
		if (ebInfo.getEquipColour() > 3) {
			// Tripling is applied after halving: a non-weapon of colour 4 priced 25 costs 12 * 3 =
			// 36.
			neenMoney *= 3;
		}
		return neenMoney;
	}

	// 强化服务器返回
	public void strengThenRetrun() {
		String st;
		// Must follow strengthenMessageResponse, which sets the code; codes outside 0 to 3 do
		// nothing.
		if (isStrengSuccess == 0) {
			drawStrengthen();
		} else if (isStrengSuccess == 1) {
			// Type 1 gets the weapon wording, and every other type gets the equipment wording.
			if (equipType == 1) {
				st = "这把武器已经强化到巅峰状态了!";
			} else {
				st = "这件装备已经强化到巅峰状态了!";
			}
			MyLogic.getInstance().addComponent(new TipDialog(st));
		} else if (isStrengSuccess == 2) {
			if (equipType == 1) {
				st = "当前武器已经强化到最强！您需要升级之后才能继续强化！";
			} else {
				st = "当前装备已经强化到最强！您需要升级之后才能继续强化！";
			}
			MyLogic.getInstance().addComponent(new TipDialog(st));
		} else if (isStrengSuccess == 3) {
			st = "对不起，您所拥有的银币不够本次强化!";
			MyLogic.getInstance().addComponent(new TipDialog(st));
		}
	}

	private void drawStrengthen() {
		String st = "";
		// A code not listed leaves st empty, which blanks the attribute label.
		if (strengthenAttribute == 4) {
			st = "HP";
		} else if (strengthenAttribute == 21) {
			st = "攻击力";
		} else if (strengthenAttribute == 14) {
			st = "韧性";
		} else if (strengthenAttribute == 13) {
			st = "命中";
		} else if (strengthenAttribute == 9) {
			st = "闪避";
		} else if (strengthenAttribute == 10) {
			st = "暴击";
		}
		// A before grade of 0 leaves that row as it was.
		if (strengthenAgoGrade > 0) {// 强化前
			labStrengAgoGrade.setVisible(true);
			picBack.setVisible(true);
			labStrengAgoAttribute.setVisible(true);
			labStrengAgoValue.setVisible(true);
			labStrengAgoGrade.setText("+" + strengthenAgoGrade);
			labStrengAgoValue.setText("+" + strengthenAgoValue);
			labStrengAgoAttribute.setText(st);
		}
		if (strengthenBackGrade > 0) {// 强化后
			labStrengBackAttribute.setVisible(true);
			labStrengBackValue.setVisible(true);
			picBackTwo.setVisible(true);
			labStrengBackAttribute.setVisible(true);
			labStrengBackValue.setVisible(true);
			labStrengBackGrade.setVisible(true);
			labStrengBackGrade.setText("+" + strengthenBackGrade);
			labStrengBackValue.setText("+" + strengthenBackValue);
			labStrengBackAttribute.setText(st);
		}
		// Grades gained in one strengthen, so going from 5 to 8 gives 3.
		int critCount = strengthenBackGrade - strengthenAgoGrade;
		if (critCount > 1) {
			picCrit.setVisible(true);
			anCritCount.setVisible(true);
			// Frames start at a jump of 2, so a 3-grade jump shows frame 1.
			anCritCount.setIndex(critCount - 2);
		}

		// Also called when critCount is 0 or less, and in that case no event is sent.
		strengthenCrit(critCount);
	}

	// 隐藏暴击图片及动画
	public void setCritPictureVisible() {
		picCrit.setVisible(false);
		anCritCount.setVisible(false);
	}

	// 强化后的等级
	public int getEquipCurGrade() {
		return strengthenBackGrade;
	}

	private void strengthenCrit(int critCount) {
		// A jump of 1 is a plain success, 2 to 3 is crit one, 4 to 5 is crit two, and 6 or more is
		// crit three.
		if (critCount == 1) {
			upSucce.upgradeSucce(UpgradeSucceListener.STRENGTHEN_SUCCE);
		} else if (critCount >= 2 && critCount <= 3) {
			upSucce.upgradeSucce(UpgradeSucceListener.STRENGTHEN_CRIT_ONE);
		} else if (critCount >= 4 && critCount <= 5) {
			upSucce.upgradeSucce(UpgradeSucceListener.STRENGTHEN_CRIT_TWO);
		}
		if (critCount >= 6) {
			upSucce.upgradeSucce(UpgradeSucceListener.STRENGTHEN_CRIT_THREE);
		}
	}

	public void strengthenMessageResponse(NetPackage netPackage,
			EquipBaseInfo ebInfo, int strengResult) {
		// Only stores the reply; strengThenRetrun must be called afterwards to show it.
		isStrengSuccess = strengResult;
		// Grades and attribute arrive as single bytes and values as shorts, in this fixed order.
		strengthenAgoGrade = netPackage.getByte();
		strengthenBackGrade = netPackage.getByte();
		strengthenAttribute = netPackage.getByte();
		strengthenAgoValue = netPackage.getShort();
		strengthenBackValue = netPackage.getShort();
		// Bytes are signed, so grades above 127 arrive negative; adding 256 restores the range 0
		// to 255, so -56 becomes 200.
		if (strengthenAgoGrade < 0) {
			strengthenAgoGrade += 256;
		}
		if (strengthenBackGrade < 0) {
			strengthenBackGrade += 256;
		}
	}

	public int getStrengthenBackGrade() {
		return strengthenBackGrade;
	}
	
	/**
	 * Call after gold changes, since allMoney is not updated.
	 */
	public void curMoney(){
		labMoney.setText(Resources.getCashDisplayValue(MyLogic.getInstance().getRoleInfo().getGold()));
	}
}
