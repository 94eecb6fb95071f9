/*
 * A self-buff skill: on the third update it adds buff 2039 to the caster's own role data, with no
 * damage step.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  热血
 */
public class BloodBoiling extends Skill {

	public BloodBoiling() {
		super("skills/skill_39.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 3:
				battleScene.getRoleData(iAmPosition1).addBuff(2039);
				break;
		}

	}

}
