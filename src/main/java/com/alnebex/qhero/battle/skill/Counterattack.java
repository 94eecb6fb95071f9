/*
 * Plays skill_03, and on the fifth update adds the current package's damage and sets the opposing
 * side's action from the package's effect.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  反攻
 */
public class Counterattack extends Skill {

	public Counterattack() {
		super("skills/skill_03.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
		case 5:
			BattlePackage pk = battleScene.getCurrentBattlePak();
			battleScene.addDamageValue(pk);
			battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
			break;
		}

	}

}
