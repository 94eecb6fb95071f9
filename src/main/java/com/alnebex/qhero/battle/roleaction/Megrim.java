/*
 * Plays a 10-frame daze: the head jitters sideways on the inner layer while four star images arc
 * outward above it on the outer layer, each starting on a different frame.
 */
package com.alnebex.qhero.battle.roleaction;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.battle.skill.Skill;

/**
 * 昏眩动作表现
 *
 */
public class Megrim extends ActionControl {

	private Bitmap star;
	
	protected Megrim(BattleScene battleScene, Skill skill, RoleData initiator) {
		super(battleScene, skill, initiator);
		
		// The star image is loaded once per action, in the constructor.
		star = MyLogic.getInstance().loadImage("star.png");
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
		
		// The shift alternates 0 and 8, so the head swaps between 4 pixels left and 4 pixels right
		// of standardX.
		int xShift = (frame%2)*8;
		c.drawBitmap(initiator.getHeadImg(), standardX - 4 + xShift, standardY, null);
	}

	@Override
	protected void draw1pOutlayer(Canvas c, int standardX, int standardY) {
		
		// The first star moves left 4 pixels per frame from frame 0. Its height follows a parabola
		// in the shift: at shift -8 it rises 25.6 pixels, and at shift -40 on frame 10 it is back
		// at standardY.
		int xShift = -frame*4;
		
		c.drawBitmap(star, standardX - 8 + initiator.getHeadImg().getWidth()/2 + xShift, 
				standardY - (-0.1f*xShift*xShift - 4*xShift),
				null);
		
		// The second left star starts on frame 4.
		if (frame > 3) {
			xShift = -(frame-4)*4;
			
			c.drawBitmap(star, standardX - 4 + initiator.getHeadImg().getWidth()/2 + xShift, 
					standardY - (-0.1f*xShift*xShift - 4*xShift),
					null);
		}
		
		// The right stars mirror the arc by using +4 times the shift; this one starts on frame 2,
		// and the last starts on frame 6.
		if (frame > 1) {
			xShift = (frame-2)*4;
			
			c.drawBitmap(star, standardX + 4 + initiator.getHeadImg().getWidth()/2 + xShift, 
					standardY - (-0.1f*xShift*xShift + 4*xShift), 
					null);
		}
		
		if (frame > 5) {
			
			xShift = (frame-6)*4;
			
			c.drawBitmap(star, standardX + 8 + initiator.getHeadImg().getWidth()/2 + xShift, 
					standardY - (-0.1f*xShift*xShift + 4*xShift), 
					null);
		}
	}

}
