/*
 * Decodes a server list reply. parse reads the role and channel ids, the last server id and an
 * entry count, then fills two parallel arrays with one pair of bytes per entry. The arrays exist
 * only after parse, so the indexed getters and setters need an instance built by parse and an
 * index below getListCount.
 */
package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

/**服务器列表**/
public class ServerListBean {

	private int roleId;
	private int channelId;
	private int lastLoginServerID;
	private int listCount;
	private int[] listDataNumber;
	private int[] listData;
	
	public static ServerListBean parse(NetPackage np) {
		ServerListBean sl = new ServerListBean();
		sl.setRoleId(np.getInt());
		sl.setChannelId(np.getInt());
		sl.setLastLoginServerID(np.getByte());
		sl.setListCount(np.getByte());
		// A negative count byte makes these allocations throw NegativeArraySizeException; a zero
		// count gives empty arrays and the loop does not run.
		sl.listDataNumber = new int[sl.getListCount()];
		sl.listData = new int[sl.getListCount()];
		for(int i = 0; i < sl.getListCount(); i++){
			// The bytes are interleaved per entry: entry 0's number, entry 0's data, then entry
			// 1's pair, and so on.
			sl.setListDataNumber(i,np.getByte());
			sl.setListData(i,np.getByte());
		}
        return sl;
    }

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getLastLoginServerID() {
		return lastLoginServerID;
	}

	public void setLastLoginServerID(int lastLoginServerID) {
		this.lastLoginServerID = lastLoginServerID;
	}

	public int getListCount() {
		return listCount;
	}

	public void setListCount(int listCount) {
		this.listCount = listCount;
	}

	public int getListDataNumber(int id) {
		return listDataNumber[id];
	}

	public void setListDataNumber(int id,int listDataNumber) {
		this.listDataNumber[id] = listDataNumber;
	}

	public int getListData(int id) {
		return listData[id];
	}

	public void setListData(int id,int listData) {
		this.listData[id] = listData;
	}
	
	
}
