/*
 * Plays a 6-frame split image: two faint copies of the head spread apart and then merge back; the
 * opaque head is not drawn during this action.
 */
package com.alnebex.qhero.battle.roleaction;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.battle.skill.Skill;

/**
 * 分身的动作表现
 *
 */
public class Shadow extends ActionControl {

	/**
	 * Colour matrix that keeps the colours and scales alpha to 0.3 for both copies.
	 */
	private float[] matrixValues = {1, 0, 0, 0, 0, 
			0, 1, 0, 0, 0, 
			0, 0, 1, 0, 0, 
			0, 0, 0, 0.3f, 0};
	
	private Paint paint;
	private ColorMatrix colorMatrix;
	
	protected Shadow(BattleScene battleScene, Skill skill, RoleData initiator) {
		super(battleScene, skill, initiator);
		paint = new Paint();
		colorMatrix = new ColorMatrix();
		colorMatrix.set(matrixValues);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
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
		
		// Frames 0 to 3 move the copies 5 pixels apart each per frame, reaching 15 on each side.
		if (frame < 4) {
			c.drawBitmap(initiator.getHeadImg(), standardX - 5*frame, standardY, paint);
			c.drawBitmap(initiator.getHeadImg(), standardX + 5*frame, standardY, paint);
		}
		else if (frame > 3) {
			// From frame 4 the copies close in 5 pixels per frame: 10 on frame 4, then 0 on frame
			// 6, where they overlap again.
			c.drawBitmap(initiator.getHeadImg(), standardX - 3*5 + 5*(frame-3), standardY, paint);
			c.drawBitmap(initiator.getHeadImg(), standardX + 3*5 - 5*(frame-3), standardY, paint);
		}
	}

	@Override
	protected void draw1pOutlayer(Canvas c, int standardX, int standardY) {
		
		
	}

}
