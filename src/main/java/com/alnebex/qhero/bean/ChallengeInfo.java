/*
 * Decodes a list of arena opponents. parse stores the requesting role id and the opponent count in
 * static fields, then builds one ChallengeInfo per opponent. Each opponent carries a name, rank,
 * glory, win flag, glory value, profession and exactly three pets. The static header is
 * overwritten by each parse call, and every instance reads it back through getRoleID and getCount.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

public class ChallengeInfo {

    private static int roleID;
    private static int count;
    
	private int EnemyRoleID;
    private String name;
    private int rank;
    private int glory;
    private int isWin;
    private int gloryValue;
    private int profession; // 0:法师 1:战士 2:辅助 3:牧师 4:战斗大陆

    /**
     * Each pet array has a fixed length of 3, one slot per pet. Index arguments to the pet
     * accessors must be 0 to 2, or an ArrayIndexOutOfBoundsException is thrown.
     */
    private int[] petType = new int[3];// 战宠类型
    private int[] petImage = new int[3];// 战宠ID 对应 petImage
    private int[] petSABC = new int[3]; // 0:S   1:A   2:B  3:C
    private int[] petLevel = new int[3];// 战宠等级
    
    public static ArrayList<ChallengeInfo> parse(NetPackage netPackage) {
    	ArrayList<ChallengeInfo> ciList = new ArrayList<ChallengeInfo>();
    	roleID = netPackage.getInt();
        count = netPackage.getByte();
        // An opponent count of 0 yields an empty list. Each opponent consumes its fixed fields
        // plus three pet groups before the next opponent begins.
        for (int i = 0; i < count; i++) {
            ChallengeInfo ci = new ChallengeInfo();
            ci.setEnemyRoleID(netPackage.getInt());
            ci.setName(new String(netPackage.getBytes()).trim());
            ci.setRank(netPackage.getInt());
            ci.setGlory(netPackage.getByte());
            ci.setIsWin(netPackage.getByte());
            ci.setGloryValue(netPackage.getInt());
            ci.setProfession(netPackage.getByte());
            // Pet fields are interleaved per pet: type, image, grade and level for pet 0, then the
            // same for pet 1, then pet 2. They are not grouped with all types first.
            for(int j=0 ; j<3 ;j++) {
            	ci.setPetType(j, netPackage.getByte());
            	ci.setPetImage(j, netPackage.getInt());
            	ci.setPetSABC(j, netPackage.getByte());
            	ci.setPetLevel(j, netPackage.getByte());
            }

            ciList.add(ci);
        }
        return ciList;
    }

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		ChallengeInfo.roleID = roleID;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Changes the count for every instance, but does not alter any list that parse has already
	 * returned.
	 */
	public void setCount(int count) {
		ChallengeInfo.count = count;
	}

	public int getEnemyRoleID() {
		return EnemyRoleID;
	}

	public void setEnemyRoleID(int enemyRoleID) {
		EnemyRoleID = enemyRoleID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getGlory() {
		return glory;
	}

	public void setGlory(int glory) {
		this.glory = glory;
	}

	public int getGloryValue() {
		return gloryValue;
	}

	public void setGloryValue(int gloryValue) {
		this.gloryValue = gloryValue;
	}

	public int getProfession() {
		return profession;
	}

	public void setProfession(int profession) {
		this.profession = profession;
	}

	public int getIsWin() {
		return isWin;
	}

	public void setIsWin(int isWin) {
		this.isWin = isWin;
	}

	public int getPetType(int index) {
		return petType[index];
	}

	public void setPetType(int index , int petType) {
		this.petType[index] = petType;
	}

	public int getPetImage(int index) {
		return petImage[index];
	}

	public void setPetImage(int index ,int petImage) {
		this.petImage[index] = petImage;
	}

	public int getPetSABC(int index) {
		return petSABC[index];
	}

	public void setPetSABC(int index , int petSABC) {
		this.petSABC[index] = petSABC;
	}

	public int getPetLevel(int index) {
		return petLevel[index];
	}

	public void setPetLevel(int index , int petLevel) {
		this.petLevel[index] = petLevel;
	}
}
