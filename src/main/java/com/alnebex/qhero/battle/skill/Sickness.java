/*
 * Plays skill_05 and applies the current package on the seventh update: damage, then the
 * opponent's reaction.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  病劲
 */
public class Sickness extends Skill {

	public Sickness() {
		super("skills/skill_05.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 7:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				// Buff effect 2005 is shown on the opponent only if the package carries that type.
				if (pk.getBuffType() == 2005) {
					battleScene.addBuffEffect(!iAmPosition1, 2005);
				}
				break;
		}
	}

}
