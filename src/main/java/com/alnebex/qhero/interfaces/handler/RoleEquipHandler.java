/*
 * Callback reporting an equipment change: type is one of EQUIPED, SOLD, REMOVE or BOUGHT, with a
 * slot index and a card id.
 */
package com.alnebex.qhero.interfaces.handler;

public interface RoleEquipHandler {

	
	public static final int EQUIPED = 1;
	public static final int SOLD = 2;
	public static final int REMOVE = 3;
	public static final int BOUGHT = 4;
	void update(int type, int index, int cardID);

}
