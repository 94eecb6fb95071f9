/*
 * Callback invoked on the main screen after a level-up so unlocks can be applied.
 */
package com.alnebex.qhero.interfaces.handler;

/**
 * 主界面升级成功触发解锁
 *
 */
public interface ListInfoHandler {
	public void listHandler();
}
