/*
 * Announces a newly unlocked pet. The constructor finds the pet's entry in the parsed pet XML by
 * id, and drawInfo fills the head, star level, name and type icon from it. menuUpdate then types
 * out the description of the pet's type, one more character on each update. Both buttons simply
 * close the dialog.
 */
package com.alnebex.qhero.menu.pet;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.animation.Animation;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.PetBeanInfo;
import com.alnebex.qhero.util.Resources;

import java.util.ArrayList;

public class PetDeblocking extends MenuBase {
	private boolean textControl;
	private int index;
	private GSprite spritePetHead;
	private GAnimation AnPetType;
	private GLable labPetType;
	private GAnimation anPetStarlevel;
	private PetBeanInfo petBeanInfo;

	/**
	 * Indexed by pet type minus one, so types must be 1 to 3.
	 */
	private static final String[] PET_TYPE_EXPLAIN = { "进攻型擅长速战速决", "防御型擅长消耗战",
			"速度型擅长连续攻击" };
	private GLable labPetName;

	public PetDeblocking(int unlockPetId) {
		super("petDeblocking1.xml");
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth() - getComponentWidth()) / 2,
				(MyLogic.getInstance().getScreenHeight() - getComponentHeight()) / 2);

		AnPetType = (GAnimation) getSubWidgetById("animation_petType");
		labPetType = (GLable) getSubWidgetById("lable_petType");
		anPetStarlevel = (GAnimation) getSubWidgetById("animation_petStarlevel");
		spritePetHead = (GSprite) getSubWidgetById("sprite_3");
		labPetName = (GLable) getSubWidgetById("lable_petName");
		textControl = true;
		ArrayList<PetBeanInfo> petList = PetBeanInfo.domXmlParse();
		// The last entry whose id matches wins. unlockPetId must match some entry, because
		// drawInfo and menuUpdate read petBeanInfo without a check.
		for (PetBeanInfo pb : petList) {
			if (pb.getPetId() == unlockPetId) {
				petBeanInfo = pb;
			}
		}
		drawInfo(unlockPetId);

		GLable labButton1 = (GLable) getSubWidgetById("lable_4");
		GLable labButton2 = (GLable) getSubWidgetById("lable_5");

		labButton1.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(PetDeblocking.this);
			}
		});
		labButton2.setOnClickListener(new GOnClickListener() {

			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(PetDeblocking.this);
			}
		});
	}

	private void drawInfo(int unlockPetId) {
		anPetStarlevel.setIndex(petBeanInfo.getPetStar() - 1);
		Animation headAni = Resources.getMonsterHead(petBeanInfo.getPetAvatar());
		headAni.setAction(7);
		headAni.setFrame(0);
		spritePetHead.setSprite(headAni);
		labPetName.setText(petBeanInfo.getPetName());
		AnPetType.setIndex(petBeanInfo.getPetType() - 1);
	}

	@Override
	public void menuUpdate() {
		// index runs from 0 up to the text length inclusive, so the first update shows nothing and
		// the full text appears on update length + 1. A 9-character description takes ten updates,
		// and the eleventh stops the typing.
		if (textControl) {
			if (index <= PET_TYPE_EXPLAIN[petBeanInfo.getPetType() - 1].length()) {
				labPetType.setText((PET_TYPE_EXPLAIN[petBeanInfo.getPetType() - 1])
						.substring(0, index));
				index++;
			} else {
				textControl = false;
			}
		}
	}

	@Override
	public void dataResponse(int result, NetPackage netPackage) {
	}

	@Override
	public void menuClean() {
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		return false;
	}

	@Override
	public void menuPaint(Canvas c) {
	}
}
