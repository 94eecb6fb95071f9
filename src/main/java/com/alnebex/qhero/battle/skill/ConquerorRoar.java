/*
 * Runs the skill_08 effect, whose fifth update applies the current battle package: damage, then
 * the opponent's action change.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  征服咆哮
 */
public class ConquerorRoar extends Skill {

	public ConquerorRoar() {
		super("skills/skill_08.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 5:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				// The opponent gets buff effect 2008 only when the package's buff type matches it.
				if (pk.getBuffType() == 2008) {
					battleScene.addBuffEffect(!iAmPosition1, 2008);
				}
				break;
		}
	}
}
