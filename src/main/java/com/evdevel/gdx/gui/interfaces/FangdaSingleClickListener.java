/*
 * Turns clicks into onClick calls and gives Image actors a press effect. Only the first pointer
 * counts. touchDown enlarges an Image by 0.1 scale around its centre, and touchUp shrinks it by
 * the same amount. clicked plays the button sound and passes the listener actor to onClick.
 * clicked is final, so subclasses supply onClick instead.
 */
package com.evdevel.gdx.gui.interfaces;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.gui.SingleClickListener;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.xyxm.screens.LoadingScreen;

public abstract class FangdaSingleClickListener extends SingleClickListener
		implements OnClickListener {

	public FangdaSingleClickListener() {
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		// Touches from other pointers are already refused by the superclass touchDown, so this
		// check repeats that filter.
		if (event.getPointer() == 0) {
			LoadingScreen.soundPool.play("soundeffect/anjianyin.ogg");
			onClick(event.getListenerActor());
		}
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		if (event.getPointer() == 0) {
			Actor actor = event.getListenerActor();
			if (actor instanceof Image) {
				// enlarge the pressed image around its centre, keeping a mirrored scale mirrored
				actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
				if(actor.getScaleX()<0){
					// Example: scaleX -1 becomes -1.1 and touchUp brings it back to -1, while scaleY
					// grows from 1 to 1.1.
					actor.setScale((Math.abs(actor.getScaleX())+0.1f)*-1, actor.getScaleY()+0.1f);
				}else{
					// The one-argument setScale sets both axes to scaleX + 0.1. For example, scale
					// (1, 1) becomes (1.1, 1.1).
					actor.setScale(actor.getScaleX() + 0.1f);
				}
			}
		}
		// The superclass call comes after the scaling, so the press is tracked whether or not the
		// actor is an Image.
		return super.touchDown(event, x, y, pointer, button);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		if (event.getPointer() == 0) {
			Actor actor = event.getListenerActor();
			if (actor instanceof Image) {
				// The origin is centred again in case the size changed while the pointer was down.
				actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);
				if(actor.getScaleX()<0){
					actor.setScale((Math.abs(actor.getScaleX())-0.1f)*-1, actor.getScaleY()-0.1f);
				}else{
					// This takes 0.1 off both axes, returning (1.1, 1.1) to (1, 1).
					actor.setScale(actor.getScaleX() - 0.1f);
				}
			}
		}
		super.touchUp(event, x, y, pointer, button);
	}
}
