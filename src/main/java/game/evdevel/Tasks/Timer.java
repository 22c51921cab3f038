package game.evdevel.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时器任务集合
 *
 */
public class Timer{
	private List<TimerTask> tasks = new ArrayList<TimerTask>();
	private final Object LOCK = new Object();

	/**
	 * 延迟调用
	 * @param runnable
	 * @param second 秒数
	 */
	public void delay(Runnable runnable,float second) {

		synchronized(LOCK){
			TimerTask task = new TimerTask();
			task.start(runnable, second);
			tasks.add(task);
		}
	}

	
	public void tick(float t){
		// Runnables run while LOCK is held, over a copy, so one may delay another task.
		synchronized (LOCK) {
			for (TimerTask task : new ArrayList<TimerTask>(tasks)) {//解决下本 事件线程 与 主线程 的竞争
				task.tick(t);
			}
			// Walking backwards keeps unvisited indices valid after a removal.
			for (int i=tasks.size()-1;i>-1;i--) {
				TimerTask task = tasks.get(i);
				if(task.isStop()){
					tasks.remove(task);
				}
			}
		}
	}
	
	
	/**
	 * Returns the live list, not a copy.
	 */
	public List<TimerTask> getTasks() {
		return tasks;
	}

	public void setTasks(List<TimerTask> tasks) {
		this.tasks = tasks;
	}
	
	
	
}
