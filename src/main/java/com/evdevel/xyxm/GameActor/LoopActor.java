/*
 * Advances the animation clock by a fixed 0.008 per draw call rather than by elapsed time, so
 * playback speed follows the frame rate; a null animation draws nothing.
 */
package com.evdevel.xyxm.GameActor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws one animation at a fixed position; loop chooses whether it loops.
 */
public class LoopActor extends Actor {
	
	float statetime = 0;
	Animation animation;
	Boolean loop;	// 是否循环播放
	float x,y;
	
	public LoopActor(Animation animation, Boolean loop, float x, float y) {
		super();
		this.animation = animation;
		this.loop = loop;
		this.x = x;
		this.y = y;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		statetime+=0.008;
		if(animation != null)
		batch.draw(animation.getKeyFrame(statetime, loop), x, y);
	}

	

}
