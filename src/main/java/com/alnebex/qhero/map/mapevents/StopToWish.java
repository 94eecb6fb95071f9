/*
 * Handles stopping on a blessing tile. It plays the sound first, then runs the buff animation once
 * on the shared sprite and hides it at loop end. It sends the wish request without waiting, and
 * its tile effect is TILE_EFFECT_GODBLESS.
 */
package com.alnebex.qhero.map.mapevents;

import com.brinevan.sprite2d.SpriteRender;
import com.brinevan.widget.GSprite;
import com.brinevan.widget.eventListener.GOnSpriteLoopListener;
import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.Constants;
import com.alnebex.qhero.map.LevelingMapUi;
import com.alnebex.qhero.map.MapSpriteResources;

public class StopToWish implements StopHandler,Constants {
	
	private GSprite eventSpt;
	private LevelingMapUi mapUi;
	
	public StopToWish(LevelingMapUi mapUi, GSprite eventSpt){
		this.mapUi = mapUi;
		this.eventSpt = eventSpt;
	}

	public void moveStop() {
		MyLogic.getInstance().playSound("sound/SYS/map_zhufu.ogg", false);
		
		
		SpriteRender spx = MapSpriteResources.getResources().getBuffSpx();
		eventSpt.setSprite(spx);
		eventSpt.setAction(0);
		eventSpt.setFrame1(0);
		// The frame range covers the whole buff action, so the loop listener fires after one pass.
		eventSpt.setFrame2(spx.getCurActionLength());
		eventSpt.setOnSpriteLoopListener(new GOnSpriteLoopListener() {
			
			@Override
			public void loopOver() {
				eventSpt.setVisible(false);
			}
		});
		eventSpt.setVisible(true);
		
		mapUi.sendWishRequest();
	}

	@Override
	public int getStopEffect() {
		return TILE_EFFECT_GODBLESS;
	}

}
