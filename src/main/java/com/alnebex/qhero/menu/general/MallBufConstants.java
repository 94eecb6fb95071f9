/*
 * Holds the buff ids, state codes, map threshold and description texts shared by the buff icon
 * controller and the buff detail panel. Both implement this interface so they can use the names
 * unqualified.
 */
package com.alnebex.qhero.menu.general;

public interface MallBufConstants {
	/**大力神油ID*/
	int ID_POWER_OIL = 3001;
	/**PK达人ID*/
	int ID_PK_DARREN = 3002;
	/**闯关达人ID*/
	int ID_PASS_DARREN = 3003;

	/**开始显示BUF图标的地图*/
	int SHOW_BUF_MAP = 104003;
	
	/**BUF开启状态*/
	int STATE_OPEN = 1;
	/**BUF关闭状态*/
	int STATE_CLOSE = 0;
	
	/**大力神油描述*/
	String DESC_POWER_OIL = "这下NB了！持续期内，全属性+10%";
	/**PK达人描述*/
	String DESC_PK_DARREN = "积分增减50%增益，敌人无法查看你的装备和技能";
	/**闯关达人描述**/
	String DESC_PASS_DARREN = "试炼地图杀怪获得经验增加100%";
}
