/*
 * Loads one glyph strip per kind of number, turns each battle package into DamageValue entries and
 * paints them until they finish. The constructor calls init to create the list that addValue
 * needs, and clean recycles the shared strips, so addValue must not run after clean.
 */
package com.alnebex.qhero.battle.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.BattleEnums;
import com.alnebex.qhero.battle.BattlePackage;

import java.util.ArrayList;

public class DamageValueControlNew implements BattleEnums {

	public static final int VALUE_TYPE_CH = 1;
	public static final int VALUE_TYPE_DAMAGE = 2;
	public static final int VALUE_TYPE_HEAL = 3;
	public static final int VALUE_TYPE_MANA = 4;
	public static final int VALUE_TYPE_DODGE = 5;
	public static final int VALUE_TYPE_BLOCK = 6;

	private ArrayList<DamageValue> valueList;
	private Bitmap ch;
	private Bitmap damage;
	private Bitmap heal;
	private Bitmap mana;
	private Bitmap dodge;
	private Bitmap block;

	public DamageValueControlNew(BattleScene battleScene) {
		ch = MyLogic.getInstance().loadImage("battleui/ZDshuzi_c.png");
		damage = MyLogic.getInstance().loadImage("battleui/ZDshuzi_d.png");
		heal = MyLogic.getInstance().loadImage("battleui/ZDshuzi_h.png");
		mana = MyLogic.getInstance().loadImage("battleui/ZDshuzi_s.png");
		dodge = MyLogic.getInstance().loadImage("battleui/ZDshuzi_flee.png");
		block = MyLogic.getInstance().loadImage("battleui/ZDshuzi_gedang.png");

		init();
	}

	public void init() {
		clearList();
		valueList = new ArrayList<DamageValue>();
	}

	public void addValue(BattlePackage bp) {
		// A zero HP change adds nothing; a negative change shows as damage or crit, and a positive
		// one as healing.
		if (bp.getHisHpValue() < 0) {
			if (bp.isCrit()) {
				// Values about the target use the side opposite isPlayer1, and values about the
				// actor use the same side; each kind gets its own y, from 115 for a crit to 158
				// for mana.
				valueList.add(new DamageValue(VALUE_TYPE_CH, !bp.isPlayer1(), bp.getHisHpValue(), ch, 115));
			} else {
				valueList.add(new DamageValue(VALUE_TYPE_DAMAGE, !bp.isPlayer1(), bp.getHisHpValue(), damage, 132));
			}
		} else if (bp.getHisHpValue() > 0) {
			valueList.add(new DamageValue(VALUE_TYPE_HEAL, !bp.isPlayer1(), bp.getHisHpValue(), heal, 145));
		}
		if (bp.getHisMpValue() != 0) {
			valueList.add(new DamageValue(VALUE_TYPE_MANA, !bp.isPlayer1(), bp.getHisMpValue(), mana, 158));
		}
		if (bp.getMyHpValue() < 0) {
			valueList.add(new DamageValue(VALUE_TYPE_DAMAGE, bp.isPlayer1(), bp.getMyHpValue(), damage, 132));
		} else if (bp.getMyHpValue() > 0) {
			valueList.add(new DamageValue(VALUE_TYPE_HEAL, bp.isPlayer1(), bp.getMyHpValue(), heal, 145));
		}
		if (bp.getMyMpValue() != 0) {
			valueList.add(new DamageValue(VALUE_TYPE_MANA, bp.isPlayer1(), bp.getMyMpValue(), mana, 158));
		}
		// Target effects 3 and 6 both show the dodge image, and effect 4 shows the block image,
		// each with value 0.
		if (bp.getHisEffect() == 3 || bp.getHisEffect() == 6) {
			valueList.add(new DamageValue(VALUE_TYPE_DODGE, !bp.isPlayer1(), 0, dodge, 135));
		} else if (bp.getHisEffect() == 4) {
			valueList.add(new DamageValue(VALUE_TYPE_BLOCK, !bp.isPlayer1(), 0, block, 154));
		}
	}

	public void paint(Canvas c) {
		// Walking backwards lets finished entries be removed by index without skipping the next
		// one; an entry goes right after the paint that makes isOver true.
		for (int i = valueList.size() - 1; i >= 0; i--) {
			DamageValue value = valueList.get(i);
			value.paint(c);
			if (value.isOver()) {
				value.clean();
				valueList.remove(i);
			}
		}
	}

	public void clean() {
		ch.recycle();
		damage.recycle();
		heal.recycle();
		mana.recycle();
		dodge.recycle();
		block.recycle();
		ch = null;
		damage = null;
		heal = null;
		mana = null;
		dodge = null;
		block = null;
	}

	/**
	 * Frees each pending entry's own bitmap before dropping the list, so calling init again
	 * discards numbers still on screen.
	 */
	private void clearList() {
		if (valueList != null) {
			for (DamageValue value : valueList) {
				value.clean();
			}
			valueList.clear();
			valueList = null;
		}
	}

}
