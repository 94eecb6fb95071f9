/*
 * Callback notifying a listener that pet data has changed.
 */
package com.alnebex.qhero.interfaces.handler;

/**
 * 宠物更新通知
 *
 */
public interface RoleItemPetHandler {
	public void updatePet();
}
