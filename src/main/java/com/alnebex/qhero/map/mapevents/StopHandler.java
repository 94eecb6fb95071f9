/*
 * Implemented by each action that runs when movement stops on a tile.
 */
package com.alnebex.qhero.map.mapevents;

/**
 * 移动到这里后，要进行处理
 */
public interface StopHandler {
	public void moveStop();
	public int  getStopEffect();
}
