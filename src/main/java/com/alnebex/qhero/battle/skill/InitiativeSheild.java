/*
 * A self-buff skill: on the seventh update of the skill_40 effect it adds buff 2040 to the
 * caster's own role data.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  坚韧
 */
public class InitiativeSheild extends Skill {

	public InitiativeSheild() {
		super("skills/skill_40.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 7:
				battleScene.getRoleData(iAmPosition1).addBuff(2040);
				break;
		}

	}

}
