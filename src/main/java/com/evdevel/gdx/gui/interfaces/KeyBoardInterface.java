/*
 * Platform hook that opens a text editor for an Editable; EditInterface implements it on Android.
 */
package com.evdevel.gdx.gui.interfaces;

public interface KeyBoardInterface {
	public void show(Editable editable);
}
