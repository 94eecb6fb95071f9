/*
 * A self-buff skill: on the sixth update of the skill_04 effect it adds buff 2004 to the caster's
 * own role data.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  八卦盾
 */
public class EightDiagramsSheild extends Skill {

	public EightDiagramsSheild() {
		super("skills/skill_04.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
		case 6:
			battleScene.getRoleData(iAmPosition1).addBuff(2004);
			break;
		}
	}
	

}
