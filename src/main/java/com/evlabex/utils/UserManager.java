/*
 * One shared instance holds the current user id and the remaining card count, both 0 until set.
 */
package com.evlabex.utils;

/**
 * 说明: 个人帐号模块 
 */
public class UserManager {
	
	
	private static UserManager manager;

	// 帐号实体
	
	private int user_id;// 用户id
	private int leftcardcount;// 剩余卡片数

	// 单例模式
	private static final Object LOCK = new Object();
	private UserManager() {

	}

	/**
	 * Creates the instance on the first call inside the lock, so concurrent first calls still get
	 * the same object.
	 */
	public static UserManager getInstance() {
		synchronized (LOCK) {
			if (manager == null)
				manager = new UserManager();
			return manager;
		}

	}
    
	
	/**
	 * 设置当前用户账号
	 */
	public void setCurrentUser(int user_id) {
		this.user_id = user_id;
	}
    
	/**
	 * 获取用户Id
	 */
	public int getUser_id() {
		return user_id;
	}

	/**
	 * 设置剩余卡片数
	 */
	public void setLeftCardcount(int cardcount) {
		this.leftcardcount = cardcount;
	}
     
	/**
	 * 获取剩余卡片数
	 */
	public int getLeftCardcount(){
		return leftcardcount;
	}
}
