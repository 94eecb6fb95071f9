/*
 * An attack skill acting only on animation frame 5. It applies the current package's damage,
 * switches the opponent to the package's effect action, and shows buff 2014 when carried.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

public class Virus extends Skill {
	public Virus() {
		super("skills/skill_14.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int aniFrame, boolean iAmPosition1) {
		if (aniFrame == 5) {
			BattlePackage bp = battleScene.getCurrentBattlePak();
			battleScene.addDamageValue(bp);
			battleScene.changeAction(!iAmPosition1, bp.getHisEffect());

			if (bp.getBuffType() == 2014) {
				battleScene.addBuffEffect(!iAmPosition1, 2014);
			}
		}
	}
}
