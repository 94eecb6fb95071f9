/*
 * Decodes a single pet's details from a NetPackage into one PetInfoMessage. parse reads the fields
 * strictly in message order: role id, pet id and image as ints, rarity and star level as bytes,
 * the two experience values, state and grade, the name, the two HP values, eleven shorts of combat
 * stats and finally six skill bytes. The pet type is not in the message; it is derived from the
 * pet id once that id has been set. The rest of the class is getters and setters over the decoded
 * values.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

/**
 * 获取宠物个人信息的消息体
 */
public class PetInfoMessage {
	
	   private int roleId;
	   private int petId;//宠物id
	   private int petType;//宠物类型，由宠物id除以10000000得到
	   private int petImage; //宠物图片id
	   private byte petRarity; //宠物稀有度
	   private byte petStarlevel; //宠物星级
	   private int petExperience; //宠物当前经验值
	   private int petMaxEXP;//宠物最大经验值
	   private byte petVocation; //宠物状态
	   private int petGrade; //宠物等级
	   private String petName; //宠物名字
	   private int HP; //宠物当前生命值
	   private int maxHP; //宠物最大生命值
	   private short SP;//宠物当前法力值
	   private short maxSP;//宠物最大法力值
	   private short minDC;//宠物物攻的最小伤害值
	   private short maxDC;//物攻的最大伤害值
	   private short AC;//宠物物理防御值
	   private short dodge;//宠物闪避值
	   private short bulgeDC;//宠物破击值
	   private short velocity;//宠物速度
	   private short breakAC;//宠物破防值
	   private short hitrate;//宠物命中
	   private short ductility;//宠物韧性
	   /**
	    * Each parse fills a new array and gives it to its own instance.
	    */
	   private byte[] petSkill = new byte[6]; //宠物技能
	   
	   /**
	    * Each get call takes the next value from the package, so the calls must keep this order to
	    * line up with the message; reordering any two shifts every field after them.
	    */
	   public static PetInfoMessage parse(NetPackage netPackage){
		   PetInfoMessage pInfo=new PetInfoMessage();
		   pInfo.setRoleId(netPackage.getInt());
		   pInfo.setPetId(netPackage.getInt());
		   pInfo.setPetImage(netPackage.getInt());
		   pInfo.setPetRarity(netPackage.getByte());
		   pInfo.setPetStarlevel(netPackage.getByte());
		   pInfo.setPetExperience(netPackage.getInt());
		   pInfo.setPetMaxEXP(netPackage.getInt());
		   pInfo.setPetVocation(netPackage.getByte());
		   // Grade arrives as one signed byte but is stored as an int, so it keeps the byte's
		   // signed value.
		   pInfo.setPetGrade(netPackage.getByte());
		   // The name is decoded with the platform default charset and trimmed of surrounding
		   // whitespace and control characters such as zero padding.
		   pInfo.setPetName(new String(netPackage.getBytes()).trim());
		   pInfo.setHP(netPackage.getInt());
		   pInfo.setMaxHP(netPackage.getInt());
		   pInfo.setSP(netPackage.getShort());
		   pInfo.setMaxSP(netPackage.getShort());
		   pInfo.setMinDC(netPackage.getShort());
		   pInfo.setMaxDC(netPackage.getShort());
		   pInfo.setAC(netPackage.getShort());
		   pInfo.setDodge(netPackage.getShort());
		   pInfo.setBulgeDC(netPackage.getShort());
		   pInfo.setVelocity(netPackage.getShort());
		   pInfo.setBreakAC(netPackage.getShort());
		   pInfo.setHitrate(netPackage.getShort());
		   pInfo.setDuctility(netPackage.getShort());
		   // This must run after setPetId so that getPetId returns the decoded id; called earlier,
		   // it would pass 0 and every pet type would come out as 0.
		   pInfo.setPetType(pInfo.getPetId());
		   byte[] petSkill = new byte[6];
		   for (int i = 0; i < 6; i++) {
			   petSkill[i] = netPackage.getByte();
		   }
		   pInfo.setPetSkill(petSkill);
		return pInfo;
		   
	   }

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}


	public int getPetId() {
		return petId;
	}

	public void setPetId(int petId) {
		this.petId = petId;
	}

	public int getPetType() {
		return petType;
	}

	/**
	 * Takes the pet id rather than a type and keeps the integer quotient, so id 30000125 gives
	 * type 3 and any id from 0 to 9999999 gives 0.
	 */
	public void setPetType(int petId) {
		petType = petId/10000000;
	}

	public int getPetImage() {
		return petImage;
	}

	public void setPetImage(int petImage) {
		this.petImage = petImage;
	}

	public byte getPetRarity() {
		return petRarity;
	}

	public void setPetRarity(byte petRarity) {
		this.petRarity = petRarity;
	}

	public byte getPetStarlevel() {
		return petStarlevel;
	}

	public void setPetStarlevel(byte petStarlevel) {
		this.petStarlevel = petStarlevel;
	}

	public int getPetExperience() {
		return petExperience;
	}

	public void setPetExperience(int petExperience) {
		this.petExperience = petExperience;
	}

	public int getPetMaxEXP() {
		return petMaxEXP;
	}

	public void setPetMaxEXP(int petMaxEXP) {
		this.petMaxEXP = petMaxEXP;
	}

	public byte getPetVocation() {
		return petVocation;
	}

	public void setPetVocation(byte petVocation) {
		this.petVocation = petVocation;
	}

	public int getPetGrade() {
		return petGrade;
	}

	public void setPetGrade(int petGrade) {
		this.petGrade = petGrade;
	}

	public String getPetName() {
		return petName;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}

	public int getHP() {
		return HP;
	}

	public void setHP(int hP) {
		HP = hP;
	}

	public int getMaxHP() {
		return maxHP;
	}

	public void setMaxHP(int maxHP) {
		this.maxHP = maxHP;
	}

	public short getSP() {
		return SP;
	}

	public void setSP(short sP) {
		SP = sP;
	}

	public short getMaxSP() {
		return maxSP;
	}

	public void setMaxSP(short maxSP) {
		this.maxSP = maxSP;
	}

	public short getMinDC() {
		return minDC;
	}

	public void setMinDC(short minDC) {
		this.minDC = minDC;
	}

	public short getMaxDC() {
		return maxDC;
	}

	public void setMaxDC(short maxDC) {
		this.maxDC = maxDC;
	}

	public short getAC() {
		return AC;
	}

	public void setAC(short aC) {
		AC = aC;
	}

	public short getDodge() {
		return dodge;
	}

	public void setDodge(short dodge) {
		this.dodge = dodge;
	}

	public short getBulgeDC() {
		return bulgeDC;
	}

	public void setBulgeDC(short bulgeDC) {
		this.bulgeDC = bulgeDC;
	}

	public short getVelocity() {
		return velocity;
	}

	public void setVelocity(short velocity) {
		this.velocity = velocity;
	}

	public short getBreakAC() {
		return breakAC;
	}

	public void setBreakAC(short breakAC) {
		this.breakAC = breakAC;
	}

	public short getHitrate() {
		return hitrate;
	}

	public void setHitrate(short hitrate) {
		this.hitrate = hitrate;
	}

	public short getDuctility() {
		return ductility;
	}

	public void setDuctility(short ductility) {
		this.ductility = ductility;
	}

	/**
	 * Returns this instance's skill array.
	 */
	public byte[] getPetSkill() {
		return petSkill;
	}

	public void setPetSkill(byte[] petSkill) {
		this.petSkill = petSkill;
	}
	
	   

}
