/*
 * Decodes a backpack message into one object per equipment entry. parse reads a role id, a volume
 * and a count into static fields, then reads that many entries, each made of an id, level, bless,
 * strengthen level and name. Because those three header values are static, every BackpackInfo
 * instance reports the header of the most recent parse call. Their setters change that header for
 * all instances at once.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

public class BackpackInfo {

    // 该字段为角色表主键ID
    private static int roleID;
    // 该字段为背包容量
    private static int backPackVolume;
    // 该字段表示当前装备数量
    private static int backPackCount;
    
    // 装备数据模板ID用于查找相应装备图片等信息
    private int equipID;
    // 该字段表示装备等级
    private int level;
    // 装备祝福
    private int equipBless;
    // 该字段代表装备强化等级
    private int strengLevel;
    // 该字段代表装备名称
    private String name;

    /**
     * Returns an empty list when the count read is 0. The loop bound is the static count as read
     * here, so a later setBackPackCount does not change a list that has already been built.
     */
    public static ArrayList<BackpackInfo> parse(NetPackage netPackage) {
    	ArrayList<BackpackInfo> biVector = new ArrayList<BackpackInfo>();
    	roleID = netPackage.getInt();
    	backPackVolume = netPackage.getByte();
    	backPackCount = netPackage.getByte();
        for (int i = 0; i < backPackCount; i++) {
            BackpackInfo bi = new BackpackInfo();
            bi.setEquipID(netPackage.getInt());
            bi.setLevel(netPackage.getByte());
            bi.setEquipBless(netPackage.getByte());
            bi.setStrengLevel(netPackage.getByte());
            // Name bytes are decoded with the platform default charset, then trimmed of leading
            // and trailing spaces and control characters.
            bi.setName(new String(netPackage.getBytes()).trim());
            biVector.add(bi);
        }
        return biVector;
    }

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		BackpackInfo.roleID = roleID;
	}

	public int getBackPackCount() {
		return backPackCount;
	}
	
	public void setBackPackCount(int backPackCount) {
        BackpackInfo.backPackCount = backPackCount;
    }

	public int getEquipID() {
		return equipID;
	}

	public void setEquipID(int equipID) {
		this.equipID = equipID;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getStrengLevel() {
		return strengLevel;
	}

	public void setStrengLevel(int strengLevel) {
		this.strengLevel = strengLevel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBackPackVolume() {
		return BackpackInfo.backPackVolume;
	}

	public void setBackPackVolume(int backPackVolume) {
		BackpackInfo.backPackVolume = backPackVolume;
	}

    public int getEquipBless() {
        return equipBless;
    }

    public void setEquipBless(int equipBless) {
        this.equipBless = equipBless;
    }
}
