/*
 * Callback used to leave a map and return to the map selection menu.
 */
package com.alnebex.qhero.map;

/**
 * 地图返回到选择地图
 *
 */
public interface BackToMenuListener {
	public void backToMenu();
}
