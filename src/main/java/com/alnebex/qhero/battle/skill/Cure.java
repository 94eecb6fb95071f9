/*
 * Plays skill_30 and follows the same fifth-update sequence as the plain attacks: the current
 * package goes to addDamageValue and the opposing side's action is set.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能: 治疗术
 */
public class Cure extends Skill {

	public Cure() {
		super("skills/skill_30.bin", false);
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
