/*
 * Routes server pushes to annotated methods. regist scans an object's public methods for @Request
 * and files each as a MethodInstance under the request name; unregist removes them again.
 * Registration and lookup share one lock, and lookup hands out a copy, so callers can iterate
 * while others register. Connection events are forwarded to the ClientListener.
 */
package com.evdevel.mina.client;

import com.evdevel.anotation.Request;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.refect.MethodInstance;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 客户端<br>
 * 注册对象的 @Request("name") 方法接收服务器名为 name 的推送
 */
public class Client extends BaseClient {
	private ClientListener listener;
	private List<Object> objects = new ArrayList<Object>();					// 已注册的对象
	private Map<String, List<MethodInstance>> methods = new HashMap<String, List<MethodInstance>>();

	public Client(ClientListener listener, String ip, int port) {
		super(ip, port);
		this.listener = listener;
	}

	/**
	 * 注册对象，已注册的跳过
	 * @param obj
	 */
	public synchronized void regist(Object obj) {
		// Uses equals, so an object equal to one already registered is skipped too.
		if (objects.contains(obj))
			return;
		objects.add(obj);
		// getMethods covers public methods only, inherited ones included; annotated private
		// methods are never found.
		for (Method m : obj.getClass().getMethods()) {
			Request request = m.getAnnotation(Request.class);
			if (request != null) {
				List<MethodInstance> list = methods.get(request.value());
				if (list == null) {
					list = new ArrayList<MethodInstance>();
					methods.put(request.value(), list);
				}
				// One name can map to several methods, from one object or from many.
				list.add(new MethodInstance(obj, m));
			}
		}
	}

	/**
	 * 注销对象
	 * @param obj
	 */
	public synchronized void unregist(Object obj) {
		objects.remove(obj);
		// Emptied lists stay in the map, so a name may map to an empty list rather than null.
		for (List<MethodInstance> list : methods.values()) {
			for (Iterator<MethodInstance> it = list.iterator(); it.hasNext();) {
				// Matches by identity, unlike the equals check in regist.
				if (it.next().getTarget() == obj)
					it.remove();
			}
		}
	}

	@Override
	public synchronized List<MethodInstance> findMethodInstance(String metodName) {
		List<MethodInstance> list = methods.get(metodName);
		// Copied under the lock, so callers can invoke the methods while the map changes; null
		// means no handler was ever registered for the name.
		return list == null ? null : new ArrayList<MethodInstance>(list);
	}

	@Override
	public void showClose() {
		listener.showClose();
	}

	@Override
	public void onConnectFail() {
		listener.onConnectFail();
	}

	@Override
	public void showConnect() {
		listener.showConnect();
	}
}
