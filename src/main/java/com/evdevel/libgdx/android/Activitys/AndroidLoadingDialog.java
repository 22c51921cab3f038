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
	private boolean wait = false;
	Context context;
	public Handler handler ;
	public  AndroidLoadingDialog(Context context ,int theme)
	{
		super(context,theme);
		
		this.setCancelable(false);
		setContentView(R.layout.progresslayout);
		
		this.context = context;
		handler = new Handler();
	}
	@Override
	public synchronized void show() {
		if(!isShowing()){
			super.show();
			wait = true;
			new Thread(this){} .start();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode ==4){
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
		if(wait && System.currentTimeMillis() - last> 30000){
			Toast.makeText(context, "网络不稳定，请重新尝试", 0);
		}
		if(wait){
			handler.post(new Runnable() {
	              public void run() {
	            	  if(isShowing())
	            		 dismiss();
	              }
	        });
		}
	}
	
}
