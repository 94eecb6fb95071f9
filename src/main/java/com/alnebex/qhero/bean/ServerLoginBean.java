package com.alnebex.qhero.bean;

import com.alnebex.qhero.net.NetPackage;

/**游戏服务器登陆信息**/
public class ServerLoginBean {

	private int state;           //0:服务器不可登陆
	private String hostID;       //游戏服务器ip
	private int portID;          //游戏服务器端口
	private byte[] loginCode;    //登陆验证码

	/**
	 * Reads the 1000-32 reply. The first three values echo the 1000-31 request (user id, channel,
	 * server number) and are skipped. The login code is kept as raw bytes, because it is sent back
	 * unchanged in 1000-3.
	 */
	public static ServerLoginBean parse(NetPackage np) {
		ServerLoginBean sl = new ServerLoginBean();
		np.getInt();
		np.getInt();
		np.getByte();
		sl.state = np.getByte();
		sl.hostID = new String(np.getBytes()).trim();
		sl.portID = np.getInt();
		sl.loginCode = np.getBytes();
		return sl;
	}

	public int getState() {
		return state;
	}

	public String getHostID() {
		return hostID;
	}

	public int getPortID() {
		return portID;
	}

	public byte[] getLoginCode() {
		return loginCode;
	}
}
