/*
 * Adds buff 2031 to the caster's own role data on the third update of the skill_31 effect, without
 * any damage step.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  残暴
 */
public class Brutal extends Skill {

	public Brutal() {
		super("skills/skill_31.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 3:
				battleScene.getRoleData(iAmPosition1).addBuff(2031);
				break;
		}

	}

}
