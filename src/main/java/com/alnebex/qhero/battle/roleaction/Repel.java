/*
 * Plays a 10-frame repel: the head is thrown back, wobbles there, then returns to its resting
 * place.
 */
package com.alnebex.qhero.battle.roleaction;

import android.graphics.Canvas;

import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.battle.skill.Skill;

/**
 * 被弹开动作表现
 *
 */
public class Repel extends ActionControl {


	protected Repel(BattleScene battleScene, Skill skill, RoleData initiator) {
		super(battleScene, skill, initiator);
	}

	@Override
	protected int getActionFrameLength() {
			
		return 10;
	}

	@Override
	protected void update() {
		
	}
	
	@Override
	protected void draw1pInlayer(Canvas c, int standardX, int standardY) {
		
		// Frames 0 to 4 push the head 18 pixels back per frame, reaching 72 back.
		if (frame < 5) {	// 往后拖
			c.drawBitmap(initiator.getHeadImg(), standardX - 18*frame, standardY, null);
		}
		else if (frame < 9) {
			// Integer division gives a shift of 8 on frames 5 and 6 and 0 on frames 7 and 8, a
			// small wobble near the far point.
			int xShift = (1 - (frame-5)/2)*8;
			c.drawBitmap(initiator.getHeadImg(), standardX - 18*4 + xShift, standardY, null);
		}
		else if (frame > 8) {
			
			// Frames 9 and 10 return 18 pixels per frame: 18 back on frame 9 and 0 on frame 10.
			c.drawBitmap(initiator.getHeadImg(), standardX - 18*4 +18*(frame-6), standardY, null);
		}
	}

	@Override
	protected void draw1pOutlayer(Canvas c, int standardX, int standardY) {
		
		
	}

}
