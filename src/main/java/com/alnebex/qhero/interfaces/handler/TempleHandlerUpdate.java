/*
 * Callback notifying a listener that temple data has changed.
 */
package com.alnebex.qhero.interfaces.handler;

/**
 * 神殿 更新通知
 *
 */
public interface TempleHandlerUpdate {
	public void updateTemple();
}
