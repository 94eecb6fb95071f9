/*
 * Plays skill_27 and applies the current package early, on the third update: damage first, then
 * the opponent's reaction.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  蜘网
 */
public class Cobweb extends Skill {

	public Cobweb() {
		super("skills/skill_27.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 3:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				// Buff effect 2027 appears only if the package carries it, so a plain hit shows
				// none.
				if (pk.getBuffType() == 2027) {
					battleScene.addBuffEffect(!iAmPosition1, 2027);
				}
				break;
		}

	}

}
