/*
 * Passes clicks to the abstract onClicked only when they come from the first pointer. clicked is
 * final, so subclasses cannot bypass this filter.
 */
package com.evdevel.interfaces;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class SingleClickListener extends ClickListener {

	public SingleClickListener() {
		super();
	}

	public SingleClickListener(int button) {
		super(button);
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		if (event.getPointer() == 0)
			onClicked(event, x, y);
	}

	/**
	 * 点击
	 * 
	 * @param event
	 * @param x
	 * @param y
	 */
	public abstract void onClicked(InputEvent event, float x, float y);

}
