/*
 * Handles stopping at a fork. It shows the road chooser with the allowed directions, and
 * dirChoosed passes the chosen direction on to the map UI's request.
 */
package com.alnebex.qhero.map.mapevents;

import com.alnebex.qhero.map.Constants;
import com.alnebex.qhero.map.LevelingMapUi;
import com.alnebex.qhero.map.migmap.MigMapPlus;

public class StopToSelectDir implements StopHandler,Constants{
	private byte dirData;
	private LevelingMapUi levelingMapUi;
	private MigMapPlus migMap;
	
	public StopToSelectDir(byte dirData, MigMapPlus migMap, LevelingMapUi levelingMapUi){
		this.dirData = dirData;
		this.levelingMapUi = levelingMapUi;
		this.migMap = migMap;
	}
	
	public void moveStop() {
		
		// Passes this handler along with dirData to the chooser.
		this.migMap.getChooseRoadControl().startToShow(dirData, this);
		
	}
	
	public void dirChoosed(int dir){
		levelingMapUi.sendChooseDirRequest(dir);
	}
	
	
	@Override
	public int getStopEffect() {
		return TILE_EFFECT_NONE;
	}
	
	
	
}
