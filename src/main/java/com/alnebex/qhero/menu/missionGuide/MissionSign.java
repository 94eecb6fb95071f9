/*
 * Mutable holder for one single-colour run of dialogue text. Its fields are set and read through
 * plain accessors with no checks.
 */
package com.alnebex.qhero.menu.missionGuide;

/**
 * 对白中的一段同色文字
 */
public class MissionSign {

	private int color;    //文字颜色
	private String str;   //文字内容
	private String strN;  //[n]换行标记之后的剩余文字, 非空时本段之后换行

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getStr() {
		return str;
	}

	public void setStr(String str) {
		this.str = str;
	}

	public String getStrN() {
		return strN;
	}

	public void setStrN(String strN) {
		this.strN = strN;
	}
}
