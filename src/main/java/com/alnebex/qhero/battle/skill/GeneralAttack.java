/*
 * Builds the normal attack, picking its hit sprite by job id; its hit is applied on the fourth
 * update. Every instance comes from getApointGeneralAttack, because the constructor is private.
 */
package com.alnebex.qhero.battle.skill;

import com.alnebex.qhero.battle.BattlePackage;
import com.alnebex.qhero.battle.scene.BattleScene;

import java.util.HashMap;

/**
 * 普通攻击
 */
public class GeneralAttack extends Skill {

	// job id -> hit effect sprite
	private static HashMap<Integer, String> spxNameMap = new HashMap<Integer, String>();

	static {
		// Job ids 0 to 14 share three hit sheets; for example, id 0 gets hit_3 and ids 5 to 8 get
		// hit_1.
		spxNameMap.put(0, "skills/hit_3.bin");
		spxNameMap.put(1, "skills/hit_2.bin");
		spxNameMap.put(2, "skills/hit_2.bin");
		spxNameMap.put(3, "skills/hit_2.bin");
		spxNameMap.put(4, "skills/hit_2.bin");
		spxNameMap.put(5, "skills/hit_1.bin");
		spxNameMap.put(6, "skills/hit_1.bin");
		spxNameMap.put(7, "skills/hit_1.bin");
		spxNameMap.put(8, "skills/hit_1.bin");
		spxNameMap.put(9, "skills/hit_2.bin");
		spxNameMap.put(10, "skills/hit_2.bin");
		spxNameMap.put(11, "skills/hit_1.bin");
		spxNameMap.put(12, "skills/hit_1.bin");
		spxNameMap.put(13, "skills/hit_2.bin");
		spxNameMap.put(14, "skills/hit_2.bin");
	}

	/**
	 * Creates a new instance on each call, while the sprite itself comes from Skill's shared
	 * cache; an id with no entry in the map sends a null name to the Skill constructor.
	 */
	public static GeneralAttack getApointGeneralAttack(boolean position1, int jobId) {
		return new GeneralAttack(position1, spxNameMap.get(jobId));
	}

	private GeneralAttack(boolean position1, String spxName) {
		super(spxName, false);
	}

	@Override
	void update(BattleScene battleScene, int frame, boolean iAmPosition1) {
		switch (frame) {
			// On the fourth update, the current package's damage is added and the opponent's
			// action follows the package's effect.
			case 4:
				BattlePackage pk = battleScene.getCurrentBattlePak();
				battleScene.addDamageValue(pk);
				battleScene.changeAction(!iAmPosition1, pk.getHisEffect());
				break;
		}
	}
}
