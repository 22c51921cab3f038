/*
 * Stand-in for the vendor billing SDK (mm.purchasesdk), which cannot be had here.
 * It charges nothing and answers unpaid: order() reports ORDER_UNPAID to onBillingFinish.
 * Only a test's own call to setPaidForTest(true) makes order() answer ORDER_OK.
 */
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int INIT_NO_APPINFO = 101;
	public static final int ORDER_OK = 102;
	public static final int ORDER_NOT_INIT = 400;
	public static final int ORDER_UNPAID = 401;

	private static Purchase instance;
	private static boolean paid = false;

	private String appId;
	private String appKey;
	private boolean inited = false;
	private int tradeCount = 0;

	public static synchronized Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	/** Tests only: whether order() answers paid. */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		inited = appId != null && appKey != null;
		listener.onInitFinish(inited ? INIT_OK : INIT_NO_APPINFO);
	}

	public void order(Context context, String payCode, int count, String userData, boolean needQuery, OnPurchaseListener listener) {
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", payCode);
		int code = !inited ? ORDER_NOT_INIT : paid ? ORDER_OK : ORDER_UNPAID;
		if (code == ORDER_OK) {
			tradeCount++;
			info.put("OrderId", userData);
			info.put("TradeID", payCode + "-" + count + "-" + tradeCount);
		}
		listener.onBillingFinish(code, info);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case INIT_NO_APPINFO:
			return "未设置应用信息";
		case ORDER_OK:
			return "订购成功";
		case ORDER_NOT_INIT:
			return "计费未初始化";
		case ORDER_UNPAID:
			return "未付费";
		default:
			return "未知状态码" + code;
		}
	}
}
