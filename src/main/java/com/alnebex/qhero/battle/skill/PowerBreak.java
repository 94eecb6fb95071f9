/*
 * Plays skill_02, and on the fifth update adds the current package's damage and switches the
 * opponent's action to the package's effect.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能: 强拆
 */
public class PowerBreak extends Skill {

	public PowerBreak() {
		super("skills/skill_02.bin", false);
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
