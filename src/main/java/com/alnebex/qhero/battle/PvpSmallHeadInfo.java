/*
 * A plain holder of both teams' member counts, role types and avatar ids, served through
 * BattleSmallHeadInfo. The constructor sets every field and there are no setters. The arrays are
 * stored and returned as passed, with no check that their lengths match the counts.
 */
package com.alnebex.qhero.battle;

public class PvpSmallHeadInfo implements BattleSmallHeadInfo {

	/** 我方上场角色数量 */
	private byte ourMemberCounts;
	/** 敌方上场角色数量 */
	private byte enemyMemberCounts;

	/** 我方上场角色职业 */
	private byte[] ourRoleTypes;
	/** 敌方上场角色职业 */
	private byte[] enemyRoleTypes;

	/** 我方上场角色头像 */
	private int[] ourAvatars;
	/** 敌方上场角色头像 */
	private int[] enemyAvatars;

	/**
	 * Arguments are grouped as counts, then role types, then avatars, with our side before the
	 * enemy each time. Swapping two arguments of the same type still compiles and silently swaps
	 * the teams.
	 */
	public PvpSmallHeadInfo(byte ourMemberCounts, byte enemyMemberCounts, byte[] ourRoleTypes, byte[] enemyRoleTypes
			, int[] ourAvatars, int[] enemyAvatars) {
		this.ourMemberCounts = ourMemberCounts;
		this.enemyMemberCounts = enemyMemberCounts;
		this.ourRoleTypes = ourRoleTypes;
		this.enemyRoleTypes = enemyRoleTypes;
		this.ourAvatars = ourAvatars;
		this.enemyAvatars = enemyAvatars;
	}

	@Override
	public byte getOurMemberCounts() {
		return ourMemberCounts;
	}

	@Override
	public byte[] getOurRoleTypes() {
		return ourRoleTypes;
	}

	@Override
	public int[] getOurAvatar() {
		return ourAvatars;
	}

	@Override
	public byte getEnemyMemberCounts() {
		return enemyMemberCounts;
	}

	@Override
	public byte[] getEnemyRoleTypes() {
		return enemyRoleTypes;
	}

	@Override
	public int[] getEnemyAvatar() {
		return enemyAvatars;
	}
}
