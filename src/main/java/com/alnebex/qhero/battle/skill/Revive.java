/*
 * Plays skill_20, and its only step passes the current package to addDamageValue on the first
 * update, with no action change.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.scene.BattleScene;

/**
 * 技能: 复活术
 */
public class Revive extends Skill {

	public Revive() {
		super("skills/skill_20.bin", false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
		case 1:
			battleScene.addDamageValue(battleScene.getCurrentBattlePak());
			break;
		}

	}

}
