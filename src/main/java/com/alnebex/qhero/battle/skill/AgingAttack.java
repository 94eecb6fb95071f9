/*
 * Runs the skill_09 attack effect, whose hit lands on the fifth update when the current battle
 * package is applied against the opposing side.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  欠击
 */
public class AgingAttack extends Skill {

	public AgingAttack() {
		super("skills/skill_09.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 5:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				// Buff effect 2009 is shown on the opponent only when the package reports that
				// buff type.
				if (pk.getBuffType() == 2009) {
					battleScene.addBuffEffect(!iAmPosition1, 2009);
				}
				break;
		}

	}

}
