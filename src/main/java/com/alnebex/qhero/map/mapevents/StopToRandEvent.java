/*
 * Handles stopping on a random-event tile by sending the request through the map UI. It also holds
 * a static table from attribute codes to display names. getDesc uses that table to build a
 * description of a raise or drop in an attribute.
 */
package com.alnebex.qhero.map.mapevents;

import com.alnebex.qhero.map.Constants;
import com.alnebex.qhero.map.LevelingMapUi;

import java.util.HashMap;

public class StopToRandEvent implements StopHandler, Constants {
	/**
	 * Attribute codes run from 4 to 14, plus 19, 20 and 21; only these codes have names in
	 * eventNames.
	 */
	private static final byte HVAL_HPMAX = 4;
	private static final byte HVAL_SPMAX = 5;
	private static final byte HVAL_ATKMIN = 6;
	private static final byte HVAL_ATKMAX = 7;
	private static final byte HVAL_DEF = 8;
	private static final byte HVAL_DODGE = 9;
	private static final byte HVAL_CRIT = 10;
	private static final byte HVAL_SPEED = 11;
	private static final byte HVAL_BREAK = 12;
	private static final byte HVAL_HIT = 13;
	private static final byte HVAL_TENACITY = 14;
	private static final byte HVAL_ATK = 21;
	private static final byte HVAL_HP_PERCENT = 19;
	private static final byte HVAL_SP_PERCENT = 20;
	
	/**
	 * Filled once by the static block; it is never written to afterwards.
	 */
	private static HashMap<Byte, String> eventNames = new HashMap<Byte, String>();
	static{
		eventNames.put(HVAL_HPMAX, "最大血值");
		eventNames.put(HVAL_SPMAX, "最大气值");
		eventNames.put(HVAL_ATKMIN, "最小攻击力");
		eventNames.put(HVAL_ATKMAX, "最大攻击力");
		eventNames.put(HVAL_DEF, "防御值");
		eventNames.put(HVAL_DODGE, "闪避");
		eventNames.put(HVAL_CRIT, "暴击");
		eventNames.put(HVAL_SPEED, "速度");
		eventNames.put(HVAL_BREAK, "破防");
		eventNames.put(HVAL_HIT, "命中");
		eventNames.put(HVAL_TENACITY, "韧性");
		eventNames.put(HVAL_ATK, "攻击力");
		eventNames.put(HVAL_HP_PERCENT, "血值百分比");
		eventNames.put(HVAL_SP_PERCENT, "气值百分比");
	}

	private LevelingMapUi mapUi;
	
	public StopToRandEvent(LevelingMapUi mapUi){
		this.mapUi = mapUi;
	}

	public void moveStop() {
		mapUi.sendRandEventRequest();
		
	}

	@Override
	public int getStopEffect() {
		return TILE_EFFECT_NONE;
	}
	
	
	/**
	 * Builds the text as name + drop or raise word + value: for example, type 8, isBuff 1 and
	 * value 5 give the HVAL_DEF name, the raise word, then "5". An unmapped type gets a null name,
	 * which StringBuffer appends as "null".
	 */
	public static String getDesc(byte type, byte isBuff, byte value){
		StringBuffer sb = new StringBuffer();
		
		sb.append(eventNames.get(type));
		// Only 0 selects the drop word; any other value selects the raise word.
		if(isBuff == 0){
			sb.append("降低");
		}else{
			sb.append("提升");
		}
		// value is a byte, so it prints as a signed decimal from -128 to 127.
		sb.append(value);
		
		return sb.toString();
	}
	
	
}
