/*
 * One-shot delay: start arms it from idle state 0 only, each tick adds the given time, and once
 * the sum reaches the delay the task stops and the runnable runs once.
 */
package game.evdevel.Tasks;

/**
 * 计时器任务，用于延迟调用
 * @see Timer
 */
public class TimerTask {
	
	private Runnable runnable;

	private int state = 0;
	
	private float delay;
	private long lasttime;
	private float last = 0;
	
	public void setRunnable(Runnable runnable) {
		this.runnable = runnable;
	}
	
	public void start(Runnable runnable,float delay){
		if(state==0){
			state = 1;
			last = 0;
			lasttime = System.currentTimeMillis();
			this.delay = delay;
			this.runnable = runnable;
		}
	}
	
	public void cancel(){
		this.state = -1;
	}
	
	public void tick(float t){
		if(state==1){
			last+= t;
			// Example: with a delay of 0.5 and ticks of 0.2, the task fires on the third tick,
			// when last is 0.6.
			if(last>=delay){
				state = -1;
				if(runnable!=null){
					runnable.run();
				}
			}
		}
	}
	
	public boolean isStop(){
		return state==-1;
	}

}
