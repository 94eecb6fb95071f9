/*
 * Plays skill_17 and applies the current battle package on the fifth update, hitting the opposing
 * side.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  冰冻
 */
public class Ice extends Skill {

	public Ice() {
		super("skills/skill_17.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 5:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				// The opponent gets buff effect 2017 only when the package reports that type.
				if (pk.getBuffType() == 2017) {
					battleScene.addBuffEffect(!iAmPosition1, 2017);
				}
				break;
		}
	}
}
