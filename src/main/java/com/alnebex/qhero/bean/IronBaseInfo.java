/*
 * Decodes the refining data for a role. parse reads a role ID, an int count and an equipment count
 * into static fields, then one record per equipment into a new IronBaseInfo added to a fresh list.
 * Each record's packed ID is split with division and remainder into an equipment code, color, slot
 * and career. Because the three header values are static, every parse call overwrites them for all
 * instances, and their instance getters return the latest header values.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

public class IronBaseInfo {
    /**
     * These three values belong to the class rather than to a record, so a later parse replaces
     * them for earlier results too.
     */
    private static int roleID;
    private static int JZCount; // 矿脉精炼配置(曜晶)
    private static int equipCount;// 当前角色的装备数量
    // 装备信息
    private int equipID;// 装备代号
    private int equipLoc;// 装备在包裹时所在的位置
    private int decompose;// 分解曜晶
    private int isBless;// 是否祝福石
    private int equipLocation;// 装备类型
    private int equipLevel;// 装备精炼等级
    private int equipColor;// 装备颜色
    private int equipStreng;
    private String equipName;
    private int equipCareer;

    /**
     *精炼
     */
    public static ArrayList<IronBaseInfo> parse(NetPackage netPackage){
        ArrayList<IronBaseInfo> ibiVector=new ArrayList<IronBaseInfo>();
        roleID=netPackage.getInt();
        JZCount=netPackage.getInt();
        equipCount=netPackage.getByte();
        // The loop bound comes from a single byte; a zero or negative count returns an empty list
        // after the header.
        for(int i=0;i<equipCount;i++){
            IronBaseInfo ibi=new IronBaseInfo();
            // The packed ID is split by decimal position. For 1234567 the code is
            // 1234567/10000=123, the color is 4567/1000=4, the slot is 567/100=5 and the career is
            // 1234567%100=67. The career takes two digits, so it overlaps the tens digit next to
            // the slot digit.
            int id=netPackage.getInt();
            int eId = id / 10000;// 装备代号
            int color = (id % 10000) / 1000;
            int site = (id % 1000) / 100;
            int career = (id % 100) ;
            ibi.setEquipID(eId);
            ibi.setEquipCareer(career);
            // After the packed ID come five bytes on the wire, in the order bag position,
            // decompose, bless flag, refining level and strengthening, then the name block. Color
            // and slot are taken from the ID, not from these bytes.
            ibi.setEquipLoc(netPackage.getByte());
            ibi.setDecompose(netPackage.getByte());
            ibi.setIsBless(netPackage.getByte());
            ibi.setEquipLocation(site);
            ibi.setEquipLevel(netPackage.getByte());
            ibi.setEquipColor(color);
            ibi.setEquipStreng(netPackage.getByte());
            ibi.setEquipName(new String(netPackage.getBytes()).trim());
            ibiVector.add(ibi);
        }
        return ibiVector;
    }

    public int getRoleID() {
        return roleID;
    }

    public void setRoleID(int roleID) {
        IronBaseInfo.roleID = roleID;
    }

    public int getJZCount() {
        return JZCount;
    }

    public void setJZCount(int jZCount) {
        JZCount = jZCount;
    }

    public int getEquipCount() {
        return equipCount;
    }

    public void setEquipCount(int equipCount) {
        IronBaseInfo.equipCount = equipCount;
    }

    public int getEquipID() {
        return equipID;
    }

    public void setEquipID(int equipID) {
        this.equipID = equipID;
    }

    public int getEquipLoc() {
        return equipLoc;
    }

    public void setEquipLoc(int equipLoc) {
        this.equipLoc = equipLoc;
    }

    public int getDecompose() {
        return decompose;
    }

    public void setDecompose(int decompose) {
        this.decompose = decompose;
    }

    public int getIsBless() {
        return isBless;
    }

    public void setIsBless(int isBless) {
        this.isBless = isBless;
    }

    public int getEquipLocation() {
        return equipLocation;
    }

    public void setEquipLocation(int equipLocation) {
        this.equipLocation = equipLocation;
    }

    public int getEquipLevel() {
        return equipLevel;
    }

    public void setEquipLevel(int equipLevel) {
        this.equipLevel = equipLevel;
    }

    public int getEquipColor() {
        return equipColor;
    }

    public int getEquipCareer() {
        return equipCareer;
    }

    public void setEquipCareer(int equipCareer) {
        this.equipCareer = equipCareer;
    }

    public void setEquipColor(int equipColor) {
        this.equipColor = equipColor;
    }

    public int getEquipStreng() {
        // Turns a byte read as signed into 0 to 255 and writes the result back, so a stored -1 is
        // returned as 255 on this call and on every later one.
        if(equipStreng<0)
            equipStreng+=256;
        return equipStreng;
    }

    public void setEquipStreng(int equipStreng) {
        this.equipStreng = equipStreng;
    }

    public String getEquipName() {
        return equipName;
    }

    public void setEquipName(String equipName) {
        this.equipName = equipName;
    }
}
