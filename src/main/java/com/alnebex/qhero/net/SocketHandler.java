/*
 * Callback receiving a result code and the reply or placeholder package.
 */
package com.alnebex.qhero.net;

/**
 * 
 *          报文获得后接口回调函数
 */
public interface SocketHandler {

	public static int SUCCESS = 0;
	public static int TIME_OUT = 1;
	public static int LINK_ERR = 2;
	public static int UNKNOW = 3;

	public void response(int type, NetPackage data);
}
