/*
 * A self-buffing skill. On animation frame 4 it adds buff 2011 to the caster, then passes the
 * current battle package to addDamageValue.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.scene.BattleScene;

public class WarmBlood extends Skill {
	public WarmBlood() {
		super("skills/skill_11.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int aniFrame, boolean iAmPosition1) {
		// 上BUFF
		if (aniFrame == 4) {
			battleScene.getRoleData(iAmPosition1).addBuff(2011);
			battleScene.addDamageValue(battleScene.getCurrentBattlePak());
		}
	}
}
