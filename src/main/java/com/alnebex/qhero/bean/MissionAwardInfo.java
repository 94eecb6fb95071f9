/*
 * Carries a mission completion notice; parse reads the role id as an int and then the finished
 * mission number as a single byte, in that order.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

/**
 * 任务完成通知
 */
public class MissionAwardInfo {
	
	private int roleID;
	private int endMissionNubmer;
	public int getRoleID() {
		return roleID;
	}
	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}
	public int getEndMissionNubmer() {
		return endMissionNubmer;
	}
	public void setEndMissionNubmer(int endMissionNubmer) {
		this.endMissionNubmer = endMissionNubmer;
	}
	public static MissionAwardInfo parse(NetPackage netPackage) {
		MissionAwardInfo ma=new MissionAwardInfo();
		ma.setRoleID(netPackage.getInt());
		ma.setEndMissionNubmer(netPackage.getByte());
		return ma;
	}

}
