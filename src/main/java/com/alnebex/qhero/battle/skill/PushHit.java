/*
 * Plays skill_29 and resolves everything on the third update: damage, the opponent's reaction,
 * then a buff on the caster.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  推击
 */
public class PushHit extends Skill {

	public PushHit() {
		super("skills/skill_29.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 3:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				// Buff 2029 goes to the caster's own role data every time, with no buff-type
				// check.
				battleScene.getRoleData(iAmPosition1).addBuff(2029);
				break;
		}

	}

}
