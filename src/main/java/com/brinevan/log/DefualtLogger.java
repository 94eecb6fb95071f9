/*
 * Default log sink that prints every message to standard output. Untagged messages get an "info:"
 * or "err:" prefix, and tagged ones are prefixed with their tag.
 */
package com.brinevan.log;

public class DefualtLogger implements LogBehaviour {

	public DefualtLogger(){
		
	}
	
	@Override
	public void i(String log){
		System.out.println("info:"+log);
	}
	
	@Override
	public void e(String log){
		System.out.println("err:"+log);
	}
	
	@Override
	public void i(String tag, String log){
		System.out.println(tag+":"+log);
	}
	
	@Override
	public void e(String tag, String log){
		// A tagged error carries no error marker, so it prints exactly like a tagged info line.
		System.out.println(tag+":"+log);
	}
	
	
}
