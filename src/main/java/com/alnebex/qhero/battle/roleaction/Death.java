/*
 * Plays a role's death animation over twelve frames on the inner layer: a short sideways shake,
 * then the head image drawn in grey while it sinks and fades. update and the outer layer do
 * nothing, so the current frame alone sets the picture.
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
 * 死亡动作表现
 * 头像在12帧内变灰、下沉并逐渐变淡，播放完毕后停留在最后一帧
 */
public class Death extends ActionControl {

	private static final int LENGTH = 12;

	private Paint paint;

	protected Death(BattleScene battleScene, Skill skill, RoleData initiator) {
		super(battleScene, skill, initiator);
		// Saturation 0 turns the head grey; this paint is used only from frame 3 on.
		paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
	}

	@Override
	protected int getActionFrameLength() {

		return LENGTH;
	}

	@Override
	protected void update() {

	}

	@Override
	protected void draw1pInlayer(Canvas c, int standardX, int standardY) {

		// 前3帧抖动，之后下沉并变淡，最终保留1/4的不透明度
		if (frame < 3) {
			// Offsets alternate -3, +3, -3 pixels for frames 0, 1 and 2.
			c.drawBitmap(initiator.getHeadImg(), standardX + (frame % 2) * 6 - 3, standardY, null);
		}
		else {
			// Frame 8 gives alpha 255 - 192*5/9 = 255 - 106 = 149 and drops the image 2*(8-3) = 10
			// pixels; integer division rounds each step down.
			paint.setAlpha(255 - 192 * (frame - 3) / (LENGTH - 3));
			c.drawBitmap(initiator.getHeadImg(), standardX, standardY + 2 * (frame - 3), paint);
		}
	}

	@Override
	protected void draw1pOutlayer(Canvas c, int standardX, int standardY) {


	}

}
