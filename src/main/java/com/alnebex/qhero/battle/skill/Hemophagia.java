/*
 * Plays skill_37, and on the sixth update adds the current package's damage and switches the
 * opponent's action to the package's effect.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能: 噬血
 */
public class Hemophagia extends Skill {

	public Hemophagia() {
		super("skills/skill_37.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
		case 6:
			BattlePackage pk = battleScene.getCurrentBattlePak();
			battleScene.addDamageValue(pk);
			battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
			break;
		}

	}

}
