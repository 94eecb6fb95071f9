/*
 * Decodes a map message into this object's own fields: role id, map number, dice count, the
 * origin's location, type and direction, and a list of grid ids. Unlike the other parsers here,
 * parse is an instance method. An object must be created and parse called on it before any getter
 * returns decoded data.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

public class ChallengeMapMessage {
    private int roleId;
    private int mapNumber;
    private short diceCount;
    private int originLocation;
    private int originType;
    private int originDirection;
    private int gridCount;
    private int[] gridId;

    public void parse(NetPackage netPackage) {
        roleId = netPackage.getInt();
        mapNumber = netPackage.getInt();
        diceCount = netPackage.getShort();
        originLocation = netPackage.getInt();
        originType = netPackage.getByte();
        originDirection = netPackage.getByte();
        gridCount = netPackage.getByte();
        // gridId is sized from the count just read, so a count of 0 gives an empty array. Before
        // parse runs, gridId is null.
        gridId = new int[gridCount];
        for (int i = 0; i < gridCount; i++) {
            gridId[i] = netPackage.getInt();
        }
    }

    public int getRoleId() {
        return roleId;
    }

    public int getMapNumber() {
        return mapNumber;
    }

    public short getDiceCount() {
        return diceCount;
    }

    public int getOriginLocation() {
        return originLocation;
    }

    public int getOriginType() {
        return originType;
    }

    public int getOriginDirection() {
        return originDirection;
    }

    public int getGridCount() {
        return gridCount;
    }

    public int[] getGridId() {
        return gridId;
    }
}
