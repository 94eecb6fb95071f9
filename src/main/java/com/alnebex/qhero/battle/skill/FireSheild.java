/*
 * Plays skill_22 and applies the current package on the very first update, so damage and the
 * opponent's reaction come at once.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  烈火
 */
public class FireSheild extends Skill {

	public FireSheild() {
		super("skills/skill_22.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 1:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				// Checks buff type 2001, the same code the skill_01 attack checks, before showing
				// it on the opponent.
				if (pk.getBuffType() == 2001) {
					battleScene.addBuffEffect(!iAmPosition1, 2001);
				}
				break;
		}

	}

}
