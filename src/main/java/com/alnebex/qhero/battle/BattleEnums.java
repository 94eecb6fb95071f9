/*
 * Constants shared by the battle classes, which pick them up by implementing this interface:
 * battle mode codes, battle UI sizes and draw positions, and the integer codes that tag each
 * battle event package. The event codes fall into separate ranges: -2 to 11 for basic actions and
 * standby, 201 to 203 for buff add, remove and appear events, 1001 and up for skill events, and
 * 2001 and up for events triggered by a buff. A skill code and its matching buff code share the
 * same last digits, for example 1024 and 2024, so BattlePackage.getOperateSkillId reduces both to
 * skill id 24 with % 1000 and % 2000.
 */
package com.alnebex.qhero.battle;

/**
 * 战斗过程界面相关枚举值
 * 
 */
public interface BattleEnums {
	// 战斗模式
	public static final int BATTLE_TYPE_PVE = 1;
	public static final int BATTLE_TYPE_ARENA = 2;
	public static final int BATTLE_TYPE_TOWER = 3;
	/**
	 * TOWER and TOWER_AUTO are distinct codes, so a comparison against TOWER alone does not match
	 * an automatic tower battle.
	 */
	public static final int BATTLE_TYPE_TOWER_AUTO = 4;

	
	// 战斗UI尺寸
	public static final int BATTLE_UI_SIZE_W = 480;
	/**
	 * Width and height of the battle UI, in the same units as the draw coordinates below.
	 */
	public static final int BATTLE_UI_SIZE_H = 320;

	// 头像
	public static final int HEAD_IMG_W = 234;
	public static final int HEAD_IMG_H = 188;

	// 玩家1绘制位置
	public static final int PLAYER1_X = 8;
	public static final int PLAYER1_Y = 21;

	// 技能图标绘制位置
	public static final int SKILL_X = 240;
	public static final int SKILL_Y = 140;

	// 属性值描述字串的横坐标
	public static final int VALUE_DRAW_X = 125;
	// 属性值描述字串的纵坐标
	public static final int VALUE_CH_DRAW_Y = 115;
	// 伤害值纵坐标
	public static final int VALUE_DAMAGE_DRAW_Y = 132;
	// 恢复值纵坐标
	public static final int VALUE_HEAL_DRAW_Y = 145;
	// 格挡值纵坐标
	public static final int VALUE_BLOCK_DRAW_Y = 154;
	// 蓝魔值纵坐标
	public static final int VALUE_MANA_DRAW_Y = 158;
	// 闪避值纵坐标
	public static final int VALUE_DODGE_DRAW_Y = 135;

	// BUFF效果绘制图标坐标
	public static final int BUFF_ICON_DRAW_X = 10;
	public static final int BUFF_ICON_DRAW_Y = 182;
	// 战斗BUFF图标尺寸
	public static final int BUFF_ICON_SIEZ = 26;

	/* 战斗包类型 */

	// 待机
	public static final int TYPE_STANDBY = -1;
	// 短延时，用于连续技能和BUFF效果事件之间
	public static final int TYPE_SHORT_STANDBY = -2;
	// 普通攻击
	public static final int TYPE_GENERAL_ATTACK = 0;
	// 被格挡
	public static final int TYPE_BLOCK = 4;
	// 被闪避
	public static final int TYPE_DODGE = 3;
	// 被攻击
	public static final int TYPE_HURT = 2;
	// 击晕
	public static final int TYPE_MEGRIM = 7;
	// 弹开格挡
	public static final int TYPE_REPEL = 5;
	// 灵魂出壳
	public static final int TYPE_SHADOW = 6;
	// 死亡
	public static final int TYPE_DEATH = 11;
	// 突破防御
	public static final int TYPE_BREAKOUT = 9;
	// 场景破碎
	public static final int TYPE_PUZZLE = 8;
	// 震动
	public static final int TYPE_SHAKE = 10;

	/* BUFF事件类型 */

	// 添加BUFF
	public static final int TYPE_ADD_BUFF = 201;
	// 取消BUFF
	public static final int TYPE_REMOVE_BUFF = 202;
	// BUFF效果出现
	public static final int TYPE_APPEAR_BUFF = 203;

