/*
 * Declares the callback that smithy screens use to report a finished upgrade, with distinct int
 * codes for strengthen results by grade jump, blessing, reforge and decomposition.
 */
package com.alnebex.qhero.menu.smithy;

public interface UpgradeSucceListener {
	public final static int STRENGTHEN_SUCCE = 0; // 强化成功
	public final static int STRENGTHEN_CRIT_ONE = 1; // 强化暴击提升2~3级
	public final static int STRENGTHEN_CRIT_TWO = 2; // 强化暴击提升4~5级
	public final static int STRENGTHEN_CRIT_THREE = 3; // 强化暴击提升6级及以上
	public final static int BLESS_SUCCE = 5; // 祝福成功
	public final static int RESET_SUCCE = 4; // 重铸成功
	public final static int DECOMPOSE_SUCCE = 6; // 分解成功

	public void upgradeSucce(int type);
}
