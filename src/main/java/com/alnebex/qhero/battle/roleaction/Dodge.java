/*
 * Plays a 9-frame dodge: the head slides back and down with two faint copies trailing behind it,
 * then springs back up to its resting place.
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
 * 闪躲的动作表现
 *
 */
public class Dodge extends ActionControl {

	/**
	 * Colour matrix that keeps the colours and scales alpha to 0.3, used for the trailing copies.
	 */
	private float[] matrixValues = {1, 0, 0, 0, 0, 
			0, 1, 0, 0, 0, 
			0, 0, 1, 0, 0, 
			0, 0, 0, 0.3f, 0};
	
	private Paint paint;
	private ColorMatrix colorMatrix;
	
	
	protected Dodge(BattleScene battleScene, Skill skill, RoleData initiator) {
		super(battleScene, skill, initiator);
		paint = new Paint();
		colorMatrix = new ColorMatrix();
		colorMatrix.set(matrixValues);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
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
		
		// Frames 0 to 6 move the head 15 pixels back and 5 down per frame, reaching 90 back and 30
		// down. The copies trail 10 and 20 pixels forward and up.
		if (frame < 7) {
			c.drawBitmap(initiator.getHeadImg(), standardX - 15*frame, standardY+5*frame, null);
			c.drawBitmap(initiator.getHeadImg(), standardX - 15*frame + 10, standardY+5*frame-10, paint);
			c.drawBitmap(initiator.getHeadImg(), standardX - 15*frame + 20, standardY+5*frame-20, paint);
		}
		else if (frame < 10) {
			// Frames 7 to 9 move it 30 pixels forward and 10 up per frame, from 60 back and 20
			// down to 0 and 0 on frame 9.
			c.drawBitmap(initiator.getHeadImg(), standardX - 90 + 30*(frame-6), standardY + 30 - 10*(frame-6), null);
		}
	}

	@Override
	protected void draw1pOutlayer(Canvas c, int standardX, int standardY) {
		
		
	}

}
