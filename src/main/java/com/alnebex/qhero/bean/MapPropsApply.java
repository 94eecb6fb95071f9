/*
 * Holds one request to open a map with props, which parse decodes from a NetPackage in a fixed
 * order: role id and map number as ints, then props number and pay type as single bytes.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

/**
 * 使用道具打开一个地图
 */
public class MapPropsApply {
	
	private int roleID;
	private int mapNumber;
	private int propsNumber;
	private int payType;
	
	public static MapPropsApply parse(NetPackage netPackage){
		MapPropsApply mp=new MapPropsApply();
		mp.setRoleID(netPackage.getInt());
		mp.setMapNumber(netPackage.getInt());
		// These two values each come from one signed byte, so their setters only ever receive
		// values from -128 to 127.
		mp.setPropsNumber(netPackage.getByte());
		mp.setPayType(netPackage.getByte());
		return mp;
	}

	public int getRoleID() {
		return roleID;
	}

	public void setRoleID(int roleID) {
		this.roleID = roleID;
	}

	public int getMapNumber() {
		return mapNumber;
	}

	public void setMapNumber(int mapNumber) {
		this.mapNumber = mapNumber;
	}

	public int getPropsNumber() {
		return propsNumber;
	}

	public void setPropsNumber(int propsNumber) {
		this.propsNumber = propsNumber;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

}
