/*
 * Callback through which the battle screen reports its outcome; battleOver receives one of the
 * four STATE_ codes declared here.
 */
package com.alnebex.qhero.interfaces.handler;

/**
 * 接口-战斗界面-通知场景管理器战斗的结果
 *
 */
public interface BattleResultHandler {
	public static final int STATE_WIN					= 1;
	public static final int STATE_LOSE					= 2;
	public static final int STATE_RELIVE				= 3;
	public static final int STATE_MANUAL_STOP_AND_WIN	= 4;
	
	public void battleOver(int state);
}
