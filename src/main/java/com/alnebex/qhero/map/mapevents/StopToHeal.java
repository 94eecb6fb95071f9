/*
 * Handles stopping on a heal tile. It plays the heal animation once on the shared event sprite,
 * hides the sprite when the loop ends, plays a sound and sends the heal request at once. Its tile
 * effect is TILE_EFFECT_MEDECINE.
 */
package com.alnebex.qhero.map.mapevents;

import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.Constants;
import com.alnebex.qhero.map.LevelingMapUi;
import com.alnebex.qhero.map.MapSpriteResources;

/**
 * 停到治疗点上
 *
 */
public class StopToHeal implements StopHandler,Constants{

	private GSprite eventSpt;
	private LevelingMapUi mapUi;
	
	public StopToHeal(GSprite eventSpt, LevelingMapUi mapUi){
		this.eventSpt = eventSpt; 
		this.mapUi = mapUi;
	}
	
	public void moveStop(){
		SpriteRender spx = MapSpriteResources.getResources().getHealSpx();
		eventSpt.setSprite(spx);
		eventSpt.setAction(0);
		eventSpt.setFrame1(0);
		// Frame range 0 to the action length covers the full heal action, played once.
		eventSpt.setFrame2(spx.getCurActionLength());
		eventSpt.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
			
			@Override
			public void loopOver() {
				eventSpt.setVisible(false);
			}
		});
		eventSpt.setVisible(true);
		
		MyLogic.getInstance().playSound("sound/SYS/map_heal.ogg", false);
		
		// Sent immediately, so the request does not depend on the animation finishing.
		mapUi.sendHealRequest();
		
	}

	@Override
	public int getStopEffect() {
		return TILE_EFFECT_MEDECINE;
	}

	
}
