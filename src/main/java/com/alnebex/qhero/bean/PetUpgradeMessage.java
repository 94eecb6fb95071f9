/*
 * Holds one decoded pet upgrade message. It carries a role id, a pet id, a flag byte, two
 * experience pairs and then two stat blocks with the same layout, all read from one NetPackage.
 * The static parse method is the only code that reads the wire. It pulls each value in a fixed
 * order and passes it to its setter, so the getters return whatever parse stored. The first stat
 * block fills the plain fields and the second fills the fields ending in Back. Values are not
 * checked or converted beyond the widening each setter's parameter type implies.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

/**宠物进阶消息**/
public class PetUpgradeMessage {

	/**
	 * Fields are declared in a different order from the wire order: parse reads petId before
	 * eatAll.
	 */
	private int roleId;
	private byte eatAll;
	private int petId;
	private int petEXP;
	private int petMaxEXP;
	private int petEXPBack;
	private int petMaxEXPback;
	
	/**
	 * First stat block; parse fills these from the bytes that follow the four experience ints.
	 */
	private byte petVocation;
	private byte petGrade;
	private String petName;
	private int HP;
	private int maxHP;
	private short SP;
	private short maxSP;
	private short minDC;
	private short maxDC;
	private short AC;
	private short dodge;
	private short bulgeDC;
	private short velocity;
	private short breakAC;
	private short hitrate;
	private short ductility;

