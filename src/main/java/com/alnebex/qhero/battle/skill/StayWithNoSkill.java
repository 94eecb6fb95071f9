/*
 * A skill whose per-frame update is empty, so it deals no damage and adds no buff.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.scene.BattleScene;

public class StayWithNoSkill extends Skill {

	public StayWithNoSkill(boolean position1) {
		super(position1);
	}

	@Override
	void update(BattleScene battleScene, int aniFrame, boolean iAmPosition1) {
	
	}

}
