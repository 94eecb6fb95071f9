/*
 * Decodes one equipment-detail packet into a plain bean. parse creates a new instance, reads every
 * field from a NetPackage in a fixed sequence and stores each one through its setter, and callers
 * then read them back through the getters. Base attribute values and affix values arrive as shorts
 * scaled by ten and are divided by 10.0 while parsing. Text fields are read as byte blocks,
 * decoded and trimmed. The two strengthening ranks are stored as read and are turned into unsigned
 * 0 to 255 values only when their getters are called.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

/**
*装备强化消息接收类
 */

public class EquipBaseInfo {
    /**
     * Role the packet refers to, copied from the first four-byte field.
     */
    private int roleID;
    /**
     * One byte read right after the role ID and kept unchanged.
     */
    private int lookResult;
    private String equipName;
    private int equipPrice;
    private int equipPosition;
    private int equipType;
    private int equipColour;
    private int equipRank;
    private int equipVocation;
    /**
     * Attribute type code, kept as the raw short; its value is in the next field.
     */
    private short equipAttributeOne;
    /**
     * Holds the sent short divided by 10.0, so a raw 125 is stored as 12.5.
     */
    private double attributeValueOne;
    private short equipAttributeTwo;
    private double attributeValueTwo;
    /**
     * Raw byte as parsed, which may be negative; getStrongRank converts it to 0 to 255 before
     * returning it.
     */
    private int strongRank;
    private int maxStrongRank;
    private short strongType;
    private short strongValue;
    private short affixTypeOne;
    /**
     * The current and maximum values of each of the four affix groups are stored after division by
     * 10.0, while the type codes stay raw shorts.
     */
    private double affixPropereOne;
    private double affixPropereMaxOne;
    private short affixTypeTwo;
    private double affixPropereTwo;
    private double affixPropereMaxTwo;
    private short affixTypeThree;
    private double affixPropereThree;
    private double affixPropereMaxThree;
    private short affixTypeFor;
    private double affixPropereFor;
    private double affixPropereMaxFor;
    /**
     * Single byte read between the last affix group and the suit affixes, stored as is.
     */
    private int showOrange;
    /**
     * The three suit-affix property and value pairs are stored as raw shorts, with no scaling,
     * unlike the affix values above.
     */
    private short affixSuitPropereOne;
    private short affixSuitValueOne;
    private short affixSuitPropereTwo;
    private short affixSuitValueTwo;
    private short affixSuitPropereThree;
    private short affixSuitValueThree;
    /**
     * Five suit name and location pairs follow. Each name comes from a byte block and each
     * location from the single byte after it.
     */
    private String suitNameOne;
    private int suitLocationOne;
    private String suitNameTwo;
    private int suitLocationTwo;
    private String suitNameThree;
    private int suitLocationThree;
    private String suitNameFour;
    private int suitLocationFour;
    private String suitNameFive;
    private int suitLocationFive;

