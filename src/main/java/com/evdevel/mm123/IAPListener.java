/*
 * Receives billing callbacks from the mm.purchasesdk Purchase SDK on behalf of MainActivity. Init
 * results go to the IAPHandler as message 10000. On a successful purchase, it shows loading,
 * reports the order through a blocking server post, then credits HomeScreen's static silver or
 * gold on the thread given by postThread, based on the returned goods_id, and notifies the user.
 * Failed purchases are only logged.
 */
package com.evdevel.mm123;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.nhzf.MainActivity;
import com.evdevel.xyxm.screens.HomeScreen;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 计费结果监听器
 * <p>
 * 由于购买或查询为异步返回结果，所有注册该监听器同步获得事件通知
 * </p>
 * 
 */

public class IAPListener implements OnPurchaseListener {
	/**
	 * TAG
	 */
	private final String TAG = "IAPListener";
	/**
	 * UI线程上下文
	 */
	private MainActivity context;
	/**
	 * UI线程句柄
	 */
	private IAPHandler iapHandler;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            UI线程上下文
	 */
	public IAPListener(final Context context, IAPHandler iapHandler) {
		// The context must be a MainActivity; any other Context fails this cast.
		this.context = (MainActivity) context;
		this.iapHandler = iapHandler;
	}

	/**
	 * 计费初始化回调函数
	 * 
	 * @param code
	 *            参看状态码
	 */
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		Message message = iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(code);
		message.obj = result;
		message.sendToTarget();
	}

	public void onBillingFinish(int code, HashMap Info) {
		// Codes 102, 104 and 1001 are all handled as a successful purchase.
		if (code == 102 || code == 104 || code == 1001) {
			try {
				String result = "订购结果：订购成功";
				iapHandler.obtainMessage(10001);
				String LeftDay = null;
				String Paycode = null ;
				String TradeID = null ;
				//进度条
				context.showLoading();
				JSONObject obj = new JSONObject();
				if (Info != null) {
					LeftDay = (String) Info.get("LeftDay");
					if (LeftDay != null && LeftDay.trim().length() != 0)
						result += (",剩余时间 ： " + LeftDay);
					
					String OrderID = (String) Info.get("OrderId");
					if (OrderID != null && OrderID.trim().length() != 0){
						// OrderId from Info only decides whether this is appended; the value
						// appended is context.cpparam.
						result += (",OrderId:" + context.cpparam);
					}
					 Paycode = (String) Info.get("Paycode");
					if (Paycode != null && Paycode.trim().length() != 0) {
						result += ",Paycode:" + Paycode;
					}
					TradeID = (String) Info.get("TradeID");
					if (TradeID != null && TradeID.trim().length() != 0) {
						result += ",tradeID:" + TradeID;
					}
					String OrderType = (String) Info.get("OrderType");
					if (TradeID != null && TradeID.trim().length() != 0) {
						result += ",ORDERTYPE:" + OrderType;
					}
				}
				System.out.println("%%%%%%%%%%" + result);
				// OrderId and cpparam both carry context.cpparam, and OrderType is always "1"
				// regardless of Info.
				obj.put("OrderId", context.cpparam);
				obj.put("Paycode", Paycode);
				obj.put("TradeID", TradeID);
				obj.put("OrderType", "1");
				obj.put("cpparam", context.cpparam);
				
				// Blocks this callback until the server replies or the client timeout elapses; on
				// timeout the catch only logs, and hideLoading is not reached.
				final JSONObject data = (JSONObject) context.game.post("onBillingFinish", obj);
				
				context.postThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							// Code 0 means the server accepted the order, and goods_id picks the
							// reward: goods_id 3 turns user_silver "40" into "90". Ids not listed
							// credit nothing but still report success.
							if(data.getInt("code") == 0){
								int goods_id = data.getInt("goods_id");
								switch (goods_id) {
								case 0:
									// Balances are stored as strings, so each case parses, adds
									// and writes the value back as a string.
									HomeScreen.user_silver =(Integer.valueOf(HomeScreen.user_silver)+1)+"";	
									break;
								case 1:
									HomeScreen.user_silver =(Integer.valueOf(HomeScreen.user_silver)+10)+"";	
									break;
								case 2:
									HomeScreen.user_silver =(Integer.valueOf(HomeScreen.user_silver)+20)+"";	
									break;
								case 3:
									HomeScreen.user_silver =(Integer.valueOf(HomeScreen.user_silver)+50)+"";	
									break;
								case 6:
									HomeScreen.user_gold =(Integer.valueOf(HomeScreen.user_gold)+10000)+"";
									break;
								
								} 
								if(context.chongzhiInterface!=null)
									context.chongzhiInterface.goumaiSuccess();
								context.showToast("商品购买成功!");
							}else{
								context.showToast("商品购买失败,请联系客服!");
							}
							context.hideLoading();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (TimeroutException e) {
				e.printStackTrace();
			}
		} else {
			String result = "";
			// The failure path only builds a log line from whichever of OrderId, Paycode and
			// TradeID are present and non-blank.
			String OrderID = (String) Info.get("OrderId");
			if (OrderID != null && OrderID.trim().length() != 0) {
				result += ",OrderID ： " + OrderID;
			}
			String Paycode = (String) Info.get("Paycode");
			if(Paycode != null && Paycode.trim().length() != 0){
				result += ",Paycode:" + Paycode;
			}
			String tradeID = (String) Info.get("TradeID");
			if (tradeID != null && tradeID.trim().length() != 0) {
				result += ",tradeID:" + tradeID;
			}
			System.out.println("%%%%%" + result);

		}
		
	}

	/**
	 * 查询订购关系的回调函数
	 */
	public void onQueryFinish(int code, HashMap info) {
	}

	/**
	 * 退订回调函数
	 */
	public void onUnsubscribeFinish(int code) {
	}
	/**
	 * 下载前回调
	 */
	@Override
	public void onBeforeDownload() {
	}

	/**
	 * 下载后回调
	 */
	@Override
	public void onAfterDownload() {
	}

	/**
	 * 应用安装前回调
	 */
	@Override
	public void onBeforeApply() {
	}

	/**
	 * 应用安装后回调
	 */
	@Override
	public void onAfterApply() {
	}

}
