/*
 * Plays the button sound and begins ClickListener tracking only for touches from the first
 * pointer. Touches from any other pointer return false, so scene2d does not deliver their later
 * events to this listener. clicked is empty, so subclasses override it to react.
 */
package com.evdevel.gdx.gui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.xyxm.screens.LoadingScreen;

public abstract class SingleClickListener extends ClickListener {

	public SingleClickListener() {
	}

	public SingleClickListener(int button) {
		super(button);
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		boolean result;

		// The check reads the event's pointer, not the pointer parameter.
		if (event.getPointer() != 0)
			result = false;
		else {
			LoadingScreen.soundPool.play("soundeffect/anjianyin.ogg");
			result = super.touchDown(event, x, y, pointer, button);
		}
		return result;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
	}
}