	/* 技能类型 */
	public static final int TYPE_SKILL_FIREATTACK = 1001;// 火海
	/**
	 * Each skill event code is 1000 plus the skill id; 1024 % 1000 gives 24, the id passed to
	 * hasSkill in BattlePackageParser.
	 */
	public static final int TYPE_SKILL_POWERBREAK = 1002;// 破甲
	public static final int TYPE_SKILL_COUNTERATTACK = 1003;// 反击
	public static final int TYPE_SKILL_8DIAGRAMS_SHIELD = 1004;// 八卦盾
	public static final int TYPE_SKILL_SICKNESS = 1005;// 伤寒
	public static final int TYPE_SKILL_FIERCEWIND = 1006;// 狂风
	/**
	 * There is no constant for 1007, so % 1000 can yield skill ids that have no named event here.
	 */
	public static final int TYPE_SKILL_CONQUEROR_ROAR = 1008;// 霸王
	public static final int TYPE_SKILL_AGINGATTACK = 1009;// 寿元
	public static final int TYPE_SKILL_THUNDER = 1010;// 雷鸣
	public static final int TYPE_SKILL_WARMBLOOD = 1011;// 热血
	public static final int TYPE_SKILL_RETARD = 1012;// 迟缓
	public static final int TYPE_SKILL_SKILL_SEAL = 1013;// 封印
	public static final int TYPE_SKILL_VIRUS = 1014;// 瘟疫
	public static final int TYPE_SKILL_RAPIDLY = 1015;// 加速
	public static final int TYPE_SKILL_POWERSHEILD = 1016;// 防护盾
	public static final int TYPE_SKILL_ICE = 1017;// 霜冻
	public static final int TYPE_SKILL_CURSE = 1018;// 凶咒
	public static final int TYPE_SKILL_TIMING_BOMB = 1019;// 定时炸弹
	/**
	 * BattlePackageParser compares against 1020 as a literal, so HP gained by this event stays on
	 * the event instead of being moved into a suck-blood buff event.
	 */
	public static final int TYPE_SKILL_REVIVE = 1020;// 还魂
	public static final int TYPE_SKILL_LIGHTNING = 1021;// 闪电
	public static final int TYPE_SKILL_FIRE_SHEILD = 1022;// 火焰盾
	public static final int TYPE_SKILL_DECONTAMINATION = 1023;// 净化
	/**
	 * Skill id 24 is what BattlePackageParser checks; a role with it has positive HP gains split
	 * off into a TYPE_BUFF_SUCKBLOOD event.
	 */
	public static final int TYPE_SKILL_BLOOD_DRAWING = 1024;// 吸血
	public static final int TYPE_SKILL_THUMP = 1025;// 重击
	public static final int TYPE_SKILL_INVINCIBILITY = 1026;// 无敌
	public static final int TYPE_SKILL_COBWEB = 1027;// 蛛网
	/**
	 * 1028 has no constant, so the sequence skips from 1027 to 1029.
	 */
	public static final int TYPE_SKILL_PUSHHIT = 1029;// 强击
	/**
	 * Like 1020 and 1037, this code is listed as a literal in BattlePackageParser, so its HP gain
	 * is never moved into a suck-blood event.
	 */
	public static final int TYPE_SKILL_CURE = 1030;// 治疗
	public static final int TYPE_SKILL_BRUTAL = 1031;// 残忍  
	/**
	 * Skill id 32 is what BattlePackageParser checks; a role with it has positive MP gains moved
	 * into a TYPE_BUFF_SP_ABSORB event.
	 */
	public static final int TYPE_SKILL_MANA_DRAWING = 1032;// 勾魂
	public static final int TYPE_SKILL_BOMB = 1033;// 狂轰
	public static final int TYPE_SKILL_SPEEDUP = 1034;// 神速
	public static final int TYPE_SKILL_WINE = 1035;// 烈酒
	/**
	 * Listed as a literal in BattlePackageParser, so HP gained by this event is not moved into a
	 * suck-blood event.
	 */
	public static final int TYPE_SKILL_HEMOPHAGIA = 1037;// 嗜血
	public static final int TYPE_SKILL_REBOUND = 1038;// 反弹
	public static final int TYPE_SKILL_BLOODBOILING = 1039;// 沸血
	public static final int TYPE_SKILL_INITIATIVE_SHEILD = 1040;// 主动护盾

	/* 由BUFF效果触发的战斗包 */
	
	// 伤势恶化
	public static final int TYPE_BUFF_WOUND_WORSEN = 2036;
	// 吸血
	public static final int TYPE_BUFF_SUCKBLOOD = 2024;
	// 醉酒
	public static final int TYPE_BUFF_HASWINE = 2035;
	// 疲劳	
	public static final int TYPE_BUFF_TIRED = 2029;
	// 沸血
	public static final int TYPE_BUFF_BLOODBOILING = 2039;
	// 无敌
	public static final int TYPE_BUFF_INVINCIBILITY = 2026;
	// 震脑
	public static final int TYPE_BUFF_THUMP = 2025;
	// 凶咒
	public static final int TYPE_BUFF_CURSE = 2018;
	// 定时炸弹
	public static final int TYPE_BUFF_TIMING_BOMB = 2019;
	// 重创
	public static final int TYPE_BUFF_BRUTAL = 2031;
	// 吸蓝
	public static final int TYPE_BUFF_SP_ABSORB = 2032;
	// 神速
	public static final int TYPE_BUFF_SPEEDUP = 2034;
	// 热血
	public static final int TYPE_BUFF_WARMBLOOD = 2011;
	// 主动护盾
	public static final int TYPE_BUFF_INITIATIVE_SHEILD = 2040;
	// 老化
	public static final int TYPE_BUFF_AGING = 2009;

	// 烈火自伤
	public static final int TYPE_BUFF_FIRE = 2001;
	// 眩晕
	public static final int TYPE_BUFF_MEGRIMS = 2008;
	// 伤寒
	public static final int TYPE_BUFF_SICKNESS = 2005;
	// 八卦盾效果添加
	public static final int TYPE_BUFF_8DIAGRAMS_SHIELD = 2004;
	// 霜寒
	public static final int TYPE_BUFF_ICE = 2017;
	// 减速
	public static final int TYPE_BUFF_RETARD = 2012;
	// 封印
	public static final int TYPE_BUFF_SKILL_SEAL = 2013;
	// 瘟疫
	public static final int TYPE_BUFF_VIRUS = 2014;
	// 麻痹
	public static final int TYPE_BUFF_PALSY = 2021;
	// 蛛网
	public static final int TYPE_BUFF_COBWEB = 2027;
	// 加速
	public static final int TYPE_BUFF_RAPIDLY = 2015;
	// 防护盾
	public static final int TYPE_BUFF_POWERSHEILD = 2016;
	
}
