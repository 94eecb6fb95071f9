/*
 * Static facade that forwards tagged info and error messages to a replaceable sink, which is the
 * standard-output logger by default.
 */
package com.brinevan.log;

public class Logger{

	static private LogBehaviour logger = new DefualtLogger();	

	static public void setLogger(LogBehaviour setLogger){
		logger = setLogger;
	}
	
	static public void i(String tag,String log){
		logger.i(tag,log);
	}
	
	static public void e(String tag,String log){
		logger.e(tag,log);
	}
		
}
