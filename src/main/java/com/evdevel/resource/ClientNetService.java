/*
 * Extends the MINA client so that each incoming message, after the base class has handled it, is
 * parsed as JSON and its "do" field is checked. An "offline" value makes the game show a message
 * dialog whose confirm button returns to the main menu and adjusts the music. The constructor sets
 * a 15 * 1000 timeout.
 */
package com.evdevel.resource;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.evdevel.interfaces.OnClickListener;
import com.evdevel.mina.client.Client;
import com.evdevel.mina.client.inerfaces.ClientListener;
import com.evdevel.screens.Game;
import com.evdevel.xyxm.screens.LoadingScreen;
import com.evdevel.xyxm.screens.MainMenuScreen;
import com.evlabex.gdxui.dialogs.MessageDialog;

import org.apache.mina.core.session.IoSession;

public class ClientNetService extends Client {
	private String waitUrl;

	public ClientNetService(ClientListener listener, String serverAddress,
			int port) {
		super(listener, serverAddress, port);
		setTimerout(15 * 1000);
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		super.messageReceived(session, message);
		// Every message is expected to be JSON text with a string "do" key; if parsing or the key
		// lookup throws, the exception leaves this method.
		JSONObject json = new JSONObject(message.toString());
		String _do=json.getString("do");
		if(_do.equals("offline")){
			// Received on the MINA thread: the dialog is built and shown on the render thread.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					MessageDialog mess = MessageDialog.make(
							LoadingScreen.res.res.findRegion("72"), "确定", "",
							"你已在别处登录，请切换账号!");
					Game.getGame().getScreen().showDialog(mess);
					mess.setLeftClickListener(new OnClickListener() {
						
						@Override
						public void onClick(Actor actor) {
							// Only the main-screen track is stopped; the background track is set
							// to loop at the game's volume but is not started here.
							Game.getGame().change(new MainMenuScreen(Game.getGame()), true);
							if(LoadingScreen.mainscreenMusic.res.isPlaying()){
								LoadingScreen.mainscreenMusic.res.stop();
								}
							LoadingScreen.backgroudMusic.res.setLooping(true);
							LoadingScreen.backgroudMusic.res.setVolume(Game.getGame().getVolume());
						}
					});
				}
			});
		}
	}
}
