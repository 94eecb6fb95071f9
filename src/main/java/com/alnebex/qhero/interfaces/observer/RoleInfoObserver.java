/*
 * Observer invoked when role information has been updated.
 */
package com.alnebex.qhero.interfaces.observer;

public interface RoleInfoObserver {
	public void roleInfoUpdate();
}
