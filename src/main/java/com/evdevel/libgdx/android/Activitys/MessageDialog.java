/*
 * Android confirm dialog without a title bar, built from the message_dialog layout; queding
 * dismisses it and asks libgdx to exit the app, cancel only dismisses.
 */
package com.evdevel.libgdx.android.Activitys;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.badlogic.gdx.Gdx;
import com.evdevel.nhzf.R;

/**
 * 退出确认对话框（返回键）
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	public MessageDialog(Context context) {
		super(context);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_dialog);
		findViewById(R.id.queding).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.queding:			// 退出游戏
			dismiss();
			Gdx.app.exit();
			break;
		case R.id.cancel:
			dismiss();
			break;
		default:
			break;
		}
	}
}