	/**
	 * Second stat block, with the same types and order as the first; parse reads it directly after
	 * ductility.
	 */
	private byte petVocationBack;
	private byte petGradeBack;
	private String petNameBack;
	private int HPBack;
	private int maxHPBack;
	private short SPBack;
	private short maxSPBack;
	private short minDCBack;
	private short maxDCBack;
	private short ACBack;
	private short dodgeBack;
	private short bulgeDCBack;
	private short velocityBack;
	private short breakACBack;
	private short hitrateBack;
	private short ductilityBack;
	
	
	/**
	 * Reads the message from the package's current position and returns a new instance. Each
	 * getInt, getShort, getByte and getBytes call advances the package, so the order of these
	 * calls is the wire layout. Moving or dropping one call shifts every field after it. No value
	 * is range-checked here.
	 */
	public static PetUpgradeMessage parse(NetPackage np){
		PetUpgradeMessage pU = new PetUpgradeMessage();
		pU.setRoleId(np.getInt());
		pU.setPetId(np.getInt());
		// eatAll is read after petId even though the field is declared first; only the wire order
		// matters.
		pU.setEatAll(np.getByte());
		pU.setPetEXP(np.getInt());
		pU.setPetMaxEXP(np.getInt());
		pU.setPetEXPBack(np.getInt());
		pU.setPetMaxEXPback(np.getInt());
		// getByte yields a signed Java byte, so a wire value such as 0xC8 is stored as -56 in
		// these byte fields.
		pU.setPetVocation(np.getByte());
		pU.setPetGrade(np.getByte());
		// The name bytes are decoded with the platform default charset. Unlike the names in the
		// equipment and ranking lists, this one is not trimmed, so any padding bytes stay in the
		// string.
		pU.setPetName(new String(np.getBytes()));
		pU.setHP(np.getInt());
		pU.setMaxHP(np.getInt());
		// SP and the combat stats after it are two-byte shorts, while HP and maxHP above are
		// four-byte ints; keep these widths in step with the wire layout.
		pU.setSP(np.getShort());
		pU.setMaxSP(np.getShort());
		pU.setMinDC(np.getShort());
		pU.setMaxDC(np.getShort());
		pU.setAC(np.getShort());
		pU.setDodge(np.getShort());
		pU.setBulgeDC(np.getShort());
		pU.setVelocity(np.getShort());
		pU.setBreakAC(np.getShort());
		pU.setHitrate(np.getShort());
		pU.setDuctility(np.getShort());
		// The second block starts here and repeats the first block field for field, so a layout
		// change to one block must be mirrored in the other.
		pU.setPetVocationBack(np.getByte());
		pU.setPetGradeBack(np.getByte());
		// Decoded the same way as petName, in the default charset and untrimmed.
		pU.setPetNameBack(new String(np.getBytes()));
		pU.setHPBack(np.getInt());
		pU.setMaxHPBack(np.getInt());
		pU.setSPBack(np.getShort());
		pU.setMaxSPBack(np.getShort());
		pU.setMinDCBack(np.getShort());
		pU.setMaxDCBack(np.getShort());
		pU.setACBack(np.getShort());
		pU.setDodgeBack(np.getShort());
		pU.setBulgeDCBack(np.getShort());
		pU.setVelocityBack(np.getShort());
		pU.setBreakACBack(np.getShort());
		pU.setHitrateBack(np.getShort());
		pU.setDuctilityBack(np.getShort());
		return pU;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public byte getEatAll() {
		return eatAll;
	}

	public void setEatAll(byte eatAll) {
		this.eatAll = eatAll;
	}

	public int getPetId() {
		return petId;
	}

	public void setPetId(int petId) {
		this.petId = petId;
	}

	public int getPetEXP() {
		return petEXP;
	}

	public void setPetEXP(int petEXP) {
		this.petEXP = petEXP;
	}

	public int getPetMaxEXP() {
		return petMaxEXP;
	}

	public void setPetMaxEXP(int petMaxEXP) {
		this.petMaxEXP = petMaxEXP;
	}

	public int getPetEXPBack() {
		return petEXPBack;
	}

	public void setPetEXPBack(int petEXPBack) {
		this.petEXPBack = petEXPBack;
	}

	/**
	 * This accessor pair is spelled with a lowercase b, unlike the other Back accessors, and parse
	 * calls it by that spelling.
	 */
	public int getPetMaxEXPback() {
		return petMaxEXPback;
	}

	public void setPetMaxEXPback(int petMaxEXPback) {
		this.petMaxEXPback = petMaxEXPback;
	}

	public byte getPetVocation() {
		return petVocation;
	}

	public void setPetVocation(byte petVocation) {
		this.petVocation = petVocation;
	}

	public byte getPetGrade() {
		return petGrade;
	}

	public void setPetGrade(byte petGrade) {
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

	public short getMaxDC() {
		return maxDC;
	}

	public void setMaxDC(short maxDC) {
		this.maxDC = maxDC;
	}

	public short getMinDC() {
		return minDC;
	}

	public void setMinDC(short minDC) {
		this.minDC = minDC;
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

	public byte getPetVocationBack() {
		return petVocationBack;
	}

	public void setPetVocationBack(byte petVocationBack) {
		this.petVocationBack = petVocationBack;
	}

	public byte getPetGradeBack() {
		return petGradeBack;
	}

	public void setPetGradeBack(byte petGradeBack) {
		this.petGradeBack = petGradeBack;
	}

	public String getPetNameBack() {
		return petNameBack;
	}

	public void setPetNameBack(String petNameBack) {
		this.petNameBack = petNameBack;
	}

	public int getHPBack() {
		return HPBack;
	}

	public void setHPBack(int hPBack) {
		HPBack = hPBack;
	}

	public int getMaxHPBack() {
		return maxHPBack;
	}

	public void setMaxHPBack(int maxHPBack) {
		this.maxHPBack = maxHPBack;
	}

	public short getSPBack() {
		return SPBack;
	}

	public void setSPBack(short sPBack) {
		SPBack = sPBack;
	}

	public short getMaxSPBack() {
		return maxSPBack;
	}

	public void setMaxSPBack(short maxSPBack) {
		this.maxSPBack = maxSPBack;
	}

	public short getMaxDCBack() {
		return maxDCBack;
	}

	public void setMaxDCBack(short maxDCBack) {
		this.maxDCBack = maxDCBack;
	}

	public short getMinDCBack() {
		return minDCBack;
	}

	public void setMinDCBack(short minDCBack) {
		this.minDCBack = minDCBack;
	}

	public short getACBack() {
		return ACBack;
	}

	public void setACBack(short aCBack) {
		ACBack = aCBack;
	}

	public short getDodgeBack() {
		return dodgeBack;
	}

	public void setDodgeBack(short dodgeBack) {
		this.dodgeBack = dodgeBack;
	}

	public short getBulgeDCBack() {
		return bulgeDCBack;
	}

	public void setBulgeDCBack(short bulgeDCBack) {
		this.bulgeDCBack = bulgeDCBack;
	}

	public short getVelocityBack() {
		return velocityBack;
	}

	public void setVelocityBack(short velocityBack) {
		this.velocityBack = velocityBack;
	}

	public short getBreakACBack() {
		return breakACBack;
	}

	public void setBreakACBack(short breakACBack) {
		this.breakACBack = breakACBack;
	}

	public short getHitrateBack() {
		return hitrateBack;
	}

	public void setHitrateBack(short hitrateBack) {
		this.hitrateBack = hitrateBack;
	}

	public short getDuctilityBack() {
		return ductilityBack;
	}

	public void setDuctilityBack(short ductilityBack) {
		this.ductilityBack = ductilityBack;
	}
	
}
