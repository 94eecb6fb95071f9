package com.alnebex.qhero.menu.system;

/**
 * 开启宝箱返回常量接口
 * 
 */
public interface BoxConstants {

	/** 金币 **/
	int GOLD = 2;
	
	/** 道具 **/
	int PROPS = 3;
	
	/** 装备 **/
	int EQUIP = 5;
}
