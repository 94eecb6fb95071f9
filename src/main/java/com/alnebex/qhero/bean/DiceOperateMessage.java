/*
 * Decodes a server notice that moves a role after a dice roll or an item into class-level state:
 * parse reads two ints and then five single bytes from a NetPackage, in a fixed order, and the
 * static getters return the last values read. Every field is static, so each parse call overwrites
 * what the previous call stored. The instance that parse returns carries no data of its own, and
 * callers read the results through the class getters until the next parse.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

public class DiceOperateMessage {
    private static int roleId;               // 角色ID
    private static int mapNumber;            // 地图ID
    private static int isDiceProp;           // 是否为骰子道具(0/否，1/是)
    private static int diceNum;              // 骰子点数（暂停位置为1的时有效）
    private static int pauseLocation;        // 暂停位置（1：骰子点数，2：道具）
    private static int pauseType;            // 停止类型（暂停位置为2时有效）：1.地雷， 2.陷阱 ， 3.其他玩家 ， 4.npc
    private static int pauseDirectionInfo;   //暂停点剩余方向数量,（1/只有直行，2/直行、选择方向）

    /**
     *服务器通知跳转角色位置
     */
    public static DiceOperateMessage parse(NetPackage netPackage){
        // The new object only serves as a return value; every value read below is written into the
        // shared static fields, not into this object.
        DiceOperateMessage dom=new DiceOperateMessage();
        // The read order is the packet layout: a four-byte role ID and map number first, then one
        // byte each for the prop flag, dice points, pause location, pause type and direction
        // count. Moving any of these lines shifts every later value onto the wrong bytes.
        roleId = netPackage.getInt();
        mapNumber = netPackage.getInt();
        isDiceProp = netPackage.getByte();
        diceNum = netPackage.getByte();
        pauseLocation = netPackage.getByte();
        pauseType = netPackage.getByte();
        pauseDirectionInfo = netPackage.getByte();
        return dom;
    }

    public static int getRoleId() {
        return roleId;
    }

    public static void setRoleId(int roleId) {
        DiceOperateMessage.roleId = roleId;
    }

    public static int getMapNumber() {
        return mapNumber;
    }

    public static void setMapNumber(int mapNumber) {
        DiceOperateMessage.mapNumber = mapNumber;
    }

    public static int getIsDiceProp() {
        return isDiceProp;
    }

    public static void setIsDiceProp(int isDiceProp) {
        DiceOperateMessage.isDiceProp = isDiceProp;
    }

    public static int getDiceNum() {
        return diceNum;
    }

    public static void setDiceNum(int diceNum) {
        DiceOperateMessage.diceNum = diceNum;
    }

    public static int getPauseLocation() {
        return pauseLocation;
    }

    public static void setPauseLocation(int pauseLocation) {
        DiceOperateMessage.pauseLocation = pauseLocation;
    }

    public static int getPauseType() {
        return pauseType;
    }

    public static void setPauseType(int pauseType) {
        DiceOperateMessage.pauseType = pauseType;
    }

    public static int getPauseDirectionInfo() {
        return pauseDirectionInfo;
    }

    public static void setPauseDirectionInfo(int pauseDirectionInfo) {
        DiceOperateMessage.pauseDirectionInfo = pauseDirectionInfo;
    }

    

}
