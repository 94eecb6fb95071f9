/*
 * Callbacks a TipDialog invokes when its confirm or cancel button is clicked.
 */
package com.alnebex.qhero.menu.system;

public interface TipMessageHandler
{
	public void ok();
	public void cancel();
}
