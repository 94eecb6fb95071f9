/*
 * An attack that fires on animation frame 8. The !iAmPosition1 flag selects the opposing side,
 * which reacts with the package's effect and shows buff 2021 if present.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

public class Thunder extends Skill{
	public Thunder() {
		super("skills/skill_10.bin",false);
	}

	@Override
	void update(BattleScene battleScene, int aniFrame, boolean iAmPosition1) {
		if (aniFrame == 8) {
			BattlePackage bp = battleScene.getCurrentBattlePak();
			battleScene.addDamageValue(bp);
			battleScene.changeAction(!iAmPosition1, bp.getHisEffect());
			if (bp.getBuffType() == 2021) {
				battleScene.addBuffEffect(!iAmPosition1, 2021);
			}
		}
	}
}
