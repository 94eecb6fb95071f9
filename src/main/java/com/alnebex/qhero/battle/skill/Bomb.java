/*
 * Plays skill_33, and on the fifth update passes the current battle package to addDamageValue and
 * switches the opponent's action to the package's effect, applying no buff.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  殉爆
 */
public class Bomb extends Skill {

	public Bomb() {
		super("skills/skill_33.bin", false);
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
