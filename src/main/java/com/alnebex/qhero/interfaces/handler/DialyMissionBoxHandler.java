/*
 * Callback invoked so a listener can refresh its daily mission box.
 */
package com.alnebex.qhero.interfaces.handler;

/**
 * 日常任务监听
 *
 */
public interface DialyMissionBoxHandler {
	public void updateMissionBoxHandler();
}
