/*
 * Decodes the equipment message into two vectors: first the role id and the count and entries of
 * equipped items, then the count and entries of items in the bag. Each entry is one PassPackage,
 * where equipped entries fill only the already-prefixed fields and bag entries only the
 * equip-prefixed ones, leaving the other half at defaults. The role id and both counts are static,
 * shared by all instances and replaced on each parse. Strengthen levels arrive as signed bytes,
 * and their getters map them back to 0..255.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.Vector;

/**
 * 获取装备包裹的消息
 */
public class PassPackage {
	
	/**
	 * Static, so the value from the latest parse shows through every instance; the same holds for
	 * both counts below.
	 */
	private static int roleID;
	private static int alreadyEquipCount;
	private static int packageEquipCount;
	private int equipID;
	private int equipLocation;
	private int equipLevel;
	private int equipRarity;
	private int equipStrengLevel;
	private String equipName;
	private int alreadyEquipID;
	private int alreadyEquipLocation;
	private int alreadyEquipLevel;
	private int alreadyEquipRarity;
	private int alreadyEquipStrengLevel;
	private String alreadyEquipName;
	private int equipIsBless;
	private int alreadyIsBless;
	
	
	/**
	 * 解析后台包裹消息内容
	 * @param ppList vector of 已装备
	 * @param ppList2 vector of 装备包裹
	 * @param netPackage
	 */
	public static void parse(Vector<PassPackage>ppList,Vector<PassPackage>ppList2,NetPackage netPackage){
		roleID=netPackage.getInt();
		alreadyEquipCount=netPackage.getByte();
		// A non-null vector is emptied first, so it ends up holding only this message's equipped
		// items instead of appending them to earlier ones.
		if(ppList == null){
			ppList = new Vector<PassPackage>();
		}else{
			ppList.clear();
		}
		// Each equipped entry is read as id, location, level, bless flag, rarity, strengthen level
		// and name, and the reads must keep this order to match the message, since the bless flag
		// comes before rarity.
		for(int i=0;i<alreadyEquipCount;i++){
	    	PassPackage pp=new PassPackage();
	    	pp.setAlreadyEquipID(netPackage.getInt());
	    	pp.setAlreadyEquipLocation(netPackage.getByte());
	    	pp.setAlreadyEquipLevel(netPackage.getByte());
	    	pp.setAlreadyIsBless(netPackage.getByte());
	    	pp.setAlreadyEquipRarity(netPackage.getByte());
	    	pp.setAlreadyEquipStrengLevel(netPackage.getByte());
	    	// The name bytes are decoded with the platform default charset and then trimmed, which
	    	// strips leading and trailing whitespace and control characters such as zero padding.
	    	pp.setAlreadyEquipName(new String(netPackage.getBytes()).trim());
	    	ppList.add(pp);
	    }
		 // The bag count follows the last equipped entry, so it can only be read after that loop
		 // has consumed all of its fields.
		 packageEquipCount=netPackage.getByte();
		 
		 if(ppList2 == null){
			 ppList2 = new Vector<PassPackage>();
		 }else{
			 ppList2.clear();
		 }
		 for(int i=0;i<packageEquipCount;i++){
	    	PassPackage pp=new PassPackage();
	    	pp.setEquipID(netPackage.getInt());
	    	pp.setEquipLocation(netPackage.getByte());
	    	pp.setEquipLevel(netPackage.getByte());
	    	pp.setEquipIsBless(netPackage.getByte());
	    	pp.setEquipRarity(netPackage.getByte());
	    	pp.setEquipStrengLevel(netPackage.getByte());
	    	pp.setEquipName(new String(netPackage.getBytes()).trim());
	    	ppList2.add(pp);
	    }
	}

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		PassPackage.roleID = roleID;
	}

	public int getAlreadyEquipCount() {
		return alreadyEquipCount;
	}

	public void setAlreadyEquipCount(int alreadyEquipCount) {
		PassPackage.alreadyEquipCount = alreadyEquipCount;
	}

	public int getPackageEquipCount() {
		return packageEquipCount;
	}

	public void setPackageEquipCount(int packageEquipCount) {
		PassPackage.packageEquipCount = packageEquipCount;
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

	public int getEquipRarity() {
		return equipRarity;
	}

	public void setEquipRarity(int equipRarity) {
		this.equipRarity = equipRarity;
	}

	public int getEquipStrengLevel() {
		// Undoes the sign extension of the byte read in parse, so a stored -56 becomes 200; the
		// field itself is rewritten, so later reads return the corrected value directly.
		if(equipStrengLevel<0){
        	equipStrengLevel+=256;
        }
		return equipStrengLevel;
	}

	public void setEquipStrengLevel(int equipStrengLevel) {
		this.equipStrengLevel = equipStrengLevel;
	}

	public String getEquipName() {
		return equipName;
	}

	public void setEquipName(String equipName) {
		this.equipName = equipName;
	}

	public int getAlreadyEquipID() {
		return alreadyEquipID;
	}

	public void setAlreadyEquipID(int alreadyEquipID) {
		this.alreadyEquipID = alreadyEquipID;
	}

	public int getAlreadyEquipLocation() {
		return alreadyEquipLocation;
	}

	public void setAlreadyEquipLocation(int alreadyEquipLocation) {
		this.alreadyEquipLocation = alreadyEquipLocation;
	}

	public int getAlreadyEquipLevel() {
		return alreadyEquipLevel;
	}

	public void setAlreadyEquipLevel(int alreadyEquipLevel) {
		this.alreadyEquipLevel = alreadyEquipLevel;
	}

	public int getAlreadyEquipRarity() {
		return alreadyEquipRarity;
	}

	public void setAlreadyEquipRarity(int alreadyEquipRarity) {
		this.alreadyEquipRarity = alreadyEquipRarity;
	}

	public int getAlreadyEquipStrengLevel() {
		// The same correction as for bag items, so a stored -1 becomes 255.
		if(alreadyEquipStrengLevel<0){
			alreadyEquipStrengLevel+=256;
        }
		return alreadyEquipStrengLevel;
	}

	public void setAlreadyEquipStrengLevel(int alreadyEquipStrengLevel) {
		this.alreadyEquipStrengLevel = alreadyEquipStrengLevel;
	}

	public String getAlreadyEquipName() {
		return alreadyEquipName;
	}

	public void setAlreadyEquipName(String alreadyEquipName) {
		this.alreadyEquipName = alreadyEquipName;
	}

	public int getAlreadyIsBless() {
		return alreadyIsBless;
	}

	public void setAlreadyIsBless(int alreadyIsBless) {
		this.alreadyIsBless = alreadyIsBless;
	}

	public int getEquipIsBless() {
		return equipIsBless;
	}

	public void setEquipIsBless(int equipIsBless) {
		this.equipIsBless = equipIsBless;
	}

}
