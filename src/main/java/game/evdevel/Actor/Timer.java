/*
 * Countdown actor that shows a label counting down from 40, one step per second of wall-clock time
 * while running. It stops at zero and fires the optional callback once. start must be called to
 * begin and can restart it.
 */
package game.evdevel.Actor;

import com.evlabex.gdxui.Group;
import com.evlabex.gdxui.Label;

public class Timer extends Group {
	public int count = 40;
	Label label = new Label(String.valueOf(count));
	private boolean run;
	TimerCallback timerCallback;
	private long lastTime;
	
	public Timer(){
		addActor(label);
	}
	
	public void start(){
		lastTime = System.currentTimeMillis();
		count = 40;
		label.setText(String.valueOf(count));
		run = true;
	}
	
	@Override
	public void act(float delta) {
		if(!run)
			return;
		long now = System.currentTimeMillis();
		// The step waits for strictly more than 1000 ms. lastTime becomes now rather than lastTime
		// plus 1000, so frame lag delays later ticks instead of catching up.
		if(now-lastTime > 1000){
			count --;
			label.setText(String.valueOf(count));
			lastTime = now;
			if(count == 0){
				run = false;
				if(timerCallback != null)
					timerCallback.callback();
			}
		}
	}
	
	public void setTimerCallback(TimerCallback timerCallback){
		this.timerCallback = timerCallback;
	}
	
	public interface TimerCallback{
		public void callback();
	}

}
