/*
 * Android KeyBoardInterface. show reads the current text, builds an AlertDialog holding an
 * EditText on the UI thread, and on confirm posts setText back to the libgdx render thread, so the
 * UI thread never calls the Editable.
 */
package com.evdevel.libgdx.android.interfaces;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.badlogic.gdx.Gdx;
import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;

/**
 * 用Android输入框编辑文本，确定后在渲染线程写回
 */
public class EditInterface implements KeyBoardInterface {
	private Activity activity;

	public EditInterface(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void show(final Editable editable) {
		// Read before switching threads, so the UI thread works only on this copied string.
		final String text = editable.getText();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final EditText editText = new EditText(activity);
				editText.setText(text);
				// Cancel has a null listener, so it just closes the dialog and the text stays
				// unchanged.
				new AlertDialog.Builder(activity).setView(editText)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								final String input = editText.getText().toString();
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										editable.setText(input);
									}
								});
							}
						}).setNegativeButton("取消", null).show();
			}
		});
	}
}
