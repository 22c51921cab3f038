/*
 * Get and set pair that platform input dialogs use to read text and write it back.
 */
package com.evdevel.gdx.gui.interfaces;

public interface Editable {
	public String getText();

	public void setText(String text);
}
