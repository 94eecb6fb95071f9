/*
 * Plays a 6-frame normal attack in which the head is pulled back, then thrust forward to its
 * resting place, with the effect left to the skill.
 */
package com.alnebex.qhero.battle.roleaction;

import android.graphics.Canvas;

import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.battle.skill.Skill;

/**
 * 攻击的动作表现
 *
 */
public class Attack extends ActionControl {

	protected Attack(BattleScene battleScene, Skill skill, RoleData initiator) {
		super(battleScene, skill, initiator);
	}

	@Override
	protected int getActionFrameLength() {
		
		return 6;
	}

	@Override
	protected void update() {
		
	}
	
	@Override
	protected void draw1pInlayer(Canvas c, int standardX, int standardY) {
		
		// Frames 0 to 4 move the head 12 pixels back per frame, reaching 48 pixels back. Frames 5
		// and 6 then move it 24 pixels per frame, giving 24 back and then 0.
		if (frame <= 4) {	// 往后拖
			c.drawBitmap(initiator.getHeadImg(), standardX - 12*frame, standardY, null);
		}
		else if (frame <= 6) {
			
			c.drawBitmap(initiator.getHeadImg(), standardX - 12*4 + 24*(frame-4), standardY, null);
		}
	}

	@Override
	protected void draw1pOutlayer(Canvas c, int standardX, int standardY) {
		
		
	}

}
