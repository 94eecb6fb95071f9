/*
 * Callback interface for refreshing the equipment bar after a smithy change.
 */
package com.alnebex.qhero.menu.smithy;

public interface SmithyUpdate {
	// 装备栏更新
	public void uiUpdate();
}
