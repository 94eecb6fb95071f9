/*
 * Declares how a layout name is turned into a GLayout.
 */
package com.brinevan.widget;

public interface LayoutParser {
	public GLayout parse(String layoutName);
}
