/*
 * Holds the logged-in role's data. parse builds it by reading a NetPackage field by field, and the
 * setters then update single values. The guide byte array records finished guide steps as bits,
 * which checkGuideIsDone tests and setGuideDone sets by id.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

/**
 * 当前登陆角色的信息，由1004/6回包解析得到，之后由1002/1推送逐项更新
 */
public class RoleBean {

	private String name;     //名字
	private int exp;         //经验
	private int level;       //等级
	private int energy;      //体力
	private int honourLevel; //军衔等级
	private int honour;      //军衔积分
	private int gold;        //金币
	private int rmb;         //元宝
	private int job;         //职业
	private int curMap;      //当前所在地图
	private int hp;
	private int maxHp;
	private int mp;          //魂力值
	private int maxMp;
	private int minAttack;   //最小攻击力
	private int maxAttack;   //最大攻击力
	private int defense;     //防御
	private int dodge;       //闪避
	private int ch;          //暴击
	private int speed;       //攻击速度
	private int disrupting;  //破甲
	private int hitrat;      //命中
	private int tenacity;    //韧性
	private int topExp;      //经验上限
	private int vipLevel;    //vip等级
	private int missionID;   //主线任务id
	private int missionState; //主线任务状态
	// 新手指引完成标记: 15字节共120位, 指引id从1开始, id对应第(id-1)/8个字节的第(id-1)%8位(低位在前, 同技能位图)
	private byte[] guide;

	/**
	 * Reads in the 1004-6 layout order. The first eleven fields are the same header as 1004-10
	 * (ViewUserInfo). Each read advances the package, so the reads must stay in this order.
	 */
	public static RoleBean parse(NetPackage np) {
		RoleBean rb = new RoleBean();
		// Read and discarded only to move the package past the role id.
		np.getInt(); // 人物id
		// Uses the platform default charset; trim also removes trailing padding such as NUL bytes,
		// since it strips every char up to a space.
		rb.name = new String(np.getBytes()).trim();
		rb.exp = np.getInt();
		rb.level = np.getByte();
		rb.energy = np.getInt();
		rb.honourLevel = np.getByte();
		rb.honour = np.getInt();
		rb.gold = np.getInt();
		rb.rmb = np.getInt();
		rb.job = np.getByte();
		rb.curMap = np.getInt();
		// The guide array comes straight from the package and is read right after curMap, before
		// the attributes. Its length sets the highest id that can be checked: 15 bytes hold ids 1
		// to 120, and a larger id indexes past the array and throws.
		rb.guide = np.getBytes();

		// 13项属性, 与ViewUserInfo顺序相同, 之后是经验上限
		rb.hp = np.getInt();
		rb.maxHp = np.getInt();
		rb.mp = np.getInt();
		rb.maxMp = np.getInt();
		rb.minAttack = np.getInt();
		rb.maxAttack = np.getInt();
		rb.defense = np.getInt();
		rb.dodge = np.getInt();
		rb.ch = np.getInt();
		rb.speed = np.getInt();
		rb.disrupting = np.getInt();
		rb.hitrat = np.getInt();
		rb.tenacity = np.getInt();
		rb.topExp = np.getInt();

		// 13个字节: vip等级, 任务id, 任务状态, 其余10个未使用
		rb.vipLevel = np.getByte();
		rb.missionID = np.getByte();
		rb.missionState = np.getByte();
		// The ten unused bytes are still read so the package ends up past this whole block.
		for (int i = 0; i < 10; i++) {
			np.getByte();
		}
		return rb;
	}

	public boolean checkGuideIsDone(int id) {
		// Example: id 10 gives byte (10-1)/8 = 1 and bit (10-1)%8 = 1, mask 2.
		return (guide[(id - 1) / 8] & (1 << ((id - 1) % 8))) != 0;
	}

	public void setGuideDone(int id) {
		// Sets the bit in place in the array taken from the package; nothing in this class sends
		// the change anywhere.
		guide[(id - 1) / 8] |= (1 << ((id - 1) % 8));
	}

	public String getName() {
		return name;
	}

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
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

	public int getHonourLevel() {
		return honourLevel;
	}

	public void setHonourLevel(int honourLevel) {
		this.honourLevel = honourLevel;
	}

	public int getHonour() {
		return honour;
	}

	public void setHonour(int honour) {
		this.honour = honour;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getRmb() {
		return rmb;
	}

	public void setRmb(int rmb) {
		this.rmb = rmb;
	}

	public int getJob() {
		return job;
	}

	public void setJob(int job) {
		this.job = job;
	}

	public int getCurMap() {
		return curMap;
	}

	public void setCurMap(int curMap) {
		this.curMap = curMap;
	}

	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	/**
	 * maxHp and the combat values below it, like name and the two mission fields, have no setters,
	 * so they change only when a new RoleBean is parsed.
	 */
	public int getMaxHp() {
		return maxHp;
	}

	public int getMp() {
		return mp;
	}

	public void setMp(int mp) {
		this.mp = mp;
	}

	public int getMaxMp() {
		return maxMp;
	}

	public int getMinAttack() {
		return minAttack;
	}

	public int getMaxAttack() {
		return maxAttack;
	}

	public int getDefense() {
		return defense;
	}

	public int getDodge() {
		return dodge;
	}

	public int getCh() {
		return ch;
	}

	public int getSpeed() {
		return speed;
	}

	public int getDisrupting() {
		return disrupting;
	}

	public int getHitrat() {
		return hitrat;
	}

	public int getTenacity() {
		return tenacity;
	}

	public int getTopExp() {
		return topExp;
	}

	public void setTopExp(int topExp) {
		this.topExp = topExp;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getMissionID() {
		return missionID;
	}

	public int getMissionState() {
		return missionState;
	}
}
