/*
 * Holds one guide reward as a description plus two item id and count pairs, which AwardMenu reads
 * to fill its two reward slots.
 */
package com.alnebex.qhero.guide;

public class AwardInfo {
    /**
     * AwardMenu gives the gold and weapon ids their own name and icon; it looks up every other id
     * as a prop.
     */
    public static final int ITEM_TYPE_GOLD = -2;
    public static final int ITEM_TYPE_WEAPON = -1;
    public static final int ITEM_TYPE_COIN = 0;
    public static final int ITEM_TYPE_DICE = 1;
    public static final int ITEM_TYPE_WEAPON_STRENGTHEN = 2;
    public static final int ITEM_TYPE_EQUIP_STRENGTHEN = 3;
    public static final int ITEM_TYPE_RECASTING = 4;
    public static final int ITEM_TYPE_SKILL = 5;
    public static final int ITEM_TYPE_REFRESH = 6;
    public static final int ITEM_TYPE_PET = 7;

    private String desc;
    private int item1Id;
    private int item2Id;
    private int item1Num;
    /**
     * A second count of zero makes AwardMenu hide the second slot and ignore item2Id.
     */
    private int item2Num;

    public AwardInfo(String desc, int item1Id, int item2Id, int item1Num, int item2Num) {
        this.desc = desc;
        this.item1Id = item1Id;
        this.item2Id = item2Id;
        this.item1Num = item1Num;
        this.item2Num = item2Num;
    }

    public String getDesc() {
        return desc;
    }

    public int getItem1Id() {
        return item1Id;
    }

    public int getItem2Id() {
        return item2Id;
    }

    public int getItem1Num() {
        return item1Num;
    }

    public int getItem2Num() {
        return item2Num;
    }
}
