/*
 * Builds a 60-entry experience table for a star value. Each entry holds its level, the experience
 * needed to advance from it, and the total experience needed to reach it.
 */
package com.alnebex.qhero.util;

import java.util.ArrayList;

public class PetLevelBaseInfo {
	private int Id; // 编号
	private int NeedExp;// 升级经验
	private int Exp;// 累计经验

	/**
	 * 计算每一级的升级经验和升级总经验
	 * 
	 * @param growValue
	 *            星级
	 * @return 各等级升级经验的集合
	 */
	public static ArrayList<PetLevelBaseInfo> petLevelParse(int growValue) {
		int commulateExp = 0;
		// 返回各等级升级经验的集合
		ArrayList<PetLevelBaseInfo> list = new ArrayList<PetLevelBaseInfo>();
		// 遍历各等级
		for (int j = 0; j < 60; j++) {
			PetLevelBaseInfo info = new PetLevelBaseInfo();
			info.setId(j + 1);
			info.setNeedExp(getPetUpgradeExp(info.getId(), growValue));
			// Exp is set before NeedExp is added, so level 1 starts at 0 and level 2 starts at
			// level 1's NeedExp.
			info.setExp(commulateExp);
			commulateExp += info.getNeedExp();
			list.add(info);
		}
		return list;
	}

	/**
	 * 根据当前等级,求升级到下一级所需的经验 计算公式:
	 * 当前等级*（1+星级）+INT[当前等级/5]*（星级的三次方）+1
	 * 
	 * @param level
	 *            当前等级
	 * @param step
	 *            星级
	 * @return 实际经验公式值
	 */
	private static final int getPetUpgradeExp(final int level, final int step) {
		// Worked example with star value 2: at level 5 the result is 3*5 + (5/5)*8 + 1 = 24. At
		// level 4 the integer division gives 0, so the result is 12 + 0 + 1 = 13.
		return (step + 1) * level
				+ (int) ((level / 5) * (Math.pow(step, 3))) + 1;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getNeedExp() {
		return NeedExp;
	}

	public void setNeedExp(int needExp) {
		NeedExp = needExp;
	}

	public int getExp() {
		return Exp;
	}

	public void setExp(int exp) {
		Exp = exp;
	}
}
