/*
 * Decodes a level-up notice: parse reads a four-byte role ID and then four single bytes for the
 * new level, the new active skill, the new passive skill and the new refining level. It assigns
 * them directly to the fields of a new instance. The setters can change these values afterwards.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

public class LevelUpInfo {
    private int roleId;
    private int newLevel;         //新级别
    private int newSkillId;       //新学会的主动技能；1字节，若没有新学会的主动技能，则填0；
    private int newMastery;       //新学会的被动技能；1字节，若没有新学会的被动技能，则填0；
    private int newEquipLevel;    //新装备精炼等级 1字节

    /**
     * Private, so outside code can obtain an instance only through parse.
     */
    private LevelUpInfo() {
    }

    public int getRoleId() {
        return roleId;
    }
    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
    public int getNewLevel() {
        return newLevel;
    }
    public void setNewLevel(int newLevel) {
        this.newLevel = newLevel;
    }
    public int getNewSkillId() {
        return newSkillId;
    }
    public void setNewSkillId(int newSkillId) {
        this.newSkillId = newSkillId;
    }
    public int getNewMastery() {
        return newMastery;
    }
    public void setNewMastery(int newMastery) {
        this.newMastery = newMastery;
    }
    public int getNewEquipLevel() {
        return newEquipLevel;
    }
    public void setNewEquipLevel(int newEquipLevel) {
        this.newEquipLevel = newEquipLevel;
    }

    public static final LevelUpInfo parse(NetPackage netPackage){
        LevelUpInfo info = new LevelUpInfo();
        // The field order is the packet layout; a value of 0 in either skill byte means no skill
        // was learned at this level.
        info.roleId = netPackage.getInt();
        info.newLevel = netPackage.getByte();
        info.newSkillId = netPackage.getByte();
        info.newMastery = netPackage.getByte();
        info.newEquipLevel = netPackage.getByte();
        return info;
    }

}
