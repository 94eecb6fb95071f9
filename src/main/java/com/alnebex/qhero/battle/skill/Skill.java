/*
 * Base for battle skill effects: each updateAll call advances a private frame counter and hands it
 * to the subclass's update, which fires events on chosen frames. draw paints the sprite at that
 * counter, and playOver reports the last frame. Sprites come from a static per-name cache, so
 * skills with the same sheet share one SpriteRender.
 */
package com.alnebex.qhero.battle.skill;

import android.graphics.Canvas;

import com.brinevan.sprite2d.SpriteRender;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.battle.BattleEnums;
import com.alnebex.qhero.battle.scene.BattleScene;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 战斗技能父类
 */
public abstract class Skill implements BattleEnums {

	/**
	 * Keyed by sheet path and shared by all skills; entries stay until cleanSpxBuffer empties the
	 * map.
	 */
	private static HashMap<String, SpriteRender> spxMap = new HashMap<String, SpriteRender>(20);

	private static SpriteRender getSpx(String spxName) {
		SpriteRender spx = spxMap.get(spxName);
		if (spx == null) {
			spx = MyLogic.getInstance().loadSprite(spxName, "skills/img/");
			spxMap.put(spxName, spx);
		}
		return spx;
	}

	public static void cleanSpxBuffer() {
		// Removing through the iterator keeps the loop valid while the map shrinks, and later
		// getSpx calls load fresh sprites.
		Iterator<Map.Entry<String, SpriteRender>> iter = spxMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, SpriteRender> entry = iter.next();
			entry.getValue().clean();
			iter.remove();
		}
	}

	private SpriteRender sprite;

	private int frame;

	private boolean displayInlayer;

	private String effectSound;

	public Skill(String spxName, boolean displayInlayer) {
		this.displayInlayer = displayInlayer;
		this.sprite = getSpx(spxName);
		// Because the sprite is shared, building a skill rewinds the same sheet for any other
		// skill still using it.
		sprite.setAction(0);
		sprite.setFrame(0);
		frame = 0;
	}

	public Skill(boolean position1) {
		// With a null sprite, draw paints nothing and playOver is true at once.
		sprite = null;
	}

	public boolean isDisplayInlayer() {
		return displayInlayer;
	}

	public void draw(Canvas canvas, boolean position1) {
		if (sprite != null) {
			// Clamps the counter to the last frame: with a 10-frame action, a counter of 12 shows
			// frame 9.
			sprite.setFrame(frame < sprite.getCurActionLength() ? frame : (sprite.getCurActionLength() - 1)); 
			if (position1) {
				sprite.paint(canvas, 240, 140);
			} else {
				// mirror horizontally for the opposite side
				canvas.save();
				// Mirrors across x = 240, the same x the sprite is painted at, so it flips in
				// place.
				canvas.scale(-1, 1, 240, 160);
				sprite.paint(canvas, 240, 140);
				canvas.restore();
			}
		}
	}

	public void updateAll(BattleScene battleScene, boolean position1) {
		// The sound plays only on the first call, and only if setEffectSound was called beforehand
		// with a non-empty name.
		if (frame == 0) {
			if (effectSound != null && !effectSound.equals("")) {
				MyLogic.getInstance().playSound(effectSound, false);
			}
		}
		// The increment comes first, so subclasses see 1 on the first call and a case 5 fires on
		// the fifth.
		frame++;
		update(battleScene, frame, position1);

	}

	abstract void update(BattleScene battleScene, int frame, boolean position1);

	public void setEffectSound(String effectSound) {
		this.effectSound = effectSound;
	}
	
	public boolean playOver() {
		// This reads the sprite's own frame index, which draw sets, so the end is seen only after
		// the last frame has been drawn.
		return sprite == null || sprite.getCurFrameIndex() == (sprite.getCurActionLength() - 1);
	}
}
