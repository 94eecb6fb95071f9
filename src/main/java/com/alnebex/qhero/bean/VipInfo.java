/*
 * Holds a VIP experience value and five description strings. Values are only set and read through
 * the accessors. Nothing here fills them, so the strings stay null and exp stays 0 until the
 * setters are called.
 */
package com.alnebex.qhero.bean;

public class VipInfo {
	private int exp; 

	//商店折扣
	private String strDesc1;
	
	//格子收取和使用的钱币的加成
	private String strDesc2;
	
	//冷却时间
	private String strDesc3;
	
	//VIP专属阵营
	private String strDesc4;
	
	//get藏宝图概率提升
	private String strDesc5;

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public String getStrDesc1() {
		return strDesc1;
	}

	public void setStrDesc1(String strDesc1) {
		this.strDesc1 = strDesc1;
	}

	public String getStrDesc2() {
		return strDesc2;
	}

	public void setStrDesc2(String strDesc2) {
		this.strDesc2 = strDesc2;
	}

	public String getStrDesc3() {
		return strDesc3;
	}

	public void setStrDesc3(String strDesc3) {
		this.strDesc3 = strDesc3;
	}

	public String getStrDesc4() {
		return strDesc4;
	}

	public void setStrDesc4(String strDesc4) {
		this.strDesc4 = strDesc4;
	}

	public String getStrDesc5() {
		return strDesc5;
	}

	public void setStrDesc5(String strDesc5) {
		this.strDesc5 = strDesc5;
	}
}
