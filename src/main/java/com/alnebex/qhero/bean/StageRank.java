/*
 * Decodes a competitive ranking list. parse reads the requester's role id and an entry count, then
 * one record per entry. Each record holds an id, rank, challenge flag, job, level, troops, an int
 * credit, a VIP byte and a trimmed name. The role id and count are static and shared by every
 * instance, so getRoleId and getRankCount reflect the most recent parse across all lists built so
 * far.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

/**竞技排名**/
public class StageRank {

	/**
	 * These static fields are separate from TrailRank's; the setters below write these shared
	 * values, not per-instance ones.
	 */
	private static int roleId;
	private static int rankCount;
	private int creditRoleId;
	private int creditRanking;
	private int creditIsChallenge;
	private int creditJob;
	private int creditLevel;
	private int creditTroops; // 队伍
	private int credit; // 功勋
	private int isVip;
	private String creditName;
	
	public static ArrayList<StageRank> parse(NetPackage np) {
		ArrayList<StageRank> creditVector = new ArrayList<StageRank>();
		roleId = np.getInt();
		// The count is a signed byte, so a negative value leaves the list empty and no count above
		// 127 can be expressed.
		rankCount = np.getByte();
		for (int i = 0; i < rankCount; i++) {
			StageRank cr = new StageRank();
			cr.setCreditRoleId(np.getInt());
			// The ranking is a single signed byte, so ranks above 127 arrive negative; for
			// example, wire 0x80 becomes -128.
			cr.setCreditRanking(np.getByte());
			cr.setCreditIsChallenge(np.getByte());
			cr.setCreditJob(np.getByte());
			cr.setCreditLevel(np.getByte());
			cr.setCreditTroops(np.getByte());
			// Credit is a full four-byte int, whereas TrailRank reads a two-byte layer at this
			// position.
			cr.setCredit(np.getInt());
			cr.setIsVip(np.getByte());
			cr.setCreditName(new String(np.getBytes()).trim());
			creditVector.add(cr);
		}
		return creditVector;
	}

	
	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		StageRank.roleId = roleId;
	}

	public int getRankCount() {
		return rankCount;
	}

	public void setRankCount(int rankCount) {
		StageRank.rankCount = rankCount;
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
