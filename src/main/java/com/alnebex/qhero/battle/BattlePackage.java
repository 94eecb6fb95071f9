/*
 * Holds one battle event: which player acts, the event code from BattleEnums, HP and MP values for
 * both sides, a crit flag, an extra effect value and a buff code. The constructor sets every
 * field, and each field except type's derived skill id has a setter, so instances can change after
 * creation. BattlePackageParser relies on this, zeroing HP or MP values on a package before it is
 * added to the event list.
 */
package com.alnebex.qhero.battle;

/**
 * 战斗事件包
 * 
 */
public class BattlePackage implements BattleEnums
{
  /** 是否是玩家1的事件 */
  private boolean player1;
  /** 战斗事件类型 */
  private int type;
  /** 我方HP、MP数值 */
  private int myHpValue, myMpValue;
  /** 敌方HP、MP数值 */
  private int hisHpValue, hisMpValue;

  /**
   * Not read anywhere in this class; the buff events that BattlePackageParser creates pass -2
   * here.
   */
  private int hisEffect;
  /** 是否暴击 */
  private boolean isCrit;
  /** BUFF效果类型 */
  private int buffType;

  /** 技能编号 */
  public int getOperateSkillId() {
    // For an appear-buff event the skill id comes from the buff code, for example 2024 % 2000 =
    // 24. Add and remove buff events give -1, and any other type gives type % 1000, so 1024 gives
    // 24 and 4 gives 4. Java's % keeps the sign of the left operand, so the standby codes -1 and
    // -2 come back unchanged.
    return (type == TYPE_APPEAR_BUFF) ? buffType % 2000 : ((type == TYPE_ADD_BUFF)
            || (type == TYPE_REMOVE_BUFF) ? -1 : (type%1000));
  }

public int getHisEffect()
  {
    return this.hisEffect;
  }

  public BattlePackage(boolean player1, int type, boolean isCrit, int myHpValue, int myMpValue,
          int hisHpValue, int hisMpValue, int hisEffect, int buffType) {
    this.type = type;
    this.myHpValue = myHpValue;
    this.myMpValue = myMpValue;
    this.hisHpValue = hisHpValue;
    this.hisMpValue = hisMpValue;
    this.player1 = player1;
    this.hisEffect = hisEffect;
    this.isCrit = isCrit;
    this.buffType = buffType;
  }

  /** Getter and Setter */

  public boolean isPlayer1() {
    return player1;
  }

  public int getType() {
    return type;
  }

  public int getMyHpValue() {
    return myHpValue;
  }

  public int getMyMpValue() {
    return myMpValue;
  }

  public int getHisHpValue() {
    return hisHpValue;
  }

  public int getHisMpValue() {
    return hisMpValue;
  }

  public boolean isCrit() {
    return isCrit;
  }

  public int getBuffType() {
    return buffType;
  }

  public void setPlayer1(boolean player1) {
    this.player1 = player1;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setMyHpValue(int myHpValue) {
    this.myHpValue = myHpValue;
  }

  public void setMyMpValue(int myMpValue) {
    this.myMpValue = myMpValue;
  }

  public void setHisHpValue(int hisHpValue) {
    this.hisHpValue = hisHpValue;
  }

  public void setHisMpValue(int hisMpValue) {
    this.hisMpValue = hisMpValue;
  }

  public void setHisEffect(int hisEffect) {
    this.hisEffect = hisEffect;
  }

  public void setBuffType(int buffType) {
    this.buffType = buffType;
  }

  public void setCrit(boolean isCrit) {
    this.isCrit = isCrit;
  }

}
