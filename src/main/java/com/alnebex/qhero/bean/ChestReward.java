/*
 * Decodes a chest opening result: role id, the chest module, sub module, selection and type,
 * followed by exactly five reward slots. Each slot is stored across four parallel arrays. What
 * each array means depends on the reward kind, as the field comments describe.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

public class ChestReward {
	private int roleID;
	private int chestModule; // 模块 : 0 白银宝箱，1 黄金，2 卡牌背包，3 道具背包，4 恒河神像（装备），5 QQ会员，6 永恒之塔，7 漩涡战场，8合成背包
	private int chestSubModule; // 模块下再有分类 ：如 永恒之塔中的1 吉尔达宝箱，2 吉尔达宝箱（英雄），3 王座宝箱，4 王座宝箱（英雄）
	private int chestSelect; // 选择开始第几个宝箱
	private int chestType; // 选哪个宝箱
	/**
	 * parse never reads this field, so it stays 0 unless setChestNubmer is called.
	 */
	private int chestNubmer; // 第几个宝箱
	
	private int[] value; // 装备类型是强化值，掉落物品是数量，掉落经验是大小值
	private int[] level; // 装备类型是等级，掉落物品是 物品类型，掉落经验是数量
	private int[] location; // 装备类型是终极，掉落物品是 物品位置
	private int[] color; // 装备类型是品阶，掉落物品是 物品颜色

	public static ChestReward parse(NetPackage netPackage) {
		ChestReward cr = new ChestReward();
		cr.setRoleID(netPackage.getInt());
		// The module is read as a short, while sub module, select and type are each single bytes.
		cr.setChestModule(netPackage.getShort());
		cr.setChestSubModule(netPackage.getByte());
		cr.setChestSelect(netPackage.getByte());
		cr.setChestType(netPackage.getByte());
		
		// The slot count is fixed at 5 rather than taken from the message. parse therefore always
		// consumes five groups of short, byte, byte, byte.
		cr.value = new int[5];
        cr.level = new int[5];
        cr.location = new int[5];
        cr.color = new int[5];
        for (int i = 0; i < 5; i++) {
            cr.setValue(i,netPackage.getShort());
            cr.setLevel(i,netPackage.getByte());
            cr.setLocation(i,netPackage.getByte());
            cr.setColor(i,netPackage.getByte());
        }
		
		return cr;
	}

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public int getChestModule() {
		return chestModule;
	}

	public void setChestModule(int chestModule) {
		this.chestModule = chestModule;
	}

	public int getChestSubModule() {
		return chestSubModule;
	}

	public void setChestSubModule(int chestSubModule) {
		this.chestSubModule = chestSubModule;
	}

	public int getChestSelect() {
		return chestSelect;
	}

	public void setChestSelect(int chestSelect) {
		this.chestSelect = chestSelect;
	}

	public int getChestType() {
		return chestType;
	}

	public void setChestType(int chestType) {
		this.chestType = chestType;
	}

	public int getChestNubmer() {
		return chestNubmer;
	}

	public void setChestNubmer(int chestNubmer) {
		this.chestNubmer = chestNubmer;
	}
	
	/**
	 * The indexed accessors accept 0 to 4. On an object not built by parse the arrays are null, so
	 * any call throws a NullPointerException.
	 */
	public int getValue(int index) {
        return value[index];
    }

    public void setValue(int index, int value) {
        this.value[index] = value;
    }

    public int getLevel(int index) {
        return level[index];
    }

    public void setLevel(int index, int level) {
        this.level[index] = level;
    }

    public int getLocation(int index) {
        return location[index];
    }

    public void setLocation(int index, int location) {
        this.location[index] = location;
    }

    public int getColor(int index) {
        return color[index];
    }

    public void setColor(int index, int color) {
        this.color[index] = color;
    }
}
