package com.evlabex.gdxui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.resource.Res;

public class BaseDialog extends Dialog {

	@Override
	public void hide() {
		super.hide();
	}

	public BaseDialog(Drawable drawable) {
		super("", new Window.WindowStyle(Res.skin.res.getFont("default-font"),
				Color.WHITE, drawable));
		init();
	}

	/**
	 * Runs from the constructor, so subclass overrides execute before the subclass's own fields
	 * are assigned.
	 */
	public void init() {
		setFillParent(true);
		clear();
		build();
	}

	public void build() {

	}
}
