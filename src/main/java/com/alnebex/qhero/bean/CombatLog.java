/*
 * Decodes a combat history list. parse stores the role id and the record count in static fields
 * shared by all instances. It then builds one CombatLog per record, each with a battle id, win
 * flag, credit, gold, opponent name and user id.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

public class CombatLog {

    private static int roleID; // 角色id
    private static int combatCount; // 战斗记录数
    /**
     * This is a boxed Long, so getBattleID returns null on an instance whose id was never set.
     */
    private Long battleID; // 对应列表 战斗id
    private int userID; // 对应列表 角色id
    private byte isWin; // 对应列表 是否获胜 0 失败 1胜利
    private int credit; // 信誉
    private int gold; // 银两
    private String name; // 角色名

    public static ArrayList<CombatLog> parse(NetPackage netPackage) {
    	ArrayList<CombatLog> combatVector = new ArrayList<CombatLog>();
        roleID = netPackage.getInt();
        combatCount = netPackage.getByte();
        // A record count of 0 gives an empty list. Each new parse call overwrites the static count
        // seen by older instances.
        for (int i = 0; i < combatCount; i++) {
            CombatLog cl = new CombatLog();
            cl.setBattleID(netPackage.getLong());
            cl.setIsWin(netPackage.getByte());
            cl.setCredit(netPackage.getShort());
            cl.setGold(netPackage.getShort());
            cl.setName(new String(netPackage.getBytes()).trim());
            // The user id is read last, after the name, which differs from the declaration order.
            // Moving this read would misalign every field that follows in later records.
            cl.setUserID(netPackage.getInt());
            combatVector.add(cl);
        }
        return combatVector;
    }

	public Long getBattleID() {
		return battleID;
	}

	public void setBattleID(Long battleID) {
		this.battleID = battleID;
	}

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		CombatLog.roleID = roleID;
	}

	public int getCombatCount() {
		return combatCount;
	}

	public void setCombatCount(int combatCount) {
		CombatLog.combatCount = combatCount;
	}

	public byte getIsWin() {
		return isWin;
	}

	public void setIsWin(byte isWin) {
		this.isWin = isWin;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}
}
