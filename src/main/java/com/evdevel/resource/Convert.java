/*
 * Converts between ints or shorts and big-endian byte arrays, and rounds a value up to a power of
 * two.
 */
package com.evdevel.resource;

public class Convert {

	public static int toInt(byte[] src, int index) {
		int rs = 0;
		// The most significant byte comes first; if the array ends early, the missing low bytes
		// count as zero, so {0x01, 0x02} from index 0 gives 0x01020000.
		for (int i = index; i < index + 4 && i < src.length; i++) {
			rs += ((src[i] & 0xFF) << (3 - (i - index)) * 8);
		}
		return rs;
	}
	
	public static byte[] toBytes(int src) {
		byte[] rs = new byte[4];
		for (int i = 0; i < 4; i++) {
			rs[i] = (byte) ((src >>> (3 - i) * 8) & 0xFF);
		}
		return rs;
	}

	public static short toShort(byte[] src, int index) {
		short rs = 0;
		for (int i = index; i < index + 2 && i < src.length; i++) {
			rs += ((src[i] & 0xFF) << (1 - (i - index)) * 8);
		}
		return rs;
	}

	public static byte[] toBytes(short src) {
		byte[] rs = new byte[2];
		for (int i = 0; i < 2; i++) {
			rs[i] = (byte) ((src >>> (1 - i) * 8) & 0xFF);
		}
		return rs;
	}
	
	public static int minPow2(int v) {
		int rs;
		// v & (v - 1) is zero only for 0 and powers of two, which are returned as is; otherwise rs
		// doubles once per bit of v, so 5 (three bits) gives 8.
		if(v == 0 || (v & v - 1) == 0){
			rs =v;
		}else{
			rs = 1;
			while(v > 0){
				rs <<= 1;
				v >>>=1;
			}
		}
		return rs;
	}
}
