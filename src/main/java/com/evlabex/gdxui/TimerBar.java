/*
 * Progress bar that counts a duration in milliseconds down from full. While running, it recomputes
 * the percentage from wall-clock time on each draw. Listeners hear once when two seconds or less
 * remain and once when it reaches zero.
 */
package com.evlabex.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TimerBar extends ProgressBar {
	/**
	 * time is the full duration set by setTime, lefttime what remains, and lasttime the clock
	 * reading of the last tick.
	 */
	private long lefttime, time, lasttime;
	public static final int STOP = 0, RUN = 1, PAUSE = 2;
	private int state = STOP;
	private boolean notime = false;

	public interface TimerListener {
		void onTimerOut(TimerBar bar);

		void onNotime(TimerBar bar);
	}

	private TimerListener listener;

	public TimerBar(TextureRegion img) {
		super(img);
	}

	public void setTime(long time) {
		this.lefttime = this.time = time;
	}

	public void reset() {
		// reset pauses with a full duration and re-arms the low-time warning, so resume()
		// continues from the start.
		state = PAUSE;
		notime = false;
		lefttime = time;
	}

	public void start() {
		if (state == RUN)
			return;
		notime = false;
		state = RUN;
		lefttime = time;
		lasttime = System.currentTimeMillis();
	}

	public void pause() {
		state = PAUSE;
	}

	public void resume() {
		if (state == PAUSE) {
			state = RUN;
			lasttime = System.currentTimeMillis();
		}
	}

	public void setListener(TimerListener listener) {
		this.listener = listener;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		long now = System.currentTimeMillis();
		if (state == RUN) {
			lefttime -= now - lasttime;
			lasttime = now;
			if (lefttime < 0)
				lefttime = 0;
			// With time 10000 and 1900 left, percent is 19; as 1900 is at most 2000, onNotime
			// fires once, guarded by notime.
			setPercent((int) (lefttime * 100f / time));
		}
		super.draw(batch, parentAlpha);
		if (getPercent() == 0) {
			if (listener != null && state == RUN)
				listener.onTimerOut(this);
			state = PAUSE;
		} else if (lefttime <= 2000 && !notime) {
			notime = true;
			if (listener != null) {
				listener.onNotime(this);
			}
		}
	}

}
