/*
 * Uses the blank sprite, and on the first update adds buff 2026 to the caster before passing the
 * current package to addDamageValue; no action is changed.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  无敌
 */
public class Invincibility extends Skill {

	public Invincibility() {
		super("skills/skill_blank.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
		case 1:
			battleScene.getRoleData(iAmPosition1).addBuff(2026);
			battleScene.addDamageValue(battleScene.getCurrentBattlePak());
			break;
		}

	}

}
