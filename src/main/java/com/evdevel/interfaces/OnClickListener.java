/*
 * Click callback receiving the clicked actor; MessageDialog passes itself as that actor.
 */
package com.evdevel.interfaces;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface OnClickListener {
	public void onClick(Actor actor);
}
