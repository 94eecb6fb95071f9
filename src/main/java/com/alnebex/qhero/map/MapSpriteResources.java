/*
 * Loads seven map-tile sprite animations from fixed .bin paths through MyLogic and hands them out
 * through getters. getResources builds the single shared instance on its first call, under the
 * class lock. clearSpriteResources cleans every sprite and drops the instance, so the next
 * getResources loads them all again.
 */
package com.alnebex.qhero.map;

import com.brinevan.sprite2d.SpriteRender;
import com.alnebex.qhero.MyLogic;

public class MapSpriteResources {
	/**
	 * 精英战图片资源
	 */
	private SpriteRender hardFightingSpx;
	private SpriteRender fightSpx;
	/**
	 * 幸运区图片资源
	 */
	private SpriteRender blessingSpx;
	/**
	 * 诅咒区图片资源
	 */
	private SpriteRender curseSpx;
	/**
	 * 陷阱区图片资源
	 */
	private SpriteRender trapSpx;
	/**
	 * 回复区图片资源
	 */
	private SpriteRender healSpx;
	/**
	 * 强运区图片资源
	 */
	private SpriteRender buffSpx;
	
	/**
	 * Stays null until the first getResources call, and again after clearSpriteResources.
	 */
	private static MapSpriteResources spriteResources;
	
	public static synchronized MapSpriteResources getResources() {
		if ( spriteResources == null ) {
			spriteResources = new MapSpriteResources( MyLogic.getInstance() );
		}
		return spriteResources;
	}
	
	public static void clearSpriteResources() {
		if ( spriteResources != null ) {
			spriteResources.clean();
			// Dropping the reference after clean means no getter can hand out released sprites; a
			// later getResources reloads them.
			spriteResources = null;
		}
	}
	
	/**
	 * Private, so getResources is the only way to create an instance, and all seven loads happen
	 * at that moment.
	 */
	private MapSpriteResources( MyLogic logic ) {
		hardFightingSpx = logic.loadSprite("map/anis/HardFighting.bin", "map/anis/");
		fightSpx = logic.loadSprite("map/anis/fight.bin", "map/anis/");
		blessingSpx = logic.loadSprite("map/anis/Blessing.bin", "map/anis/");
		curseSpx = logic.loadSprite("map/anis/Curse.bin", "map/anis/");
		trapSpx = logic.loadSprite("map/anis/Trap.bin", "map/anis/");
		healSpx = logic.loadSprite("map/anis/Heal.bin", "map/anis/");
		buffSpx = logic.loadSprite("map/anis/Buff.bin", "map/anis/");
	}
	
	/**
	 * Releases all seven sprites; references already taken from the getters should not be used
	 * after this.
	 */
	private void clean() {
		hardFightingSpx.clean();
		fightSpx.clean();
		blessingSpx.clean();
		curseSpx.clean();
		trapSpx.clean();
		healSpx.clean();
		buffSpx.clean();
	}
	
	public SpriteRender getHardFightingSpx() {
		return hardFightingSpx;
	}
	
	public SpriteRender getFightSpx() {
		return fightSpx;
	}
	
	public SpriteRender getBlessingSpx() {
		return blessingSpx;
	}
	
	public SpriteRender getCurseSpx() {
		return curseSpx;
	}
	
	public SpriteRender getTrapSpx() {
		return trapSpx;
	}
	
	public SpriteRender getHealSpx() {
		return healSpx;
	}
	
	public SpriteRender getBuffSpx() {
		return buffSpx;
	}
	
}
