/*
 * Plays a 4-frame burst: the head is drawn normally, then a half-transparent copy is drawn over
 * it, scaled up a little each frame and kept centred on the head.
 */
package com.alnebex.qhero.battle.roleaction;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.battle.skill.Skill;

/**
 * 爆发的动作表现（头像外叠加一层逐渐放大的半透明头像）
 *
 */
public class Breakout extends ActionControl {

	/**
	 * Colour matrix that leaves red, green and blue as they are and multiplies alpha by 0.5,
	 * giving a half-transparent copy.
	 */
	private float[] matrixValues = {1, 0, 0, 0, 0, 
			0, 1, 0, 0, 0, 
			0, 0, 1, 0, 0, 
			0, 0, 0, 0.5f, 0};
	
	private Paint paint;
	private ColorMatrix colorMatrix;
	private Bitmap img;
	private Matrix matrix;
	
	protected Breakout(BattleScene battleScene, Skill skill, RoleData initiator) {
		super(battleScene, skill, initiator);
		paint = new Paint();
		colorMatrix = new ColorMatrix();
		colorMatrix.set(matrixValues);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		matrix = new Matrix();
		
		// The head bitmap is fetched once here and reused on every frame.
		img = initiator.getHeadImg();
	}

	@Override
	protected int getActionFrameLength() {
		
		return 4;
	}

	@Override
	protected void update() {
		
	}
	
	@Override
	protected void draw1pInlayer(Canvas c, int standardX, int standardY) {
		
		c.drawBitmap(img, standardX, standardY, null);
		
		if (frame < 5) {
			// The copy grows by 0.1 per frame, up to 1.4 on frame 4.
			float fadeScale = 1 + 0.1f*frame;
			matrix.reset();
			matrix.setScale(fadeScale, fadeScale);
			// Shifting left and up by half the extra size keeps the copy centred. For example,
			// with a 40-pixel wide head at scale 1.4 the copy starts 8 pixels left of standardX.
			matrix.postTranslate(standardX - img.getWidth()*(fadeScale-1)/2, 
					standardY - img.getHeight()*(fadeScale-1)/2);
			c.drawBitmap(img, matrix, paint);
		}
	}

	@Override
	protected void draw1pOutlayer(Canvas c, int standardX, int standardY) {
		
		
	}

}
