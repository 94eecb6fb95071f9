/*
 * Decodes a list of equipped items. parse reads a role id and an item count, then builds one
 * instance per item and returns the instances in wire order. The role id and count go into static
 * fields, so every instance shares them and they reflect only the most recent parse.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

/**请求出战装备返回**/
public class PutOnEquipList {

	/**
	 * These are static, so each parse call, and setRoleID or setCount on any instance, changes the
	 * value that every instance returns.
	 */
	private static int roleID;
	private static int count;
	private int equipID;
	private int equipLocation;
	private int equipLevel;
	private int equipColor;
	private int strengLevel;
	private String equipName;
	
	public static ArrayList<PutOnEquipList> parse(NetPackage np) {
		ArrayList<PutOnEquipList> equipList = new ArrayList<PutOnEquipList>();
		 roleID = np.getInt();
		 // The count is a signed byte. A negative value skips the loop and gives an empty list,
		 // and at most 127 items can be read.
		 count = np.getByte();
		 for(int i = 0; i < count; i++){
			 PutOnEquipList equip = new PutOnEquipList();
			 equip.setEquipID(np.getInt());
			 equip.setEquipLocation(np.getByte());
			 equip.setEquipLevel(np.getByte());
			 equip.setEquipColor(np.getByte());
			 equip.setStrengLevel(np.getByte());
			 // After default-charset decoding, trim strips leading and trailing characters up to
			 // the space character, such as zero padding.
			 equip.setEquipName(new String(np.getBytes()).trim());
			 equipList.add(equip);
		 }
        return equipList;
    }
	
	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		PutOnEquipList.roleID = roleID;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		PutOnEquipList.count = count;
	}

	public int getEquipID() {
		return equipID;
	}

	public void setEquipID(int equipID) {
		this.equipID = equipID;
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

	public void setEquipColor(int equipColor) {
		this.equipColor = equipColor;
	}

	public int getStrengLevel() {
		return strengLevel;
	}

	public void setStrengLevel(int strengLevel) {
		this.strengLevel = strengLevel;
	}

	public String getEquipName() {
		return equipName;
	}

	public void setEquipName(String equipName) {
		this.equipName = equipName;
	}
	

}
