/*
 * Decodes a pet list message. parse reads the role id, list type and pet count into static fields,
 * then builds one PetListMessage per pet from its id, base id, image, rarity, star level, grade,
 * state, experience, HP and SP. The static header is shared by every instance and exposed through
 * static accessors, so it reflects only the most recent parse. Each pet's type is derived from its
 * id rather than read from the message.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

/**
 * 获取宠物列表消息
 *
 */
public class PetListMessage {

	   private static int roleId;
	   private static int petListType;//宠物列表类型
	   private static int petNumber;//宠物数量
	   private int petId;//宠物id
	   private short baseid;//宠物baseid
	   private int petType;//宠物类型，由宠物id除以10000000得到
	   private int petImageID; //宠物图片id
	   private int petRarity; //宠物稀有度
	   private int starLevel;//宠物星级
	   private int grade; //宠物等级
	   private int petCondition; //宠物状态
	   private int petEXP;//宠物当前经验值
	   private int petHP;//宠物当前生命值
	   private short petSP;//宠物当前法力值
	   
	   public static ArrayList<PetListMessage> parse(NetPackage netPackage){
		   ArrayList<PetListMessage> list = new ArrayList<PetListMessage>();
		   roleId = netPackage.getInt();
		   petListType = netPackage.getByte();
		   // The pet count is read with getInt rather than getByte, and a count of zero or less
		   // yields an empty list.
		   petNumber = netPackage.getInt();
		   for(int i=0;i<petNumber;i++){
			   PetListMessage pl = new PetListMessage();
			   pl.setPetId(netPackage.getInt());
			   pl.setBaseid(netPackage.getShort());
			   pl.setPetImageID(netPackage.getInt());
			   pl.setPetRarity(netPackage.getByte());
			   // This call consumes no bytes, so it can sit between the rarity and star level
			   // reads without shifting them, but it depends on setPetId having run first.
			   pl.setPetType(pl.getPetId());
			   pl.setStarLevel(netPackage.getByte());
			   pl.setGrade(netPackage.getByte());
			   pl.setPetCondition(netPackage.getByte());
			   pl.setPetEXP(netPackage.getInt());
			   pl.setPetHP(netPackage.getInt());
			   pl.setPetSP(netPackage.getShort());
			   list.add(pl);
		   }
		   return list;
	   }

	public static int getRoleId() {
			return roleId;
		}
	
		public static void setRoleId(int roleId) {
			PetListMessage.roleId = roleId;
		}
	
		public static int getPetListType() {
			return petListType;
		}
	
		public static void setPetListType(int petListType) {
			PetListMessage.petListType = petListType;
		}
	
		public static int getPetNumber() {
			return petNumber;
		}
	
		public static void setPetNumber(int petNumber) {
			PetListMessage.petNumber = petNumber;
		}

	public int getPetId() {
		return petId;
	}

	public void setPetId(int petId) {
		this.petId = petId;
	}

	public short getBaseid() {
		return baseid;
	}

	public void setBaseid(short baseid) {
		this.baseid = baseid;
	}

	public int getPetImageID() {
		return petImageID;
	}

	public void setPetImageID(int petImageID) {
		this.petImageID = petImageID;
	}

	public int getPetRarity() {
		return petRarity;
	}

	public void setPetRarity(int petRarity) {
		this.petRarity = petRarity;
	}

	public int getStarLevel() {
		return starLevel;
	}

	public void setStarLevel(int starLevel) {
		this.starLevel = starLevel;
	}

	public int getPetType() {
		return petType;
	}

	public void setPetType(int petId) {
		// The type is the integer quotient of the id by 10000000, so id 12000007 gives type 1.
		petType = petId/10000000;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getPetCondition() {
		return petCondition;
	}

	public void setPetCondition(int petCondition) {
		this.petCondition = petCondition;
	}

	public int getPetEXP() {
		return petEXP;
	}

	public void setPetEXP(int petEXP) {
		this.petEXP = petEXP;
	}

	public int getPetHP() {
		return petHP;
	}

	public void setPetHP(int petHP) {
		this.petHP = petHP;
	}

	public short getPetSP() {
		return petSP;
	}

	public void setPetSP(short petSP) {
		this.petSP = petSP;
	}
	   
	   
	   
}
