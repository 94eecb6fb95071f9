/*
 * A getter-only view of both teams' member counts, role types and avatar ids, implemented by both
 * PveBattleResultInfo and PvpSmallHeadInfo.
 */
package com.alnebex.qhero.battle;

/**
 * 从不同的数据结构获取战斗小头像相关信息
 * 
 */
public interface BattleSmallHeadInfo
{

  public abstract byte getOurMemberCounts();

  public abstract byte[] getOurRoleTypes();

  public abstract int[] getOurAvatar();

  public abstract byte getEnemyMemberCounts();

  public abstract byte[] getEnemyRoleTypes();

  public abstract int[] getEnemyAvatar();

}
