/*
 * A loading dialog that the user cannot cancel. Each time it is shown, it starts a daemon watcher
 * thread that checks every 100 ms whether the dialog is still waiting. If it is still waiting
 * after 30 seconds, the watcher posts back through the handler to show a network toast and dismiss
 * the dialog. dismiss() clears the wait flag, which ends the watcher early. Each new show()
 * replaces the watcher, so an older thread exits on its next check.
 */
package com.evdevel.libgdx.android.Activitys;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evdevel.nhzf.R;

/**
 * 加载等待对话框
 */
public class AndroidLoadingDialog extends Dialog implements Runnable{
	public boolean isdismiss = true;
	private volatile boolean wait = false;
	private volatile Thread waiter;
	Context context;
	public Handler handler ;
	public  AndroidLoadingDialog(Context context ,int theme)
	{
		super(context,theme);
		
		this.setCancelable(false);
		setContentView(R.layout.progresslayout);
		
		this.context = context;
		// The Handler is bound to the looper of the thread that builds the dialog, so timeout UI
		// work posted through it runs there.
		handler = new Handler();
	}
	@Override
	public synchronized void show() {
		if(!isShowing()){
			super.show();
			wait = true;
			waiter = new Thread(this);
			waiter.setDaemon(true);
			waiter.start();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		wait = false;
	}
	/**维持一个请求时间
	 * AndroidLoadingDialog Thread
	 */
	public void run() {
		long last = System.currentTimeMillis();
		while(wait && waiter == Thread.currentThread() && System.currentTimeMillis() - last < 30000){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		// Checking again after the loop means a dismiss or a newer show() during the final sleep
		// does not trigger the toast.
		if(wait && waiter == Thread.currentThread()){
			handler.post(new Runnable() {
	              public void run() {
	            	  if(isShowing()){
	            		 Toast.makeText(context, "网络不稳定，请重新尝试", Toast.LENGTH_SHORT).show();
	            		 dismiss();
	            	  }
	              }
	        });
		}
	}
	
}
