/*
 * Handler bound to the activity's main looper, so messages run on the UI thread. INIT_FINISH
 * messages carry a String that is logged under the IAPHandler tag; other messages are ignored.
 */
package com.evdevel.mm123;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 计费结果处理（UI线程）
 */
public class IAPHandler extends Handler {
	public static final int INIT_FINISH = 10000;

	public IAPHandler(Activity context) {
		super(context.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case INIT_FINISH:			// 初始化结果
			// msg.obj must be a String here, or the cast throws.
			Log.d("IAPHandler", (String) msg.obj);
			break;
		default:
			break;
		}
	}
}
