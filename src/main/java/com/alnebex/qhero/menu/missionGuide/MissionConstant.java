/*
 * Four shared int codes, 0 through 3, inherited by implementing classes.
 */
package com.alnebex.qhero.menu.missionGuide;

public interface MissionConstant {
	public static final int CLICK=0;
	public static final int ENTER=1;
	public static final int TOUCH=2;
	public static final int WIN=3;
}
