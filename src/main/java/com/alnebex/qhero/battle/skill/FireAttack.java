/*
 * Plays skill_01, and on the fifth update applies the current battle package: damage, then the
 * opponent's action change.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  火攻
 */
public class FireAttack extends Skill{

	public FireAttack() {
		super("skills/skill_01.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
		case 5: 
			BattlePackage pk = battleScene.getCurrentBattlePak();
			battleScene.addDamageValue(pk);
			battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
			// Buff effect 2001 is added to the opponent only when the package reports that buff
			// type.
			if (pk.getBuffType() == 2001) {
				battleScene.addBuffEffect(!iAmPosition1, 2001);
			}
			break;
		}

	}

}
