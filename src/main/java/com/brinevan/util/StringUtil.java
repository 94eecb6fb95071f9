/*
 * String helpers: a split on a literal separator, a line wrapper by pixel width using
 * Paint.measureText, and a substring taken between two markers.
 */
package com.brinevan.util;

import android.graphics.Paint;

import java.util.Vector;

/**
 * 字符串拆分
 */
public class StringUtil {
	
	  /**
     * 字符串拆分
     * @param original 原始字符串
     * @param regex 拆分依据
     * @return
     */
    public static String[] split(String original,String regex){
        Vector<String> v = new Vector<String>();
        int index=0;
        // The separator is matched as plain text with indexOf, not as a regular expression; e.g.
        // split("a::b:", ":") yields "a", "", "b", "", since the text after the last separator is
        // always added.
        int startIndex = original.indexOf(regex);
        while ((startIndex < original.length())&&
        		(startIndex!= -1)) {
        	String temp = original.substring(index,
        			startIndex);
            v.addElement(temp);
            index = startIndex + regex.length();
            startIndex = original.indexOf(regex,
            	index);
        }
        v.addElement(original.substring(index));
        String[] str = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            str[i] = v.elementAt(i);
        }
        return str;
    }
    
    /**
	 * 自动换行
	 * @param paint
	 * @param str
	 * @param length
	 * @return
	 */
	public static Vector<String> autoNewLine(Paint paint,String str, int length) {
		if (str != null) {
			Vector<String> result = new Vector<String>();
			char[] tempChar = str.toCharArray();
			float lengthPX = 0;
			StringBuffer sb = new StringBuffer();
			// Widths are summed char by char; when the sum exceeds length, the current line is
			// emitted and the overflowing char starts the next line with its own width.
			for (int i = 0; i < tempChar.length; i++) {
				lengthPX += paint.measureText(tempChar, i, 1);
				// If the very first char is already wider than length, an empty first line is
				// emitted.
				if (lengthPX > length || tempChar[i] == '\n') {
					result.addElement(sb.toString());
					sb = new StringBuffer();
					lengthPX = paint.measureText(tempChar, i, 1);// 从换行个字的开始
					// A newline ends the line and is not copied into the next one.
					if (tempChar[i] == '\n') {
						continue;
					} else {
						sb.append(tempChar[i]);
					}
				} else {
					sb.append(tempChar[i]);
				}
			}
			// Leftover text is kept as the last line; input ending in a newline adds no empty
			// final line, and null input returns null.
			if (sb.length() > 0) {
				result.addElement(sb.toString());
			}
			return result;
		}
		return null;
	}
	
	/**
	 * 获取中间字符
	 * @param original
	 * @param regexA
	 * @param regexB
	 * @return
	 */
	public static String splitBetween(String original,String regexA,String regexB){
		// start is one past where regexA begins, e.g. splitBetween("[ab]", "[", "]") gives "ab"; a
		// missing regexA gives start 0, and a missing regexB makes substring throw.
		int start=original.indexOf(regexA)+1;
		int end=original.indexOf(regexB);
		return original.substring(start, end);
	}

}
