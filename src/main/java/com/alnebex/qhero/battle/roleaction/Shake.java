/*
 * Plays a 5-frame shake of the head; most skill actions use it as their body motion.
 */
package com.alnebex.qhero.battle.roleaction;

import android.graphics.Canvas;

import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.battle.skill.Skill;

/**
 * 扰动的动作表现
 *
 */
public class Shake extends ActionControl {


	protected Shake(BattleScene battleScene, Skill skill, RoleData initiator) {
		super(battleScene, skill, initiator);
	}

	@Override
	protected int getActionFrameLength() {
		
		return 5;
	}

	@Override
	protected void update() {
		
	}
	
	@Override
	protected void draw1pInlayer(Canvas c, int standardX, int standardY) {
		
		// The shift is -5 on even frames and +5 on odd frames, so the last frame, 5, leaves the
		// head 5 pixels to the right.
		int shift = (frame%2)*10 - 5;
		c.drawBitmap(initiator.getHeadImg(), standardX + shift, standardY, null);
	}

	@Override
	protected void draw1pOutlayer(Canvas c, int standardX, int standardY) {
		
		
	}

}
