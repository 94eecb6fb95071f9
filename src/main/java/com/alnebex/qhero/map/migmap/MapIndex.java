/*
 * Immutable record for one ground tile: the source image id, the tile's position in that image and
 * a flip code.
 */
package com.alnebex.qhero.map.migmap;

/**
 * 地面tile索引: 图片id, tile在图片中的位置, 翻转方式
 */
public class MapIndex {

	private final int imageId;
	private final int x;
	private final int y;
	private final int flip;

	public MapIndex( int imageId, int x, int y, int flip ) {
		this.imageId = imageId;
		this.x = x;
		this.y = y;
		this.flip = flip;
	}

	public int getImageId() {
		return imageId;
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
