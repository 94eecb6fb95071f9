package com.alnebex.qhero.menu.general;

/**
 * 移动完毕后的回调
 * 
 */
public interface ScenceMoveHandler {
	/**
	 * 移动完毕
	 */
	public void moveOver();
}
