/*
 * Plays skill_13, and on the sixth update hits the opponent with the current battle package.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能: 封技能
 */
public class SkillSeal extends Skill {

	public SkillSeal() {
		super("skills/skill_13.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 6:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				// Buff effect 2013 is added to the opponent only when the package reports that
				// buff type.
				if (pk.getBuffType() == 2013) {
					battleScene.addBuffEffect(!iAmPosition1, 2013);
				}
				break;
		}

	}

}
