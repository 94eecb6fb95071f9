/*
 * Static lookup tables and helpers for a game client: they turn numeric or string ids into display
 * text, asset paths and loaded images. Portrait helpers load a head sprite through MyLogic, pick
 * one action at frame 0, and draw it into a new Bitmap, falling back to a fixed icon when no
 * sprite comes back. All state is static: Hashtables filled in static blocks, fixed parallel
 * arrays, an item-icon cache built on first use, and a two-flag array shared through a getter and
 * a setter. Text helpers filter strings against a word list, format seconds as minutes and
 * seconds, shorten large cash values and test names for non-ASCII characters. Id conventions
 * differ between tables, some zero-based, one one-based, some keyed by decimal strings.
 */
package com.alnebex.qhero.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alnebex.qhero.MyLogic;
import com.alnebex.qhero.animation.Animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Resources {

	/**
	 * Two flags that Java starts as false; they are read through getIsFirsrIntoTower and written
	 * through setIsFirsrIntoTower, so index 0 and 1 are the only valid slots.
	 */
	private static boolean[] isFirsrIntoTower = new boolean[2];

	/**
	 * Zero-based by id, 60 entries (0 to 59). Values rise by 225 per step, except between index 10
	 * (2475) and index 11 (2825), where the step is 350.
	 */
	private static int[] bogyTowerExp = { 225, 450, 675, 900, 1125, 1350, 1575,
			1800, 2025, 2250, 2475, 2825, 3050, 3275, 3500, 3725, 3950, 4175,
			4400, 4625, 4850, 5075, 5300, 5525, 5750, 5975, 6200, 6425, 6650,
			6875, 7100, 7325, 7550, 7775, 8000, 8225, 8450, 8675, 8900, 9125,
			9350, 9575, 9800, 10025, 10250, 10475, 10700, 10925, 11150, 11375,
			11600, 11825, 12050, 12275, 12500, 12725, 12950, 13175, 13400,
			13625 };

	/**
	 * Zero-based by petId and parallel to petType, with 30 entries each. The value 40 appears at
	 * both index 24 and index 29, so two pet ids share an image id.
	 */
	private static int[] petImageId = { 1, 8, 19, 26, 28, 13, 21, 15, 23, 18,
			11, 6, 29, 33, 34, 37, 42, 49, 47, 53, 45, 36, 51, 50, 40, 43, 52,
			48, 46, 40 };
	/**
	 * Parallel to petImageId: entry i labels the pet at index i. It uses three distinct labels
	 * laid out in runs.
	 */
	private static String[] petType = new String[] { "防御", "防御", "防御", "防御",
			"防御", "攻击", "攻击", "攻击", "攻击", "攻击", "速度", "速度", "速度", "速度",
			"速度", "防御", "防御", "防御", "防御", "防御", "攻击", "攻击", "攻击", "攻击",
			"速度", "速度", "速度", "速度", "速度", "速度" };

	/**
	 * Indexes MONSTER_FACES zero-based and adds no extension, e.g. id 0 gives "monster_pig1".
	 * getMonsterHead instead treats its id as one-based and appends ".bin".
	 */
	public static String getPetFileName(int id) {
		return "monster_" + MONSTER_FACES[id];
	}

	/**
	 * Replaces the string only when it equals a whole entry; a word that merely contains an entry
	 * is returned unchanged. Once replaced, later comparisons are made against "***", so the
	 * result stays "***".
	 */
	public static String getStrCharacter(String str) {
		for (int i = 0; i < strCharacter.length; i++) {
			if (strCharacter[i].equals(str)) {
				str = "***";
			}
		}
		return str;
	}

	/**
	 * Each entry is compiled as a regular expression on every call, and find() searches anywhere
	 * in str, so matching is by substring rather than by whole word. Characters such as '.' or '+'
	 * inside an entry act as regex operators. The loop stops at the first hit.
	 */
	public static boolean getBooleanCharacter(String str) {
		boolean z = false;
		for (int i = 0; i < strCharacter.length; i++) {
			Pattern pat = Pattern.compile(strCharacter[i]);
			Matcher mat = pat.matcher(str);
			boolean rs = mat.find();
			if (rs) {
				z = true;
				break;
			}
		}
		return z;
	}

	/**
	 * Length of MONSTER_FACES, which bounds the zero-based ids accepted by getPetFileName.
	 */
	public static int getPetFileNameSize() {
		return MONSTER_FACES.length;
	}

	/**
	 * Looks up the level as a decimal string. Levels 1 to 15 give level + 5 (level 3 gives "8"),
	 * level 16 gives "22", and any other level gives null.
	 */
	public static String getDailyGift(int level) {
		return dailyGift.get(String.valueOf(level));
	}

	/**
	 * Takes the six-digit key directly, e.g. "103002" gives the path "map/minMap/3-2.png". An
	 * unknown key concatenates null, giving "map/minMap/null".
	 */
	public static Bitmap getMapLevelPanel(String id) {
		return MyLogic.getInstance().loadImage(
				"map/minMap/" + mapLevelPanel.get(id));
	}

	/**
	 * Converts the id to a string key, e.g. 105 gives "public/map/map_5.png". An unknown id
	 * concatenates null into the path.
	 */
	public static Bitmap getMapLevelTitle(int id) {
		return MyLogic.getInstance().loadImage(
				"public/map/" + mapLevelTitle.get(String.valueOf(id)));

	}

	/**
	 * Ids 0 to 14 are valid; several neighbouring ids map to the same image file.
	 */
	public static Bitmap getCreateRoleName(int id) {
		return MyLogic.getInstance().loadImage(
				"public/" + createRoleName.get(String.valueOf(id)));
	}

	/**
	 * The sprite file name comes from the hero definition for this job index; the second argument
	 * passed to loadSprite is the folder holding head sprites.
	 */
	public static Animation getRoleHead(int jobIndex) {
		String str = Resources.getHeroInfo(jobIndex).getHeadName();

		Animation anima = (Animation) MyLogic.getInstance().loadSprite(
				"anis/head/" + str, "anis/head/");
		return anima;
	}

	/**
	 * appearanceId is one-based: 1 selects "pig1". An id of 0 indexes -1 and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static Animation getMonsterHead(int appearanceId) {
		return (Animation) MyLogic.getInstance().loadSprite(
				"anis/head/monster_" + MONSTER_FACES[appearanceId - 1]
						+ ".bin", "anis/head/");
	}

	/**
	 * Large role portrait: action 4, frame 0, drawn into a 211x244 ARGB_4444 bitmap. If loadSprite
	 * yields null, the shared headIcon100.png is loaded instead.
	 */
	public static Bitmap getMissionLeadRoleHead(int jobIndex) {
		Animation ani = getRoleHead(jobIndex);
		Bitmap img;
		if (ani == null) {
			img = MyLogic.getInstance().loadImage("head/headIcon100.png");
		} else {
			// Action and frame must be set before paint, so the bitmap captures that single pose.
			ani.setAction(4);
			ani.setFrame(0);
			img = Bitmap.createBitmap(211, 244, Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(img);
			// The y value equals the bitmap height, so the sprite is drawn against the bitmap's
			// bottom edge.
			ani.paint(c, 105, 244);
			// The animation is only needed to render this one frame; clean is called right after
			// painting, and callers keep the returned bitmap.
			ani.clean();
		}
		return img;
	}

	/**
	 * Small role head: action 6, frame 0, painted at the origin of a 36x36 ARGB_4444 bitmap. It
	 * uses the same fallback icon as the other portrait helpers.
	 */
	public static Bitmap getTempleHead(int jobIndex) {
		Animation ani = getRoleHead(jobIndex);
		Bitmap img;
		if (ani == null) {
			img = MyLogic.getInstance().loadImage("head/headIcon100.png");
		} else {
			ani.setAction(6);
			ani.setFrame(0);
			img = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(img);
			ani.paint(c, 0, 0);
			ani.clean();
		}
		return img;
	}

	/**
	 * The argument goes to getMonsterHead, so it is a one-based appearance id despite its name.
	 * Action 3 is drawn into a 230x244 bitmap, wider than the role portrait's 211.
	 */
	public static Bitmap getMissionLeadMonsterHead(int jobIndex) {
		Animation ani = getMonsterHead(jobIndex);
		Bitmap img;
		if (ani == null) {
			img = MyLogic.getInstance().loadImage("head/headIcon100.png");
		} else {
			ani.setAction(3);
			ani.setFrame(0);
			img = Bitmap.createBitmap(230, 244, Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(img);
			ani.paint(c, 105, 244);
			ani.clean();
		}
		return img;
	}

	/**
	 * Same pose and size as getTempleHead, but for a monster sprite and with ARGB_8888 pixels.
	 */
	public static Bitmap getMonsterMinHead(int appearanceId) {
		Animation ani = getMonsterHead(appearanceId);
		Bitmap img;
		if (ani == null) {
			img = MyLogic.getInstance().loadImage("head/headIcon100.png");
		} else {
			ani.setAction(6);
			ani.setFrame(0);
			img = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(img);
			ani.paint(c, 0, 0);
			ani.clean();
		}
		return img;
	}

	/**
	 * Uses action 0 instead of 6 and a 38x38 bitmap; it is otherwise like getMonsterMinHead.
	 */
	public static Bitmap getMonsterRoundHead(int appearanceId) {
		Animation ani = getMonsterHead(appearanceId);
		Bitmap img;
		if (ani == null) {
			img = MyLogic.getInstance().loadImage("head/headIcon100.png");
		} else {
			ani.setAction(0);
			ani.setFrame(0);
			img = Bitmap.createBitmap(38, 38, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(img);
			ani.paint(c, 0, 0);
			ani.clean();
		}
		return img;
	}

	/**
	 * Null until the first getHeroPropsImg call fills all eight slots; later calls reuse it.
	 */
	private static Bitmap[] propsImg;
	/**
	 * Five fully opaque ARGB colours, indexed 0 to 4 by getEquipNameColor.
	 */
	private static final int[] NAME_COLOR = new int[] { 0xffffffff, 0xff00ff00,
			0xff0387f2, 0xffa020f0, 0xffd55f00 };

	/**
	 * Face names used to build sprite file names. getPetFileName indexes them zero-based and
	 * getMonsterHead one-based. Names containing a space keep that space in the built path.
	 */
	private static final String[] MONSTER_FACES = { "pig1", "pig2", "pig3",
			"pig4", "pig5", "ginseng1", "ginseng2", "tree1", "tree2", "tree3",
			"willow1", "willow2", "boar1", "boar2", "Zombie1", "Zombie2",
			"Zombie3", "Zombieking1", "Tauren1", "Tauren2", "centuars1",
			"centuars2", "Bladesoul 1", "Bladesoul 2", "Bladesoul 3",
			"terracotta1", "terracotta2", "terracottaking1", "birdgirl1",
			"birdgirl2", "bronze1", "bronze2", "ghoul1", "spider1", "spider2",
			"emperor1", "shrimp1", "shrimp2", "shrimp3", "catfish1",
			"catfish2", "tortoise1", "mermaids1", "mermaids2", "drake1",
			"dragon1", "octopus1", "wukong1", "xuanwu1", "chiyou1", "Hades1",
			"kylin1", "erlangshen1", "niumowang", "honghaier", "baigujing",
			"sunwukong", "zhubajie", "tangsen", "shasen", "taishanglaojun",
			"yutu" };

	/**
	 * Word list shared by getStrCharacter (whole-string equality) and getBooleanCharacter (regex
	 * substring search). Some entries repeat, which only adds loop iterations.
	 */
	private static final String[] strCharacter = { "\u7ba1\u7406\u5458", "\u6307\u5bfc\u5458",
			"\u6e38\u620f\u5411\u5bfc", "\u76d1\u7763\u5458", "\u9001\u5956\u5458", "\u5ba2\u670d", "\u79c1\u670d",
			"\u4ee3\u7ec3", "\u7cfb\u7edf\u516c\u544a", "\u4e2d\u534e\u4eba\u6c11\u5171\u548c\u56fd",
			"\u5929\u5b89\u95e8", "\u9886\u5bfc", "\u5171\u4ea7\u515a", "\u4e2d\u56fd\u5171\u4ea7\u515a",
			"\u56fd\u6c11\u515a\u4e07\u5c81", "\u4e2d\u56fd", "\u4e2d\u5171", "\u5171\u519b", "\u5171\u4ea7\u515a",
			"\u4e2d\u534e\u6c11\u56fd", "\u4e2d\u5171\u4e2d\u592e", "\u515a\u4e2d\u592e", "\u603b\u4e66\u8bb0",
			"\u56fd\u5bb6\u4e3b\u5e2d", "\u603b\u7406", "\u653f\u6cbb\u5c40", "\u5e38\u59d4", "\u5171\u515a",
			"\u6bdb\u6cfd\u4e1c", "\u9093\u5c0f\u5e73", "\u9093\u6653\u5e73", "\u9127\u5c0f\u5e73",
			"\u80e1\u9526\u6d9b", "\u6e29\u5bb6\u5b9d", "\u5468\u6069\u6765", "\u6c5f\u6cfd\u6c11",
			"\u6731\u9555\u57fa", "\u6731\u9394\u57fa", "\u5434\u90a6\u56fd", "\u8d3e\u5e86\u6797",
			"\u738b\u5146\u56fd", "\u66fe\u5e86\u7ea2", "\u5434\u5b98\u6b63", "\u674e\u957f\u6625",
			"\u674e\u745e\u73af", "\u80e1\u8000\u90a6", "\u5218\u5c11\u5947", "\u53f0\u72ec", "\u6c11\u56fd",
			"\u53f0\u6e7e\u56fd", "\u9648\u6c34\u6241", "\u9648\u603b\u7edf", "\u653f\u5e9c\u65e0\u80fd",
			"\u53f0\u6e7e\u72ec\u7acb", "\u53f0\u6e7e\u603b\u7edf", "\u4e24\u56fd\u8bba", "\u4e00\u8fb9\u4e00\u56fd",
			"\u72ec\u88c1", "\u7edf\u6cbb", "\u53f0\u6e7e\u5171\u548c\u56fd", "\u65b0\u515a", "\u6c11\u8fdb\u515a",
			"\u53f0\u8054", "\u4eb2\u6c11\u515a", "\u5b8b\u695a\u745c", "\u674e\u767b\u8f89", "\u8fde\u6218",
			"\u848b\u4e2d\u6b63", "\u848b\u4ecb\u77f3", "\u848b\u7ecf\u56fd", "\u5415\u79c0\u83b2",
			"\u5b59\u4e2d\u5c71", "\u5b59\u9038\u4ed9", "\u5b59\u6587", "\u6c5f\u8d3c\u6c11", "\u963f\u62c9",
			"\u57fa\u7763", "\u8428\u8fbe\u59c6", "\u62c9\u767b", "\u6050\u6016\u4e3b\u4e49", "\u7206\u70b8",
			"\u96c6\u4f1a", "\u6e38\u884c", "\u793a\u5a01", "\u897f\u85cf\u5206\u88c2", "\u65b0\u7586\u72ec\u7acb",
			"\u4e1c\u7a81", "\u81ea\u711a", "\u57ae\u53f0", "\u5012\u53f0", "\u5206\u88c2", "\u9547\u538b",
			"\u8feb\u5bb3", "\u72ec\u7acb", "\u7eb3\u7cb9", "\u65e5\u672c\u5e1d\u56fd", "\u5927\u4e1c\u4e9a",
			"\u5171\u8363\u5708", "\u8d64\u532a", "\u5171\u532a", "\u653f\u53d8", "\u4fdd\u536b\u53f0\u6e7e",
			"\u7687\u519b", "\u9020\u53cd", "\u6c11\u8fd0", "\u6253\u5012", "\u63a8\u7ffb", "\u85cf\u72ec",
			"\u7586\u72ec", "\u9ad8\u4e3d\u68d2\u5b50", "\u5357\u86ee\u5b50", "\u6cd5\u8f6e\u529f",
			"\u674e\u6d2a\u5fd7", "89\u52a8\u4e71", "89\u66b4\u4e71", "1989\u516d\u56db", "\u516b\u4e5d", "64", "89",
			"1989\u5e746\u67084\u65e5", "\u516d\u56db", "\u8840\u6d17\u5929\u5b89\u95e8",
			"\u8840\u6d12\u5929\u5b89\u95e8", "\u5929\u5b89\u95e8\u5c60\u57ce", "\u516d\u56db\u5c60\u57ce",
			"\u516d\u56db\u5468\u5e74\u796d", "\u516d\u56db\u5e73\u53cd", "\u5e73\u53cd\u516d\u56db",
			"\u5929\u5b89\u95e8\u6bcd\u4eb2", "\u5929\u5b89\u4eec\u6bcd\u4eb2\u8fd0\u52a8",
			"\u8ba8\u4f10\u4e2d\u5ba3\u90e8", "\u70ae\u6253\u4e2d\u5ba3\u90e8",
			"\u4e2d\u5ba3\u90e8\u662f\u4e2d\u56fd\u7684\u827e\u6ecb\u75c5", "\u5929\u5b89\u95e8", "\u5171\u532a",
			"\u4e09\u4e2a\u4ee3\u5a4a", "\u6c5f\u72ec\u88c1", "\u6885\u82b1\u7f51", "\u52a8\u4e71", "\u66b4\u4e71",
			"\u771f\u5584\u5fcd", "\u6cd5\u8f6e\u529f", "\u6cd5\u8f6e\u5927\u6cd5", "\u52b3+\u6559+\u6240",
			"\u544a\u5168\u4f53\u7f51\u6c11\u4e66", "\u771f\u7406\u7ec4\u7ec7", "\u65b0\u5510\u4eba\u7535\u89c6\u53f0",
			"\u6c11\u4e3b\u515a\u6d3e", "\u7ea2\u9876\u5546\u4eba", "\u5a04\u4e49", "\u4e2d\u5ba3\u90e8",
			"\u90aa\u6559", "\u4f55\u52a0\u680b", "15\u5e74\u7eaa\u5ff5\u65e5", "\u7231\u6ecb", "\u79bd\u6d41\u611f",
			"sex", "FUCK", "Fuck", "fuck", "SHIT", "Shit", "shit", "BITCH", "bitch", "Fuck You", "fuck you", "FUCK YOU",
			"TMB", "NND", "TNND", "BC", "\u50bb", "b", "SB", "sb", "\u65e5", "\u5978", "\u64cd", "\u6279",
			"\u72d7\u65e5\u7684", "\u6252\u5149", "\u767d\u75f4", "\u5305\u76ae", "\u7b28\u86cb", "\u8272\u60c5",
			"\u60c5\u8272", "\u5ad6\u5a3c", "\u5356\u6deb", "\u6deb\u79fd", "\u5c44", "\u903c", "\u903c\u6837",
			"\u5a4a\u5b50", "\u5a4a\u5b50\u517b\u7684", "\u64cd\u673a\u63b0", "\u64cd\u59b3", "\u64cd\u59b3\u5988",
			"\u64cd\u59b3\u5a18", "\u64cd\u59b3\u5168\u5bb6", "\u64cd\u59b3\u7956\u5b97", "\u64cd\u4f60\u5168\u5bb6",
			"\u64cd\u4f60\u7956\u5b97", "\u61c6\u60a8\u5988", "\u61c6\u60a8\u5a18", "\u808f", "\u63d2\u4f60",
			"\u63d2\u6b7b\u4f60", "\u5403\u5c4e", "\u5439\u7bab", "\u6253\u70ae", "\u7ea6\u70ae", "\u8361\u5987",
			"\u5c4c", "\u7239\u5a18", "\u653e\u8361", "\u80a5\u897f", "\u5e72x\u5a18", "\u5e72\u673a\u63b0",
			"\u5e72\u59b3\u8001\u6bcd", "\u5e72\u59b3\u5988", "\u5e72\u59b3\u9a6c", "\u5e72\u59b3\u5a18",
			"\u5e72\u4f60\u8001\u6bcd", "\u5e72\u4f60\u826f", "\u5e72\u4f60\u5a18", "\u5e72\u60a8\u5a18",
			"\u5e72\u4e03\u516b", "\u5e72\u6b7bCS", "\u5e72\u6b7bGM", "\u5e72\u6b7b\u5ba2\u670d", "\u5e72\u6b7b\u4f60",
			"\u5e79", "\u8d63\u60a8\u5a18", "\u7068\u4f60\u5a18", "\u72d7\u72fc\u517b\u7684",
			"\u72d7\u5a18\u517b\u7684", "\u72d7\u5c41", "\u9f9f\u513f\u5b50", "\u9f9f\u5934", "\u9b3c\u516c",
			"\u82b1\u67f3", "\u673a\u516b", "\u673a\u5df4", "\u673a\u673a\u6b6a\u6b6a", "\u9e218", "\u9e21\u516b",
			"\u9e21\u53ed", "\u9e21\u5427", "\u9e21\u82ad", "\u9e21\u9e21", "\u9e21\u5978", "\u96de\u5df4",
			"\u51e0\u516b", "\u51e0\u5df4", "\u51e0\u53ed", "\u51e0\u82ad", "\u5993", "\u5993\u5973", "\u5993\u9662",
			"\u5978", "\u5978\u4f60", "\u59e6", "\u8d31B", "\u8d31\u8d27", "\u8d31\u4eba", "\u8ce4", "\u4ea4\u914d",
			"\u59e3\u897f", "\u53eb\u5e8a", "\u5979\u9a6c\u7684", "\u519b\u5993", "\u61d28", "\u61d2\u516b",
			"\u61d2\u53eb", "\u61d2\u6559", "\u70c2\u903c", "\u70c2\u8d27", "\u721b", "\u6d6a\u53eb", "\u8001\u4e8c",
			"\u8001\u6bcd", "\u8001\u5473", "\u8f6e\u5978", "\u5988B", "\u5988\u903c", "\u5988\u6bd4", "\u5988\u7684",
			"\u5988\u7684B", "\u5988\u4e2aB", "\u5988\u5988\u7684", "\u5abd", "\u5356B", "\u5356\u6bd4", "\u6deb\u8361",
			"\u6deb\u5987", "\u6deb\u897f", "\u5976\u5b50", "\u59b3\u5979\u5988\u7684", "\u59b3\u8001\u6bcd\u7684",
			"\u59b3\u5988\u7684", "\u59b3\u9a6c\u7684", "\u59b3\u5a18\u7684", "\u4f60\u5979\u9a6c\u7684",
			"\u4f60\u5988", "\u4f60\u5988\u7684", "\u4f60\u9a6c\u7684", "\u4f60\u5a18", "\u4f60\u5a18\u5361\u597d",
			"\u4f60\u5a18\u54a7", "\u4f60\u5168\u5bb6", "\u4f60\u662f\u9e21", "\u4f60\u662f\u9e2d",
			"\u4f60\u4ed6\u9a6c\u7684", "\u4f60\u5b83\u5988\u7684", "\u4f60\u5b83\u9a6c\u7684", "\u5c41\u80a1",
			"\u6708\u7ecf", "\u6742\u79cd", "\u7956\u5b97", "\u505a\u7231", "\u5ad6\u5ba2", "\u59d8\u5934", "\u4ec6",
			"\u4ec6\u8857", "\u5f3a\u5978\u4f60", "\u65e5\u4f60", "\u65e5\u4ed6\u5a18", "\u4e73\u5934", "\u6492\u5c3f",
			"\u7ea7\u7247", "\u9a9a", "\u9a9a\u903c", "\u9a76\u4f60\u516c", "\u9a76\u4f60\u8001\u6bcd",
			"\u9a76\u4f60\u8001\u5e08", "\u9a76\u4f60\u6bcd", "\u9a76\u4f60\u5a18", "\u50bb\u6bd4", "\u5c04\u7cbe",
			"\u5c04\u4f60", "\u4ed6\u5988", "\u4ed6\u9a6c\u7684", "\u4ed6\u5976\u5a18\u7684", "\u4ed6\u5a18",
			"\u4ed6\u5976\u5976\u7684", "\u4ed6\u5976\u5976", "\u5916\u9634", "\u738b\u516b\u86cb", "\u4e0b\u8d31",
			"\u4e0b\u4e09\u70c2", "\u6027\u7231", "\u6027\u4ea4", "\u6027\u65e0\u80fd", "\u9633\u5177", "\u9633\u840e",
			"\u91ce\u9e21", "\u6027", "\u9634\u5507", "\u9634\u6bdb", "\u62db\u5993", "\u5c0f\u9e21\u9e21",
			"\u5c0f\u9e21\u5df4", "\u5927\u9e21\u5df4", "\u5375", "\u7cbe\u5b50", "\u5375\u5b50", "\u5927\u5375\u5b50",
			"\u5927\u5375\u6ce1", "\u5c0f\u5375\u5b50", "\u5c0f\u5375\u6ce1", "\u9634\u830e", "\u9634\u9053",
			"\u9634\u90e8", "\u5c41\u773c", "\u5375", "\u5976", "\u5976\u5b50", "\u5988\u7684", "\u5988\u4e2a\u6bd4",
			"\u5988\u4e2a\u8001\u6bd4", "\u5978", "\u5f3a\u5978", "\u6deb", "\u6deb\u68cd", "\u4e73\u623f", "\u4e73",
			"\u762a\u4e09", "\u521a\u762a\u4e09", "\u5c0f\u762a\u4e09", "\u8001\u762a\u4e09", "\u5341\u4e09\u70b9",
			"13\u70b9", "13.", "\u521a\u5ea6", "\u518c\u90a3", "\u5c0f\u4e73\u5934", "\u9e21\u5df4", "\u9634\u6237",
			"\u6e7f\u900f\u7684\u5185\u88e4", "\u8089\u7f1d", "\u8089\u68d2", "\u6deb\u6c34", "\u8089\u58c1",
			"\u8089\u68cd\u5b50", "\u53e3\u4ea4", "\u809b\u4ea4", "\u5c0f\u8089\u7c92", "\u9634\u6838", "\u5de8\u4e73",
			"\u65e5\u4f60\u5988", "\u65e5\u4f60\u8001\u6bcd", "\u65e5\u4f60\u8001\u5a18", "\u65e5\u6279",
			"\u5e72\u4f60\u5988", "\u4f60\u5976\u5976\u7684", "\u8d3c\u4f60\u5988", "\u64cd\u4f60",
			"\u64cd\u4f60\u5988", "\u64cd\u4f60\u5a18", "\u64cd\u4f60\u5976\u5976", "\u64cd\u4f60\u8001\u6bcd",
			"\u64cd\u4f60\u8001\u5988", "\u64cd\u4f60\u5a18", "\u5a18\u7684", "\u5a18\u4e2a\u6bd4",
			"\u4ed6\u5988\u7684", "\u5979\u5988\u7684", "\u5b83\u5988\u7684", "\u4ed6\u5988\u5730",
			"\u5979\u5988\u5730", "\u5b83\u5988\u5730", "\u6211\u64cd\u4f60\u7956\u5b97\u5341\u516b\u4ee3",
			"\u5976\u5976\u7684\u718a", "\u4f60\u4e2a\u50bb\u6bd4", "\u4e2a\u8001\u5b50\u7684", "\u9a9a\u8d27",
			"\u9a9a\u6bd4", "\u5c0f\u9a9a\u8d27", "\u5c0f\u9a9a\u6bd4", "\u8001\u9a9a\u8d27", "\u8001\u9a9a\u6bd4",
			"\u74dc\u5a03\u5b50", "\u74dc\u5a46\u5a18", "\u74dc\u6279", "\u5e72\u4f60", "\u64cd\u6bd4", "\u64cd\u903c",
			"\u53cc\u5cf0\u5fae\u98a4", "\u8d1d\u8089", "\u7389\u6775", "\u5bc6\u6d1e", "\u62bd\u63d2",
			"\u4e73\u6ce2\u81c0\u6d6a", "\u4e73\u4ea4", "\u6253\u98de\u673a", "\u50bb\u903c", "\u72d7\u65e5",
			"\u9ed1\u793e\u4f1a", "\u9ed1\u5e2e\u8001\u5927", "\u9ed1\u5e2e\u5927\u5ac2", "\u5730\u75de\u6d41\u6c13",
			"\u6c5f\u6e56\u6df7\u6df7", "\u65b0\u4e49\u5b89", "\u8054\u82f1\u793e", "\u65a7\u5934\u5e2e",
			"\u5c71\u53e3\u7ec4", "\u4e09\u5408\u4f1a", "\u755c\u4e4b\u9053", "\u9ed1\u624b\u515a",
			"\u9752\u9f99\u5e2e", "\u7af9\u8054\u5e2e", "\u6050\u6016\u7ec4\u7ec7",
			"\u4e1c\u7a81\u53a5\u65af\u5766\u6050\u6016\u7ec4\u7ec7", "\u4e60\u8fd1\u5e73" };

	/**
	 * Item descriptions keyed "0" to "7", the same keys as heroPropsName and the same indices as
	 * the propsImg icon cache.
	 */
	private static Hashtable<String, String> heroPropsInfo = new Hashtable<String, String>();
	static {
		heroPropsInfo.put("0", "银币");
		heroPropsInfo.put("1", "在关卡中使用，可以任意选择想要前进的格数");
		heroPropsInfo.put("2", "在锻造店中用来强化武器");
		heroPropsInfo.put("3", "在铸造店中用来强化防具");
		heroPropsInfo.put("4", "在铸造店中用来重置武器附加属性");
		heroPropsInfo.put("5", "在技能界面中用来重置技能");
		heroPropsInfo.put("6", "跳过刷新等待时间，使用刷新石立即刷新");
		heroPropsInfo.put("7", "在关卡地图中，持佣兵卷轴进入佣兵格可以免费获得一名佣兵");
	}
	/**
	 * Item names under the same keys as heroPropsInfo; the int overload of getHeroPropsName
	 * reaches it through String.valueOf.
	 */
	private static Hashtable<String, String> heroPropsName = new Hashtable<String, String>();
	static {
		heroPropsName.put("0", "银币");
		heroPropsName.put("1", "赌神骰子");
		heroPropsName.put("2", "武器强化卷轴");
		heroPropsName.put("3", "防具强化卷轴");
		heroPropsName.put("4", "重铸石");
		heroPropsName.put("5", "技能石");
		heroPropsName.put("6", "刷新石");
		heroPropsName.put("7", "宠物石");
	}
	/**
	 * Titles keyed "1" to "17"; keys 16 and 17 hold the same title, and there is no key "0".
	 */
	private static Hashtable<String, String> honourInfo = new Hashtable<String, String>();
	static {
		honourInfo.put("1", "散仙");
		honourInfo.put("2", "地仙");
		honourInfo.put("3", "人仙");
		honourInfo.put("4", "天仙");
		honourInfo.put("5", "真仙");
		honourInfo.put("6", "金仙");
		honourInfo.put("7", "玄仙");
		honourInfo.put("8", "仙王");
		honourInfo.put("9", "仙帝");
		honourInfo.put("10", "仙尊");
		honourInfo.put("11", "仙皇");
		honourInfo.put("12", "神人");
		honourInfo.put("13", "天神");
		honourInfo.put("14", "神王");
		honourInfo.put("15", "神尊");
		honourInfo.put("16", "古仙");
		honourInfo.put("17", "古仙");
	}
	/**
	 * Values are stored as strings, so callers must parse them. Keys run from "0" to "17"; keys 0
	 * and 1 are both "0", and keys 16 and 17 are both "3800".
	 */
	private static Hashtable<String, String> honurMaxValue = new Hashtable<String, String>();
	static {
		honurMaxValue.put("0", "0");
		honurMaxValue.put("1", "0");
		honurMaxValue.put("2", "40");
		honurMaxValue.put("3", "150");
		honurMaxValue.put("4", "270");
		honurMaxValue.put("5", "350");
		honurMaxValue.put("6", "700");
		honurMaxValue.put("7", "1000");
		honurMaxValue.put("8", "1200");
		honurMaxValue.put("9", "1400");
		honurMaxValue.put("10", "1600");
		honurMaxValue.put("11", "1900");
		honurMaxValue.put("12", "2200");
		honurMaxValue.put("13", "2600");
		honurMaxValue.put("14", "3000");
		honurMaxValue.put("15", "3400");
		honurMaxValue.put("16", "3800");
		honurMaxValue.put("17", "3800");
	}

	private static Hashtable<String, String> dailyGift = new Hashtable<String, String>();
	static {
		dailyGift.put("1", "6");
		dailyGift.put("2", "7");
		dailyGift.put("3", "8");
		dailyGift.put("4", "9");
		dailyGift.put("5", "10");
		dailyGift.put("6", "11");
		dailyGift.put("7", "12");
		dailyGift.put("8", "13");
		dailyGift.put("9", "14");
		dailyGift.put("10", "15");
		dailyGift.put("11", "16");
		dailyGift.put("12", "17");
		dailyGift.put("13", "18");
		dailyGift.put("14", "19");
		dailyGift.put("15", "20");
		dailyGift.put("16", "22");
	}
	/**
	 * Id n maps to jx_ followed by n - 1 in two digits, e.g. "5" gives jx_04.png. Only ids 1 to 16
	 * exist.
	 */
	private static Hashtable<String, String> armyHonourDefine = new Hashtable<String, String>();
	static {
		armyHonourDefine.put("1", "public/armyImg/jx_00.png");
		armyHonourDefine.put("2", "public/armyImg/jx_01.png");
		armyHonourDefine.put("3", "public/armyImg/jx_02.png");
		armyHonourDefine.put("4", "public/armyImg/jx_03.png");
		armyHonourDefine.put("5", "public/armyImg/jx_04.png");
		armyHonourDefine.put("6", "public/armyImg/jx_05.png");
		armyHonourDefine.put("7", "public/armyImg/jx_06.png");
		armyHonourDefine.put("8", "public/armyImg/jx_07.png");
		armyHonourDefine.put("9", "public/armyImg/jx_08.png");
		armyHonourDefine.put("10", "public/armyImg/jx_09.png");
		armyHonourDefine.put("11", "public/armyImg/jx_10.png");
		armyHonourDefine.put("12", "public/armyImg/jx_11.png");
		armyHonourDefine.put("13", "public/armyImg/jx_12.png");
		armyHonourDefine.put("14", "public/armyImg/jx_13.png");
		armyHonourDefine.put("15", "public/armyImg/jx_14.png");
		armyHonourDefine.put("16", "public/armyImg/jx_15.png");
	}
	/**
	 * Keys "0" to "14"; ids 0 to 2 share one file, and each later pair of ids shares one.
	 */
	private static Hashtable<String, String> createRoleName = new Hashtable<String, String>();
	static {
		createRoleName.put("0", "Warrior.png");
		createRoleName.put("1", "Warrior.png");
		createRoleName.put("2", "Warrior.png");
		createRoleName.put("3", "Knight.png");
		createRoleName.put("4", "Knight.png");
		createRoleName.put("5", "Mage.png");
		createRoleName.put("6", "Mage.png");
		createRoleName.put("7", "Priest.png");
		createRoleName.put("8", "Priest.png");
		createRoleName.put("9", "Ranger.png");
		createRoleName.put("10", "Ranger.png");
		createRoleName.put("11", "Monk.png");
		createRoleName.put("12", "Monk.png");
		createRoleName.put("13", "Assassin.png");
		createRoleName.put("14", "Assassin.png");
	}
	/**
	 * A key is "1", then the map number in two digits, then the stage in three digits, e.g.
	 * "107003" gives "7-3.png". Map 1 has only stage 1; maps 2 to 13 have stages 1 to 3.
	 */
	private static Hashtable<String, String> mapLevelPanel = new Hashtable<String, String>();
	static {
		mapLevelPanel.put("101001", "1-1.png");
		mapLevelPanel.put("102001", "2-1.png");
		mapLevelPanel.put("102002", "2-2.png");
		mapLevelPanel.put("103001", "3-1.png");
		mapLevelPanel.put("103002", "3-2.png");
		mapLevelPanel.put("103003", "3-3.png");
		mapLevelPanel.put("104001", "4-1.png");
		mapLevelPanel.put("104002", "4-2.png");
		mapLevelPanel.put("104003", "4-3.png");
		mapLevelPanel.put("105001", "5-1.png");
		mapLevelPanel.put("105002", "5-2.png");
		mapLevelPanel.put("105003", "5-3.png");
		mapLevelPanel.put("106001", "6-1.png");
		mapLevelPanel.put("106002", "6-2.png");
		mapLevelPanel.put("106003", "6-3.png");
		mapLevelPanel.put("107001", "7-1.png");
		mapLevelPanel.put("107002", "7-2.png");
		mapLevelPanel.put("107003", "7-3.png");
		mapLevelPanel.put("108001", "8-1.png");
		mapLevelPanel.put("108002", "8-2.png");
		mapLevelPanel.put("108003", "8-3.png");
		mapLevelPanel.put("109001", "9-1.png");
		mapLevelPanel.put("109002", "9-2.png");
		mapLevelPanel.put("109003", "9-3.png");
		mapLevelPanel.put("110001", "10-1.png");
		mapLevelPanel.put("110002", "10-2.png");
		mapLevelPanel.put("110003", "10-3.png");
		mapLevelPanel.put("111001", "11-1.png");
		mapLevelPanel.put("111002", "11-2.png");
		mapLevelPanel.put("111003", "11-3.png");
		mapLevelPanel.put("112001", "12-1.png");
		mapLevelPanel.put("112002", "12-2.png");
		mapLevelPanel.put("112003", "12-3.png");
		mapLevelPanel.put("113001", "13-1.png");
		mapLevelPanel.put("113002", "13-2.png");
		mapLevelPanel.put("113003", "13-3.png");
	}
	/**
	 * Keys 101 to 116 give map_1 to map_16. This covers three more maps than mapLevelPanel, which
	 * stops at map 13.
	 */
	private static Hashtable<String, String> mapLevelTitle = new Hashtable<String, String>();
	static {
		mapLevelTitle.put("101", "map_1.png");
		mapLevelTitle.put("102", "map_2.png");
		mapLevelTitle.put("103", "map_3.png");
		mapLevelTitle.put("104", "map_4.png");
		mapLevelTitle.put("105", "map_5.png");
		mapLevelTitle.put("106", "map_6.png");
		mapLevelTitle.put("107", "map_7.png");
		mapLevelTitle.put("108", "map_8.png");
		mapLevelTitle.put("109", "map_9.png");
		mapLevelTitle.put("110", "map_10.png");
		mapLevelTitle.put("111", "map_11.png");
		mapLevelTitle.put("112", "map_12.png");
		mapLevelTitle.put("113", "map_13.png");
		mapLevelTitle.put("114", "map_14.png");
		mapLevelTitle.put("115", "map_15.png");
		mapLevelTitle.put("116", "map_16.png");
	}

	/**
	 * Parses the pet XML again on every call, then scans it in order. The first entry with a
	 * matching id wins, and null is returned if none matches.
	 */
	public static String getPetName(int petId) {
		String petName = null;
		ArrayList<PetBeanInfo> petList = PetBeanInfo.domXmlParse();
		for (PetBeanInfo petInfo : petList) {
			if (petInfo.getPetId() == petId) {
				petName = petInfo.getPetName();
				break;
			}
		}
		return petName;
	}

	/**
	 * Zero-based index into the 30-entry table, so valid ids are 0 to 29.
	 */
	public static int getPetImageId(int petId) {
		return petImageId[petId];
	}

	/**
	 * Same zero-based range as getPetImageId, 0 to 29.
	 */
	public static String getPetType(int petId) {
		return petType[petId];
	}
	public static String getHeroPropsInfo(String index) {
		return heroPropsInfo.get(index);
	}
	public static String getHeroPropsName(String index) {
		return heroPropsName.get(index);
	}
	/**
	 * The int overloads convert with String.valueOf, so 3 and "3" reach the same entry.
	 */
	public static String getHeroPropsName(int index) {
		return getHeroPropsName(String.valueOf(index));
	}
	public static String getHeroPropsInfo(int index) {
		return getHeroPropsInfo(String.valueOf(index));
	}

	/**
	 * String key "1" to "17"; any other key returns null.
	 */
	public static String getHonourInfo(String number) {
		return honourInfo.get(number);
	}

	/**
	 * Returns the stored string or null; it does not convert it to a number.
	 */
	public static String getHonurMaxValue(String number) {
		return honurMaxValue.get(number);
	}

	/**
	 * The first call loads itemIcon0.png to itemIcon7.png into the cache; an id outside 0 to 7
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static Bitmap getHeroPropsImg(int id) {
		if (propsImg == null) {
			propsImg = new Bitmap[8];
			for (int i = 0; i < propsImg.length; i++) {
				propsImg[i] = MyLogic.getInstance().loadImage(
						"equipIcon/itemIcon" + i + ".png");
			}
		}
		return propsImg[id];
	}

	public static Bitmap getHeroEquipImg(int job, int site) {
		return EquipIconDefine.getEquipIcon(job, site);
	}

	public static HeroInfoDefine getHeroInfo(int index) {
		return HeroInfoDefine.getHeroInfo(MyLogic.getInstance(), index);
	}

	/**
	 * Three skill icons, in the order of the hero's gift0, gift1 and gift2 ids, each loaded from
	 * skills/icon/skillIcon<id>.png.
	 */
	public static Bitmap[] getTalentSkills(int index) {
		HeroInfoDefine hero = getHeroInfo(index);
		Bitmap[] bitmap = new Bitmap[3];
		bitmap[0] = MyLogic.getInstance().loadImage(
				"skills/icon/skillIcon" + hero.getGift0() + ".png");
		bitmap[1] = MyLogic.getInstance().loadImage(
				"skills/icon/skillIcon" + hero.getGift1() + ".png");
		bitmap[2] = MyLogic.getInstance().loadImage(
				"skills/icon/skillIcon" + hero.getGift2() + ".png");
		return bitmap;
	}

	/**
	 * name must be a decimal job index; Integer.parseInt throws NumberFormatException otherwise.
	 * It draws action 6 into a 45x45 ARGB_8888 bitmap.
	 */
	public static Bitmap getHeroMinHead(String name) {
		Animation ani = getRoleHead(Integer.parseInt(name));
		Bitmap img;
		if (ani == null) {
			img = MyLogic.getInstance().loadImage("head/headIcon100.png");
		} else {
			ani.setAction(6);
			ani.setFrame(0);
			img = Bitmap.createBitmap(45, 45, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(img);
			ani.paint(c, 0, 0);
			ani.clean();
		}
		return img;
	}

	/**
	 * Same path pattern as getTalentSkills, for one skill id.
	 */
	public static Bitmap getSkillImg(int skillId) {
		return MyLogic.getInstance().loadImage(
				"skills/icon/skillIcon" + skillId + ".png");
	}

	/**
	 * colorId must be 0 to 4.
	 */
	public static int getEquipNameColor(int colorId) {
		return NAME_COLOR[colorId];
	}

	/**
	 * Minutes are not wrapped into hours: 65 gives "01:05", 600 gives "10:00", and 3725 gives
	 * "62:05".
	 */
	public static String secondToTimeStr(int secs) {
		StringBuffer timeSb = new StringBuffer();
		int m = secs / 60;
		// A zero is added only for a single digit, so both fields show at least two digits.
		if (m < 10) {
			timeSb.append(0);
		}
		timeSb.append(m).append(":");
		int s = secs % 60;

		if (s < 10) {
			timeSb.append(0);
		}
		timeSb.append(s);

		return timeSb.toString();
	}

	public static DailyTaskDefine getDailyMission(int id) {
		return DailyTaskDefine.getDailyMission(MyLogic.getInstance(), id);
	}

	public static MapLevelDefine getMapLevelDefine(int id) {
		return MapLevelDefine.getMapLevelInfo(MyLogic.getInstance(), id);
	}

	public static Bitmap getArmyHonour(int id) {
		return MyLogic.getInstance().loadImage(
				armyHonourDefine.get(String.valueOf(id)));
	}

	public static ServerListDefine getServerList(int id) {
		return ServerListDefine.getServerList(id);
	}

	/**
	 * Zero-based, 0 to 59; for example id 11 gives 2825.
	 */
	public static int getBogyTowerExp(int id) {
		return bogyTowerExp[id];
	}

	/**
	 * Returns the array itself, not a copy, so a caller writing into it changes the shared flags.
	 */
	public static boolean[] getIsFirsrIntoTower() {
		return isFirsrIntoTower;
	}

	/**
	 * Only index 0 or 1 exists.
	 */
	public static void setIsFirsrIntoTower(int index, boolean isFirsrIntoTower) {
		Resources.isFirsrIntoTower[index] = isFirsrIntoTower;
	}

	public static boolean isIncludeChinese(String str) {
		// true when str is empty or holds any character other than ASCII letters, digits and '_'
		Pattern pattern = Pattern.compile("^[a-zA-Z0-9_]+$");
		// The pattern is compiled on every call, and matches() needs the whole string to fit it,
		// e.g. "user_01" gives false and "ab c" gives true.
		Matcher matcher = pattern.matcher(str.toString());
		boolean result = false;
		if (str.toString() == null || str.equals("") || !matcher.matches()) {
			result = true;
		}
		return result;
	}

	/**
	 * Values of 100000 or more are shown as value / 10000 with integer division plus a unit
	 * suffix, e.g. 123456 and 129999 both give "12". Smaller values, including negatives, are
	 * printed in full, e.g. 99999 stays "99999".
	 */
	public static String getCashDisplayValue(int value) {
		StringBuffer sb = new StringBuffer();
		if (value >= 100000) {
			sb.append(value / 10000);
			sb.append("万");
		} else {
			sb.append(value);
		}
		return sb.toString();
	}

}
