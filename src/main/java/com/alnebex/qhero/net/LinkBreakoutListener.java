/*
 * Callback given the server address when the link fails without closeLink.
 */
package com.alnebex.qhero.net;

/**
 * 
 *          链接非手动断开时会被调用
 */
public interface LinkBreakoutListener {
	public void deelLinkBreakOut(String ip, int port);
}
