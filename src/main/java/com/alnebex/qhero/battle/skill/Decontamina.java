/*
 * Plays skill_23 and acts late, on the eighth update, passing the current package to
 * addDamageValue.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  脱污
 */
public class Decontamina extends Skill {

	public Decontamina() {
		super("skills/skill_23.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 8:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				// Unlike the attack skills, the action change targets the caster's own side, not
				// the opponent.
				battleScene.changeAction(iAmPosition1, pk.getHisEffect());
				break;
		}

	}

}
