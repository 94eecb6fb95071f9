/*
 * Asset paths of the game's sound effects, kept as interface constants so any class can name or
 * implement them. Each one is an .ogg file, and all of them sit under sound/SYS except MOVE, which
 * is under sound/move.
 */
package com.alnebex.qhero;

public interface SoundConstants {
    public final static String SHOP = "sound/SYS/shop.ogg";
    public final static String LUCKY = "sound/SYS/lucky.ogg";
    public final static String BUTTON = "sound/SYS/button.ogg";
    public final static String VS_BEGIN = "sound/SYS/VSbegin.ogg";
    public final static String CANCEL = "sound/SYS/cancel.ogg";
    public final static String PVE_START = "sound/SYS/VSstart.ogg";
    public final static String WIN = "sound/SYS/win.ogg";
    public final static String LOSE = "sound/SYS/lose.ogg";
    public final static String GET = "sound/SYS/get.ogg";
    public final static String MOVE = "sound/move/move.ogg";
    public final static String PetPondUI  = "sound/SYS/lianyaochi.ogg";
    public final static String GET_GOLD = "sound/SYS/get_gold.ogg";
    public final static String ONE_ARM_BANDIT = "sound/SYS/diu.ogg";
    public final static String SMITHY = "sound/SYS/tiejiang.ogg";
    public final static String OPEN_BOX = "sound/SYS/openbox.ogg";
    public final static String CURSE = "sound/SYS/map_zuzhou.ogg";// 诅咒
    public final static String GOG_BLESS = "sound/SYS/map_zhufu.ogg";// 神的祝福
    public final static String TRANSPORT = "sound/SYS/map_chuansong.ogg";// 传送
    public final static String HEAL = "sound/SYS/map_heal.ogg";// 治疗
    public final static String TRAP = "sound/SYS/map_trap.ogg";// 陷阱
    public final static String ROLL = "sound/SYS/roll.ogg";// 掷骰
}
