package com.evlabex.utils;

/**
 * 说明:  时间和金币  对应的等级数组
 */
public class GiftTools {
	 public static String formatDuring(long mss) {
	       
	      
	        // Hours are dropped (no gift waits an hour); seconds take two digits, so 3,725,000 ms gives "2:05".
	        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
	        long seconds = (mss % (1000 * 60)) / 1000;
	        
	        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	    }

	//对应的有哪些条件对应的等级以及对应的礼包是：
	 //条件[0]([1]) [2]
	
	public static int [][] onlineTime={{1,2,2},{5,3,2},{10,4,2},{15,5,2},//在线的时常(礼包等级 ,金币)
		{30,6,2},{60,8,2}};
	/**
	 * Each row follows the layout noted above: condition, level, coins.
	 */
	public static int [][] fightWin={{5,1,5},{10,4,5},{25,7,5},{50,5,5},
		{100,6,5},{200,8,5}};
}
