/*
 * Uses the blank sprite, and on the very first update adds buff 2024 to the caster's own role
 * data.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  吸血
 */
public class BloodDrawing extends Skill {

	public BloodDrawing() {
		super("skills/skill_blank.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
		case 1:
			battleScene.getRoleData(iAmPosition1).addBuff(2024);
			break;
		}

	}

}
