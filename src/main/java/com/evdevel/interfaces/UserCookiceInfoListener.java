/*
 * Declares the operations the game code calls for stored info, SMS purchase, orders with a
 * ChongzhiDialog callback, subscription query and cancellation, the loading indicator, pause, more
 * games, toasts and exit.
 */
package com.evdevel.interfaces;

import com.evlabex.gdxui.dialogs.ChongzhiDialog;

public interface UserCookiceInfoListener {

	public void unsubscribe(String productId);

	public Object getInfo();

	public void setInfo(String key, String value);
	
	public void buysms(String number,String content);

	public void query(String data, String productId);

	/** 加载状态 */
	public void showLoading();

	/** 退出加载状态 */
	public void hideLoading();

	/** 更多游戏 */
	public void moregame();

	public void showPause();

	/** 充值 */
	public void order(String userid, int money, String productid, ChongzhiDialog.ChongzhiInterface callback);

	/** 退出游戏 */
	public boolean exitGame();

	/** 显示提示框 */
	public void showToast(String text);


	/**
	 * This reports loading state as a boolean, next to showLoading and hideLoading.
	 */
	public boolean iscloseLoading();
}
