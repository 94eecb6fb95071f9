/*
 * Immutable record that places one building module on the map, with its map pixel position and a
 * flip code.
 */
package com.alnebex.qhero.map.migmap;

/**
 * 地图上摆放的建筑: 模块id, 地图像素坐标, 翻转方式
 */
public class BuildSprite {

	private final int moduleId;
	private final int x;
	private final int y;
	private final int flip;

	public BuildSprite( int moduleId, int x, int y, int flip ) {
		this.moduleId = moduleId;
		this.x = x;
		this.y = y;
		this.flip = flip;
	}

	public int getModuleId() {
		return moduleId;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getFlip() {
		return flip;
	}
}
