/*
 * Decodes a daily mission status message into one object. parse reads the role id and scroll count
 * as ints, then the update result, success count, max accepts and box flag as bytes. Next it reads
 * the refresh count as a short, then a mission count followed by that many triples of number,
 * state and success flag. Scalar values live on the instance, while the three per-mission arrays
 * are static and are replaced by each parse.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

public class DailyMissionInfo {

	private int roleID;
	private int updateResult; // 0 成功 ; 1 金币不足; 2 刷新次数轴够; 3 未达到刷新等级
	private int updateTime; // 已刷新次数
	/**
	 * Static, so all instances share the arrays from the latest parse. An older instance's
	 * missionCount may then differ from the length of these arrays.
	 */
	private static int[] missionNumber; // 第2~4位是奖励类型,第5~7位是奖励,第8位是任务列表
	private int missionCount;
	private static int[] missionState; // 0:未接取 1:接取 2:完成
	private static int[] missionSucc; // 是否有做任务成功 0 没有 1 有
	private int dailySuccCount; // 日常任务成功次数
	private int acceptMaxMission; // 该角色一天最大接日常任务次数
	private int scrollCount; // 使用卷轴次数
	private int isPullBox; // 是否可以拉动得 宝箱 0 不行1可以

	public static DailyMissionInfo parse(NetPackage netPackage) {
		DailyMissionInfo dmi = new DailyMissionInfo();

		dmi.setRoleID(netPackage.getInt());
		// The scroll count is read second, even though it is declared near the end. The message
		// must match this read order.
		dmi.setScrollCount(netPackage.getInt());

		dmi.setUpdateResult(netPackage.getByte());
		dmi.setDailySuccCount(netPackage.getByte());
		dmi.setAcceptMaxMission(netPackage.getByte());
		dmi.setIsPullBox(netPackage.getByte());
		dmi.setUpdateTime(netPackage.getShort());
		dmi.setMissionCount(netPackage.getByte());
		missionNumber = new int[dmi.getMissionCount()];
		missionState = new int[dmi.getMissionCount()];
		missionSucc = new int[dmi.getMissionCount()];
		// Each mission consumes three bytes in turn, so mission i is read completely before
		// mission i+1. A count of 0 leaves all three arrays empty.
		for (int i = 0; i < dmi.getMissionCount(); i++) {
			dmi.setMissionNumber(i,netPackage.getByte());
			dmi.setMissionState(i,netPackage.getByte());
			dmi.setMissionSucc(i,netPackage.getByte());
		}
		return dmi;
	}

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public int getUpdateResult() {
		return updateResult;
	}

	public void setUpdateResult(int updateResult) {
		this.updateResult = updateResult;
	}

	public int getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(int updateTime) {
		this.updateTime = updateTime;
	}

	public int getMissionNumber(int index) {
		return missionNumber[index];
	}

	public void setMissionNumber(int index, int missionNumber) {
		DailyMissionInfo.missionNumber[index] = missionNumber;
	}

	public int getMissionState(int index) {
		return missionState[index];
	}

	public void setMissionState(int index, int missionState) {
		DailyMissionInfo.missionState[index] = missionState;
	}

	public int getMissionCount() {
		return missionCount;
	}

	public void setMissionCount(int missionCount) {
		this.missionCount = missionCount;
	}

	public int getMissionSucc(int index) {
		return missionSucc[index];
	}

	public void setMissionSucc(int index,int missionSucc) {
		DailyMissionInfo.missionSucc[index] = missionSucc;
	}

	public int getDailySuccCount() {
		return dailySuccCount;
	}

	public void setDailySuccCount(int dailySuccCount) {
		this.dailySuccCount = dailySuccCount;
	}

	public int getAcceptMaxMission() {
		return acceptMaxMission;
	}

	public void setAcceptMaxMission(int acceptMaxMission) {
		this.acceptMaxMission = acceptMaxMission;
	}

	public int getScrollCount() {
		return scrollCount;
	}

	public void setScrollCount(int scrollCount) {
		this.scrollCount = scrollCount;
	}

	public int getIsPullBox() {
		return isPullBox;
	}

	public void setIsPullBox(int isPullBox) {
		this.isPullBox = isPullBox;
	}
}
