package com.brinevan.net.http;

/**
 * Header check result that always reports success, code OK and no message.
 */
final public class HeaderFieldAnalyseResult {
	public boolean isCorrect(){
		return true;
	}
	public int getErrCode(){
		return HttpHandler.OK;
	}
	public String getErrMsg(){
		return null;
	}
}
