/*
 * Decodes an opponent-list packet from a NetPackage. The player's own values are read into static
 * fields, then exactly 12 opponent entries are read into fresh instances, then a trailing short is
 * read into the static state. Because those values are static, each parse call overwrites them for
 * every instance, and callers read them through the accessors after parsing. The reads must follow
 * the sender's field order, because a change of width or order shifts every later field.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

public class UpdateOpponent {
	/**
	 * Static, so it holds the last parsed packet's value for all instances, alongside the other
	 * static fields.
	 */
	private static int             roleID;
	/**
	 * Per-instance; read as the last field of each opponent entry.
	 */
	private int                    battleID;
	private static int             scrollCount;
	private static int             rank;   //等级
	private static int             integral;  //积分
	private static int             army;  //军牌
	private static int             winning;  //连胜
	private static int             challageNumber; //挑战次数
	private static int             gold; //金币
	private static int             silver; //银币
	private static int             copper; //铜币
	private String                 name;
	private int                    job;
	private int                    level;
	/**
	 * Static even though getState and setState are instance methods, so every instance reports the
	 * same value.
	 */
	private static int             state;
	
	/**
	 * Returns a list of exactly 12 opponents. The static fields are filled as a side effect of the
	 * same call.
	 */
	public static ArrayList<UpdateOpponent> parse(NetPackage netPackage){
		ArrayList<UpdateOpponent> updateVector = new ArrayList<UpdateOpponent>();
		
		//获得人物信息
		roleID = netPackage.getInt();  //人物id
		scrollCount = netPackage.getInt();  //剩余复活次数
		rank = netPackage.getInt(); //军衔等级
		integral = netPackage.getInt(); //军衔积分
		// These six values are each read with getByte, while the four before them use getInt; the
		// widths must match the packet layout.
		army = netPackage.getByte(); //军牌
		winning = netPackage.getByte(); //连胜次数
		challageNumber = netPackage.getByte(); //剩余挑战次数
		gold = netPackage.getByte();   //金币
		silver = netPackage.getByte(); //银币
		copper = netPackage.getByte(); //铜币
		
		// The entry count is fixed at 12 and is not read from the packet. Changing it would
		// misalign the read of state that follows.
		for(int i = 0; i < 12; i++){
			UpdateOpponent uo = new UpdateOpponent();
			// Decodes with the platform default charset. trim then strips leading and trailing
			// characters up to U+0020, which includes NUL padding.
			uo.setName(new String(netPackage.getBytes()).trim());
			uo.setJob(netPackage.getByte());
			uo.setLevel(netPackage.getByte());
			uo.setBattleID(netPackage.getInt());
			updateVector.add(uo);
		}
		
		// Read only after all 12 entries have been consumed.
		state = netPackage.getShort();
		
		return updateVector;
	}
	
	
	

	public static int getRoleID() {
		return roleID;
	}
	public static void setRoleID(int roleID) {
		UpdateOpponent.roleID = roleID;
	}
	public int getBattleID() {
		return battleID;
	}
	public void setBattleID(int battleID) {
		this.battleID = battleID;
	}
	public static int getGold() {
		return gold;
	}
	public static void setGold(int gold) {
		UpdateOpponent.gold = gold;
	}
	public static int getSilver() {
		return silver;
	}
	public static void setSilver(int silver) {
		UpdateOpponent.silver = silver;
	}
	public static int getCopper() {
		return copper;
	}
	public static void setCopper(int copper) {
		UpdateOpponent.copper = copper;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getJob() {
		return job;
	}
	public void setJob(int job) {
		this.job = job;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	/**
	 * Returns the shared static value, not a per-opponent one.
	 */
	public int getState() {
		return state;
	}
	public void setState(int state) {
		UpdateOpponent.state = state;
	}
	public int getScrollCount() {
		return scrollCount;
	}
	public void setScrollCount(int scrollCount) {
		UpdateOpponent.scrollCount = scrollCount;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		UpdateOpponent.rank = rank;
	}
	public int getIntegral() {
		return integral;
	}
	public void setIntegral(int integral) {
		UpdateOpponent.integral = integral;
	}
	public int getArmy() {
		return army;
	}
	public void setArmy(int army) {
		UpdateOpponent.army = army;
	}
	public int getWinning() {
		return winning;
	}
	public void setWinning(int winning) {
		UpdateOpponent.winning = winning;
	}
	public static int getChallageNumber() {
		return challageNumber;
	}
	public static void setChallageNumber(int challageNumber) {
		UpdateOpponent.challageNumber = challageNumber;
	}
	
	
}
