/*
 * An abstract MINA TCP client that exchanges JSON objects with a server, one object per UTF-8 text
 * line. Each object has a "do" name, a "param" payload and, for replies, an "id". connect() must
 * succeed before post() or send() do anything. post() blocks by spinning on a static id-keyed map
 * that messageReceived fills, while messages without an id are passed by reflection to the
 * MethodInstance list the subclass returns. Idle callbacks send heartbeats and close the session
 * after long silence, and the abstract hooks report connection changes to the subclass.
 */
package com.evdevel.mina.client;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.evdevel.Exception.TimeroutException;
import com.evdevel.anotation.Param;
import com.evdevel.anotation.SrcParam;
import com.evdevel.json.JsonCovert;
import com.evdevel.mina.client.inerfaces.ConnectionChangeListener;
import com.evdevel.refect.MethodInstance;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandler;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.SocketConnector;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 客户端基类<br>
 * 与服务器交互时的基类
 */
public abstract  class BaseClient implements IoHandler ,ConnectionChangeListener{
	private IoSession session;
	private SocketConnector connector;
	private ConnectFuture future;

	private int port;
	private String ip;
	private boolean connect = false;	
	private long timerout = 30*1000;			//超时等待服务器30秒
	/**
	 * Shared by all clients: post() inserts its id with a null value, and messageReceived replaces
	 * that null with the reply's param.
	 */
	private static Map<Long,Object> postMap = Collections.synchronizedMap(new HashMap<Long, Object>());// 同步请求线程控制
	/**
	 * A static counter shared across clients and incremented under the class lock, so concurrent
	 * post() calls get distinct ids starting at 1.
	 */
	private static Long postid = 0l;
	/**
	 * Set by close() so that the following sessionClosed treats the close as deliberate, skips
	 * showClose() and resets the flag.
	 */
	private boolean close = false;										// 关闭
	private long idletime = 60*1000;										// 连接无通信时间，1分钟没通信，closeSession
	/**
	 * Counts heartbeats sent since the last inbound message; each one pushes the next heartbeat
	 * threshold back by 5 s.
	 */
	private int trytimes = 0;													// 连接尝试次数
	
	private boolean netconnected = false;								//网络连通
	
	private boolean showlog = true;	
	
	
	public void setIdletime(long idletime) {
		this.idletime = idletime;
	}

	public void setShowlog(boolean showlog) {
		this.showlog = showlog;
	}

	public BaseClient(String ip,int port){
		this.port = port;
		this.ip = ip;
		
	}
	
	/**
	 * 连接服务器
	 * @param args
	 */
	public boolean connect(Object args){
		boolean result = true;
		// Only one connection at a time; when already connected, this returns true without
		// touching the session.
		if(!connect){
			trytimes = 0;
			connect = false;								// 连接
			connector = new NioSocketConnector();
			connector.setConnectTimeoutMillis(30000);
			connector.setHandler(this);
			
			DefaultIoFilterChainBuilder filterChain = connector.getFilterChain(); 
		      TextLineCodecFactory lineCodec=new TextLineCodecFactory(Charset.forName("UTF-8"));
		     lineCodec.setDecoderMaxLineLength(Integer.MAX_VALUE);//避免字符串转换tojson的过程中超出设置的最大字符数量
		     lineCodec.setEncoderMaxLineLength(Integer.MAX_VALUE);
		     filterChain.addLast("codec", new ProtocolCodecFilter(lineCodec)); 

			try {
				future = connector.connect(new InetSocketAddress(ip, port));
				future.awaitUninterruptibly(); 						//等待连接建立
				session = future.getSession();
			
				
				//发送connect到listener
				JSONObject data = new JSONObject();
				data.put("do", "connect");
				data.put("param", args);
				WriteFuture writefuture = session.write(data.toString());
				writefuture.awaitUninterruptibly(); 
				// Idle callbacks then fire after every 5 seconds of silence in both directions,
				// which drives the heartbeat and timeout checks in sessionIdle.
				session.getConfig().setBothIdleTime(5);
				
				// A server that rejects the connect message can close the session, and that is
				// reported as a failure with the connector released.
				if (session.isClosing()) {
					connector.dispose();
					onConnectFail();
					result = false;
				}else
					connect = true;
				
			} catch (Exception e) {
				e.printStackTrace();
				connector.dispose();
				onConnectFail();
				result = false;
			} 
		}
		return result;
		
	}
	
