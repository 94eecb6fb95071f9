/*
 * Decodes one user's full profile from a NetPackage into a single instance. parse reads in this
 * order: identity and progress values, the map ID, 15 bytes into nullKey, 13 combat stats, two pet
 * records, six skill bytes, and finally a count byte. That count sizes the four parallel equipment
 * arrays through initEquips before the equipment loop fills them. The read order differs from the
 * field declaration order and must match the sender exactly.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

public class ViewUserInfo {

	private int roleID;    //人物id
	private String name;   //名字
	private int empirical;  //经验
	private int level;  //等级
	private int energy;   //能量
	private int honor;  //军衔等级
	private int honorValue;   //军衔积分
	private int gold;   //金币
	private int RMB;  //人民币
	private int job;   //职业 1：震慑，2：冲刺，3：暴击，4：格挡
	private int HP;  //hp
	private int maxHP;   //最大hp
	private int SP;  //魂力值
	private int maxSp;  //魂力值上限
	private int minAtk;   //最小攻击力
	private int maxAtk;   //最大攻击力
	private int defense;  //防御
	private int dodge;  //闪避
	private int crit;  //暴击
	private int speed;  //攻击速度
	private int breaking;  //破甲
	private int hit;      //命中
	private int tenacity;    //韧性
	private int skill1;
	private int skill2;
	private int skill3;
	private int skill4;
	private int skill5;
	private int skill6;

	/**
	 * Equals the length of the four equipment arrays after parse, and bounds the equipment loop.
	 */
	private int equipCount;  //装备个数
	/**
	 * The four equipment arrays run in parallel, so the same index describes the same item. They
	 * are null until initEquips runs, so the indexed equipment accessors throw
	 * NullPointerException before then.
	 */
	private int[] equipID;  //装备id
	private int[] equipLocation;  //装备位置
	private int[] equipRarity;   //装备品质
	private int[] equipStrengLevel;  //装备强化等级

	private int mapID;   //当前所在地图ID

	/**
	 * Fixed at 15 slots, filled by the 15 bytes read right after mapID.
	 */
	private int[] nullKey = new int[15];

	/**
	 * The four pet arrays run in parallel with two slots each; index i holds the i-th pet record
	 * read by parse.
	 */
	private int[] petType = new int[2];
	private int[] petImage = new int[2];
	private int[] petSABC = new int[2];
	private int[] petLevel = new int[2];
	
	
	

	/**
	 * Each setter call consumes the next value in the packet, so reordering any line changes what
	 * every later field receives.
	 */
	public static ViewUserInfo parse(NetPackage netPackage){
		ViewUserInfo vu = new ViewUserInfo();

		vu.setRoleID(netPackage.getInt());
		// The name is converted with the default charset and trimmed of surrounding whitespace and
		// control padding.
		vu.setName(new String(netPackage.getBytes()).trim());
		vu.setEmpirical(netPackage.getInt());
		// Level is a single byte while energy, which follows it, is an int; each read width must
		// match the packet.
		vu.setLevel(netPackage.getByte());
		vu.setEnergy(netPackage.getInt());
		vu.setHonor(netPackage.getByte());
		vu.setHonorValue(netPackage.getInt());
		vu.setGold(netPackage.getInt());
		vu.setRMB(netPackage.getInt());
		vu.setJob(netPackage.getByte());
		// The map ID comes right after job in the packet, ahead of the stat block, even though it
		// is declared later.
		vu.setMapID(netPackage.getInt());
		
		// The 15 bytes are read and stored in nullKey.
		for(int i = 0; i < 15; i++){
			vu.setNullKey(i, netPackage.getByte());
		}
     
		// Thirteen int stats follow in a fixed order, from HP through tenacity.
		vu.setHP(netPackage.getInt());
		vu.setMaxHP(netPackage.getInt());
		vu.setSP(netPackage.getInt());
		vu.setMaxSp(netPackage.getInt());
		vu.setMinAtk(netPackage.getInt());
		vu.setMaxAtk(netPackage.getInt());
		vu.setDefense(netPackage.getInt());
		vu.setDodge(netPackage.getInt());
		vu.setCrit(netPackage.getInt());
		vu.setSpeed(netPackage.getInt());
		vu.setBreaking(netPackage.getInt());
		vu.setHit(netPackage.getInt());
		vu.setTenacity(netPackage.getInt());

		// Each of the two pet records reads a type byte, an image int, a SABC byte and a level
		// byte, in that order.
		for(int i = 0; i < 2; i++){
			vu.setPetType(i, netPackage.getByte());
			vu.setPetImage(i, netPackage.getInt());
			vu.setPetSABC(i, netPackage.getByte());
			vu.setPetLevel(i, netPackage.getByte());
		}

		vu.setSkill1(netPackage.getByte());
		vu.setSkill2(netPackage.getByte());
		vu.setSkill3(netPackage.getByte());
		vu.setSkill4(netPackage.getByte());
		vu.setSkill5(netPackage.getByte());
		vu.setSkill6(netPackage.getByte());
		
		// The count must be known before any equipment is read, because initEquips sizes the
		// arrays from it. A count of 0 gives empty arrays and skips the loop. A negative count
		// makes initEquips throw NegativeArraySizeException.
		int len = netPackage.getByte();
		vu.setEquipCount(len);
		vu.initEquips(len);
		
		// Each item reads an ID int, then location, rarity and strengthening-level bytes.
		for(int i = 0; i < vu.getEquipCount(); i++){
			vu.setEquipID(i, netPackage.getInt());
			vu.setEquipLocation(i, netPackage.getByte());
			vu.setEquipRarity(i, netPackage.getByte());
			vu.setEquipStrengLevel(i, netPackage.getByte());
		}

		return vu;
	}
	
	/**
	 * Replaces all four arrays with zero-filled ones of the given length and discards any previous
	 * entries. It does not update equipCount, so callers must keep the two in step, as parse does.
	 */
	public void initEquips(int equipCount){
		equipID = new int[equipCount];
		equipLocation = new int[equipCount];
		equipRarity = new int[equipCount];
		equipStrengLevel = new int[equipCount];
	}
	
	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getEmpirical() {
		return empirical;
	}

	public void setEmpirical(int empirical) {
		this.empirical = empirical;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getEnergy() {
		return energy;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public int getHonor() {
		return honor;
	}

	public void setHonor(int honor) {
		this.honor = honor;
	}

	public int getHonorValue() {
		return honorValue;
	}

	public void setHonorValue(int honorValue) {
		this.honorValue = honorValue;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getRMB() {
		return RMB;
	}

	public void setRMB(int rMB) {
		RMB = rMB;
	}

	public int getJob() {
		return job;
	}

	public void setJob(int job) {
		this.job = job;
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

	public int getSP() {
		return SP;
	}

	public void setSP(int sP) {
		SP = sP;
	}

	public int getMaxSp() {
		return maxSp;
	}

	public void setMaxSp(int maxSp) {
		this.maxSp = maxSp;
	}

	public int getMinAtk() {
		return minAtk;
	}

	public void setMinAtk(int minAtk) {
		this.minAtk = minAtk;
	}

	public int getMaxAtk() {
		return maxAtk;
	}

	public void setMaxAtk(int maxAtk) {
		this.maxAtk = maxAtk;
	}

	public int getDefense() {
		return defense;
	}

	public void setDefense(int defense) {
		this.defense = defense;
	}

	public int getDodge() {
		return dodge;
	}

	public void setDodge(int dodge) {
		this.dodge = dodge;
	}

	public int getCrit() {
		return crit;
	}

	public void setCrit(int crit) {
		this.crit = crit;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getBreaking() {
		return breaking;
	}

	public void setBreaking(int breaking) {
		this.breaking = breaking;
	}

	public int getHit() {
		return hit;
	}

	public void setHit(int hit) {
		this.hit = hit;
	}

	public int getTenacity() {
		return tenacity;
	}

	public void setTenacity(int tenacity) {
		this.tenacity = tenacity;
	}

	public int getSkill1() {
		return skill1;
	}

	public void setSkill1(int skill1) {
		this.skill1 = skill1;
	}

	public int getSkill2() {
		return skill2;
	}

	public void setSkill2(int skill2) {
		this.skill2 = skill2;
	}

	public int getSkill3() {
		return skill3;
	}

	public void setSkill3(int skill3) {
		this.skill3 = skill3;
	}

	public int getSkill4() {
		return skill4;
	}

	public void setSkill4(int skill4) {
		this.skill4 = skill4;
	}

	public int getSkill5() {
		return skill5;
	}

	public void setSkill5(int skill5) {
		this.skill5 = skill5;
	}

	public int getSkill6() {
		return skill6;
	}

	public void setSkill6(int skill6) {
		this.skill6 = skill6;
	}

	public int getEquipCount() {
		return equipCount;
	}

	public void setEquipCount(int equipCount) {
		this.equipCount = equipCount;
	}

	/**
	 * The valid range is 0 to equipCount-1; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public int getEquipID(int index) {
		return equipID[index];
	}

	public void setEquipID(int index, int equipID) {
		this.equipID[index] = equipID;
	}

	public int getEquipLocation(int index) {
		return equipLocation[index];
	}

	public void setEquipLocation(int index, int equipLocation) {
		this.equipLocation[index] = equipLocation;
	}

	public int getEquipRarity(int index) {
		return equipRarity[index];
	}

	public void setEquipRarity(int index, int equipRarity) {
		this.equipRarity[index] = equipRarity;
	}

	public int getEquipStrengLevel(int index) {
		return equipStrengLevel[index];
	}

	public void setEquipStrengLevel(int index, int equipStrengLevel) {
		this.equipStrengLevel[index] = equipStrengLevel;
	}
	
	public int getMapID() {
		return mapID;
	}

	public void setMapID(int mapID) {
		this.mapID = mapID;
	}



	/**
	 * The valid range is 0 to 14.
	 */
	public int getNullKey(int index) {
		return nullKey[index];
	}

	public void setNullKey(int index, int nullKey) {
		this.nullKey[index] = nullKey;
	}

	/**
	 * The valid range is 0 or 1 for this and the other pet accessors.
	 */
	public int getPetType(int index) {
		return petType[index];
	}

	public void setPetType(int index, int petType) {
		this.petType[index] = petType;
	}

	public int getPetImage(int index) {
		return petImage[index];
	}

	public void setPetImage(int index, int petImage) {
		this.petImage[index] = petImage;
	}

	public int getPetSABC(int index) {
		return petSABC[index];
	}

	public void setPetSABC(int index, int petSABC) {
		this.petSABC[index] = petSABC;
	}

	public int getPetLevel(int index) {
		return petLevel[index];
	}

	public void setPetLevel(int index, int petLevel) {
		this.petLevel[index] = petLevel;
	}
}
