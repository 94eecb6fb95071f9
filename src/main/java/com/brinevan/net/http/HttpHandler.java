package com.brinevan.net.http;

/**
 * Callback contract: each request's outcome arrives through response with one of these codes. It
 * also carries the UTF-8 body when the code is OK, the request's id and an optional error message.
 */
public interface HttpHandler {
	
	public static final int OK = 1;
	public static final int CONNECT_ERROR = 2;
	public static final int TIME_OUT = 3;
	public static final int SECURITY = 4;
	public static final int UNKNOW_HTTP_ERROR = 5;
	public static final int USER_CANCEL = 6;
	public static final int USER_OVERDUE = 7;
	public static final int SERVER_ERROR = 8;
	public static final int SERVER_VINDICATION = 9;
	
	void response(int resultCode,String data,int reqID,String errMsg);
	
}