	/**
	 * 设置超时 时间
	 * @param timerout
	 */
	public void setTimerout(long timerout) {
		this.timerout = timerout;
	}

	/**
	 *  同步请求，返回后才会继续执行后续代码
	 * @param url
	 * @param obj
	 * @return
	 * @throws TimeroutException 
	 */
	public Object post(String url ,Object obj) throws TimeroutException{
		if(connect){													// 已连接服务器
			boolean post = false;
			long last = System.currentTimeMillis();						// 记录当前时间
			long id;
			synchronized (BaseClient.class) {										//同步请求需要计算id
				id = ++postid;
			}
			
			// The request is written on the first pass only; later passes spin without sleeping
			// until a reply appears or timerout ms pass. With the default 30000, a reply at 31 s
			// throws TimeroutException.
			do{	
				if(!post){	
					post = true;
					JSONObject data = new JSONObject();
					try {
						data.put("do", url);
						data.put("param", obj);
						data.put("id", id);								
						// The id is registered before the write so that a fast reply is not
						// dropped by messageReceived's containsKey check.
						postMap.put(id, null);
						session.write(data.toString());				// 请求服务器数据
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
				if(postMap.get(id) != null){		// 服务器返回数据
					return postMap.remove(id);		// 返回数据，并清除线程挂起信息
						
				}
			}while(System.currentTimeMillis()-last <= timerout);
			throw new TimeroutException();		// 等待服务器返回超时
		}else{
			showConnect();						// 连接失败
		}
		return null;
	}
	
	/**
	 * 异步请求<br>
	 * 无需等待后端返回
	 * @param url
	 * @param obj
	 * @return 是否连接成功本次发送请求
	 */
	public boolean send(String url ,Object obj){
		// Returns false when not connected or when building the JSON fails; true only means the
		// write was queued, not delivered.
		boolean flag = false;
		if(!connect){												// 没有连接服务器
			showConnect();
		}else{
			JSONObject data = new JSONObject();
			try {
				data.put("do", url);
				data.put("param", obj);
				session.write(data.toString());
				flag = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return flag;
		
	}

	/**
	 *  异常时候（exception）
	 */
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		cause.printStackTrace();
	}

	
	/**
	 * 心跳包
	 * 用心跳继续完成对网络上的监测。用程序主动发送失败的方式才可以实时
	 * 监测掉线。
	 * 
	 */
	public void tick() {
		JSONObject data = new JSONObject();
		try {
			data.put("do", "idle");
			data.put("param", "");
			// The counter never produces -1, so any reply carrying this id finds no waiting post()
			// and is ignored.
			data.put("id", -1);
			session.write(data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		try {
			// Any inbound message proves the link is alive, so the heartbeat back-off starts over.
			trytimes  = 0;										// 尝试次数
			
			JSONObject data = new JSONObject(message.toString());
			String name = data.getString("do");	
			Object param = data.get("param");
			
			// Replies are stored only while a post() waits for that id, so late or unknown replies
			// are dropped.
			if(data.has("id")){							// 取的数据
				Long id = data.getLong("id");
				if(postMap.containsKey(id)){
					postMap.put(id, param);
				}
			}else{															// 服务器推送请求
				List<MethodInstance> list = findMethodInstance(name);
				if(list != null){
					// Handlers run from last to first, and the catch sits outside the loop, so one
					// failure skips the remaining handlers.
					for(int i=list.size()-1; i>-1; i--){
						MethodInstance instance  = list.get(i);
						instance.invoke(getParams(param, instance.getMethod()));// 调用响应的方法
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据method的annotation织入参数
	 * @param params
	 * @param method
	 * @return
	 */
	private Object[] getParams(Object params,Method method){
		// Only the first annotation of each parameter counts. @Param converts the named payload
		// field to the declared type, @SrcParam passes the raw payload, and other parameters stay
		// null, as do the remaining slots if a conversion throws.
		Annotation[][] mAnnotations = method.getParameterAnnotations();
		Object[] args = new Object[method.getParameterTypes().length];
		
		Class[] paramTypes = method.getParameterTypes();
		try {
			for (int j = 0; j < paramTypes.length; j++) {
				Annotation[] annotations = mAnnotations[j];
				// 只处理带注解的参数
				if (annotations.length > 0) {
					// 取得参数注释属性
					if (annotations[0] instanceof Param) {
						Param param = (Param) annotations[0];
						String name = param.value();
						Type type = paramTypes[j];
						args[j] = JsonCovert.covert(type, params, name);	// json对象转化为java参数对象
					}else if (annotations[0] instanceof SrcParam) {
						args[j] = params;
					}
				
				}
			}
			return args;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return args;
	}
	
	/**
	 * 消息发送到服务器 回调
	 */
	public void messageSent(IoSession session, Object message) throws Exception {
		if(showlog)
			System.out.println("client send:" + message.toString());
		
	}
	/**
	 * 与服务器断开连接
	 */
	public void sessionClosed(IoSession session) throws Exception {
		connect = false;
		if(!close)												//不是主动关闭
			showClose();
		else
			close = false;
	}

	public void sessionCreated(IoSession session) throws Exception {
		
	}
	/**
	 * 网络空闲回调
	 */
	public void sessionIdle(IoSession session, IdleStatus status)
			throws Exception {
		long sinceLastRead = System.currentTimeMillis()-session.getLastReadTime();
		// Thresholds grow with trytimes: silence of 30 s sends the first tick, 35 s the second, 40
		// s the third. With 5 s idle callbacks, this gives about one tick per threshold.
		long tickAfter = trytimes*5000+30000;
		if(sinceLastRead >=tickAfter){//30s--35s--40
			trytimes ++;
			tick();
		}
		
		// This applies only while the network is reported up. With defaults, ticks go out at
		// roughly 30–55 s and the session is closed after 60 s. showClose is called here because
		// close() makes sessionClosed skip it.
		if(sinceLastRead > idletime && netconnected){
			close();
			showClose();
		}
	}

	public void sessionOpened(IoSession session) throws Exception {
		
	}
	
	
	/**
	 * 关闭连接
	 */
	public void close(){
		// Repeat calls do nothing until sessionClosed resets the flag, and failures such as a
		// missing session are swallowed.
		if(!close){
			close = true;
			try {
				CloseFuture future=session.getCloseFuture();
				future.setClosed();
				connector.dispose();							// 释放连接器
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onNetConnected() {
		netconnected = true;
		// Network up while disconnected only asks the subclass, via showConnect, to reconnect; no
		// connection is opened here.
		if(!connect)
			showConnect();
	}

	@Override
	public void onNetClosed() {
		netconnected = false;
		if(connect){
			close();
			// connect is cleared now rather than waiting for sessionClosed, and the close flag set
			// by close() makes that callback skip a second showClose.
			connect = false;
			showClose();
		}
	}
	
	/**
	 * model   instance can receive the message
	 * @param metodName
	 * @return
	 */
	public abstract List<MethodInstance> findMethodInstance(String metodName);
	
	/**
	 *  服务器断开连接回调
	 */
	public abstract void showClose();
	
	/**
	 * 连接服务器失败回调
	 */
	public abstract void onConnectFail();
	
	/**
	 * 连接服务器
	 */
	public abstract void showConnect();
	
}
