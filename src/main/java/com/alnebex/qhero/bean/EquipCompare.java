/*
 * Decodes a list of comparison entries. parse reads a role ID and a one-byte entry count, then one
 * pair of shorts per entry, and returns a new ArrayList holding one EquipCompare for each pair. If
 * the count is zero or negative, the loop does not run, and the list is empty after only the
 * header has been read.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

/**
 * Each instance holds the roleID and count of the packet it was parsed from.
 */
public class EquipCompare{
    private int roleID;
    private int count;
    private int sort;
    private int values;
    
    public static ArrayList<EquipCompare> parse(NetPackage netPackage){
        EquipCompare ec;
        ArrayList<EquipCompare> equipVector=new ArrayList<EquipCompare>();
        int roleID=netPackage.getInt();
        int count=netPackage.getByte();
        for(int i=0;i<count;i++){
            ec=new EquipCompare();
            ec.setRoleID(roleID);
            ec.setCount(count);
            // Sort comes before value in each pair. The loop reads exactly count pairs, so it
            // consumes count times two shorts after the header.
            ec.setSort(netPackage.getShort());
            ec.setValues(netPackage.getShort());
            equipVector.add(ec);
        }
        return equipVector;
    }

    public int getRoleID() {
        return roleID;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getValues() {
        return values;
    }

    public void setValues(int values) {
        this.values = values;
    }
    
    
    
}
