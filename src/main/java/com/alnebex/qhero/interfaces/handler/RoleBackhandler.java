/*
 * Callback that lets the role screen signal an update on exit.
 */
package com.alnebex.qhero.interfaces.handler;

/**
 * 角色界面 更新退出
 *
 */
public interface RoleBackhandler {
	public void updateBack();
}
