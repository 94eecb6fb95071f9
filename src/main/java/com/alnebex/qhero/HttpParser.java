/*
 * Parser that returns strings unchanged from both parse and encode.
 */
package com.alnebex.qhero;

import com.brinevan.net.http.Parser;

public class HttpParser implements Parser {

	public String parse(String original) {
		return original;
	}

	public String encode(String original) {
		return original;
	}

}
