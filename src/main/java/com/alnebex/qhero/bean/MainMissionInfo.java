/*
 * Decodes a main-mission progress packet into a bean. parse reads a four-byte role ID and then one
 * byte each for the mission number and the completion state, in that order, and returns a new
 * instance.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

public class MainMissionInfo {
    private int roleID;
    private int missionNumber; // 主线任务编号
    private int missionState;// 任务完成情况(1,2)

    public int getRoleID() {
        return roleID;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public int getMissionNumber() {
        return missionNumber;
    }

    public void setMissionNumber(int missionNumber) {
        this.missionNumber = missionNumber;
    }

    public int getMissionState() {
        return missionState;
    }

    public void setMissionState(int missionState) {
        this.missionState = missionState;
    }

    public static MainMissionInfo parse(NetPackage netPackage) {
        MainMissionInfo mm = new MainMissionInfo();
        mm.setRoleID(netPackage.getInt());
        // Both values are single bytes stored without sign correction, so a byte above 127 would
        // come back as negative if getByte returns a signed value.
        mm.setMissionNumber(netPackage.getByte());
        mm.setMissionState(netPackage.getByte());
        return mm;
    }

}
