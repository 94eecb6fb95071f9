/*
 * Result dialog for a pet upgrade: on construction it sends the feed request for the target pet
 * and the chosen pets, and the reply fills two columns of ten stat labels plus two grade labels.
 * Its OK button removes the dialog and calls the UpgradeUiUpdate callback so the menu that opened
 * it reloads.
 */
package com.alnebex.qhero.menu.pet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.PetInfoMessage;
import com.alnebex.qhero.bean.PetListMessage;
import com.alnebex.qhero.bean.PetUpgradeMessage;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

public class UpgradeAnimation extends MenuBase {

	private Paint paint;

	/**
	 * labUp[i] and labDown[i] map to layout ids lable_3i and lable_4i, e.g. index 2 is lable_32
	 * and lable_42.
	 */
	private GLable[] labUp = new GLable[10], labDown = new GLable[10];
	private GLable labGradeOne, labGradeTwo;
	private int petId, isCheckAll;
	private GPicture btOk;

	private PetUpgradeMessage pum;

	private ArrayList<PetListMessage> choosedPets;

	public UpgradeUiUpdate update;// 定义升级界面更新接口对象

	public UpgradeAnimation(PetInfoMessage pInfo,int petId,int isCheckAll,ArrayList<PetListMessage> choosedPets,UpgradeUiUpdate update) {
		super("petUpgradeAnimation.xml");
		// Centers the dialog on screen using its layout size.
		setComponentPosition((MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2, 
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);
		this.petId = petId;
		this.isCheckAll = isCheckAll;
		this.choosedPets = choosedPets;
		this.update = update;
		paint = new Paint();
		paint.setColor(-1728053248);
		sendMessage();

		for (int i = 0; i < 10; i++) {
			labUp[i] = (GLable) getSubWidgetById("lable_3" + i);
			labDown[i] = (GLable) getSubWidgetById("lable_4" + i);
		}
		labGradeOne = (GLable) getSubWidgetById("lable_grade1");
		labGradeTwo = (GLable) getSubWidgetById("lable_grade2");
		btOk = (GPicture) getSubWidgetById("picture_ok");
		btOk.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeLastComponent();
				// Lets the opener reload; in PetUpgrade this refetches the pet list and clears the
				// selection.
				update.updateUI();
			}
		});
	}

	private void sendMessage() {
		// Request 1013/15, awaiting reply 16: role id, target pet id, the all-selected flag as a
		// byte, the number of chosen pets as a byte, then each chosen pet's id.
		NetPackage netPackage = new NetPackage(1013, 15);
		netPackage.addInt(MyLogic.loginRoleId);
		netPackage.addInt(petId);
		netPackage.addByte((byte) isCheckAll);
		netPackage.addByte(choosedPets.size());
		for (PetListMessage plm : choosedPets) {
			netPackage.addInt(plm.getPetId());
		}
		sendPackage(netPackage, 1013, 16);
	}

	@Override
	public void dataResponse(int netIndex, NetPackage netPackage) {
		if ((netPackage.getModuleIndex() == 1013)
				&& (netPackage.getLogicIndex() == 16)) {
			// labUp shows the getters without the Back suffix and labDown those with it, row by
			// row in the same order; row 2 shows damage as min-max.
			pum = PetUpgradeMessage.parse(netPackage);
			labUp[0].setText(pum.getMaxHP() + "");
			labUp[1].setText(pum.getMaxSP() + "");
			labUp[2].setText(pum.getMinDC() + "-" + pum.getMaxDC());
			labUp[3].setText(pum.getAC() + "");
			labUp[4].setText(pum.getDodge() + "");
			labUp[5].setText(pum.getBulgeDC() + "");
			labUp[6].setText(pum.getVelocity() + "");
			labUp[7].setText(pum.getBreakAC() + "");
			labUp[8].setText(pum.getHitrate() + "");
			labUp[9].setText(pum.getDuctility() + "");
			labGradeOne.setText(pum.getPetGrade() + "");

			labDown[0].setText(pum.getMaxHPBack() + "");
			labDown[1].setText(pum.getMaxSPBack() + "");
			labDown[2].setText(pum.getMinDCBack() + "-" + pum.getMaxDCBack());
			labDown[3].setText(pum.getACBack() + "");
			labDown[4].setText(pum.getDodgeBack() + "");
			labDown[5].setText(pum.getBulgeDCBack() + "");
			labDown[6].setText(pum.getVelocityBack() + "");
			labDown[7].setText(pum.getBreakACBack() + "");
			labDown[8].setText(pum.getHitrateBack() + "");
			labDown[9].setText(pum.getDuctilityBack() + "");
			labGradeTwo.setText(pum.getPetGradeBack() + "");
		}
	}
	
	@Override
	public void menuClean() {
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyCode) {
		return false;
	}

	@Override
	public void menuPaint(Canvas g) {
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		int width = MyLogic.getInstance().getScreenWidth();
		int height = MyLogic.getInstance().getScreenHeight();
		// The rectangle is offset by the dialog's size minus the screen's; e.g. a 400-wide dialog
		// on an 800-wide screen spans x from -400 to 800.
		g.drawRect(getComponentWidth() - width, getComponentHeight() - height, width, height, paint);
	}
	
}
