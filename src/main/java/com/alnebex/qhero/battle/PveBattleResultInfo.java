/*
 * Decodes a PVE battle result from a NetPackage and exposes it through getters. The fields come in
 * a fixed order: role, map, tile, battle type, result, then a round count followed by that many
 * battle ids. After that come our team and then the enemy team, each as a count followed by role
 * type, HP, MP and avatar per member. Instances come only from parse, since the constructor is
 * private and there are no setters. Team counts, role types and avatars also serve the
 * BattleSmallHeadInfo view, while HP and MP have separate getters.
 */
package com.alnebex.qhero.battle;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

public class PveBattleResultInfo implements BattleSmallHeadInfo {
	/** 角色ID */
	private int roleId;
	/** 副本ID */
	private int mapId;
	/** 地块位置 */
	private int tilePosition;
	/** 战斗类型 */
	private byte battleType;
	/** 战斗结果 */
	private byte result;
	/** 战斗次数 */
	private byte battleCounts;
	/** 战斗事件编号 */
	private ArrayList<Long> battleIds;

	/** 我方上场角色数量 */
	private byte ourMemberCounts;
	/** 我方上场角色职业 */
	private byte[] ourRoleTypes;
	/** 我方上场角色HP */
	private int[] ourHp;
	/** 我方上场角色MP */
	private int[] ourMp;
	/** 我方上场角色头像类型 */
	private int[] ourAvatar;

	/** 敌方上场角色数量 */
	private byte enemyMemberCounts;
	/** 敌方上场角色职业 */
	private byte[] enemyRoleTypes;
	/** 敌方上场角色HP */
	private int[] enemyHp;
	/** 敌方上场角色MP */
	private int[] enemyMp;
	/** 敌方上场角色头像类型 */
	private int[] enemyAvatar;


/** 禁止直接构造 */
	private PveBattleResultInfo() {
	}

	/**
	 * Fields are read strictly in the order sent, so moving or dropping one read shifts every
	 * later field. The round count is also kept in the battleCounts field.
	 */
	public static PveBattleResultInfo parse(NetPackage netPackage) {
    PveBattleResultInfo bean = new PveBattleResultInfo();

		bean.roleId = netPackage.getInt();
		bean.mapId = netPackage.getInt();
		bean.tilePosition = netPackage.getInt();
		bean.battleType = netPackage.getByte();
		bean.result = netPackage.getByte();

		// Counts are signed bytes. A round count read as negative makes the loop run zero times,
		// but a negative member count below makes the array allocation throw
		// NegativeArraySizeException.
		int fightRounds = bean.battleCounts = netPackage.getByte();
		bean.battleIds = new ArrayList<Long>();
		for(int i=0; i<fightRounds; i++) {
			bean.battleIds.add(netPackage.getLong());
		}

		bean.ourMemberCounts = netPackage.getByte();
		bean.ourRoleTypes = new byte[bean.ourMemberCounts];
		bean.ourHp = new int[bean.ourMemberCounts];
		bean.ourMp = new int[bean.ourMemberCounts];
		bean.ourAvatar = new int[bean.ourMemberCounts];
		// The four arrays share index i, so ourHp[i], ourMp[i] and ourAvatar[i] all belong to the
		// member whose role is ourRoleTypes[i].
		for(int i=0; i < bean.ourMemberCounts; i++) {
			bean.ourRoleTypes[i] = netPackage.getByte();
			bean.ourHp[i] = netPackage.getInt();
			// MP is read as a short on the wire and widened into the int array, unlike HP, which
			// is read as a full int.
			bean.ourMp[i] = netPackage.getShort();
			bean.ourAvatar[i] = netPackage.getInt();
		}

		// The enemy block follows the same layout as our block and begins right after our last
		// member.
		bean.enemyMemberCounts = netPackage.getByte();
		bean.enemyRoleTypes = new byte[bean.enemyMemberCounts];
		bean.enemyHp = new int[bean.enemyMemberCounts];
		bean.enemyMp = new int[bean.enemyMemberCounts];
		bean.enemyAvatar = new int[bean.enemyMemberCounts];
		for(int i=0; i < bean.enemyMemberCounts; i++) {
			bean.enemyRoleTypes[i] = netPackage.getByte();
			bean.enemyHp[i] = netPackage.getInt();
			bean.enemyMp[i] = netPackage.getShort();
			bean.enemyAvatar[i] = netPackage.getInt();
		}
		return bean;
	}

	public int getRoleId() {
		return roleId;
	}

	public int getMapId() {
		return mapId;
	}

	public int getTilePosition() {
		return tilePosition;
	}

	public byte getBattleType() {
		return battleType;
	}

	public byte getResult() {
		return result;
	}

	public byte getBattleCounts() {
		return battleCounts;
	}

	/**
	 * This getter and the array getters below return the internal objects themselves, so a caller
	 * that changes them changes this result.
	 */
	public ArrayList<Long> getBattleIds() {
		return battleIds;
	}

	@Override
	public byte getOurMemberCounts() {
		return ourMemberCounts;
	}

	@Override
	public byte[] getOurRoleTypes() {
		return ourRoleTypes;
	}

	public int[] getOurHp() {
		return ourHp;
	}

	public int[] getOurMp() {
		return ourMp;
	}

	@Override
	public int[] getOurAvatar() {
		return ourAvatar;
	}

	@Override
	public byte getEnemyMemberCounts() {
		return enemyMemberCounts;
	}

	@Override
	public byte[] getEnemyRoleTypes() {
		return enemyRoleTypes;
	}

	public int[] getEnemyHp() {
		return enemyHp;
	}

	public int[] getEnemyMp() {
		return enemyMp;
	}

	@Override
	public int[] getEnemyAvatar() {
		return enemyAvatar;
	}

}
