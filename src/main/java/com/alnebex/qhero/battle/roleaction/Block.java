/*
 * Shows a 9-frame block: the head stays still at its standard spot and the skill draws any effect.
 */
package com.alnebex.qhero.battle.roleaction;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.battle.skill.Skill;

/**
 * 格挡的动作表现
 *
 */
public class Block extends ActionControl {

	private Paint paint = new Paint();
	
	/**
	 * The text paint is set up here.
	 */
	protected Block(BattleScene battleScene, Skill skill, RoleData initiator) {
		super(battleScene, skill, initiator);
		paint.setTextSize(30);
		paint.setColor(Color.BLUE);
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
		
		// The head is drawn on every frame without any offset.
		c.drawBitmap(initiator.getHeadImg(), standardX, standardY, null);
	}

	@Override
	protected void draw1pOutlayer(Canvas c, int standardX, int standardY) {
		
		
	}
}
