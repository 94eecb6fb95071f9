/*
 * An attack skill that acts once, on animation frame 5. It passes the current battle package to
 * addDamageValue, sets the opponent's reaction, and shows buff 2008 when the package carries it.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

public class Thump extends Skill {
	public Thump() {
		super("skills/skill_25.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int aniFrame, boolean iAmPosition1) {
		if (aniFrame == 5) {
			BattlePackage bp = battleScene.getCurrentBattlePak();
			battleScene.addDamageValue(bp);
			battleScene.changeAction(!iAmPosition1, bp.getHisEffect());
			if (bp.getBuffType() == 2008) {
				battleScene.addBuffEffect(!iAmPosition1, 2008);
			}
		}
	}
}
