/*
 * Callback that StartBattleReplay invokes once its intro animation ends.
 */
package com.alnebex.qhero.battle.ui;

public interface StartBattleReplayHandler {
	public void playOver();
}
