/*
 * Decodes team member stats into six public parallel arrays indexed by member. parse is an
 * instance method that discards the leading role id and allocates new arrays on every call. Arrays
 * that callers obtained from an earlier call keep their old contents.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

public class TeamInfoMessage {

	public int teamCount;
	public int[] teamType;
	public int[] teamID;
	public int[] teamImageID;
	public int[] teamRank;
	public int[] maxHP;
	public int[] maxSP;
	public void parse(NetPackage np) {
		// role id, not kept
		np.getInt();
		teamCount = np.getByte();
		teamType = new int[teamCount];
		teamID = new int[teamCount];
		teamImageID = new int[teamCount];
		teamRank = new int[teamCount];
		maxHP = new int[teamCount];
		maxSP = new int[teamCount];
		
		for(int i = 0;i<teamCount;i++){
			teamType[i] = np.getByte();
			teamID[i] = np.getInt();
			teamImageID[i] = np.getByte();
			teamRank[i] = np.getByte();
			maxHP[i] = np.getInt();
			maxSP[i] = np.getShort();
		}
		
	}
}
