/*
 * Callback telling a listener that box data changed, with a type code and a change value; besides
 * the inherited BoxConstants, it declares seven PROPS_ prop codes numbered 1 through 7.
 */
package com.alnebex.qhero.interfaces.handler;

import com.alnebex.qhero.menu.system.BoxConstants;

/**
 * 更新数据 是购买了 还是使用了
 */
public interface BoxArenaHandler extends BoxConstants{

	public static final int PROPS_DICE 			= 1;
	public static final int PROPS_WEAPON_SCROLL = 2;
	public static final int PROPS_DEFEND_SCROLL = 3;
	public static final int PROPS_PROPERTY_SCROLL = 4;
	public static final int PROPS_SKILL_SCROLL = 5;
	public static final int PROPS_REFRESH_SCROLL = 6;
	public static final int PROPS_MERCENARY_SCROLL = 7;

	void updateHandler(int totyalType,int change);
	
}
