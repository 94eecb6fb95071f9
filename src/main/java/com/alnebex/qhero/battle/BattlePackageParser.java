/*
 * Appends one battle event to the playback list and, when the acting role has skill 24 or 32,
 * moves the HP or MP it gained into separate buff-appear events. The acting role is chosen by the
 * package's player1 flag. The event's gain is read first and then zeroed, so only the buff event
 * carries the amount. The list then gets the original event, followed by the suck-blood event and
 * then the mana-absorb event, each only if it applies.
 */
package com.alnebex.qhero.battle;

import java.util.ArrayList;

/**
 * 解析战斗数据包
 * 
 */
public class BattlePackageParser implements BattleEnums
{
  /**
   * 解析并添加战斗事件包（插入BUFF效果事件）
   * 
   * @param battlePkgList
   *          战斗包列表
   * @param battlePackage
   *          战斗事件包
   * @param player
   *          己方玩家
   * @param enemy
   *          敌方玩家
   */
  public static void parseToAddBattlePackage(ArrayList<BattlePackage> battlePkgList,
          BattlePackage battlePackage, RoleData player, RoleData enemy)
  {
    // 当前行动方角色对象
    boolean playerPos = battlePackage.isPlayer1();
    RoleData curRole = playerPos ? player : enemy;
    int myHpOperate = battlePackage.getMyHpValue();
    int myMpOperate = battlePackage.getMyMpValue();
    int operateType = battlePackage.getType();
    // 缓存附加的BUFF效果事件，可能同时添加多个
    ArrayList<BattlePackage> addPackages = new ArrayList<BattlePackage>();
    // 吸血效果：回血数值移到"吸血"BUFF效果事件中，原事件的回血量清零
    if ((myHpOperate > 0) && (curRole.hasSkill(24)) && (operateType != 1020) && (operateType != 1030) && (operateType != 1037))
    {
      // Only positive HP gains are moved, and the 1020, 1030 and 1037 event types are excluded.
      // Zeroing the value keeps the amount from being counted on both the original event and the
      // buff event.
      battlePackage.setMyHpValue(0);
      addPackages.add(new BattlePackage(playerPos, TYPE_APPEAR_BUFF, false, myHpOperate, 0, 0, 0,
              -2, TYPE_BUFF_SUCKBLOOD));
    }
    // 吸蓝效果：回蓝数值移到"吸蓝"BUFF效果事件中
    if ((myMpOperate > 0) && (curRole.hasSkill(32)))
    {
      battlePackage.setMyMpValue(0);
      addPackages.add(new BattlePackage(playerPos, TYPE_APPEAR_BUFF, false, 0, myMpOperate, 0, 0,
              -2, TYPE_BUFF_SP_ABSORB));
    }

    // The original event goes in before its buff events, so in playback the buff effects follow
    // the action that caused them.
    battlePkgList.add(battlePackage);

    // 最后插入BUFF效果战斗包，表示之前的事件触发了BUFF效果
    if (!addPackages.isEmpty())
    {
      for (BattlePackage addPackage : addPackages)
      {
        battlePkgList.add(addPackage);
      }
    }

  }

}
