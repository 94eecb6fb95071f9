/*
 * Builds a popup from the "petListItem.xml" layout, centres it on screen and fills its widgets
 * with one PetListBean's image, type, star level, name, unlock condition and explanation. Before
 * painting, it dims the screen with a translucent rectangle, and a click on the ok picture removes
 * the popup from MyLogic.
 */
package com.alnebex.qhero.menu.pet;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GAnimation;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.PetListBean;
import com.alnebex.qhero.util.Resources;

public class PetListItemInfo extends MenuBase{
	/**
	 * Translucent black, alpha 0x99, used by paintBefore to dim the screen behind the popup.
	 */
	private Paint paint = new Paint();
	public PetListItemInfo(PetListBean petBean, int isLock) {
		super("petListItem.xml");
		paint.setColor(0x99000000);
		// Centres the popup; for example, an 800-wide screen and a 400-wide component give x =
		// 200.
		this.setComponentPosition((MyLogic.getInstance().getScreenWidth() - this.getComponentWidth()) / 2,(MyLogic.getInstance().getScreenHeight() - this.getComponentHeight()) / 2);
		GPicture picPetHead = (GPicture) getSubWidgetById("picture_petHead");
		GAnimation anPetType = (GAnimation) getSubWidgetById("animation_type");
		GAnimation anStarLevel = (GAnimation) getSubWidgetById("animation_star");
		GLable labPetName = (GLable) getSubWidgetById("lable_name");
		GLable labDebLockingCondition = (GLable) getSubWidgetById("lable_condition");
		GLable labExplain = (GLable) getSubWidgetById("lable_explain");
		GPicture picOk = (GPicture) this.getSubWidgetById("picture_ok");
		GLable labLock = (GLable) this.getSubWidgetById("lable_lock");
		picPetHead.setBitmap(Resources.getMonsterMinHead(petBean.getImageId()));
		// Bean type and star are 1-based while animation frames are 0-based, so type 1 shows frame
		// 0.
		anPetType.setIndex(petBean.getPetType() - 1);
		anStarLevel.setIndex(petBean.getPetStar() - 1);
		labPetName.setText(petBean.getPetName());
		labDebLockingCondition.setText(petBean.getPetDeblockingCondition());
		labExplain.setText(petBean.getPetExplain());
		// Only 0 and 1 set the lock text; any other value leaves the layout's text unchanged.
		if(isLock == 0){
			labLock.setText("尚未解锁");
		}else if(isLock ==1){
			labLock.setText("已解锁");
		}
		
		picOk.setOnClickListener(new GOnClickListener(){
			@Override
			public void onClick() {
				MyLogic.getInstance().removeComponent(PetListItemInfo.this);
			}
		});
		
	}

	@Override
	public void menuUpdate() {
	}

	@Override
	public void menuClean() {
	}

	@Override
	public boolean menuKeyEvent(KeyAction keyAction) {
		// Returns false, so no key event is consumed here.
		return false;
	}

	@Override
	public void menuPaint(Canvas g) {
	}

	@Override
	public void paintBefore(Canvas g) {
		super.paintBefore(g);
		int w = MyLogic.getInstance().getScreenWidth();
		int h = MyLogic.getInstance().getScreenHeight();
		// With w = 800 and a 400-wide component, left = -400 and right = 800, so the rectangle
		// spans the full screen width.
		g.drawRect(this.getComponentWidth() - w, this.getComponentHeight() - h, w, h, this.paint);
	}

	@Override
	public void outOfAreaTouchEvent() {
	}

	@Override
	public void dataResponse(int dataID, NetPackage pack) {
		
	}

}