    /**
     * Each call builds a fresh instance, so the results of separate packets never share state. The
     * sequence of reads below is the packet layout, and adding, removing or reordering a read
     * misaligns every field after it. Single bytes are passed as they come from getByte; the two
     * rank getters correct negative results.
     */
    public static EquipBaseInfo parse(NetPackage netPackage){
        EquipBaseInfo bi=new EquipBaseInfo();
        bi.setRoleID(netPackage.getInt());
        bi.setLookResult(netPackage.getByte());
        // new String(byte[]) decodes with the platform default charset, and trim() removes leading
        // and trailing characters up to U+0020, including any zero-byte padding in the block.
        bi.setEquipName(new String(netPackage.getBytes()).trim());
        bi.setEquipPrice(netPackage.getInt());
        bi.setEquipPosition(netPackage.getByte());
        bi.setEquipType(netPackage.getByte());
        bi.setEquipColour(netPackage.getByte());
        bi.setEquipRank(netPackage.getByte());
        bi.setEquipVocation(netPackage.getByte());
        bi.setEquipAttributeOne(netPackage.getShort());
        // The short is divided by the double 10.0, so the fraction is kept: a raw 37 becomes 3.7
        // and a raw -15 becomes -1.5.
        bi.setAttributeValueOne(netPackage.getShort() / 10.0);
        bi.setEquipAttributeTwo(netPackage.getShort());
        bi.setAttributeValueTwo(netPackage.getShort() / 10.0);
        // The current and maximum strengthening ranks are each one byte, stored without conversion
        // here.
        bi.setStrongRank(netPackage.getByte());
        bi.setMaxStrongRank(netPackage.getByte());
        bi.setStrongType(netPackage.getShort());
        bi.setStrongValue(netPackage.getShort());
        // Four affix groups follow, each read as a type short, a current-value short and a
        // maximum-value short; both values are divided by 10.0.
        bi.setAffixTypeOne(netPackage.getShort());
        bi.setAffixPropereOne(netPackage.getShort() / 10.0);
        bi.setAffixPropereMaxOne(netPackage.getShort() / 10.0);
        bi.setAffixTypeTwo(netPackage.getShort());
        bi.setAffixPropereTwo(netPackage.getShort() / 10.0);
        bi.setAffixPropereMaxTwo(netPackage.getShort() / 10.0);
        bi.setAffixTypeThree(netPackage.getShort());
        bi.setAffixPropereThree(netPackage.getShort() / 10.0);
        bi.setAffixPropereMaxThree(netPackage.getShort() / 10.0);
        bi.setAffixTypeFor(netPackage.getShort());
        bi.setAffixPropereFor(netPackage.getShort() / 10.0);
        bi.setAffixPropereMaxFor(netPackage.getShort() / 10.0);
        // This byte separates the affix groups from the suit affixes, so it has to stay in this
        // position.
        bi.setShowOrange(netPackage.getByte());
        // Three suit-affix pairs are read as property then value, both raw shorts with no
        // division.
        bi.setAffixSuitPropereOne(netPackage.getShort());
        bi.setAffixSuitValueOne(netPackage.getShort());
        bi.setAffixSuitPropereTwo(netPackage.getShort());
        bi.setAffixSuitValueTwo(netPackage.getShort());
        bi.setAffixSuitPropereThree(netPackage.getShort());
        bi.setAffixSuitValueThree(netPackage.getShort());
        // Each of the five suit entries is a name block followed by one location byte; the pairs
        // alternate, so names and locations cannot be read in separate loops.
        bi.setSuitNameOne(new String(netPackage.getBytes()).trim());
        bi.setSuitLocationOne(netPackage.getByte());
        bi.setSuitNameTwo(new String(netPackage.getBytes()).trim());
        bi.setSuitLocationTwo(netPackage.getByte());
        bi.setSuitNameThree(new String(netPackage.getBytes()).trim());
        bi.setSuitLocationThree(netPackage.getByte());
        bi.setSuitNameFour(new String(netPackage.getBytes()).trim());
        bi.setSuitLocationFour(netPackage.getByte());
        bi.setSuitNameFive(new String(netPackage.getBytes()).trim());
        bi.setSuitLocationFive(netPackage.getByte());

        return bi;
    }
    public int getRoleID() {
        return roleID;
    }
    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }
    public int getLookResult() {
        return lookResult;
    }
    public void setLookResult(int lookResult) {
        this.lookResult = lookResult;
    }
    public String getEquipName() {
        return equipName;
    }
    public void setEquipName(String equipName) {
        this.equipName = equipName;
    }
    public int getEquipPrice() {
        return equipPrice;
    }
    public void setEquipPrice(int equipPrice) {
        this.equipPrice = equipPrice;
    }
    public int getEquipPosition() {
        return equipPosition;
    }
    public void setEquipPosition(int equipPosition) {
        this.equipPosition = equipPosition;
    }
    public int getEquipType() {
        return equipType;
    }
    public void setEquipType(int equipType) {
        this.equipType = equipType;
    }
    public int getEquipColour() {
        return equipColour;
    }
    public void setEquipColour(int equipColour) {
        this.equipColour = equipColour;
    }
    public int getEquipRank() {
        return equipRank;
    }
    public void setEquipRank(int equipRank) {
        this.equipRank = equipRank;
    }
    public int getEquipVocation() {
        return equipVocation;
    }
    public void setEquipVocation(int equipVocation) {
        this.equipVocation = equipVocation;
    }
    public short getEquipAttributeOne() {
        return equipAttributeOne;
    }
    public void setEquipAttributeOne(short equipAttributeOne) {
        this.equipAttributeOne = equipAttributeOne;
    }
    /**
     * Returns the already-scaled value; the raw short is not kept anywhere.
     */
    public double getAttributeValueOne() {
        return attributeValueOne;
    }
    public void setAttributeValueOne(double attributeValueOne) {
        this.attributeValueOne = attributeValueOne;
    }
    public short getEquipAttributeTwo() {
        return equipAttributeTwo;
    }
    public void setEquipAttributeTwo(short equipAttributeTwo) {
        this.equipAttributeTwo = equipAttributeTwo;
    }
    public double getAttributeValueTwo() {
        return attributeValueTwo;
    }
    public void setAttributeValueTwo(double attributeValueTwo) {
        this.attributeValueTwo = attributeValueTwo;
    }
    public int getStrongRank() {
        // Maps a byte that was read as signed to its unsigned value: -1 becomes 255 and -128
        // becomes 128, while 0 to 127 pass through. The result is written back into the field, so
        // later calls see a non-negative number and do not add 256 again.
        if(strongRank<0){
            strongRank+=256;
        }
        return strongRank;
    }
    /**
     * Stores the argument unchanged. A negative value set here is also shifted by the getter, so
     * setting -5 makes getStrongRank return 251.
     */
    public void setStrongRank(int strongRank) {
        this.strongRank = strongRank;
    }
    public int getMaxStrongRank() {
        // Same unsigned correction as getStrongRank, also written back into the field: a stored
        // -56 is returned as 200.
        if(maxStrongRank<0){
            maxStrongRank+=256;
        }
        return maxStrongRank;
    }
    public void setMaxStrongRank(int maxStrongRank) {
        this.maxStrongRank = maxStrongRank;
    }
    public short getStrongType() {
        return strongType;
    }
    public void setStrongType(short strongType) {
        this.strongType = strongType;
    }
    /**
     * Returned exactly as the short was read, with no scaling or sign correction.
     */
    public short getStrongValue() {
        return strongValue;
    }
    public void setStrongValue(short strongValue) {
        this.strongValue = strongValue;
    }
    public short getAffixTypeOne() {
        return affixTypeOne;
    }
    public void setAffixTypeOne(short affixTypeOne) {
        this.affixTypeOne = affixTypeOne;
    }
    /**
     * The value was divided by 10.0 during parsing, so it is already in display units.
     */
    public double getAffixPropereOne() {
        return affixPropereOne;
    }
    public void setAffixPropereOne(double affixPropereOne) {
        this.affixPropereOne = affixPropereOne;
    }
    public double getAffixPropereMaxOne() {
        return affixPropereMaxOne;
    }
    public void setAffixPropereMaxOne(double affixPropereMaxOne) {
        this.affixPropereMaxOne = affixPropereMaxOne;
    }
    public short getAffixTypeTwo() {
        return affixTypeTwo;
    }
    public void setAffixTypeTwo(short affixTypeTwo) {
        this.affixTypeTwo = affixTypeTwo;
    }
    public double getAffixPropereTwo() {
        return affixPropereTwo;
    }
    public void setAffixPropereTwo(double affixPropereTwo) {
        this.affixPropereTwo = affixPropereTwo;
    }
    public double getAffixPropereMaxTwo() {
        return affixPropereMaxTwo;
    }
    public void setAffixPropereMaxTwo(double affixPropereMaxTwo) {
        this.affixPropereMaxTwo = affixPropereMaxTwo;
    }
    public short getAffixTypeThree() {
        return affixTypeThree;
    }
    public void setAffixTypeThree(short affixTypeThree) {
        this.affixTypeThree = affixTypeThree;
    }
    public double getAffixPropereThree() {
        return affixPropereThree;
    }
    public void setAffixPropereThree(double affixPropereThree) {
        this.affixPropereThree = affixPropereThree;
    }
    public double getAffixPropereMaxThree() {
        return affixPropereMaxThree;
    }
    public void setAffixPropereMaxThree(double affixPropereMaxThree) {
        this.affixPropereMaxThree = affixPropereMaxThree;
    }
    public short getAffixTypeFor() {
        return affixTypeFor;
    }
    public void setAffixTypeFor(short affixTypeFor) {
        this.affixTypeFor = affixTypeFor;
    }
    public double getAffixPropereFor() {
        return affixPropereFor;
    }
    public void setAffixPropereFor(double affixPropereFor) {
        this.affixPropereFor = affixPropereFor;
    }
    public double getAffixPropereMaxFor() {
        return affixPropereMaxFor;
    }
    public void setAffixPropereMaxFor(double affixPropereMaxFor) {
        this.affixPropereMaxFor = affixPropereMaxFor;
    }
    public int getShowOrange() {
        return showOrange;
    }
    public void setShowOrange(int showOrange) {
        this.showOrange = showOrange;
    }
    public short getAffixSuitPropereOne() {
        return affixSuitPropereOne;
    }
    public void setAffixSuitPropereOne(short affixSuitPropereOne) {
        this.affixSuitPropereOne = affixSuitPropereOne;
    }
    /**
     * Suit-affix values are raw shorts, not divided by ten like the affix values.
     */
    public short getAffixSuitValueOne() {
        return affixSuitValueOne;
    }
    public void setAffixSuitValueOne(short affixSuitValueOne) {
        this.affixSuitValueOne = affixSuitValueOne;
    }
    public short getAffixSuitPropereTwo() {
        return affixSuitPropereTwo;
    }
    public void setAffixSuitPropereTwo(short affixSuitPropereTwo) {
        this.affixSuitPropereTwo = affixSuitPropereTwo;
    }
    public short getAffixSuitValueTwo() {
        return affixSuitValueTwo;
    }
    public void setAffixSuitValueTwo(short affixSuitValueTwo) {
        this.affixSuitValueTwo = affixSuitValueTwo;
    }
    public short getAffixSuitPropereThree() {
        return affixSuitPropereThree;
    }
    public void setAffixSuitPropereThree(short affixSuitPropereThree) {
        this.affixSuitPropereThree = affixSuitPropereThree;
    }
    public short getAffixSuitValueThree() {
        return affixSuitValueThree;
    }
    public void setAffixSuitValueThree(short affixSuitValueThree) {
        this.affixSuitValueThree = affixSuitValueThree;
    }
    /**
     * Returns the trimmed, default-charset text; a block made only of padding gives an empty
     * string.
     */
    public String getSuitNameOne() {
        return suitNameOne;
    }
    public void setSuitNameOne(String suitNameOne) {
        this.suitNameOne = suitNameOne;
    }
    public int getSuitLocationOne() {
        return suitLocationOne;
    }
    public void setSuitLocationOne(int suitLocationOne) {
        this.suitLocationOne = suitLocationOne;
    }
    public String getSuitNameTwo() {
        return suitNameTwo;
    }
    public void setSuitNameTwo(String suitNameTwo) {
        this.suitNameTwo = suitNameTwo;
    }
    public int getSuitLocationTwo() {
        return suitLocationTwo;
    }
    public void setSuitLocationTwo(int suitLocationTwo) {
        this.suitLocationTwo = suitLocationTwo;
    }
    public String getSuitNameThree() {
        return suitNameThree;
    }
    public void setSuitNameThree(String suitNameThree) {
        this.suitNameThree = suitNameThree;
    }
    public int getSuitLocationThree() {
        return suitLocationThree;
    }
    public void setSuitLocationThree(int suitLocationThree) {
        this.suitLocationThree = suitLocationThree;
    }
    public String getSuitNameFour() {
        return suitNameFour;
    }
    public void setSuitNameFour(String suitNameFour) {
        this.suitNameFour = suitNameFour;
    }
    public int getSuitLocationFour() {
        return suitLocationFour;
    }
    public void setSuitLocationFour(int suitLocationFour) {
        this.suitLocationFour = suitLocationFour;
    }
    public String getSuitNameFive() {
        return suitNameFive;
    }
    public void setSuitNameFive(String suitNameFive) {
        this.suitNameFive = suitNameFive;
    }
    public int getSuitLocationFive() {
        return suitLocationFive;
    }
    public void setSuitLocationFive(int suitLocationFive) {
        this.suitLocationFive = suitLocationFive;
    }
}
