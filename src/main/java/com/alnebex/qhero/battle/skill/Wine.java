/*
 * An attack skill acting on animation frame 4. It applies the current package's damage, sets the
 * opponent's reaction, and shows buff 2035 only when the package's buff type is 2035.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

public class Wine extends Skill{
	public Wine() {
		super("skills/skill_35.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int aniFrame, boolean iAmPosition1) {
		if (aniFrame == 4) {
			BattlePackage bp = battleScene.getCurrentBattlePak();
			battleScene.addDamageValue(bp);
			battleScene.changeAction(!iAmPosition1, bp.getHisEffect());
			if (bp.getBuffType() == 2035) {
				battleScene.addBuffEffect(!iAmPosition1, 2035);
			}
		}
	}
}
