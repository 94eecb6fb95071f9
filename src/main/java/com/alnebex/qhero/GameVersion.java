/*
 * Holds a four-part game version (main, sub, modification and compile codes), built from a dotted
 * string or from a network package. equals compares all four parts.
 */
package com.alnebex.qhero;

import com.brinevan.util.StringUtil;
import com.alnebex.qhero.net.NetPackage;
import com.alnebex.qhero.util.AndroidDeviceUtil;

public class GameVersion {
	
	private byte mainVersion;
	private int subversion;
	private int modifiCode;
	private int compileCode;
	
	public static GameVersion getThisGameVersion() {
		return new GameVersion(AndroidDeviceUtil.getGameVersion());
	}

	/**
	 * Reads the parts in wire order: one byte, then three ints. This order must match what the
	 * sender wrote.
	 */
	public static GameVersion parseGameVersion(NetPackage pkg) {
		GameVersion version = new GameVersion();
		version.mainVersion = pkg.getByte();
		version.subversion = pkg.getInt();
		version.modifiCode = pkg.getInt();
		version.compileCode = pkg.getInt();
		return version;
	}
	
	/**
	 * Needs at least four dot-separated parts. Fewer parts throw ArrayIndexOutOfBoundsException,
	 * non-numeric parts throw NumberFormatException, and a first part outside -128..127 fails byte
	 * parsing.
	 */
	public static GameVersion parseGameVersion(String version) {
		GameVersion gv = new GameVersion();
		String[] strs = StringUtil.split(version, ".");
		gv.mainVersion = Byte.parseByte(strs[0]);
		gv.subversion = Integer.parseInt(strs[1]);
		gv.modifiCode = Integer.parseInt(strs[2]);
		gv.compileCode = Integer.parseInt(strs[3]);
		return gv;
	}
	
	private GameVersion() {}
	
	/**
	 * Parses the same way as parseGameVersion(String), here applied to the version string the
	 * device utility reports.
	 */
	private GameVersion(String version) {
		String[] strs = StringUtil.split(version, ".");
		mainVersion = Byte.valueOf(strs[0]);
		subversion = Integer.valueOf(strs[1]);
		modifiCode = Integer.valueOf(strs[2]);
		compileCode = Integer.valueOf(strs[3]);
	}
	
	public boolean equals(Object o) {
		boolean isTheSame = false;
		if (o instanceof GameVersion) {
			GameVersion ot = (GameVersion)o;
			if (ot.compileCode == compileCode && ot.mainVersion == mainVersion && ot.modifiCode == modifiCode && ot.subversion == subversion) {
				isTheSame = true;
			}
		}
		return isTheSame;
	}

	public byte getMainVersion() {
		return mainVersion;
	}

	public int getSubversion() {
		return subversion;
	}

	public int getModifiCode() {
		return modifiCode;
	}

	public int getCompileCode() {
		return compileCode;
	}
	
}
