/*
 * Handles stopping on a box tile. It plays a sound chosen by subModule, then hands subModule to
 * the map UI, which sends the box request. Its tile effect is TILE_EFFECT_TOUCH.
 */
package com.alnebex.qhero.map.mapevents;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.Constants;
import com.alnebex.qhero.map.LevelingMapUi;

public class StopToBox implements StopHandler,Constants{

	private LevelingMapUi mapUi;
	private int subModule;//子模块
	
	public StopToBox(LevelingMapUi mapUi, int subModule){
		this.mapUi = mapUi;
		this.subModule = subModule;
	}

	public void moveStop() {
		switch(subModule){
		case 5:
		case 6:
		case 8:
		case 9:
		case 10:
			// Values 5, 6, 8, 9 and 10 share one sound and 7 has its own; any other value plays no
			// sound but still sends the request.
			MyLogic.getInstance().playSound("sound/SYS/lucky.ogg", false);
			break;
		case 7:
			MyLogic.getInstance().playSound("sound/SYS/get_gold.ogg", false);
			break;
		}
		mapUi.sendBoxRequestAndStartBox(subModule);
		
	}

	@Override
	public int getStopEffect() {
		return TILE_EFFECT_TOUCH;
	}
	
	
	
}
