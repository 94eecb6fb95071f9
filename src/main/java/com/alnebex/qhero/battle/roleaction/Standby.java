/*
 * Defines a nine-frame action control that draws the initiator's head image at the standard point
 * on the inner layer and does nothing else; ShortStandby differs from it only in its three-frame
 * length.
 */
package com.alnebex.qhero.battle.roleaction;

import android.graphics.Canvas;

import com.alnebex.qhero.battle.RoleData;
import com.alnebex.qhero.battle.scene.BattleScene;
import com.alnebex.qhero.battle.skill.Skill;

public class Standby extends ActionControl{

	protected Standby(BattleScene battleScene, Skill skill, RoleData initiator) {
		super(battleScene, skill, initiator);
	}

	@Override
	protected int getActionFrameLength() {
		return 9;
	}

	@Override
	protected void draw1pInlayer(Canvas c, int standardX, int standardY) {
		c.drawBitmap(initiator.getHeadImg(), standardX, standardY, null);
	}

	@Override
	protected void draw1pOutlayer(Canvas c, int standardX, int standardY) {
	}

	@Override
	protected void update() {
	}

}
