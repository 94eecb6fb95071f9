/*
 * Plays a 9-frame hurt reaction: the head is knocked back quickly, then drifts slowly back to its
 * resting place.
 */
package com.alnebex.qhero.battle.roleaction;

import android.graphics.Canvas;

import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.battle.skill.Skill;

/**
 * 受伤动作表现
 *
 */
public class Hurt extends ActionControl {
	
	protected Hurt(BattleScene battleScene, Skill skill, RoleData initiator) {
		super(battleScene, skill, initiator);
	}

	@Override
	protected int getActionFrameLength() {
		
		return 9;
	}

	@Override
	protected void update() {
		
		
	}
	
	@Override
	protected void draw1pInlayer(Canvas c, int standardX, int standardY) {
		
		// Frames 0 to 3 push the head 10 pixels back per frame, reaching 30 back.
		if (frame < 4) {
			c.drawBitmap(initiator.getHeadImg(), standardX - 10*frame, standardY, null);
		}
		else if (frame < 10) {
			// Frames 4 to 9 return 5 pixels per frame, from 25 back on frame 4 to 0 on frame 9.
			c.drawBitmap(initiator.getHeadImg(), standardX - 10*3 + 5*(frame-3), standardY, null);
		}
	}

	@Override
	protected void draw1pOutlayer(Canvas c, int standardX, int standardY) {
		
		
	}

}
