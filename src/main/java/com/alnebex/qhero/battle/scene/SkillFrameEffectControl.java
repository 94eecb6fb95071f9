/*
 * Shows a skill-slot sprite when a skill package arrives: widgets skillspx_1 to 6 belong to player
 * 1's six skill slots and skillspx_7 to 12 to the other player's, and all start hidden.
 */
package com.alnebex.qhero.battle.scene;

import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.battle.BattleEnums;
import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.RoleData;

public class SkillFrameEffectControl implements BattleEnums {

	private BattleScene battleScene;

	public SkillFrameEffectControl(BattleScene battleScene) {
		this.battleScene = battleScene;
		for (int i = 1; i <= 12; i++) {
			battleScene.getSubWidgetById("skillspx_" + i).setVisible(false);
		}
	}

	public void addSkillFrameEffect(final BattlePackage curBattlePackage) {
		// Only package types strictly between 1000 and 2000 are handled, and skill ids -1, 0 and
		// -2 are ignored.
		if (curBattlePackage.getType() <= 1000 ||curBattlePackage.getType() >= 2000) {
			return;
		}
		int skillId = curBattlePackage.getOperateSkillId();
		if (skillId == -1 || skillId == 0 || skillId == -2) {
			return;
		}
		boolean isPlayer1 = curBattlePackage.isPlayer1();
		RoleData roleData = battleScene.getRoleData(isPlayer1);
		boolean getSkill = false;
		int frameId = 0;
		for (int i = 0; i < 6; i++) {
			if (roleData.getSkillType(i) == skillId) {
				frameId = i;
				getSkill = true;
				break;
			}
		}
		// A skill missing from the role's six slots shows nothing; slot i maps to widget i + 1 for
		// player 1 and i + 7 otherwise, so the other player's slot 2 gives skillspx_9.
		if (getSkill) {
			if (isPlayer1) {
				frameId++;
			} else {
				frameId = frameId + 7;
			}
			final GSprite gspx = (GSprite) battleScene.getSubWidgetById("skillspx_" + frameId);
			gspx.setFrame1(0);
			gspx.setFrame2(gspx.getSpriteRender().getCurActionLength());
			gspx.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
				@Override
				public void loopOver() {
					gspx.setVisible(false);
					gspx.setOnSpriteLoopListener(null);
				}
			});
			gspx.setVisible(true);
		}
	}
}
