/*
 * Extends libGDX's Screen with focus, re-show after pop, input multiplexer and top-stage access,
 * and dialogs.
 */
package com.evdevel.screens;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

public interface Screen extends com.badlogic.gdx.Screen{
	void requsetFocus();
	public void reShow();
	public InputMultiplexer getInputMultiplexer();
	public Stage getStage();
	public void showDialog(Dialog dialog);
}
