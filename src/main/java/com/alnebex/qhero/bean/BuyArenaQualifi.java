/*
 * Decodes the reply to buying arena attempts into one object: role id, a result code, the
 * challenge count, a PVP challenge count and gold.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

public class BuyArenaQualifi {

    private int roleID; // 角色ID
    private int result;
    private int challengePVPCount;
    private int gold;
    private int challenageNumber; // 挑战次数
	
    public static BuyArenaQualifi parse(NetPackage netPackage) {
    	BuyArenaQualifi bq = new BuyArenaQualifi();
    	bq.setRoleID(netPackage.getInt());
    	bq.setResult(netPackage.getByte());
    	// The challenge number is read before the PVP count, although the fields are declared the
    	// other way round. The message must match this read order, not the declaration order.
    	bq.setChallenageNumber(netPackage.getByte());
    	bq.setChallengePVPCount(netPackage.getByte());
    	// Gold is the only short in this message; every value after the role id before it is a
    	// single byte.
    	bq.setGold(netPackage.getShort());
        return bq;
    }

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}
	
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getChallengePVPCount() {
		return challengePVPCount;
	}

	public void setChallengePVPCount(int challengePVPCount) {
		this.challengePVPCount = challengePVPCount;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getChallenageNumber() {
		return challenageNumber;
	}

	public void setChallenageNumber(int challenageNumber) {
		this.challenageNumber = challenageNumber;
	}
}
