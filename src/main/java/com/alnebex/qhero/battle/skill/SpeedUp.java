/*
 * A self-targeted skill that, on animation frame 3 only, adds buff 2034 to the caster's own role
 * data.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.scene.BattleScene;

public class SpeedUp extends Skill{
	public SpeedUp() {
		super("skills/skill_34.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int aniFrame, boolean iAmPosition1) {
		if (aniFrame == 3) {
			battleScene.getRoleData(iAmPosition1).addBuff(2034);
		}
	}
}
