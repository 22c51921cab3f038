/*
 * Turns the progress bar into a countdown. While it runs, each draw subtracts the wall-clock time
 * since the previous draw from the remaining time. It then shows what is left as a whole percent
 * of the full time.
 */
package com.evlabex.gdxui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class HpBar extends ProgressBar {
	private long hp;
	private long lasthp;
	private long lefthp;
	
	
	private float currenthp;
	private HpListener listener;
	
	
	public static final int STOP = 0;
	public static final int RUN = 1;
	public static final int PAUSE = 2;
	
	private int state = STOP;
	public HpBar(TextureRegion region) {
		super(region);
	}
	public void setTime(long time){
		// Sets the full duration and refills the remaining time to it, in the milliseconds that
		// draw's clock uses.
		this.lefthp=this.hp=time;
	}
	
	public void reset(){
		this.state = PAUSE;
		this.lefthp = hp;
	}
	public void start(float currenthp){
		if(state==RUN)return;
		this.state = RUN;
		// Starting refills the bar, so a paused bar restarts from full instead of resuming; a call
		// made while running is ignored.
		this.lefthp = hp;
		this.currenthp = currenthp;
		this.lasthp = System.currentTimeMillis();
	}
	public void pause(){
		this.state = PAUSE;
	}
	public void setListener(HpListener listener) {
		this.listener = listener;
	}
	
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		long now = System.currentTimeMillis();
		if(state==RUN){
			this.lefthp-=(now-this.lasthp);
			this.lasthp = now;
			if(this.lefthp<0)
				this.lefthp = 0;
			// Example: 10000 full and 7500 left gives 75; the cast truncates 74.99 to 74.
			setPercent((int) (this.lefthp*100.0f/this.hp));
		}
		super.draw(batch, parentAlpha);
		// Reaching (or passing) the target percent currenthp, or zero, pauses a running bar and
		// fires the listener once.
		if(state==RUN&&(getPercent()<=currenthp||getPercent()==0)){
			this.state = PAUSE;
			if(listener!=null){
				listener.onTimerOut(this);
			}
		}
	}
	
	
	public interface HpListener{
		public void onTimerOut(HpBar bar);
	}

}
