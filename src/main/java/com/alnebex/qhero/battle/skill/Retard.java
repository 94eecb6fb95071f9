/*
 * Plays skill_12 and applies the current battle package on the sixth update, hitting the opposing
 * side.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能: 迟缓
 */
public class Retard extends Skill {

	public Retard() {
		super("skills/skill_12.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 6:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				// The opponent gets buff effect 2012 only when the package reports that type.
				if (pk.getBuffType() == 2012) {
					battleScene.addBuffEffect(!iAmPosition1, 2012);
				}
				break;
		}

	}

}
