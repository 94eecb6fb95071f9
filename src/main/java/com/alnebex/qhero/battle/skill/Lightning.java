/*
 * Plays skill_21 and applies the current package on the third update: damage first, then the
 * opponent's reaction.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  雷击
 */
public class Lightning extends Skill {

	public Lightning() {
		super("skills/skill_21.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 3:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				// Buff effect 2021 is added to the opponent only when the package carries that
				// type.
				if (pk.getBuffType() == 2021) {
					battleScene.addBuffEffect(!iAmPosition1, 2021);
				}
				break;
		}

	}

}
