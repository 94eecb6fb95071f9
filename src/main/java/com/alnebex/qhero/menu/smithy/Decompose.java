/*
 * Shows one piece of equipment and the money it yields when decomposed. The constructor binds the
 * equipment widgets from panelAgo and the income widgets from panelBack, then draws name, level,
 * icon and colour frame with the income and decompose mark hidden. decomposeMessageResponse stores
 * the income and sets the success flag. drawDecompose then greys the name and level, reveals the
 * mark and the income, and reports code 6 to the listener.
 */
package com.alnebex.qhero.menu.smithy;

import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GDragPanel;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.alnebex.qhero.bean.EquipBaseInfo;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.EquipIconDefine;
import com.alnebex.qhero.util.Resources;

public class Decompose {
	
	/** 装备名字颜色(灰色) */
	private final static int GRAY = 0xFF8B8D8E;
	/** 装备背景框 */
	private GAnimation animationEquipBack;
	/** 装备头像 */
	private GPicture picEquipHead;
	/** 装备名字 */
	private GLable labEquipName;
	/** 装备等级 */
	private GLable labEquipGrade;
	/** 分解标记图片 */
	private GPicture picDecmpose;
	/** 金钱 */
	private GPicture picMoney;
	/** 金钱数量 */
	private GLable labIncome;
	/** 分解收入 */
	private int decomposeIncome;
	
	/** 分解成功回调接口 */
	private UpgradeSucceListener upSucce;
	
	/** 锻造分解是否成功 */
	private boolean decomposeSucce;
	
	public Decompose(GDragPanel panelAgo, GDragPanel panelBack, EquipBaseInfo ebInfo, UpgradeSucceListener upSucce) {
		
		this.upSucce = upSucce;
		decomposeSucce = false;

		animationEquipBack = (GAnimation)panelAgo.getSubLayout().getWidgetById("animation_equipBack");
		picEquipHead = (GPicture) panelAgo.getSubLayout().getWidgetById("picture_equipHead");
		labEquipName = (GLable)panelAgo.getSubLayout().getWidgetById("lable_equipName");
		labEquipGrade = (GLable)panelAgo.getSubLayout().getWidgetById("lable_equipGrade");
		picDecmpose = (GPicture)panelAgo.getSubLayout().getWidgetById("picture_decompose");
		picMoney = (GPicture)panelBack.getSubLayout().getWidgetById("picture_money");
		labIncome = (GLable)panelBack.getSubLayout().getWidgetById("lable_money");
		// Income widgets stay hidden until drawDecompose shows them.
		picMoney.setVisible(false);
		labIncome.setVisible(false);
		drawEquipInfo(ebInfo);
	}
	
	/**
	 * 画装备信息
	 * @param ebInfo
	 */
	private void drawEquipInfo(EquipBaseInfo ebInfo) {
		
		animationEquipBack.setIndex(ebInfo.getEquipColour());
		picEquipHead.setBitmap(EquipIconDefine.getEquipIcon(ebInfo.getEquipVocation(), ebInfo.getEquipPosition()));
		labEquipName.setText(ebInfo.getEquipName());
		labEquipName.setTextColor(Resources.getEquipNameColor(ebInfo.getEquipColour()));
		// The level is shown with an "Lv" prefix, so rank 12 shows "Lv12".
		labEquipGrade.setText("Lv" + ebInfo.getEquipRank());
		picDecmpose.setVisible(false);
	}

	public void drawDecompose() {
		
		// Replaces the colour set from getEquipNameColor in drawEquipInfo.
		labEquipName.setTextColor(GRAY);
		labEquipGrade.setTextColor(GRAY);
		picMoney.setVisible(true);
		labIncome.setVisible(true);
		picDecmpose.setVisible(true);
		// If called before any reply, this shows 0, the field's default.
		labIncome.setText(String.valueOf(decomposeIncome));
		upSucce.upgradeSucce(6);
	}
	/**
	 * 分解反馈
	 * @param netPackage
	 */
	public void decomposeMessageResponse(NetPackage netPackage) {
		
		// 装备id,不使用
		netPackage.getInt();
		
		// The second int of the reply is the income; the first was read and discarded only to
		// advance past it.
		decomposeIncome = netPackage.getInt();
		
		decomposeSucce = true;
	}
	
	/**
	 * 是否已经分解
	 * @return
	 */
	public boolean isDecomposeSucce() {
		
		return decomposeSucce;
	}
}
