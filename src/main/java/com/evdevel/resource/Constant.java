/*
 * Holds app-wide constants: a success code, the server address and port, and the 960x540 screen
 * size.
 */
package com.evdevel.resource;

/**
 * 常量管理类
 */
public class Constant {
	public static final int SUCCESS = 0;
	
	public static final String SERVER_ADDRESS = "203.0.113.1";
	
	public static final int SERVER_PORT = 7865;

	/** 界面宽度 */
	public static final int SCREEN_WIDTH = 960;
	/** 界面高度 */
	public static final int SCREEN_HEIGHT = 540;

	
}
