/*
 * Plays skill_18 and applies the current battle package as soon as the second update, hitting the
 * opponent.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  诅咒
 */
public class Curse extends Skill {

	public Curse() {
		super("skills/skill_18.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 2:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				// Buff effect 2018 is added to the opponent only when the package reports that
				// type.
				if (pk.getBuffType() == 2018) {
					battleScene.addBuffEffect(!iAmPosition1, 2018);
				}
				break;
		}

	}

}
