/*
 * Plays skill_06 and waits until the eighth update before adding the current package's damage and
 * switching the opponent's action to the package's effect.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  劲风
 */
public class FierceWind extends Skill {

	public FierceWind() {
		super("skills/skill_06.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
		case 8:
			BattlePackage pk = battleScene.getCurrentBattlePak();
			battleScene.addDamageValue(pk);
			battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
			break;
		}
	}
	

}
