package com.alnebex.qhero.map.mapevents;

import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.Constants;
import com.alnebex.qhero.map.LevelingMapUi;
import com.alnebex.qhero.map.MapSpriteResources;

/**
 * 停到炸弹的处理
 *
 */
public class StopToBomb implements StopHandler,Constants{
	/**
	 * Sprite that is reused to play the trap animation.
	 */
	private GSprite eventSpt;
	private LevelingMapUi mapUi;
	
	public StopToBomb(GSprite eventSpt, LevelingMapUi mapUi){
		this.eventSpt = eventSpt;
		this.mapUi = mapUi;
	}
	
	public void moveStop(){
		SpriteRender spx = MapSpriteResources.getResources().getTrapSpx();
		eventSpt.setSprite(spx);
		eventSpt.setAction(0);
		eventSpt.setFrame1(0);
		// Frames 0 to the action length play the whole action once before the loop listener hides
		// the sprite.
		eventSpt.setFrame2(spx.getCurActionLength());
		eventSpt.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
			
			@Override
			public void loopOver() {
				eventSpt.setVisible(false);
			}
		});
		eventSpt.setVisible(true);
		
		MyLogic.getInstance().playSound("sound/SYS/map_trap.ogg", false);
		
		// Sends the request right away, without waiting for the animation to finish.
		mapUi.sendBombRequest();
		
	}

	@Override
	public int getStopEffect() {
		return TILE_EFFECT_NONE;
	}
}
