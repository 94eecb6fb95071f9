/*
 * Handles stopping on a transport tile. It plays the transport sound and asks the map UI to send
 * the transport request. Its tile effect is TILE_EFFECT_TRANSFER_GO.
 */
package com.alnebex.qhero.map.mapevents;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.map.Constants;
import com.alnebex.qhero.map.LevelingMapUi;

public class StopToTransport implements StopHandler,Constants {
	
	private LevelingMapUi levelingMapUi;
	
	public StopToTransport(LevelingMapUi levelingMapUi){
		this.levelingMapUi = levelingMapUi;
	}

	public void moveStop() {
		MyLogic.getInstance().playSound("sound/SYS/map_chuansong.ogg", false);
		
		//请求服务器，返回下一个位置
		levelingMapUi.sendTransportRequest();
	}

	@Override
	public int getStopEffect() {
		return TILE_EFFECT_TRANSFER_GO;
	}

	
}
