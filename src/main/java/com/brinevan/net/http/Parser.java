package com.brinevan.net.http;

/**
 * Pair of string transforms, encode and parse, each taking one String and returning one.
 */
public interface Parser {
	public String encode(String str);
	public String parse(String str);
}
