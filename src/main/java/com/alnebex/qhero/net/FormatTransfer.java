/*
 * Swaps the byte order of short, int and long values so big-endian DataOutputStream and
 * DataInputStream calls write and read little-endian fields.
 */
package com.alnebex.qhero.net;

/**
 * 
 *          内存大小端转换
 */
public class FormatTransfer {
	/**
	 * 将short值高低字节交换
	 */
	public static short reverseShort(short value) {
		int newValue = 0x00000000;
		// Low byte moves up and high byte moves down, e.g. 0x1234 becomes 0x3412; masking after
		// sign extension keeps negative shorts correct.
		newValue |= ((0x000000FF & value) << 8);
		newValue |= ((0x0000FF00 & value) >> 8);
		return (short) newValue;
	}

	/**
	 * 将int的高低字节交换
	 */
	public static int reverseInt(int value) {
		int byte1 = value & 0xff;
		int byte2 = (value >> 8) & 0xff;
		int byte3 = (value >> 16) & 0xff;
		int byte4 = (value >> 24) & 0xff;
		// E.g. 0x11223344 becomes 0x44332211.
		return (byte1 << 24) + (byte2 << 16) + (byte3 << 8) + byte4;
	}

	/**
	 * 将long的高低字节交换
	 */
	public static long reverseLong(long value) {
		long byte1 = value & 0xff;
		long byte2 = (value >> 8) & 0xff;
		long byte3 = (value >> 16) & 0xff;
		long byte4 = (value >> 24) & 0xff;
		long byte5 = (value >> 32) & 0xff;
		long byte6 = (value >> 40) & 0xff;
		long byte7 = (value >> 48) & 0xff;
		long byte8 = (value >> 56) & 0xff;
		long result = (byte1 << 56) + (byte2 << 48) + (byte3 << 40)
				+ (byte4 << 32) + (byte5 << 24) + (byte6 << 16) + (byte7 << 8)
				+ byte8;
		return result;
	}
}
