/*
 * Decodes a level's map list from a NetPackage. parse first reads the role id, level id and map
 * count into static fields, then builds one MapLevelPanel per map from its id, open flag, role
 * flag and props value. Because the header fields are static, every instance reports the header of
 * the most recent parse, and the instance setters for them change it for all instances.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

import java.util.ArrayList;

/**
 * 关卡的地图实例
 */
public class MapLevelPanel {
	
	private int mapID;
	private int isOpenMap;
	private int isRole;
	private int props;
	/**
	 * Static, like levelID and levelMapNumber, so this value is shared by every instance and
	 * overwritten on each parse call.
	 */
	private static int roleID;
	private static int levelID;
	private static int levelMapNumber;
	
	
	public static ArrayList<MapLevelPanel> parse(NetPackage netPackage){
		ArrayList<MapLevelPanel> mlList=new ArrayList<MapLevelPanel>();
		roleID=netPackage.getInt();
		levelID=netPackage.getInt();
		levelMapNumber=netPackage.getByte();
		// The map count comes from a single byte, and a count of zero or less gives an empty list.
		for(int i=0;i<levelMapNumber;i++){
			MapLevelPanel ml=new MapLevelPanel();
			ml.setMapID(netPackage.getInt());
			ml.setIsOpenMap(netPackage.getByte());
			ml.setIsRole(netPackage.getByte());
			ml.setProps(netPackage.getInt());
			mlList.add(ml);
		}
		return mlList;
	}

	public int getRoleID() {
		return roleID;
	}


	public void setRoleID(int roleID) {
		MapLevelPanel.roleID = roleID;
	}


	public int getLevelID() {
		return levelID;
	}


	public void setLevelID(int levelID) {
		MapLevelPanel.levelID = levelID;
	}


	public int getLevelMapNumber() {
		return levelMapNumber;
	}


	public void setLevelMapNumber(int levelMapNumber) {
		MapLevelPanel.levelMapNumber = levelMapNumber;
	}


	public int getMapID() {
		return mapID;
	}


	public void setMapID(int mapID) {
		this.mapID = mapID;
	}


	public int getIsOpenMap() {
		return isOpenMap;
	}


	public void setIsOpenMap(int isOpenMap) {
		this.isOpenMap = isOpenMap;
	}


	public int getIsRole() {
		return isRole;
	}


	public void setIsRole(int isRole) {
		this.isRole = isRole;
	}

	public int getProps() {
		return props;
	}


	public void setProps(int props) {
		this.props = props;
	}
	
	

}
