/*
 * Runs the game shell on top of the shared base Game and acts as the network client's listener.
 * The constructor builds a ClientNetService pointed at a host and port read from system
 * properties, falling back to built-in defaults, and create() opens the first LoadingScreen. Every
 * shown screen is registered with the client and triggers a connect, and destroyed screens are
 * unregistered. The connection-failure callbacks queue dialog-building Runnables in runnablelist,
 * and render() drains that queue after drawing, so the dialogs are built inside the render loop.
 * post, send, regist and unregist pass straight through to the client.
 */
package com.evdevel.xyxm;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.Exception.TimeroutException;
import com.evdevel.gdx.gui.interfaces.KeyBoardInterface;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.resource.ClientNetService;
import com.evdevel.screens.Screen;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evlabex.gdxui.dialogs.MessageDialog;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class Game extends com.evdevel.screens.Game implements ClientListener {

	private Client client;
	private boolean ismusic;
	CopyOnWriteArrayList<Runnable> runnablelist = new CopyOnWriteArrayList<Runnable>();	// 也从MINA线程加入
	public Game(KeyBoardInterface editable,boolean ismusic) {
		super(editable);
		this.ismusic = ismusic;
		client = new ClientNetService(this, System.getProperty("server.host", "203.0.113.10"),
				Integer.getInteger("server.port", 7865));
	}

	@Override
	public void create() {
		super.create();
		setScreen(new LoadingScreen(this, true, ismusic));
	}

	@Override
	public void showConnect() {
		System.out.println("showConnect");
		// The dialog is only queued here and render() runs it on its next call; the left button
		// reloads a fresh LoadingScreen and the right one quits the app.
		runnablelist.add(new Runnable()  {
			@Override
			public void run() {
				getUserCookiceInfoListener().hideLoading();	// 发送没出去，等不到回复
				final MessageDialog mess = MessageDialog.make(
						com.evdevel.screens.Game.getGame(), true,
						LoadingScreen.res.res.findRegion("72"), "与服务器连接失败!");
				getScreen().showDialog(mess);
				mess.setLeftClickListener(new OnClickListener() {

					@Override
					public void onClick(Actor actor) {
						mess.getGame().setScreen(
								new LoadingScreen(mess.getGame(), false,ismusic));
					}
				});
				mess.setRightClickListener(new OnClickListener() {
					@Override
					public void onClick(Actor actor) {
						Gdx.app.exit();
					}
				});
			}});


	}

	@Override
	public void onConnectFail() {
		System.out.println("onConnectFail");
		com.evdevel.screens.Game.getGame().getUserCookiceInfoListener().showToast("连接失败,请检查网络是否打开!");
	}

	@Override
	public void showClose() {
		System.out.println("showClose");
		// Same dialog as showConnect, but the loading indicator is left as it is.
		runnablelist.add(new Runnable()  {
			@Override
			public void run() {
				final MessageDialog mess = MessageDialog.make(
						com.evdevel.screens.Game.getGame(), true,
						LoadingScreen.res.res.findRegion("72"), "与服务器连接失败!");
				getScreen().showDialog(mess);
				mess.setLeftClickListener(new OnClickListener() {

					@Override
					public void onClick(Actor actor) {
						mess.getGame().setScreen(
								new LoadingScreen(mess.getGame(), false,ismusic));
					}
				});
				mess.setRightClickListener(new OnClickListener() {
					@Override
					public void onClick(Actor actor) {
						Gdx.app.exit();
					}
				});
			}});
	}

	@Override
	public void render() {
		super.render();
		// CopyOnWriteArrayList iterates over a snapshot, so a Runnable added while this loop runs
		// is not executed now; removing only the ones collected in runs keeps it queued for the
		// next frame.
		ArrayList<Runnable> runs=new ArrayList<Runnable>();
		for(Runnable run:runnablelist){
			run.run();
			runs.add(run);
		}
		for(Runnable run:runs){
			runnablelist.remove(run);
		}
	}

	@Override
	protected void onDestroyScreen(Screen screen) {
		super.onDestroyScreen(screen);
		client.unregist(screen);
	}

	@Override
	protected void onShowScreen(Screen screen) {
		super.onShowScreen(screen);
		client.regist(screen);
		// A connect is issued on every screen show, after the screen has been registered with the
		// client.
		client.connect("");
	}

	@Override
	protected void onHideScreen(Screen screen) {
		super.onHideScreen(screen);
	}

	@Override
	protected void onReshowScreen(Screen screen) {
		super.onReshowScreen(screen);
	}

	@Override
	public Object post(String url, Object obj) throws TimeroutException {
		return client.post(url, obj);
	}

	@Override
	public boolean send(String uri, Object data) {
		return client.send(uri, data);
	}

	@Override
	public void regist(Object obj) {
		client.regist(obj);
	}

	@Override
	public void unregist(Object obj) {
		client.unregist(obj);
	}
}
