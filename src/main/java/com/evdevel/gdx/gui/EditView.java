/*
 * Text field that hands editing to a platform input dialog: when the field asks to show the
 * on-screen keyboard, it calls KeyBoardInterface.show with itself, and a request to hide does
 * nothing.
 */
package com.evdevel.gdx.gui;

import com.evdevel.gdx.gui.interfaces.Editable;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.resource.Res;
import com.evlabex.gdxui.TextField;

/**
 * 输入框：点击时由KeyBoardInterface打开平台输入框
 */
public class EditView extends TextField implements Editable {

	public EditView(String text, final KeyBoardInterface keyBoardInterface) {
		super(text, Res.skin.res);
		setOnlyFontChars(false);	// 平台输入框给的字符，字体里不一定有
		setOnscreenKeyboard(new OnscreenKeyboard() {
			@Override
			public void show(boolean visible) {
				if (visible)
					keyBoardInterface.show(EditView.this);
			}
		});
	}

	public void setHint(String hint) {
		setMessageText(hint);
	}
}
