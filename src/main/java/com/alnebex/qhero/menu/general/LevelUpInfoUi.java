/*
 * Displays a centred level-up notice built from a LevelUpInfo. The new level, the new skill and
 * the new mastery are each shown only when their value is positive; otherwise that item's widgets
 * are hidden. Confirming removes the panel first and then calls the optional submit handler. A
 * sound plays once on construction, and the sprite holds on frame 7 after its first loop.
 */
package com.alnebex.qhero.menu.general;

import android.graphics.Canvas;

import com.brinevan.base.KeyAction;
import com.brinevan.widget.GLable;
import com.brinevan.widget.GPicture;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnClickListener;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.bean.LevelUpInfo;
import com.alnebex.qhero.interfaces.handler.LevelUpUiSubmitHandler;
import com.alnebex.qhero.menu.MenuBase;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.Resources;

public class LevelUpInfoUi extends MenuBase {

	private LevelUpUiSubmitHandler handler;
	public LevelUpInfoUi(LevelUpInfo info,LevelUpUiSubmitHandler handler) {
		super("levelup.xml");
		// Centring: x = (screen width − panel width) / 2. For example, an 800-wide screen and a
		// 400-wide panel give x = 200.
		setComponentPosition(
				(MyLogic.getInstance().getScreenWidth()-getComponentWidth())/2, (MyLogic.getInstance().getScreenHeight()-getComponentHeight())/2);
		this.handler = handler;
		((GPicture)getSubWidgetById("pic_ok"))
			.setOnClickListener(new GOnClickListener(){

				public void onClick() {
					// This removes this exact instance rather than the top component. The handler
					// runs afterwards, so anything it adds goes onto a stack that no longer holds
					// this panel.
					MyLogic.getInstance().removeComponent(LevelUpInfoUi.this);
					if(LevelUpInfoUi.this.handler != null) {
						LevelUpInfoUi.this.handler.submit();
					}
				}
				
			});
		// A level of 0 or less hides the number and its two caption labels.
		if(info.getNewLevel() > 0) {
			((GLable)getSubWidgetById("lab_lv")).setText(String.valueOf(info.getNewLevel()));
		}else {
			getSubWidgetById("lab_lv").setVisible(false);
			getSubWidgetById("lable_2").setVisible(false);
			getSubWidgetById("lable_6").setVisible(false);
		}
		if(info.getNewSkillId() > 0) {
			((GPicture)getSubWidgetById("pic_skill1")).setBitmap(Resources.getSkillImg(info.getNewSkillId()));
		}else {
			getSubWidgetById("picture_12").setVisible(false);
			getSubWidgetById("lable_4").setVisible(false);
			getSubWidgetById("pic_skill1").setVisible(false);
		}
		// The mastery value is also resolved through getSkillImg, so it is treated as a skill id.
		if(info.getNewMastery() > 0) {
			((GPicture)getSubWidgetById("pic_skill2")).setBitmap(Resources.getSkillImg(info.getNewMastery()));
		}else {
			getSubWidgetById("picture_13").setVisible(false);
			getSubWidgetById("lable_5").setVisible(false);
			getSubWidgetById("pic_skill2").setVisible(false);
			getSubWidgetById("pic_master").setVisible(false);
		}
		final GSprite sprite = (GSprite)getSubWidgetById("sprite_1");
		// After a loop, both frame bounds are set to 7, which holds the sprite on that frame.
		sprite.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
			
			@Override
			public void loopOver() {
				sprite.setFrame1(7);
				sprite.setFrame2(7);
			}
		});
		MyLogic.getInstance().playSound("sound/SYS/get.ogg", false);
	}

	@Override
	public boolean menuKeyEvent(KeyAction key) {
		return false;
	}

	@Override
	public void dataResponse(int id, NetPackage p) {		
	}

	@Override
	public void menuUpdate() {		
	}

	@Override
	public void menuPaint(Canvas g) {	
	}

	@Override
	public void outOfAreaTouchEvent() {	
	}

	@Override
	public void menuClean() {
	}

}
