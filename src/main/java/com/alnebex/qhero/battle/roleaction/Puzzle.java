/*
 * Plays a 15-frame confusion reaction in which the head only jitters from side to side.
 */
package com.alnebex.qhero.battle.roleaction;

import android.graphics.Canvas;

import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.battle.skill.Skill;

/**
 * 疑惑的动作表现
 *
 */
public class Puzzle extends ActionControl {

	
	protected Puzzle(BattleScene battleScene, Skill skill, RoleData initiator) {
		super(battleScene, skill, initiator);
	}

	@Override
	protected int getActionFrameLength() {
		
		return 15;
	}

	@Override
	protected void update() {
		
	}
	
	@Override
	protected void draw1pInlayer(Canvas c, int standardX, int standardY) {
		
		// The shift alternates 0 and 8, so the head swaps between 4 pixels left and 4 pixels right
		// of standardX.
		int xShift = (frame%2)*8;
		c.drawBitmap(initiator.getHeadImg(), standardX - 4 + xShift, standardY, null);
	}

	@Override
	protected void draw1pOutlayer(Canvas c, int standardX, int standardY) {
		
		
	}

}
