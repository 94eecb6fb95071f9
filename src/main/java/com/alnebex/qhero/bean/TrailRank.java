/*
 * Decodes a ranking list in the same layout as StageRank, except that a two-byte layer replaces
 * the four-byte credit. parse reads a role id and a count into static fields shared by all
 * instances, then builds one record per entry and returns them in wire order.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

public class TrailRank {
	/**
	 * These are shared across every TrailRank, overwritten on each parse or setter call, and
	 * independent of StageRank's fields.
	 */
	private static int roleId;
	private static int rankCount;
	private int creditRoleId;
	private int creditRanking;
	private int creditIsChallenge;
	private int creditJob;
	private int creditLevel;
	private int creditTroops; // 队伍
	private int layer;
	private int isVip;
	private String creditName;
	
	public static ArrayList<TrailRank> parse(NetPackage np) {
		ArrayList<TrailRank> creditVector = new ArrayList<TrailRank>();
		roleId = np.getInt();
		// A negative count byte skips the loop and returns an empty list.
		rankCount = np.getByte();
		for (int i = 0; i < rankCount; i++) {
			TrailRank cr = new TrailRank();
			cr.setCreditRoleId(np.getInt());
			cr.setCreditRanking(np.getByte());
			cr.setCreditIsChallenge(np.getByte());
			cr.setCreditJob(np.getByte());
			cr.setCreditLevel(np.getByte());
			cr.setCreditTroops(np.getByte());
			// The layer is a signed short, so wire values from 0x8000 upward read as negative; for
			// example, 0x8000 gives -32768.
			cr.setLayer(np.getShort());
			cr.setIsVip(np.getByte());
			// Decoded with the default charset, then trimmed of leading and trailing characters up
			// to the space character.
			cr.setCreditName(new String(np.getBytes()).trim());
			creditVector.add(cr);
		}
		return creditVector;
	}

	
	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}
	
	
	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		TrailRank.roleId = roleId;
	}

	public int getRankCount() {
		return rankCount;
	}

	public void setRankCount(int rankCount) {
		TrailRank.rankCount = rankCount;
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
