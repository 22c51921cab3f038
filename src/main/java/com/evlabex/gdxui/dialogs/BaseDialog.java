package com.evlabex.gdxui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.resource.Res;

public class BaseDialog extends Dialog {

	@Override
	public void hide() {
		super.hide();
	}

	/**
	 * Dialog.show centres the dialog at its packed size, but it fills the stage, so it must sit
	 * at the origin or its content ends up off centre.
	 */
	@Override
	public Dialog show(Stage stage) {
		super.show(stage);
		setPosition(0, 0);
		return this;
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
