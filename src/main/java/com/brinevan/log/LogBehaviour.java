package com.brinevan.log;

/**
 * Contract for log sinks, with tagged and untagged info and error methods.
 */
public interface LogBehaviour {
	public void i(String tag, String log);
	public void e(String tag, String log);
	public void i(String log);
	public void e(String log);
}
