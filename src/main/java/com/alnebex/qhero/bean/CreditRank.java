/*
 * Decodes a credit ranking list. parse keeps the requesting role id and the number of ranked
 * entries in static fields, so for every instance they reflect the latest parse. It returns one
 * CreditRank per entry. Each entry reads role id, ranking, challenge flag, job, level, troops,
 * credit, VIP flag and name in that order. Each get call takes the next value, so the reads must
 * stay in this sequence.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

public class CreditRank {

    private static int roleId;
    private static int rankCount;
    private int creditRoleId;
    private int creditRanking;
    private int creditIsChallenge;
    private int creditJob;
    private int creditLevel;
    private int creditTroops;

    private int credit;
    private int isVip;
    private String creditName;

    public static ArrayList<CreditRank> parse(NetPackage netPackage) {
    	ArrayList<CreditRank> creditVector = new ArrayList<CreditRank>();
        roleId = netPackage.getInt();
        rankCount = netPackage.getByte();

        // A count of 0 returns an empty list.
        for (int i = 0; i < rankCount; i++) {
            CreditRank cr = new CreditRank();
            cr.setCreditRoleId(netPackage.getInt());
            // Ranking, challenge flag, job, level and troops are each read with getByte, while the
            // role id and credit are ints.
            cr.setCreditRanking(netPackage.getByte());
            cr.setCreditIsChallenge(netPackage.getByte());
            cr.setCreditJob(netPackage.getByte());
            cr.setCreditLevel(netPackage.getByte());
            cr.setCreditTroops(netPackage.getByte());
            cr.setCredit(netPackage.getInt());
            cr.setIsVip(netPackage.getByte());
            // The name is read last, decoded with the default charset and trimmed of leading and
            // trailing whitespace.
            cr.setCreditName(new String(netPackage.getBytes()).trim());
            creditVector.add(cr);
        }

        return creditVector;
    }

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		CreditRank.roleId = roleId;
	}

	public int getRankCount() {
		return rankCount;
	}

	/**
	 * Changes the count seen by all instances. Lists that parse has already returned keep their
	 * size.
	 */
	public void setRankCount(int rankCount) {
		CreditRank.rankCount = rankCount;
	}

	public int getCreditRoleId() {
		return creditRoleId;
	}

	public void setCreditRoleId(int creditRoleId) {
		this.creditRoleId = creditRoleId;
	}

	public int getCreditRanking() {
		return creditRanking;
	}

	public void setCreditRanking(int creditRanking) {
		this.creditRanking = creditRanking;
	}

	public int getCreditIsChallenge() {
		return creditIsChallenge;
	}

	public void setCreditIsChallenge(int creditIsChallenge) {
		this.creditIsChallenge = creditIsChallenge;
	}

	public int getCreditJob() {
		return creditJob;
	}

	public void setCreditJob(int creditJob) {
		this.creditJob = creditJob;
	}

	public int getCreditLevel() {
		return creditLevel;
	}

	public void setCreditLevel(int creditLevel) {
		this.creditLevel = creditLevel;
	}

	public int getCreditTroops() {
		return creditTroops;
	}

	public void setCreditTroops(int creditTroops) {
		this.creditTroops = creditTroops;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public int getIsVip() {
		return isVip;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	public String getCreditName() {
		return creditName;
	}

	public void setCreditName(String creditName) {
		this.creditName = creditName;
	}
}
