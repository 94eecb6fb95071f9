/*
 * Callback a listener implements to refresh its data after the arena ranking updates.
 */
package com.alnebex.qhero.interfaces.handler;

/**
 * 接口-竞技-排名更新刷新数据
 *
 */
public interface ArenaRankHandler {
	public void rankUpdata();
}
