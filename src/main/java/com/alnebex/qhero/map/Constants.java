/*
 * Shared map constants: directions with their reverse and per-step pixel deltas, flip modes, tile
 * type codes, fight types, tile effect indices, and the MapBuffType enum pairing each buff with an
 * id and an icon path.
 */
package com.alnebex.qhero.map;

/**
 * 常量接口类
 * 用于放置常用的配置数据以及enum、宏
 *
 */
public interface Constants {
	
	//方向
	final static int DIR_UP = 0;
	final static int DIR_DOWN = 1;
	final static int DIR_LEFT = 2;
	final static int DIR_RIGHT = 3;
	
	/**
	 * Indexed by a DIR_ value, giving the opposite one; e.g. REVERSE_DIR[DIR_LEFT] is DIR_RIGHT.
	 */
	final static int[] REVERSE_DIR = {DIR_DOWN, DIR_UP, DIR_RIGHT, DIR_LEFT};
	
	/**
	 * Pixel step per direction in DIR_ order: up moves y by -2, right moves x by +2.
	 */
	final static int[] DIR_MOVE_X = {0, 0, -2, 2};
	final static int[] DIR_MOVE_Y = {-2, 2, 0, 0};
	
	//摄象机移动像素/tick
	final static int MOVE_PIX_SPEED = 6;
	
	//图像翻转
	final static int FLIP_NONE = 0;
	final static int FLIP_90 = 1;
	final static int FLIP_180 = 2;
	final static int FLIP_270 = 3;
	final static int FLIP_MIRROR = 4;
	final static int FLIP_180_MIRROR = 5;
	
	//普通方格
	final static byte TILE_FIGHT = 1;
	final static byte TILE_RAND_EVENT = 2;
	final static byte TILE_BOMB = 4;
	final static byte TILE_PROP_BOX = 5;
	final static byte TILE_EQUIP_BOX = 7;
	final static byte TILE_ADVANCED_EQUIP_BOX = 8;
	final static byte TILE_CASH_BOX = 9;
	
	//特殊方格
	final static byte TILE_BOSS = 10;
	final static byte TILE_HEAL = 11;
	final static byte TILE_WISH = 12;
	final static byte TILE_TRANSPORT = 13;
	final static byte TILE_ENTRANCE = 14;
	final static byte TILE_ADVANCED_FIGHT = 15;
	
	final static byte TILE_DIRECTION = 16;
	
	final static byte TILE_CLEARED = 17;
	
	//普通方格的战斗类型
	final static byte FIGHT_TYPE_GENERAL = 1;
	final static byte FIGHT_TYPE_ADVANCED = 2;
	final static byte FIGHT_TYPE_ADVANCED_B = 3;
	final static byte FIGHT_TYPE_BOSS = 4;
	
	//策划配置index
	final static byte TILE_EFFECT_NONE = 0;
	final static byte TILE_EFFECT_TOUCH = 1;
	final static byte TILE_EFFECT_TRANSFER_GO = 2;
	final static byte TILE_EFFECT_TRANSFER_ARRIVE = 3;
	final static byte TILE_EFFECT_MEDECINE = 4;
	final static byte TILE_EFFECT_GODBLESS = 5;
	final static byte TILE_EFFECT_ADVANCED = 6;
	final static byte TILE_EFFECT_BOSS = 7;
	
	//buff种类
	public enum MapBuffType {
		/**
		 * value runs 0-4 in declaration order; BuffIconControl loads imgFile once for each
		 * constant.
		 */
		MAP_BUFF_EXP (0, "map/buf/Blessing_exp.png"),
		MAP_BUFF_MONEY (1, "map/buf/Blessing_money.png"),
		MAP_BUFF_BUFF (2, "map/buf/Buff.png"),
		MAP_BUFF_CURSE (3, "map/buf/Curse.png"),
		MAP_BUFF_GODBLESS (4, "map/buf/GodBless.png")
		;
		
		private int value;
		
		private String imgFile;
		
		private MapBuffType(int value, String imgFile) {
			this.value = value;
			this.imgFile = imgFile;
		}
		
		public int getValue() {
			return value;
		}
		
		public String getImgFileName() {
			return imgFile;
		}
		
		/**
		 * Fixed at 5, the current number of constants; values().length gives the same count
		 * without a manual edit.
		 */
		public static int getCounts() {
			return 5;
		}
	}
	
}
