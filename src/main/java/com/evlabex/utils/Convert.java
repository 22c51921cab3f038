/*
 * Packs and unpacks ints and shorts as big-endian bytes, most significant byte first, so
 * toBytes(0x01020304) gives {1, 2, 3, 4}; Reader decodes its stream data through toInt and
 * toShort.
 */
package com.evlabex.utils;

/**
 * 说明: 转换类
 */
public class Convert {
	public static int toInt(byte[] src, int index) {
		int rs = 0;
		for (int i = index; i < (index + 4) && i < src.length; i++) {
			rs += (src[i] & 0x000000ff) << (3 - (i - index)) * 8;
		}
		return rs;
	}

	public static byte[] toBytes(int src) {
		byte rs[] = new byte[4];
		for (int i = 0; i < 4; i++) {
			rs[i] = (byte) (src >>> (3 - i) * 8 & 0x000000ff);
		}
		return rs;
	}

	public static short toShort(byte src[], int index) {
		short rs = 0;
		for (int i = index; i < (index + 2) && i < src.length; i++) {
			rs += ((src[i] & 0x000000ff) << (1 - (i - index)) * 8);
		}
		return rs;
	}

	public static byte[] toBytes(short src) {
		byte rs[] = new byte[2];
		for (int i = 0; i < 2; i++) {
			rs[i] = (byte) (src >>> (1 - i) * 8 & 0x000000ff);
		}
		return rs;
	}

	/**
	 * Returns zero and powers of two as they are; otherwise rs doubles once for each bit of v, so
	 * 5 (three bits) gives 8.
	 */
	public static int minPow2(int v) {
		if (v == 0 || (v - 1 & v) == 0)
			return v;
		int rs = 1;
		while (v > 0) {
			rs <<= 1;
			v >>>= 1;
		}
		return rs;
	}
}
