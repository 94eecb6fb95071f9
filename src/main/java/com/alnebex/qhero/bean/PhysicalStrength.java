/*
 * Decodes the reply to a stamina purchase: parse reads five fields in wire order, and plain
 * getters and setters expose them.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

/**体力购买**/
public class PhysicalStrength {

	private int roleID;
	private int buyGold;
	private int buyResult;
	private int surplusBuyNumber;
	private int curStrength;
	
	/**
	 * The wire widths are narrower than the int fields: buyGold and curStrength are signed shorts,
	 * and buyResult and surplusBuyNumber are signed bytes. A gold value above 32767 therefore
	 * reads as negative; for example, 0x8000 becomes -32768.
	 */
	public static PhysicalStrength parse(NetPackage np){
		PhysicalStrength ps = new PhysicalStrength();
		ps.setRoleID(np.getInt());
		ps.setBuyGold(np.getShort());
		ps.setBuyResult(np.getByte());
		ps.setSurplusBuyNumber(np.getByte());
		ps.setCurStrength(np.getShort());
		return ps;
	}
	
	public int getRoleID() {
		return roleID;
	}
	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}
	public int getBuyGold() {
		return buyGold;
	}
	public void setBuyGold(int buyGold) {
		this.buyGold = buyGold;
	}
	public int getBuyResult() {
		return buyResult;
	}
	public void setBuyResult(int buyResult) {
		this.buyResult = buyResult;
	}
	public int getSurplusBuyNumber() {
		return surplusBuyNumber;
	}
	public void setSurplusBuyNumber(int surplusBuyNumber) {
		this.surplusBuyNumber = surplusBuyNumber;
	}
	public int getCurStrength() {
		return curStrength;
	}
	public void setCurStrength(int curStrength) {
		this.curStrength = curStrength;
	}
}
