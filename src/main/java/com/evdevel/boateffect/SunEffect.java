/*
 * Plays an animation that stops after each pass, then plays it again five seconds later. While run
 * is true, draw and act defer to ArcticAction. When onActEnd sets run to false, the actor neither
 * draws nor advances until the wait has passed.
 */
package com.evdevel.boateffect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.evlabex.gdxui.ArcticAction;

public class SunEffect extends ArcticAction {

	public boolean run = true;
	private SunEffect instance;
	private long lastTime;
	private int row, col;

	public SunEffect(Anim[] anims, TextureRegion tr) {
		super(anims, tr);
		setSize(tr.getRegionWidth(), tr.getRegionHeight());
		instance = this;
		setLoopCount(-1);
		playAction(0);
		setSpeed(50);
		// This gives lastTime a starting value; onActEnd resets it at the end of every pass.
		lastTime = System.currentTimeMillis();
	}

	public boolean isAI;

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (run)
			super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		if (run)
			super.act(delta);
		else {
			// restart the animation 5 seconds after it last ended
			if (!isPause()) {
				long now = System.currentTimeMillis();
				// For example, if a pass ends at 1000 ms, the first act at or after 6000 ms
				// restarts it; ticks while paused never do.
				if (now - lastTime >= 5000) {
					run = true;
				}
			}

		}
	}

	private int type;

	@Override
	protected void onActEnd(int animindex, float delta) {
		super.onActEnd(animindex, delta);
		// Because run is false, both draw and act skip the superclass until act sets it back.
		run = false;
		lastTime = System.currentTimeMillis();
	}
}
