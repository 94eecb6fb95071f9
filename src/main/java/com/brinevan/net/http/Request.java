/*
 * Holds the parameters of one HTTP request: a type code, an id, the payload encoded by the given
 * Parser, the target URL and the HttpHandler to notify. When the type is 11 and data is non-null,
 * the encoded data is appended to the URL, so that URL carries the payload. A volatile cancel flag
 * can be set from another thread and is polled by Timer.
 */
package com.brinevan.net.http;

import com.brinevan.log.Logger;

public class Request {
	
	private int type=0;
	private String sendData;
	private String url;
	private HttpHandler handler;
	private Parser useParser;
	private int reqId;
	/**
	 * Volatile because Timer's thread reads it while other threads may call cancelRequest or
	 * setCancel.
	 */
	private volatile boolean cancel=false;
	
	/**
	 * 
	 * @param modType 请求类型，为11时编码后的数据追加到url后
	 * @param id
	 * @param setData
	 * @param setUrl
	 * @param setHandler
	 * @param parser
	 */
	public Request(int modType,int id,String setData,String setUrl,HttpHandler setHandler,Parser parser) {
		Logger.i("Request","send: "+setData);
		// With null data the Parser is never called and the URL is kept exactly as given.
		if(setData!=null){
			setData=parser.encode(setData);
			if(modType==11){
				StringBuffer sb=new StringBuffer(setUrl);
				sb.append(setData);
				setUrl=sb.toString();
			}
		}
		sendData=setData;
		url=setUrl;
		type=modType;
		handler=setHandler;
		useParser=parser;
		reqId=id;
	}

	/**
	 * Defaults the type to 11, so non-null data ends up appended to the URL.
	 */
	public Request(int id,String setData,String setUrl,HttpHandler setHandler,Parser parser) {
		this(11,id,setData,setUrl,setHandler,parser);
	}
	
	public void cancelRequest(){
		cancel=true;
		Logger.i("Request","request cancel");
	}
	
	public boolean isCancel(){
		return cancel;
	}
	
	public void setCancel(boolean cancel){
		this.cancel=cancel;
	}
	
	public int getReqId(){
		return reqId;
	}

	public HttpHandler getHandler() {
		return handler;
	}

	public String getSendData() {
		return sendData;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public Parser getUseParser() {
		return useParser;
	}

}
