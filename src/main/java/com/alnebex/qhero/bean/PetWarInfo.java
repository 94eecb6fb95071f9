/*
 * Decodes a pet lineup reply into a role id, a location and two pet ids through the static parse;
 * the getters then return the stored values unchanged.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

public class PetWarInfo {
	
	private int roleID;
	private int location;
	private int playPet;			//上阵宠物ID
	private int idlePet;
	
	
	public static PetWarInfo parse(NetPackage np) {
		PetWarInfo pw = new PetWarInfo();
		pw.setRoleID(np.getInt());
		// Location arrives as one signed byte widened to int, so it ranges from -128 to 127 even
		// though the field is an int.
		pw.setLocation(np.getByte());
		pw.setPlayPet(np.getInt());
		pw.setIdlePet(np.getInt());
        return pw;
    }
	
	
	public int getRoleID() {
		return roleID;
	}
	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}
	public int getLocation() {
		return location;
	}
	public void setLocation(int location) {
		this.location = location;
	}
	public int getPlayPet() {
		return playPet;
	}
	public void setPlayPet(int playPet) {
		this.playPet = playPet;
	}
	public int getIdlePet() {
		return idlePet;
	}
	public void setIdlePet(int idlePet) {
		this.idlePet = idlePet;
	}
	
	

}
