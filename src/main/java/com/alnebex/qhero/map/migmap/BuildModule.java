/*
 * Immutable record of one building piece: the image it comes from and the rectangle (x, y, w, h)
 * it covers there.
 */
package com.alnebex.qhero.map.migmap;

/**
 * 建筑模块: 图片id及在图片中的区域
 */
public class BuildModule {

	private final int imageId;
	private final int x;
	private final int y;
	private final int w;
	private final int h;

	public BuildModule( int imageId, int x, int y, int w, int h ) {
		this.imageId = imageId;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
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

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}
}
