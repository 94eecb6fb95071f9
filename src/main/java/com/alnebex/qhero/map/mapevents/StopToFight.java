/*
 * Handles stopping on a fight tile. It plays a start sound and asks the map UI to send the fight
 * request for fightType. A boss fight waits for a mission dialog to finish before sending.
 */
package com.alnebex.qhero.map.mapevents;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.Constants;
import com.alnebex.qhero.map.LevelingMapUi;
import com.alnebex.qhero.menu.missionGuide.MissionDialogHandler;
import com.alnebex.qhero.menu.missionGuide.MissionLeadUI;

/**
 * 停到战斗点或者活动点
 *
 */
public class StopToFight implements StopHandler,Constants {
	private LevelingMapUi mapUi;
	private int fightType;
	private int mapId;
	
	public StopToFight(LevelingMapUi mapUi, int fightType, int mapId){
		this.mapUi = mapUi;
		this.fightType = fightType;
		this.mapId = mapId;
	}

	public void moveStop() {
		MyLogic.getInstance().playSound("sound/SYS/VSstart.ogg", false);
		
		if(fightType == FIGHT_TYPE_BOSS){
			// For bosses the request goes out only from dialogOver, so nothing is sent until the
			// dialog callback fires.
			MissionLeadUI.callProcessMission(2, mapId, new MissionDialogHandler() {
				
				@Override
				public void dialogOver() {
					mapUi.sendFightRequestAndAnimation(fightType);
				}
			});
			
		}else{
			mapUi.sendFightRequestAndAnimation(fightType);
		}
		
		
		
	}

	@Override
	public int getStopEffect() {
		// Advanced maps to TILE_EFFECT_ADVANCED, boss to TILE_EFFECT_BOSS, and every other type to
		// TILE_EFFECT_NONE.
		return fightType == FIGHT_TYPE_ADVANCED ? TILE_EFFECT_ADVANCED : (fightType == FIGHT_TYPE_BOSS ? TILE_EFFECT_BOSS : TILE_EFFECT_NONE);
	}
	
	
	
}
