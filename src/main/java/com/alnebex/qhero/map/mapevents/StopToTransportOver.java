/*
 * Handles arriving at a transport destination. It passes breakPointType to the map UI to start the
 * event that follows the transfer. Its tile effect is TILE_EFFECT_TRANSFER_ARRIVE.
 */
package com.alnebex.qhero.map.mapevents;

import com.alnebex.qhero.map.Constants;
import com.alnebex.qhero.map.LevelingMapUi;

public class StopToTransportOver implements StopHandler, Constants {
	private LevelingMapUi levelingMapUi;
	private int breakPointType;
	
	public StopToTransportOver(LevelingMapUi levelingMapUi, int breakPointType){
		this.breakPointType = breakPointType;
		this.levelingMapUi = levelingMapUi;
	}

	@Override
	public int getStopEffect() {
		return TILE_EFFECT_TRANSFER_ARRIVE;
	}

	public void moveStop() {
		//开启断点的打开事件
		levelingMapUi.startAfterTranslateEvent(breakPointType);
	}

	
	
}
