/*
 * Callback fired when the submit button on the level-up screen is pressed.
 */
package com.alnebex.qhero.interfaces.handler;

/**
 *升级界面：提交按钮监听
 *
 */
public interface LevelUpUiSubmitHandler {
	public void submit();
}
