/*
 * Callback that lets UpgradeAnimation make its opening menu reload data.
 */
package com.alnebex.qhero.menu.pet;

public interface UpgradeUiUpdate {
	// 升级界面的更新接口
	public void updateUI();
}
