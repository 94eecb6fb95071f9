/*
 * Base for response-header checks. It holds the header names to read and receives their values, in
 * that same order, through analyse, which decides whether the response is accepted.
 */
package com.brinevan.net.http;

import java.util.ArrayList;

abstract public class HeaderFieldAnalyser {

	public HeaderFieldAnalyser(ArrayList<String> setHeaderKeys){
		// The caller's list is stored as given, so later changes the caller makes to it show here.
		headerKeys = setHeaderKeys;
	}	
	public HeaderFieldAnalyser(){
		headerKeys = new ArrayList<String>();
	}	
	
	final public ArrayList<String> getHeaderKeys(){
		return headerKeys;
	}
	
	final public void addHeaderKeys(String key){
		headerKeys.add(key);
	}
	
	abstract public HeaderFieldAnalyseResult analyse(ArrayList<String> fieldValues);
	
	private ArrayList<String> headerKeys;
}
