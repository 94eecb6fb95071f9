/*
 * Decodes a role extension reply: parse reads a role id int and two signed bytes. Each byte is
 * widened into an int field, so those two values range from -128 to 127, and the getters return
 * them unchanged.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

public class RoleInfoExpand {

	private int roleID;
	private int sixSkillCheck;
	private int isReName;
	
	public static RoleInfoExpand parse(NetPackage np) {
		RoleInfoExpand rib = new RoleInfoExpand();
		rib.setRoleID(np.getInt());
		rib.setSixSkillCheck(np.getByte());
		rib.setIsReName(np.getByte());
        return rib;
    }

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public int getSixSkillCheck() {
		return sixSkillCheck;
	}

	public void setSixSkillCheck(int sixSkillCheck) {
		this.sixSkillCheck = sixSkillCheck;
	}

	public int getIsReName() {
		return isReName;
	}

	public void setIsReName(int isReName) {
		this.isReName = isReName;
	}
	
	
}
