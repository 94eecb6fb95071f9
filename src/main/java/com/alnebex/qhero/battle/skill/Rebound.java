/*
 * Plays skill_38 and reacts quickly, on the second update, adding the current package's damage and
 * setting the opponent's action from the package's effect.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  反震
 */
public class Rebound extends Skill {

	public Rebound() {
		super("skills/skill_38.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
		case 2:
			BattlePackage pk = battleScene.getCurrentBattlePak();
			battleScene.addDamageValue(pk);
			battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
			break;
		}

	}

}
