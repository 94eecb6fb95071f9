/*
 * Plays skill_15, and on the fifth update hits the opponent with the current package.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能:  疾速
 */
public class Rapidly extends Skill {

	public Rapidly() {
		super("skills/skill_15.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			case 5:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				// The caster then always receives buff 2015 on its own role data.
				battleScene.getRoleData(iAmPosition1).addBuff(2015);
				break;
		}

	}

}
