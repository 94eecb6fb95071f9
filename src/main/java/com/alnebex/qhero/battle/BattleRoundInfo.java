/*
 * Holds everything for one battle: its id, the ordered list of event packages, both roles' data
 * and the result. clean() empties the event list, calls clean on both roles and sets those three
 * references to null, so their getters return null afterward. The id and battleResult are left as
 * they are, and the null checks let clean() be called more than once.
 */
package com.alnebex.qhero.battle;

import com.alnebex.qhero.bean.BattleResultBean;

import java.util.ArrayList;

/**
 * 一次战斗的战斗信息
 * 
 */
public class BattleRoundInfo
{
  /** 该次战斗事件编号 */
  private long battleId;

  /** 该次战斗的战斗事件包列表 */
  private ArrayList<BattlePackage> battlePkgList;

  /** 己方角色数据 */
  private RoleData playerData;
  /** 敌方角色数据 */
  private RoleData enemyData;

  /** 战斗结果 */
  private BattleResultBean battleResult;

  /**
   * The list is the same object that was passed to setBattlePkgList, so clearing it also empties
   * it for any other code that still holds it.
   */
  public void clean()
  {
    if(battlePkgList != null){
      battlePkgList.clear();
      battlePkgList = null;
    }
    if(playerData != null){
      playerData.clean();
      playerData = null;
    }
    if(enemyData != null){
      enemyData.clean();
      enemyData = null;
    } 
  }
  public RoleData getPlayerData()
  {
    return playerData;
  }

  public void setPlayerData(RoleData playerData)
  {
    this.playerData = playerData;
  }

  public RoleData getEnemyData()
  {
    return enemyData;
  }

  public void setEnemyData(RoleData enemyData)
  {
    this.enemyData = enemyData;
  }

  public long getBattleId() {
    return battleId;
  }

  public void setBattleId(long battleId) {
    this.battleId = battleId;
  }

  public ArrayList<BattlePackage> getBattlePkgList() {
    return battlePkgList;
  }

  public void setBattlePkgList(ArrayList<BattlePackage> battlePkgList) {
    this.battlePkgList = battlePkgList;
  }

  public BattleResultBean getBattleResult()
  {
    return battleResult;
  }

  public void setBattleResult(BattleResultBean battleResult)
  {
    this.battleResult = battleResult;
  }

}
