/*
 * Callback for the direct-login action on the login screen.
 */
package com.alnebex.qhero.interfaces.handler;

/**
 * 登录界面点直接登录
 */
public interface LoginIntoHandler{
	public void handler();
}
