/*
 * Decodes a daily gift message: a role id, a reward count, then that many pairs of reward type and
 * value.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

/**
 * 每日领取信物信息
 */
public class DailyGiftBean {

    /**
     * Both arrays are static, so each parse call replaces them. Every DailyGiftBean, old or new,
     * then reads the rewards of the latest parse.
     */
    private static int[] rewardType; // QD_REWARD_TYPE_SILVER  = 0, // 银两 QD_REWARD_TYPE_GOLD    = 1, // 元宝 QD_REWARD_TYPE_EXP     = 2, // 经验
    private static int[] rewardValue;
    private int roleID;
    private int rewardNumber;

    public static DailyGiftBean parse(NetPackage netPackage) {
        DailyGiftBean dg = new DailyGiftBean();
        dg.setRoleID(netPackage.getInt());
        dg.setRewardNumber(netPackage.getByte());
        // The arrays are sized from the reward count before the loop writes into them.
        // setRewardType and setRewardValue throw if called before any parse, while the arrays are
        // still null.
        rewardType = new int[dg.getRewardNumber()];
        rewardValue = new int[dg.getRewardNumber()];
        for (int i = 0; i < dg.getRewardNumber(); i++) {
            dg.setRewardType(i,netPackage.getByte());
            dg.setRewardValue(i,netPackage.getInt());
        }

        return dg;
    }

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public int getRewardNumber() {
		return rewardNumber;
	}

	public void setRewardNumber(int rewardNumber) {
		this.rewardNumber = rewardNumber;
	}

	public int getRewardType(int index) {
		return rewardType[index];
	}

	public void setRewardType(int index ,int rewardType) {
		DailyGiftBean.rewardType[index] = rewardType;
	}

	public int getRewardValue(int index) {
		return rewardValue[index];
	}

	public void setRewardValue(int index , int rewardValue) {
		DailyGiftBean.rewardValue[index] = rewardValue;
	}
}
