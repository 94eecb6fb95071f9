/*
 * A self-buff skill: on the sixth update of the skill_16 effect it adds buff 2016 to the caster's
 * own role data.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  气防
 */
public class PowerSheild extends Skill {

	public PowerSheild() {
		super("skills/skill_16.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
		case 6:
			battleScene.getRoleData(iAmPosition1).addBuff(2016);
			break;
		}

	}

}
