/*
 * Callback that FlushAward and PetAward call with their num when closed.
 */
package com.alnebex.qhero.menu.pet;

public interface AwardUpdate {
	void updateAwardUI(int num);
}
