/*
 * Pairs a registered object with one of its methods for reflective calls.
 */
package com.evdevel.refect;

import com.badlogic.gdx.Gdx;

import java.lang.reflect.Method;

/**
 * 注册对象与其 @Request 方法<br>
 * 调用交给渲染线程执行（Gdx.app 为空时直接调用）
 */
public class MethodInstance {
	private Object target;
	private Method method;

	public MethodInstance(Object target, Method method) {
		this.target = target;
		this.method = method;
	}

	public Method getMethod() {
		return method;
	}

	public Object getTarget() {
		return target;
	}

	/**
	 * 调用方法，服务器推送在MINA线程收到，方法在下一帧前执行
	 * @param args
	 */
	public void invoke(final Object... args) {
		Runnable run = new Runnable() {
			@Override
			public void run() {
				try {
					// Exceptions, including InvocationTargetException thrown from the method
					// itself, are printed and swallowed, so a failing handler never reaches the
					// caller.
					method.invoke(target, args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Without a libgdx app, the call runs synchronously on the calling thread.
		if (Gdx.app != null)
			Gdx.app.postRunnable(run);
		else
			run.run();
	}
}
